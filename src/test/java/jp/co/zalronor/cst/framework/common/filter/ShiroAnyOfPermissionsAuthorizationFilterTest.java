/*
 * Checks that ShiroAnyOfPermissionsAuthorizationFilter allows access when the current subject
 * holds at least one of the listed permissions. A mocked Subject bound to Shiro's ThreadContext
 * becomes the current subject; only user:edit is stubbed, so every other isPermitted call returns
 * false.
 */
package jp.co.zalronor.cst.framework.common.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.junit.After;
import org.junit.Test;

public class ShiroAnyOfPermissionsAuthorizationFilterTest {

	@After
	public void tearDown() {
		// The subject is bound to the thread, so it is unbound to keep it from reaching later
		// tests.
		ThreadContext.unbindSubject();
	}

	@Test
	public void anyOneListedPermissionIsEnough() throws Exception {
		Subject subject = mock(Subject.class);
		when(subject.isPermitted("user:edit")).thenReturn(true);
		ThreadContext.bind(subject);
		ShiroAnyOfPermissionsAuthorizationFilter filter = new ShiroAnyOfPermissionsAuthorizationFilter();
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpServletResponse response = mock(HttpServletResponse.class);

		// user:edit alone is permitted, which is enough; in the next check neither permission is
		// held, so access is refused.
		assertTrue(filter.isAccessAllowed(request, response, new String[] { "user:view", "user:edit" }));
		assertFalse(filter.isAccessAllowed(request, response, new String[] { "user:view", "admin:*" }));
		// With no permissions listed (null), access is allowed.
		assertTrue(filter.isAccessAllowed(request, response, null));
	}
}
