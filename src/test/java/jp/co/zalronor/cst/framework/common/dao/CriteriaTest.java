/*
 * Tests the search criteria framework against an in-memory H2 table. UserSearch supplies the
 * select, the display options and the allowed ORDER BY columns; each UserCriteria is one tab whose
 * createWhereSqlAndBind adds conditions with named binds. build combines the tabs and ORDER BY
 * rows into the SQL and bind map, and select rewrites the :key binds to JDBC placeholders to run
 * it. The tests cover escaping and splitting keywords, tabs whose matches are combined, dropping
 * bad ORDER BY rows, clearing hidden conditions, renumbering tabs and fixed SQL with positional
 * binds.
 */
package jp.co.zalronor.cst.framework.common.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.when;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.model.SelectItem;

import org.junit.Test;

import jp.co.zalronor.cst.framework.Mocks;
import jp.co.zalronor.cst.framework.common.util.SystemConstant;

public class CriteriaTest {

	/** 検索条件タブ1つ分: ユーザ名(前方一致、空白区切りでOR)、ログインID、年齢(From/To) */
	public static class UserCriteria extends CommonCriteriaItem {
		private static final long serialVersionUID = 1L;
		String userName;
		String loginId;
		int ageFrom;
		Integer ageTo;

		@Override
		protected String createWhereSqlAndBind() {
			StringBuilder sql = new StringBuilder();
			// userName is used only while it is shown and holds a usable value.
			if (isDispCond("userName") && isUsableProperty(userName)) {
				// ESCAPE ':' pairs with escape(userName, ":"), so a % typed by the user matches
				// literally: 10% is bound as 10:% and finds 10%off but not 100 yen. The OR
				// separator splits the keyword on spaces, full-width ones included, into ORed LIKE
				// pieces.
				sql.append(createAndOrCondBind(" (LOWER(USER_NAME) LIKE :userName || '%' ESCAPE ':')",
						"userName", escape(userName, ":"), " OR "));
			}
			// 非表示の条件はbuild前にクリアされる前提で、表示判定をしない
			if (isUsableProperty(loginId)) {
				// A null separator binds the whole login ID as one value without splitting.
				sql.append(createAndOrCondBind(" (LOGIN_ID = :loginId)", "loginId", loginId, null));
			}
			return sql.toString();
		}
	}

	public static class UserSearch extends CommonBaseCriteriaItem<UserCriteria> {
		private static final long serialVersionUID = 1L;

		@Override
		protected UserCriteria createCriteria() {
			// addCriteria uses this factory for each new tab.
			return new UserCriteria();
		}

		@Override
		protected SelectItem[] defineDispCondOptions(SystemConstant sysconst) {
			// The empty first option is the placeholder entry.
			return new SelectItem[] { new SelectItem("", "条件を選択"), new SelectItem("userName", "ユーザ名"),
					new SelectItem("loginId", "ログインID"), new SelectItem("age", "年齢") };
		}

		@Override
		protected SelectItem[] defineOrderByOptions(SystemConstant sysconst) {
			// These columns act as the allowed list for ORDER BY; rows naming any other column are
			// dropped by build.
			return new SelectItem[] { new SelectItem("LOGIN_ID"), new SelectItem("USER_NAME") };
		}

		@Override
		protected String createSelectSql() {
			// build appends the WHERE and ORDER BY parts to this statement.
			return "SELECT LOGIN_ID FROM USERS";
		}
	}

