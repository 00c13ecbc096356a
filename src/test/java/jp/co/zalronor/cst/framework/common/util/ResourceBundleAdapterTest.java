/*
 * Checks that ResourceBundleAdapter resolves keys from its two shared bundles and from a named
 * bundle. Each parameter passed to getString is itself looked up as a key, and its own text is
 * used when it is not found.
 */
package jp.co.zalronor.cst.framework.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResourceBundleAdapterTest {

	@Test
	public void keysResolveFromTheFrameworksBundles() {
		assertEquals("システムエラーが発生しました。", ResourceBundleAdapter.MESSAGE_RESOURCE
				.getString("jp.co.zalronor.cst.framework.common.util.SystemExceptionHandler.error.message"));
		assertEquals("NON_NULL", ResourceBundleAdapter.FRAMEWORK_RESOURCE
				.getString("jp.co.zalronor.cst.framework.common.util.JsonUtil.serializationInclusion"));
		assertNull(ResourceBundleAdapter.MESSAGE_RESOURCE.getString("no.such.key"));
	}

	@Test
	public void parametersAreKeysThatFallBackToTheirOwnText() {
		ResourceBundleAdapter adapter = new ResourceBundleAdapter("resources.TestMessages");
		assertEquals("氏名は必須です。", adapter.getString("item.required", "item.name", "必須"));
		// "item.empty" is not resolved, so its own text goes into {0}, just as "必須" does in both
		// calls.
		assertEquals("item.emptyは必須です。", adapter.getString("item.required", "item.empty", "必須"));
		// With no parameters the placeholders stay raw instead of being filled with empty text.
		assertEquals("{0}は{1}です。", adapter.getString("item.required"));
		// A missing message key gives null even when parameters are passed.
		assertNull(adapter.getString("no.such.key", "item.name"));
	}
}
