/*
 * Checks what LogFilter writes for a request that has first passed through AddHeaderFilter, by
 * capturing LogFilter's log4j output in a StringWriter with the layout "%p %m%n". The filter
 * helper configures AddHeaderFilter to add X-Cst-System, builds a mocked request with headers, an
 * attribute, parameters and a session, and chains the two filters in that order into a mock end.
 * An xhtml URL gets an INFO line followed by DEBUG detail with secrets masked, and the other URL
 * gets only the INFO line.
 */
package jp.co.zalronor.cst.framework.common.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jp.co.zalronor.cst.framework.Mocks;

public class LogFilterTest {

	private final StringWriter log = new StringWriter();
	private final WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), log);

	@Before
	public void setUp() {
		// The logger is shared across tests, so the appender is added per test and removed in
		// tearDown to stop appenders piling up.
		Logger.getLogger(LogFilter.class.getName()).addAppender(appender);
	}

	@After
	public void tearDown() {
		Logger.getLogger(LogFilter.class.getName()).removeAppender(appender);
	}

	/** web.xmlと同じ順(AddHeaderFilter → LogFilter)でリクエストを通す */
	private void filter(String url) throws Exception {
		FilterConfig config = mock(FilterConfig.class);
		// AddHeaderFilter takes its headers from these init parameters, so it must be initialised
		// before doFilter.
		when(config.getInitParameterNames()).thenReturn(Collections.enumeration(Arrays.asList("X-Cst-System")));
		when(config.getInitParameter("X-Cst-System")).thenReturn("cst");
		AddHeaderFilter addHeader = new AddHeaderFilter();
		addHeader.init(config);

		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getRequestURL()).thenReturn(new StringBuffer(url));
		when(request.getHeaderNames()).thenReturn(Collections.enumeration(Arrays.asList("Host", "Cookie")));
		when(request.getHeader("Host")).thenReturn("localhost");
		when(request.getHeader("Cookie")).thenReturn("JSESSIONID=s1");
		when(request.getAttributeNames()).thenReturn(Collections.enumeration(Arrays.asList("a")));
		when(request.getAttribute("a")).thenReturn("b");
		when(request.getParameterNames()).thenReturn(Collections.enumeration(Arrays.asList("q", "login:password")));
		when(request.getParameter("q")).thenReturn("1");
		when(request.getParameter("login:password")).thenReturn("pw1");
		HttpSession session = Mocks.session();
		session.setAttribute("loginUser", "u");
		// Only getSession(false) is stubbed; the session attribute in the log shows LogFilter
		// reads an existing session that way.
		when(request.getSession(false)).thenReturn(session);

		FilterChain end = mock(FilterChain.class);
		LogFilter logFilter = new LogFilter();
		// LogFilter runs as AddHeaderFilter's chain, so it sees the request AddHeaderFilter passes
		// on; the mock request lacks X-Cst-System, so that logged header comes from
		// AddHeaderFilter.
		FilterChain toLogFilter = (req, res) -> logFilter.doFilter(req, res, end);
		addHeader.doFilter(request, mock(HttpServletResponse.class), toLogFilter);
	}

	@Test
	public void xhtmlRequestIsLoggedWithTheAddedHeader() throws Exception {
		filter("http://localhost:8080/cst/index.xhtml");
		String text = log.toString();
		// The URL is the single INFO line; all detail follows at DEBUG.
		assertTrue(text, text.startsWith("INFO Request URL : http://localhost:8080/cst/index.xhtml\nDEBUG "));
		assertTrue(text, text.contains("Header    : Host = localhost\n"));
		assertTrue(text, text.contains("Header    : X-Cst-System = cst\n"));
		assertTrue(text, text.contains("Attribute : a = b\n"));
		assertTrue(text, text.contains("Parameter : q = 1\n"));
		// Cookie and the login:password parameter are logged as eight asterisks rather than their
		// values.
		assertTrue(text, text.contains("Header    : Cookie = ********\n"));
		assertTrue(text, text.contains("Parameter : login:password = ********\n"));
		// Session attributes are listed by name only, with no value.
		assertTrue(text, text.contains("【SESSION SCOPE】\nAttribute : loginUser\n"));
	}

	@Test
	public void otherRequestsLogOnlyTheUrl() throws Exception {
		filter("http://localhost:8080/cst/");
		// For this non-xhtml URL nothing but the URL is logged.
		assertEquals("INFO Request URL : http://localhost:8080/cst/\n", log.toString());
	}
}