	/** 名前付きバインド(:key)を?に置き換えて実行し、1列目を返す。全てのバインドが使われること */
	private static List<String> select(QueryBuilderIF query) throws Exception {
		// The in-memory database is dropped when this connection closes, so each call starts with
		// no USERS table and the CREATE does not collide.
		try (Connection con = DriverManager.getConnection("jdbc:h2:mem:criteria")) {
			con.createStatement().execute("CREATE TABLE USERS (LOGIN_ID VARCHAR(10), USER_NAME VARCHAR(50))");
			// 10%off and 100 yen share the prefix 10, so only a properly escaped % tells them
			// apart.
			con.createStatement().execute("INSERT INTO USERS VALUES ('u1', 'Yamada'), ('u2', 'Tanaka'),"
					+ " ('u3', 'Yamamoto'), ('u4', '10%off'), ('u5', '100 yen')");
			// The pattern needs a word character after the colon, so the ':' inside ESCAPE ':' is
			// left alone while the named binds are replaced in the order they appear.
			Matcher m = Pattern.compile(":(\\w+)").matcher(query.getSql());
			StringBuffer sql = new StringBuffer();
			List<Object> values = new ArrayList<>();
			List<String> keys = new ArrayList<>();
			while (m.find()) {
				keys.add(m.group(1));
				values.add(query.getBindMap().get(m.group(1)));
				m.appendReplacement(sql, "?");
			}
			m.appendTail(sql);
			// The binds found in the SQL must equal the bind map's keys in the same order, so each
			// bind is used once and its value lines up with its ? position.
			assertEquals(new ArrayList<>(query.getBindMap().keySet()), keys);
			PreparedStatement ps = con.prepareStatement(sql.toString());
			for (int i = 0; i < values.size(); i++) {
				// JDBC parameter indexes start at 1.
				ps.setObject(i + 1, values.get(i));
			}
			List<String> rows = new ArrayList<>();
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				rows.add(rs.getString(1));
			}
			return rows;
		}
	}

	@Test
	public void criteriaTabsGiveSqlThatSelectsTheRightRows() throws Exception {
		UserSearch search = new UserSearch();
		search.addCriteria();
		UserCriteria first = search.getCriteriaList().get(0);
		first.addDispCond("userName");
		first.userName = "YAMAM　ta";
		search.addCriteria();
		UserCriteria second = search.getCriteriaList().get(1);
		second.addDispCond("userName");
		second.addDispCond("loginId");
		// Second tab: 10% and u4 together match only 10%off (u4); combined with the first tab the
		// rows are u2, u3 and u4, sorted by LOGIN_ID descending to u4, u3, u2.
		second.userName = "10%";
		second.loginId = "u4";
		search.addOrderBy();
		search.getOrderByList().get(0).setPropertyName("LOGIN_ID");
		search.getOrderByList().get(0).setOrderType("desc");

		search.build();

		assertEquals(Arrays.asList("u4", "u3", "u2"), select(search));
		// Bind values follow tab order, then condition order within a tab.
		assertEquals(Arrays.asList("yamam", "ta", "10:%", "u4"), new ArrayList<>(search.getBindMap().values()));
	}

	@Test
	public void orderByRowsWithAnUnlistedPropertyOrABadDirectionAreDropped() {
		UserSearch search = new UserSearch();
		// Only the last two rows survive: the first names a column not in the allowed list and the
		// second has a direction that is not asc or desc; an empty direction is kept with none
		// written, and Asc is written as ASC.
		search.setOrderByList(new ArrayList<>(Arrays.asList(new OrderByItem("USER_NAME; DROP TABLE USERS", "ASC"),
				new OrderByItem("USER_NAME", "ASC, LOGIN_ID"), new OrderByItem("USER_NAME", ""),
				new OrderByItem("LOGIN_ID", "Asc"))));
		search.build();
		assertEquals("SELECT LOGIN_ID FROM USERS ORDER BY USER_NAME , LOGIN_ID ASC", search.getSql());
	}

	@Test
	public void hiddenConditionsAreClearedIncludingFromToPairs() {
		UserSearch search = new UserSearch();
		search.addCriteria();
		UserCriteria criteria = search.getCriteriaList().get(0);
		criteria.addDispCond("userName");
		criteria.userName = "yamada";
		criteria.loginId = "u1";
		criteria.ageFrom = 20;
		criteria.ageTo = 30;
		criteria.addDispCond("loginId");
		// loginId was shown and hidden again and the age fields were never shown, so build clears
		// loginId to null and ageFrom and ageTo to 0 and null, leaving only the userName bind.
		criteria.removeDispCond("loginId");

		search.build();

		assertEquals("yamada", criteria.userName);
		assertNull(criteria.loginId);
		// The bind key adds the tab index 0 and a sequence 1 to the property name.
		assertEquals(Collections.singletonMap("userName_0_1", "yamada"), criteria.getBindMap());
		assertEquals(0, criteria.ageFrom);
		assertNull(criteria.ageTo);
	}

	@Test
	public void aKeywordOfSpacesOnlyIsBoundWholeWhenSplittingByAndOr() {
		UserCriteria criteria = new UserCriteria();
		// A keyword made only of half- and full-width spaces is bound as is instead of split; the
		// returned fragment starts with AND and uses the renamed bind n_0_1.
		assertEquals(" AND  (USER_NAME = :n_0_1)", criteria.createAndOrCondBind(" (USER_NAME = :n)", "n", " 　", " OR "));
		assertEquals(Collections.singletonMap("n_0_1", " 　"), criteria.getBindMap());
	}

	@Test
	public void criteriaIdxStaysThePositionAndBindKeysStayUnique() {
		UserSearch search = new UserSearch();
		for (int i = 0; i < 3; i++) {
			search.addCriteria();
			search.getCriteriaList().get(i).addDispCond("loginId");
			search.getCriteriaList().get(i).loginId = "u" + i;
		}
		UserCriteria third = search.getCriteriaList().get(2);
		// removeCriteria() takes the index from the removeCriteriaIdx request parameter, so a
		// current FacesContext is registered just for the call.
		Map<String, String> params = new LinkedHashMap<>(Collections.singletonMap("removeCriteriaIdx", "1"));
		try {
			when(Mocks.facesContext().getExternalContext().getRequestParameterMap()).thenReturn(params);
			search.removeCriteria();
		} finally {
			Mocks.releaseFacesContext();
		}
		// Removing tab 1 moves the old third tab into position 1.
		assertSame(third, search.getCriteriaList().get(1));
		search.build();
		// The keys follow the tabs' new positions, so they stay unique: loginId_0_1 and
		// loginId_1_1.
		assertEquals(Arrays.asList("loginId_0_1", "loginId_1_1"), new ArrayList<>(search.getBindMap().keySet()));

		search.removeCriteria(1);
		search.removeCriteria(0);
		// Two removals from two tabs still leave one tab, and its index is 0.
		assertEquals(1, search.getCriteriaList().size());
		assertEquals(0, search.getCriteriaList().get(0).getCriteriaIdx());
	}

	@Test
	public void fixedSqlMapsPositionalKeys() {
		// Positional ?1 and ?2 become bind keys in order, each mapped to the array element at that
		// position; a null value still keeps its key.
		QueryBuilderObject query = new QueryBuilderObject("SELECT * FROM USERS WHERE LOGIN_ID = ?1 OR USER_NAME = ?2",
				new Object[] { "u1", null });
		assertArrayEquals(new Object[] { "?1", "?2" }, query.getBindMap().keySet().toArray());
		assertEquals("u1", query.getBindMap().get("?1"));
		// A null value array gives an empty bind map.
		assertEquals(0, new QueryBuilderObject("SELECT 1", (Object[]) null).getBindMap().size());
	}
}
