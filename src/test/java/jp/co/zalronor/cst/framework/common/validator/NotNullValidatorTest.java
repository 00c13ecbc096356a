/*
 * Validates a form field marked with this package's NotNull through the default Bean Validation
 * provider. Null, empty and blank strings each give exactly one violation carrying the
 * annotation's own message. A non-blank string and a non-string such as 0 pass.
 */
package jp.co.zalronor.cst.framework.common.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.Test;

public class NotNullValidatorTest {

	static class Form {
		@NotNull(message = "氏名は必須です。")
		Object name;

		Form(Object name) {
			this.name = name;
		}
	}

	private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

	@Test
	public void nullOrBlankFailsWithTheAnnotationsMessage() {
		for (Object value : new Object[] { null, "", "   " }) {
			Set<ConstraintViolation<Form>> violations = validator.validate(new Form(value));
			assertEquals(1, violations.size());
			assertEquals("氏名は必須です。", violations.iterator().next().getMessage());
		}
	}

	@Test
	public void filledValuesPass() {
		assertTrue(validator.validate(new Form("山田")).isEmpty());
		// A non-string value passes even when it is zero.
		assertTrue(validator.validate(new Form(0)).isEmpty());
	}
}
