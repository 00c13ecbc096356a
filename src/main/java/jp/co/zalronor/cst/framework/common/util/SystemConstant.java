/*
 * Loads code rows from the system constant master with a native SQL taken from the framework
 * resource bundle. It keeps them in two ordered maps keyed by code, one for the main value and one
 * for the sub value, and serves lookups by exact code or by code prefix. The maps are built when
 * the bean is constructed and rebuilt on reload. Each prefix query scans one of the two maps in
 * row order and returns a new map, list or array.
 */
package jp.co.zalronor.cst.framework.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.enterprise.context.ApplicationScoped;
import javax.faces.model.SelectItem;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム定数クラスです。<br>
 * 文字列でやり取りするコードの値などをシステム内定数（システム定数マスタ）より保持します。<br>
 * 値の取得は区分マップから値の取出しを行います。<br>
 * <br>
 * ・区分マップの構成KEY=CODE/VALUE=NAME<br>
 * ・検索結果はマップ、SelectItemのList・配列、コードや値の配列で取得できます。<br>
 * ・サブ用のメソッドはシステム定数マスタのサブ項目を対象とします。<br>
 */
@Named
@ApplicationScoped
public class SystemConstant implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger logger = LoggerFactory.getLogger(SystemConstant.class);

	/** フラグ */
	public static final String FLAG_TRUE = "Y";
	public static final String FLAG_FALSE = "N";
	/** Flag call method */
	public static String FLAG(boolean flag) {
		// Turns a boolean into the stored flag text: true gives "Y" and false gives "N".
		return flag ? FLAG_TRUE: FLAG_FALSE;
	}
	/** Flag call method */
	public static boolean FLAG(String flag) {
		// Only the exact text "Y" reads as true; null, "N", lowercase "y" or any other text gives
		// false, and calling equals on the constant keeps a null argument from throwing.
		return FLAG_TRUE.equals(flag);
	}

	/** エンティティマネージャです。*/
	@PersistenceContext
	private EntityManager em;

	/** コードマップ直値項目 */
	private volatile Map<String, String> codeMainMap = new LinkedHashMap<String, String>();
	/** コードマップサブ項目 */
	private volatile Map<String, String> codeSubMap = new LinkedHashMap<String, String>();

	/**
	 * システム定数型のBean構築時実行処理です。
	 */
	@PostConstruct
	private void load() {
		logger.debug("＠PostConstruct SystemConstant.load");
		// Runs once when the container builds the application-scoped bean, and a failure here
		// comes out as the RuntimeException thrown by the load.
		loadSystemConstant();
	}
	/**
	 * System定数を再構築する時実行します。
	 */
	public void reload() {
		logger.debug("call SystemConstant.reload");
		// The load replaces the maps with new ones, so a code missing from the new result is gone.
		loadSystemConstant();
	}

	/**
	 * システム定数を構築します。<br>
	 * 本メソッドはクラスの初期化時および更新時に実行されます。<br>
	 */
	@SuppressWarnings("unchecked")
	private void loadSystemConstant() {
		logger.info("□■□■ start SystemConstant.loadSystemConstant");
		// A failure from the bundle lookup, the query or a row cast is logged and rethrown
		// unchecked; the fields are assigned only after the loop finishes, so a failed load leaves
		// the previous maps in place.
		try {
			//SQLの読み込み
			String sql = ResourceBundleAdapter.FRAMEWORK_RESOURCE.getString("jp.co.zalronor.cst.framework.common.util.SystemConstant.sql");

			//取得結果を各種マップに格納
			if (sql != null) {
				// Each row must carry the code, the main value and the sub value as its first
				// three columns, all as String; a non-String column fails the cast and aborts the
				// load.
				Query q = em.createNativeQuery(sql);
				List<Object[]> result = q.getResultList();
				// New maps are filled first and then replace the old ones, so readers never see
				// a map while it is being filled.
				Map<String, String> mainMap = new LinkedHashMap<String, String>();
				Map<String, String> subMap = new LinkedHashMap<String, String>();
				// A code repeated in the result keeps its first position in the LinkedHashMap but
				// takes the values of its last row, and the query's row order sets the order of
				// every prefix lookup.
				for (Object[] values: result) {
					mainMap.put((String)values[0], (String)values[1]);	//直値用
					subMap.put((String)values[0], (String)values[2]);	//サブ用
				}
				codeMainMap = mainMap;
				codeSubMap = subMap;
				// The dump walks every entry, so it runs only when debug output would be written.
				if (logger.isDebugEnabled()) {
					writeContent();
				}
			} else {
					// With no SQL the maps are left untouched, so at startup both stay empty and
					// lookups return null or empty results.
					logger.info("CST Framework用システムプロパティファイルにプロパティjp.co.zalronor.cst.framework.common.util.SystemConstant.sqlが指定されていないためSystemConstantのデータが取得できませんでした。");
			}
		} catch (Exception e) {
			logger.error("loadSystemConstantでException発生", e);
			throw new RuntimeException(e);
		}
		logger.info("□■□■ end SystemConstant.loadSystemConstant");
	}

	/**
	 * マップの内容をダンプに出力します。
	 */
	private void writeContent() {
		// Walks the main map's codes and pairs each with its sub value; a code whose sub column is
		// null prints with empty brackets, e.g. ■ SYS001=<main value> [].
		Set<String> keys = codeMainMap.keySet();
		Iterator<String> i = keys.iterator();
		while (i.hasNext()) {
			String key = i.next();
			String mainValue = codeMainMap.get(key);
			String subValue = codeSubMap.get(key);
			if (subValue == null) {
				subValue = "";
			}
			logger.debug("■ " + key + "=" + mainValue + " [" + subValue + "]");
		}
	}

	// Getter Setter
	/** コードマップ：直値用 */
	public Map<String, String> getCodeMainMap() {
		// Returns the live field itself, so a caller holding it keeps the old map after a reload,
		// and any change it makes goes straight into the shared lookup data.
		return codeMainMap;
	}
	public void setCodeMainMap(Map<String, String> codeMainMap) {
		// Replaces the whole map that every later lookup reads.
		this.codeMainMap = codeMainMap;
	}
	/** コードマップ：サブコード用 */
	public Map<String, String> getCodeSubMap() {
		return codeSubMap;
	}
	public void setCodeSubMap(Map<String, String> codeSubMap) {
		this.codeSubMap = codeSubMap;
	}

	/**
	 * 値取得メソッド
	 */
	/** 指定したコードに対応する値を返します。 */
	public String getValue(String code) {
		// A null code is looked up as the empty string, and a code absent from the map gives null.
		if (code == null) code = "";
		return getCodeMainMap().get(code);
	}
	/** コード区分一覧を直値マップ形式で返します。 */
	public Map<String, String> getDivMap(String divCode) {
		// Matches by prefix, not by exact code: the result holds every code that starts with
		// divCode, e.g. "SYS" yields SYS001 and SYS010 when both are loaded.
		return createDivMap(codeMainMap, divCode);
	}
	/** コード区分一覧をSelectItemのListで返します。 */
	public List<SelectItem> getDivSelectList(String divCode, boolean blankOption) {
		return createDivSelectList(codeMainMap, divCode, blankOption);
	}
	/** コード区分一覧をSelectItemの配列で返します。 */
	public SelectItem[] getDivSelect(String divCode, boolean blankOption) {
		List<SelectItem> results = createDivSelectList(codeMainMap, divCode, blankOption);
		// Copies the list into an array of exactly its size, keeping the blank item first when
		// blankOption is true.
		return (results == null) ? null : results.toArray(new SelectItem[results.size()]);
	}
	/** コード区分一覧をSelectItemのListで返します。（空白オプションなし） */
	public List<SelectItem> getDivSelectList(String divCode) {
		return getDivSelectList(divCode, false);
	}
	/** コード区分一覧をSelectItemの配列で返します。（空白オプションなし） */
	public SelectItem[] getDivSelect(String divCode) {
		return getDivSelect(divCode, false);
	}
	/** コード区分一覧をコード変数の配列で返します。 */
	public String[] getDivCode(String divCode) {
		// Codes come out in the same order as getDivValues returns their values, so if no reload
		// happens between the calls, index i of both arrays belongs to one row.
		List<String> results = createDivCodeList(codeMainMap, divCode);
		return (results == null) ? null : results.toArray(new String[results.size()]);
	}
	/** コード区分一覧を値の配列で返します。 */
	public String[] getDivValues(String divCode) {
		List<String> results = createDivValueList(codeMainMap, divCode);
		return (results == null) ? null : results.toArray(new String[results.size()]);
	}
	/** 指定したコードに対応する値を返します。 */
	public String getSubValue(String code) {
		if (code == null) code = "";
		// Same lookup as getValue but against the sub column; a row whose sub column was null
		// gives null, just as an unknown code does.
		return getCodeSubMap().get(code);
	}
	/** コード区分一覧を直値マップ（サブコード）形式で返します。 */
	public Map<String, String> getDivSubMap(String divCode) {
		// Same prefix selection as getDivMap, so the keys match for the same divCode, with sub
		// values in place of main values.
		return createDivMap(codeSubMap, divCode);
	}
	/** コード区分一覧をSelectItemのListで返します（サブコード）。 */
	public List<SelectItem> getDivSubSelectList(String divCode, boolean blankOption) {
		return createDivSelectList(codeSubMap, divCode, blankOption);
	}
	/** コード区分一覧をSelectItemの配列で返します（サブコード）。 */
	public SelectItem[] getDivSubSelect(String divCode, boolean blankOption) {
		List<SelectItem> results = createDivSelectList(codeSubMap, divCode, blankOption);
		return (results == null) ? null : results.toArray(new SelectItem[results.size()]);
	}
	/** コード区分一覧をSelectItemのListで返します（空白オプションなしでサブコード）。 */
	public List<SelectItem> getDivSubSelectList(String divCode) {
		return getDivSubSelectList(divCode, false);
	}
	/** コード区分一覧をSelectItemの配列で返します（空白オプションなしでサブコード）。 */
	public SelectItem[] getDivSubSelect(String divCode) {
		return getDivSubSelect(divCode, false);
	}
	/** コード区分一覧をコード変数の配列で返します（サブコード）。 */
	public String[] getDivSubCode(String divCode) {
		List<String> results = createDivCodeList(codeSubMap, divCode);
		return (results == null) ? null : results.toArray(new String[results.size()]);
	}
	/** コード区分一覧を値の配列で返します（サブコード）。 */
	public String[] getDivSubValues(String divCode) {
		List<String> results = createDivValueList(codeSubMap, divCode);
		return (results == null) ? null : results.toArray(new String[results.size()]);
	}

	/**
	 * マップ作成の実装メソッド：プライベートメソッド
	 */
	/** 検索コードに対応するマップです。 */
	private Map<String, String> createDivMap(Map<String, String> baseMap, String divCode)
	{
		// A null divCode gives an empty map, while an empty divCode matches every code; the test
		// is plain startsWith, so "SU1" also takes a code such as "SU12".
		Map<String, String> result = new LinkedHashMap<String, String>();
		if (divCode != null) {
			logger.debug("◆SystemConstant Search divCode : " + divCode);
			Set<String> keys = baseMap.keySet();
			Iterator<String> i = keys.iterator();
			while (i.hasNext()) {
				String key = i.next();
				String value = baseMap.get(key);
				if (key.startsWith(divCode)) {
					result.put(key, value);
					logger.debug("◆ " + key + "=" + value);
				}
			}
			return result;
		} else {
			return result;
		}
	}
	/** 検索コードに対応するSelectItemのListです。 */
	private List<SelectItem> createDivSelectList(Map<String, String> baseMap, String divCode, boolean blankOption)
	{
		// The blank item, with empty value and label, is added before the null check, so a null
		// divCode with blankOption true gives a list holding just that item.
		List<SelectItem> result = new ArrayList<SelectItem>();
		if (blankOption) {
			result.add(new SelectItem("", ""));
		}
		if (divCode != null) {
			logger.debug("◆SystemConstant Search divCode : " + divCode);
			Set<String> keys = baseMap.keySet();
			Iterator<String> i = keys.iterator();
			while (i.hasNext()) {
				String key = i.next();
				String value = baseMap.get(key);
				if (key.startsWith(divCode)) {
					// Each item uses the code as its submitted value and the mapped text as its
					// label.
					result.add(new SelectItem(key, value));
					logger.debug("◆ " + key + "=" + value);
				}
			}
			return result;
		} else {
			return result;
		}
	}
	/** 検索コードに対応するコードのListです。 */
	private List<String> createDivCodeList(Map<String, String> baseMap, String divCode)
	{
		// Runs the same scan as createDivMap but keeps only the matching codes; the value is read
		// only for the debug line.
		List<String> result = new ArrayList<String>();
		if (divCode != null) {
			logger.debug("◆SystemConstant Search divCode : " + divCode);
			Set<String> keys = baseMap.keySet();
			Iterator<String> i = keys.iterator();
			while (i.hasNext()) {
				String key = i.next();
				String value = baseMap.get(key);
				if (key.startsWith(divCode)) {
					result.add(key);
					logger.debug("◆ " + key + "=" + value);
				}
			}
			return result;
		} else {
			return result;
		}
	}
	/** 検索コードに対応する値のListです。 */
	private List<String> createDivValueList(Map<String, String> baseMap, String divCode)
	{
		// Keeps the values of matching codes in row order, one entry per code, so equal values
		// from different codes all appear.
		List<String> result = new ArrayList<String>();
		if (divCode != null) {
			logger.debug("◆SystemConstant Search divCode : " + divCode);
			Set<String> keys = baseMap.keySet();
			Iterator<String> i = keys.iterator();
			while (i.hasNext()) {
				String key = i.next();
				String value = baseMap.get(key);
				if (key.startsWith(divCode)) {
					result.add(value);
					logger.debug("◆ " + key + "=" + value);
				}
			}
			return result;
		} else {
			return result;
		}
	}
}
