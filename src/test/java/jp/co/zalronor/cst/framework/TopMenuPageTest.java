/*
 * Calls every declared method of TopMenuPage whose name starts with open and checks that each
 * returned view path is a file under src/main/webapp.
 */
package jp.co.zalronor.cst.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;

public class TopMenuPageTest {

	@Test
	public void everyMenuActionNamesAnExistingView() throws Exception {
		TopMenuPage page = new TopMenuPage();
		int actions = 0;
		for (Method m : TopMenuPage.class.getDeclaredMethods()) {
			if (!m.getName().startsWith("open")) {
				continue;
			}
			// Assumes each open method takes no arguments and returns the view path as a String.
			String view = (String) m.invoke(page);
			assertTrue(m.getName() + " -> " + view, new File("src/main/webapp" + view).isFile());
			actions++;
		}
		// Fixing the count at nine makes an added or dropped action fail the test.
		assertEquals(9, actions);
	}
}
