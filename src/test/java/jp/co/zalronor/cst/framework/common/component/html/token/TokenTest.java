/*
 * Exercises the form token pair: TokenForm renders a hidden token into the page and TokenMgr
 * checks the submitted one against the session. setUp wires a mocked FacesContext whose request
 * parameters come from the params map, whose session keeps attributes, and whose render kit hands
 * back one mock form renderer, so the test can see what the form writes. A token is rendered, then
 * put into params as if submitted; the first check accepts it and a later one refuses it.
 */
package jp.co.zalronor.cst.framework.common.component.html.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.HashMap;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;
import javax.faces.render.Renderer;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import jp.co.zalronor.cst.framework.Mocks;

public class TokenTest {

	private FacesContext context;
	private final Map<String, String> params = new HashMap<>();
	private final Renderer formRenderer = mock(Renderer.class);
	private final ResponseWriter writer = mock(ResponseWriter.class);

	@Before
	public void setUp() {
		context = Mocks.facesContext();
		// Tests add the submitted token to this same map after the form has been rendered.
		when(context.getExternalContext().getRequestParameterMap()).thenReturn(params);
		HttpSession session = Mocks.session();
		when(context.getExternalContext().getSession(true)).thenReturn(session);
		when(context.getAttributes()).thenReturn(new HashMap<>());
		when(context.getApplication()).thenReturn(mock(Application.class));
		when(context.getResponseWriter()).thenReturn(writer);
		RenderKit renderKit = mock(RenderKit.class);
		// Every renderer lookup returns the same mock, so encodeBegin calls on it can be verified.
		when(renderKit.getRenderer(anyString(), anyString())).thenReturn(formRenderer);
		when(context.getRenderKit()).thenReturn(renderKit);
		// TokenMgr keeps its check result outside the instance, so it is cleared before and after
		// each test to keep results from crossing tests.
		TokenMgr.cleanCheckResult();
	}

	@After
	public void tearDown() {
		TokenMgr.cleanCheckResult();
		Mocks.releaseFacesContext();
	}

	/** フォームを描画し、描画された入力トークンを返す */
	private String renderForm() throws Exception {
		TokenForm form = new TokenForm();
		form.encodeBegin(context);
		// A form that adds no child has chosen not to render a token, as happens after a refused
		// check.
		if (form.getChildren().isEmpty()) {
			return null;
		}
		assertEquals(1, form.getChildren().size());
		form.getChildren().get(0).encodeEnd(context);
		verify(formRenderer).encodeBegin(context, form);
		ArgumentCaptor<Object> value = ArgumentCaptor.forClass(Object.class);
		// The token is taken from the value attribute the hidden child writes; its name attribute
		// must be TOKEN_NAME.
		verify(writer).writeAttribute(eq("value"), value.capture(), any());
		verify(writer).writeAttribute("name", TokenForm.TOKEN_NAME, "name");
		return (String) value.getValue();
	}

	@Test
	public void tokenIsAcceptedOnceAndAResubmitIsRefused() throws Exception {
		String token = renderForm();
		// An issued token has 49 characters.
		assertEquals(49, token.length());

		params.put(TokenForm.TOKEN_NAME, token);
		TokenMgr mgr = new TokenMgr();
		assertTrue(mgr.checkToken());
		// The same token sent again is refused, so a double submit is caught.
		assertFalse(mgr.checkToken());

		// 拒否された後のフォームは開始タグも新しいトークンも描画しない
		TokenForm form = new TokenForm();
		form.encodeBegin(context);
		assertTrue(form.getChildren().isEmpty());
		verify(formRenderer, never()).encodeBegin(context, form);
	}

	@Test
	public void tokenNotIssuedOrMissingIsRefused() {
		TokenMgr mgr = new TokenMgr();
		// A request with no token parameter at all is refused.
		assertFalse(mgr.checkToken());
		// A value the session never issued is refused too.
		params.put(TokenForm.TOKEN_NAME, "20260101000000000000unknown");
		assertFalse(mgr.checkToken());
	}
}
