/*
 * Checks that the CST validators reject out-of-range or empty values on a full request but accept
 * the same values on an Ajax request. The request helper builds a mocked FacesContext with the
 * Ajax flag, a Japanese locale and a converter that prints the value it is given. That converter
 * supplies the minimum and maximum text to the error messages.
 */
package jp.co.zalronor.cst.framework.common.validator;

import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Collections;
import java.util.Locale;

import javax.faces.application.Application;
import javax.faces.component.UIInput;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.PartialViewContext;
import javax.faces.convert.Converter;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.junit.After;
import org.junit.Test;

import jp.co.zalronor.cst.framework.Mocks;

public class CSTValidatorsTest {

	@After
	public void tearDown() {
		Mocks.releaseFacesContext();
	}

	private static FacesContext request(boolean ajax) {
		FacesContext context = Mocks.facesContext();
		PartialViewContext partial = mock(PartialViewContext.class);
		when(partial.isAjaxRequest()).thenReturn(ajax);
		when(context.getPartialViewContext()).thenReturn(partial);
		Application application = mock(Application.class);
		when(context.getApplication()).thenReturn(application);
		// メッセージに埋め込む最小値・最大値の文字列化
		Converter<Object> toText = mock(Converter.class);
		// Argument 2 of getAsString is the value itself, so the converter returns its plain text.
		when(toText.getAsString(any(), any(), any())).thenAnswer(i -> String.valueOf((Object) i.getArgument(2)));
		// Both createConverter overloads return the same stub, so either lookup the validators
		// make finds it.
		when(application.createConverter(any(Class.class))).thenReturn(toText);
		when(application.createConverter(any(String.class))).thenReturn(toText);
		UIViewRoot root = mock(UIViewRoot.class);
		when(root.getLocale()).thenReturn(Locale.JAPAN);
		when(context.getViewRoot()).thenReturn(root);
		return context;
	}

	private static UIInput input() {
		UIInput input = mock(UIInput.class);
		// The label attribute supplies the field name used in the error message.
		when(input.getAttributes()).thenReturn(Collections.singletonMap("label", "項目"));
		return input;
	}

	/** 各バリデータと、それが拒否する値 */
	private static Object[][] invalidValues() {
		// Each value below lies outside its validator's bounds: "abcdef" has 6 characters against
		// a maximum of 4, 50 is above 10, and 9.0 is above 1.5.
		CSTLengthValidator length = new CSTLengthValidator();
		length.setMinimum(2);
		length.setMaximum(4);
		CSTLongRangeValidator longRange = new CSTLongRangeValidator();
		longRange.setMinimum(1);
		longRange.setMaximum(10);
		CSTDoubleRangeValidator doubleRange = new CSTDoubleRangeValidator();
		doubleRange.setMinimum(0.5);
		doubleRange.setMaximum(1.5);
		return new Object[][] {
			{ length, "abcdef" },
			{ longRange, 50L },
			{ doubleRange, 9.0 },
			{ new CSTRequiredValidator(), "" },
		};
	}

	@Test
	public void fullRequestRejectsAndAjaxRequestLetsPass() {
		for (Object[] c : invalidValues()) {
			Validator<Object> validator = (Validator<Object>) c[0];
			// The Ajax call must return normally. Only the full-request call below is expected to
			// throw.
			validator.validate(request(true), input(), c[1]);
			try {
				validator.validate(request(false), input(), c[1]);
				fail(validator.getClass().getSimpleName() + " accepted " + c[1]);
			} catch (ValidatorException expected) {
			}
		}
	}

	@Test
	public void requiredValidatorChecksOnlyWhenRequiredIsTrue() {
		CSTRequiredValidator validator = new CSTRequiredValidator();
		// The flag is given as the text "false". With it, even "" passes on a full request.
		validator.setRequired("false");
		validator.validate(request(false), input(), "");
	}
}
