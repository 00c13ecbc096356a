/*
 * Checks three JAX-RS filters with mocked contexts. Both response filters turn a
 * List<ValidationError> entity into a UTF-8 JSON string; CharsetResponseFilter also adds charset
 * UTF-8 to XML and leaves HTML alone; CsrfProtectionRequestFilter refuses a POST that lacks
 * X-Requested-By. The response helper reports the declared generic type of the errors field, which
 * is never assigned, as the entity type, and writes headers into one shared map that is cleared
 * before reuse.
 */
package jp.co.zalronor.cst.framework.common.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.List;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;

import org.glassfish.jersey.server.validation.ValidationError;
import org.junit.Test;

public class RestFiltersTest {

	/** 入力エラーのエンティティ型 List&lt;ValidationError&gt; */
	List<ValidationError> errors;

	private final MultivaluedMap<String, Object> headers = new MultivaluedHashMap<>();

	private ContainerResponseContext response(MediaType type, Object entity) throws Exception {
		ContainerResponseContext response = mock(ContainerResponseContext.class);
		when(response.getMediaType()).thenReturn(type);
		// getEntityType returns the parameterized type List<ValidationError>, which the entity's
		// runtime class cannot show after erasure.
		doReturn(RestFiltersTest.class.getDeclaredField("errors").getGenericType()).when(response).getEntityType();
		when(response.getEntity()).thenReturn(entity);
		when(response.getHeaders()).thenReturn(headers);
		return response;
	}

	@Test
	public void validationErrorsComeBackAsUtf8Json() throws Exception {
		List<ValidationError> list = Arrays.asList(new ValidationError("必須です。", "{required}", "create.arg0.name", ""));
		String json = "[{\"message\":\"必須です。\",\"messageTemplate\":\"{required}\",\"path\":\"create.arg0.name\",\"invalidValue\":\"\"}]";
		// Each filter alone must produce the same JSON and Content-Type, even though the entity
		// arrives as text/plain.
		for (ContainerResponseFilter filter : new ContainerResponseFilter[] { new CharsetResponseFilter(), new ValidationErrorResponseFilter() }) {
			// headers is one shared map, so it is cleared before each filter's run.
			headers.clear();
			ContainerResponseContext response = response(MediaType.TEXT_PLAIN_TYPE, list);
			filter.filter(null, response);
			// JSON keys come out in the order message, messageTemplate, path, invalidValue.
			verify(response).setEntity(json);
			assertEquals(MediaType.valueOf("application/json;charset=UTF-8"), headers.getFirst("Content-Type"));
		}
	}

	@Test
	public void jsonAndXmlGetACharsetAndOtherResponsesAreLeftAlone() throws Exception {
		new CharsetResponseFilter().filter(null, response(MediaType.APPLICATION_XML_TYPE, "<a/>"));
		assertEquals(MediaType.valueOf("application/xml;charset=UTF-8"), headers.getFirst("Content-Type"));
		// XML responses also get Content-Encoding set to identity.
		assertEquals("identity", headers.getFirst("Content-Encoding"));

		headers.clear();
		ContainerResponseContext html = response(MediaType.TEXT_HTML_TYPE, "<p/>");
		new CharsetResponseFilter().filter(null, html);
		new ValidationErrorResponseFilter().filter(null, html);
		// HTML passes through both filters with no new entity and no Content-Type header.
		verify(html, never()).setEntity(any());
		assertNull(headers.getFirst("Content-Type"));
	}

	private static ContainerRequestContext request(String method, String requestedBy) {
		ContainerRequestContext request = mock(ContainerRequestContext.class);
		when(request.getMethod()).thenReturn(method);
		MultivaluedMap<String, String> headers = new MultivaluedHashMap<>();
		// A null requestedBy leaves the header out entirely.
		if (requestedBy != null) {
			headers.putSingle("X-Requested-By", requestedBy);
		}
		when(request.getHeaders()).thenReturn(headers);
		return request;
	}

	@Test
	public void stateChangingRequestsNeedTheRequestedByHeader() throws Exception {
		CsrfProtectionRequestFilter filter = new CsrfProtectionRequestFilter();
		// GET passes without the header; POST passes with it and throws BadRequestException
		// without it.
		filter.filter(request("GET", null));
		filter.filter(request("POST", "cst"));
		try {
			filter.filter(request("POST", null));
			fail();
		} catch (BadRequestException expected) {
		}
	}
}
