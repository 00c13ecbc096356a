/*
 * Tests saving a request in the session and redirecting back to it later. The request helper gives
 * one attribute-keeping session through both getSession overloads, and the response echoes
 * encodeRedirectURL, so sendRedirect sees the exact URL built. A saved GET is replayed once and
 * then used up; a saved POST is not replayed.
 */
package jp.co.zalronor.cst.framework.common.util;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import jp.co.zalronor.cst.framework.Mocks;

public class HttpUtilsTest {

	/** 属性を保持するセッションと、そのセッションを返すリクエストを作る */
	private static HttpServletRequest request(String method, String url, String query) {
		HttpSession session = Mocks.session();
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getMethod()).thenReturn(method);
		when(request.getRequestURL()).thenReturn(new StringBuffer(url));
		when(request.getQueryString()).thenReturn(query);
		when(request.getContextPath()).thenReturn("/cst");
		// Both overloads return the same session, whichever one HttpUtils calls.
		when(request.getSession()).thenReturn(session);
		when(request.getSession(false)).thenReturn(session);
		return request;
	}

	private static HttpServletResponse response() {
		HttpServletResponse response = mock(HttpServletResponse.class);
		// Returning the argument unchanged lets verify compare the raw redirect target.
		when(response.encodeRedirectURL(anyString())).thenAnswer(i -> i.getArgument(0));
		return response;
	}

	@Test
	public void savedGetIsRedirectedBackOnceThenFallbackIsUsed() throws Exception {
		HttpServletRequest request = request("GET", "http://localhost/cst/list.xhtml", "page=2");
		HttpUtils.saveRequest(request);

		HttpServletResponse first = response();
		HttpUtils.redirectToSavedRequest(request, first, "/index.xhtml");
		// The saved GET comes back with its query: list.xhtml?page=2.
		verify(first).sendRedirect("http://localhost/cst/list.xhtml?page=2");

		HttpServletResponse second = response();
		HttpUtils.redirectToSavedRequest(request, second, "/index.xhtml");
		// The saved request was used up, so the relative fallback /index.xhtml is prefixed with
		// the context path, giving /cst/index.xhtml.
		verify(second).sendRedirect("/cst/index.xhtml");
	}

	@Test
	public void savedPostIsNotReplayed() throws Exception {
		HttpServletRequest request = request("POST", "http://localhost/cst/edit.xhtml", null);
		HttpUtils.saveRequest(request);

		HttpServletResponse response = response();
		// A saved POST is skipped, and an absolute fallback is used as given, without the context
		// path.
		HttpUtils.redirectToSavedRequest(request, response, "http://localhost/other");
		verify(response).sendRedirect("http://localhost/other");
	}
}
