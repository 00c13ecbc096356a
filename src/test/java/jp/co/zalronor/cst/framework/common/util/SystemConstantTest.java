/*
 * Tests SystemConstant against an in-memory H2 database seeded with three SYSTEM_CONSTANT rows.
 * Each instance is built the way a container would build it: the entity manager is injected and
 * the private load method is called. The tests then check lookups by code, by division and as
 * select items, reload after the table changes, and the Y/N flag conversion.
 */
package jp.co.zalronor.cst.framework.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.model.SelectItem;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SystemConstantTest {

	private EntityManagerFactory factory;
	private EntityManager em;

	@Before
	public void setUp() {
		// 永続化ユニットebisuのスキーマ作成を、ファイルではなくメモリ上のH2に対して行う
		factory = Persistence.createEntityManagerFactory("ebisu", Collections.singletonMap(
				"javax.persistence.jdbc.url", "jdbc:h2:mem:ebisu;DB_CLOSE_DELAY=-1"));
		em = factory.createEntityManager();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive across factories. Clearing the
		// table first makes every test start from exactly these three rows.
		execute("DELETE FROM SYSTEM_CONSTANT");
		// The columns are CODE, NAME and SUB_NAME. SYS001 and SYS010 are in the SYSTEM division,
		// and SU1A has no sub value.
		execute("INSERT INTO SYSTEM_CONSTANT VALUES ('SYS001', 'IDAEC', 'I'), ('SYS010', 'SOFPRO', 'S'),"
				+ " ('SU1A', '管理者', NULL)");
	}

	@After
	public void tearDown() {
		em.close();
		factory.close();
	}

	/**
	 * Each statement commits in its own transaction, so the change is already stored before
	 * SystemConstant queries through the same entity manager.
	 */
	private void execute(String sql) {
		em.getTransaction().begin();
		em.createNativeQuery(sql).executeUpdate();
		em.getTransaction().commit();
	}

	/** コンテナと同じく、エンティティマネージャを注入してから@PostConstructを呼ぶ */
	private SystemConstant loaded() throws Exception {
		SystemConstant constant = new SystemConstant();
		// Relies on the private field being named "em". Renaming it breaks this setup.
		Field field = SystemConstant.class.getDeclaredField("em");
		field.setAccessible(true);
		field.set(constant, em);
		Method load = SystemConstant.class.getDeclaredMethod("load");
		load.setAccessible(true);
		load.invoke(constant);
		return constant;
	}

	/**
	 * Turns each item into "value=label" so whole arrays can be compared. An item with empty value
	 * and label shows as "=".
	 */
	private static String[] values(SelectItem[] items) {
		return Arrays.stream(items).map(i -> i.getValue() + "=" + i.getLabel()).toArray(String[]::new);
	}

	@Test
	public void constantsLoadedThroughTheConfiguredSqlAnswerLookups() throws Exception {
		SystemConstant constant = loaded();

		assertEquals("IDAEC", constant.getValue(SystemConstantKeys.SYSTEM_IDAEC));
		// A null code gives null rather than an exception.
		assertNull(constant.getValue(null));
		Map<String, String> expected = new LinkedHashMap<>();
		expected.put("SYS001", "IDAEC");
		expected.put("SYS010", "SOFPRO");
		assertEquals(expected, constant.getDivMap(SystemConstantKeys.SYSTEM));
		assertArrayEquals(new String[] { "SYS001=IDAEC", "SYS010=SOFPRO" },
				values(constant.getDivSelect(SystemConstantKeys.SYSTEM)));
		// Passing true puts an empty item before the division's entries.
		assertArrayEquals(new String[] { "=", "SU1A=管理者" },
				values(constant.getDivSelect(SystemConstantKeys.SECURITY_CATEG, true)));
		assertArrayEquals(new String[] { "SYS001", "SYS010" }, constant.getDivCode(SystemConstantKeys.SYSTEM));
		assertArrayEquals(new String[] { "IDAEC", "SOFPRO" }, constant.getDivValues(SystemConstantKeys.SYSTEM));
		assertEquals("S", constant.getSubValue(SystemConstantKeys.SYSTEM_SOFPRO));
		assertArrayEquals(new String[] { "I", "S" }, constant.getDivSubValues(SystemConstantKeys.SYSTEM));
		// An unknown (null) division yields an empty map, not null.
		assertEquals(0, constant.getDivMap(null).size());
	}

	@Test
	public void reloadDropsDeletedCodesAndPicksUpChangedValues() throws Exception {
		SystemConstant constant = loaded();
		execute("DELETE FROM SYSTEM_CONSTANT WHERE CODE = 'SYS010'");
		execute("UPDATE SYSTEM_CONSTANT SET NAME = 'IDAEC2', SUB_NAME = 'I2' WHERE CODE = 'SYS001'");

		// reload must re-read the table. The deleted code disappears from both the division list
		// and the sub values, and the updated row shows its new name and sub name.
		constant.reload();

		assertArrayEquals(new String[] { "SYS001" }, constant.getDivCode(SystemConstantKeys.SYSTEM));
		assertEquals("IDAEC2", constant.getValue("SYS001"));
		assertNull(constant.getSubValue("SYS010"));
		assertEquals("I2", constant.getSubValue("SYS001"));
	}

	@Test
	public void flagConvertsBothWays() {
		assertEquals("Y", SystemConstant.FLAG(true));
		assertEquals("N", SystemConstant.FLAG(false));
		assertTrue(SystemConstant.FLAG("Y"));
		// Only an upper-case "Y" is true. Lower case and null both give false.
		assertFalse(SystemConstant.FLAG("y"));
		assertFalse(SystemConstant.FLAG((String) null));
	}
}
