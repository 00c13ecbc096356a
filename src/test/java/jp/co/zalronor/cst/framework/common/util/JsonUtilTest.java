/*
 * Tests JsonUtil with the framework's configured settings: a date pattern of yyyy/MM/dd HH:mm:ss
 * and null properties left out. Beans, lists and maps are written and read back, HTML escaping is
 * checked with the mode on and off, and a getter that throws shows how write failures surface.
 */
package jp.co.zalronor.cst.framework.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import jp.co.zalronor.cst.framework.common.service.exception.InternalServerErrorException;

public class JsonUtilTest {

	/**
	 * Bean with a public no-argument constructor and accessors, so it can be read back from JSON.
	 */
	public static class User {
		private String name;
		private Date created;
		private Integer age;

		public User() {
		}

		User(String name, Date created) {
			this.name = name;
			this.created = created;
		}

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Date getCreated() { return created; }
		public void setCreated(Date created) { this.created = created; }
		public Integer getAge() { return age; }
		public void setAge(Integer age) { this.age = age; }
	}

	private static Date date() {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the milliseconds, which the second-precision pattern would drop, so the
		// date survives the round trip equal.
		c.clear();
		c.set(2026, Calendar.JANUARY, 2, 3, 4, 5);
		return c.getTime();
	}

	@Test
	public void objectsListsAndMapsRoundTripWithTheFrameworkSettings() throws Exception {
		// CSTFramework.properties: 日付は yyyy/MM/dd HH:mm:ss、nullの項目は出力しない
		String json = JsonUtil.toString(new User("山田", date()));
		// age is null and so left out; the date uses the configured pattern.
		assertEquals("{\"name\":\"山田\",\"created\":\"2026/01/02 03:04:05\"}", json);
		User user = (User) JsonUtil.toObject(json, User.class);
		assertEquals("山田", user.getName());
		assertEquals(date(), user.getCreated());

		// toList reads a JSON array into elements of the given class.
		List<User> users = JsonUtil.toList(JsonUtil.toString(Arrays.asList(new User("a", null), new User("b", null))), User.class);
		assertEquals("b", users.get(1).getName());

		Map<String, Object> map = new LinkedHashMap<>();
		map.put("code", "SYS001");
		map.put("count", 2);
		assertEquals("{\"code\":\"SYS001\",\"count\":2}", JsonUtil.toString(map));
		// The count is read back as Integer 2, so the two maps compare equal.
		assertEquals(map, JsonUtil.toObject(JsonUtil.toString(map), Map.class));
	}

	@Test
	public void escapeModeTurnsHtmlCharactersIntoEntities() {
		String text = "<a href='x'>&\"</a>";
		// With escaping on, <, >, &, " and ' become HTML entities; without it only the quote is
		// escaped, with a backslash as JSON requires.
		assertEquals("[\"&lt;a href=&#039;x&#039;&gt;&amp;&quot;&lt;/a&gt;\"]", JsonUtil.toString(Arrays.asList(text), true));
		assertEquals("[\"<a href='x'>&\\\"</a>\"]", JsonUtil.toString(Arrays.asList(text)));
	}

	public static class Broken {
		public String getValue() {
			throw new IllegalStateException("読めない");
		}
	}

	@Test
	public void aValueThatCannotBeWrittenRaisesTheServiceException() {
		try {
			// The getter's IllegalStateException surfaces as the framework's
			// InternalServerErrorException, whose response carries status 500.
			JsonUtil.toString(new Broken());
			fail();
		} catch (InternalServerErrorException e) {
			assertEquals(500, e.getResponse().getStatus());
		}
	}
}
