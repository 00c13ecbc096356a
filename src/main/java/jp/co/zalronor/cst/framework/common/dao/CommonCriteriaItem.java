package jp.co.zalronor.cst.framework.common.dao;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UISelectOne;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.lang3.StringUtils;

/**
 * One criteria tab: tracks which conditions are shown and builds its WHERE fragment with bind keys
 * unique to this tab.
 */
public abstract class CommonCriteriaItem implements Serializable, QueryBuilderIF {

	private static final long serialVersionUID = 1L;

	protected Set<String> dispCondSet = new LinkedHashSet<String>(); // 表示中の条件一覧
	protected String           selectedDispCond; // 条件追加用に選択した条件一時退避領域
	protected SelectItem[]  dispCondOptions; // 条件選択項目のデフォルトOPTION

	private String                   sql;
	private Map<String,Object> bindMap    = new LinkedHashMap<>();
	
	private int criteriaIdx = 0;
	/**
	 * Counter for bind keys; reset by clearBindMap on each build.
	 */
	private int bindCnt     = 0;

	/**
	 * 以下の処理を実装する : <br>
	 *  1.各条件がUI表示上有効である場合のみsqlを返却する<br>
	 *  <br>
	 * @return 以下の形式で文字列を返す：
	 *    条件が表示されていれば  " AND (TBL2.USER_NAME = :userName_0_1)
	 *    条件が表示されていなければ "" (をbuildした時のgetSql()の返り値に相当する文字列)
	 * @see #getSql()
	 */
	abstract protected String createWhereSqlAndBind();

	public void build() {
		// Reset first so keys restart at 1 and values from an earlier build are gone.
		clearBindMap();
		sql = this.createWhereSqlAndBind();
	}

	/* (非 Javadoc)
	 * @see jp.co.zalronor.cst.framework.common.dao.QueryBuilderIF#getSql()
	 */
	public String getSql() {
		return sql;
	}
	/* (非 Javadoc)
	 * @see jp.co.zalronor.cst.framework.common.dao.QueryBuilderIF#getBindMap()
	 */
	public Map<String, Object> getBindMap() {
		return bindMap;
	}

	/* ************************************************************
	 *  条件表示系
	 * ************************************************************ */
	/** 本criteriaItemが表示対象である場合はtrueを返却する */
	public boolean isDispCond( final String condName ) {
		return dispCondSet.contains(condName);
	}

	/**
	 * 検索条件を表示する<br>
	 * 表示した検索項目は除き、再び選択肢として表示しなくなる<br>
	 * 選択肢に初期状態のOPTIONがまだ存在した場合は、追加を行わない
	 * @param event
	 */
	public void addDispCond(final AjaxBehaviorEvent event) {
		final UISelectOne select = (UISelectOne)event.getComponent();
		String value = (String)select.getValue();
		this.addDispCond(value);
	}
	public void addDispCond(final String cond) {
		if(cond == null || "".equals(cond)){
			// 初期状態のOPTIONがまだ存在する場合は追加を行わない
			return;
		}
		// Disabling marks the option as shown and takes it out of the choices.
		disableDispCondOption(cond, true);
		dispCondSet.add(cond);
		// 選択中表示条件の選択を解除する
		selectedDispCond = null;
	}


	/**
	 * 検索条件を非表示とする<br>
	 * 非表示とした検索項目は選択肢に表示されるようになる。
	 * @param cond 非表示にする条件名
	 */
	public void removeDispCond(final String cond) {
		if(cond == null) { return; }
		disableDispCondOption(cond, false);
		dispCondSet.remove(cond);
		// 選択中表示条件の選択状態を初期化する
		selectedDispCond = null;
	}

	private void disableDispCondOption(final String cond, final boolean disabled) {
		// dispCondOptions must be set first, which addCriteria does; only the first option with a
		// matching value changes.
		for(final SelectItem option : dispCondOptions) {
			if(!cond.equals(option.getValue()))
				continue;
			option.setDisabled(disabled);
			break;
		}
	}

	/**
	 * 表示可能な条件選択肢が存在するか判定する<br>
	 * ※初期状態のテキストを除く
	 * @return
	 */
	public boolean isAvailableDispCond(){
		if(dispCondOptions == null || dispCondOptions.length == 0){
			return false;
		}
		for(final SelectItem option : dispCondOptions) {
			// Skips the placeholder option with a null or empty value.
			if(option.getValue() == null || "".equals(option.getValue())) {
				continue;
			}
			// 選択されていない 且つ 選択可能な条件が存在する場合はtrue
			if(!option.isDisabled()) {
				return true;
			}
		}
		return false;
	}

	/* ************************************************************
	 *   SQL生成ヘルパーメソッド
	 * ************************************************************ */
	/**
	 * 条件内のバインド文字列とキーワードをもとに、条件文字列を作成する
	 * @param cndStr 条件文字列のテンプレート ' AND (TBL.COLUMN = :id) ' の形式
	 * @param bindName テンプレート内のid部(:id部)のゼロ文字列　Arrayを利用する場合等は、別文字列が入ることも
	 * @param keyword　キーワード（引数が一つのときはkeywordの中身で固定され、複数の場合は入力値をスペースでsplitした個数分繰り返される
	 * @param andOr　キーワードが複数の場合に利用される繋ぎな文字列　nullの場合はキーワードを分割せず1つの条件とする
	 * @return
	 */
	protected String createAndOrCondBind(
			final String cndStr,
			final String bindName,
			String keyword,
			final String andOr
	) {
		StringBuilder wkStr = new StringBuilder();
		if(keyword == null){
			keyword = "";
		}
		// Without andOr, or with a keyword of spaces only that splits into nothing, the keyword is
		// bound whole, with no splitting or lowercasing.
		if(andOr == null || !isUsableProperty(keyword)){
			wkStr.append(" AND ");
			wkStr.append( createCondAndBind(cndStr, bindName,keyword) );
			return wkStr.toString();
		}
		// Example at criteriaIdx 0: cndStr " (NAME LIKE :n)", bindName "n", keyword "Foo bar",
		// andOr " OR " give " AND ( (NAME LIKE :n_0_1) OR  (NAME LIKE :n_0_2))" binding "foo" and
		// "bar".
		for(String value: splitProperty(keyword)){
			wkStr.append(andOr);
			wkStr.append(createCondAndBind(cndStr, bindName,value));
		}
		// 最初のandOrを取り除いて（）で囲いsqlとして返却する
		return new StringBuilder(" AND (").append(wkStr.substring(andOr.length())).append(")").toString();
	}

	/**
	 * 条件文字列とバインド変数を生成しバインド変数Mapにバインド値を格納する<br>
	 * バインド名は一意の値が自動生成され、  cndStr内に存在する読み替え ":bindName" は重複しない一意の値に置き換えられる<br>
	 *
	 * @param cndStr
	 *		   バインド条件を含むテンプレートSQL (ex) " OR (LOGIN_ID LIKE :loginId ESCAPE ':' ) "
	 * @param bindName
	 *		   cndStr内に存在する読み替え ":bindName" はバインド名の生成時に置き換えられる
	 * @param bindValue
	 *		   バインド値
	 *
	 * @return
	 * 		   バインド変数用に読み替えされたSql内の条件を生成して返す
	 * 		     (ex) " OR (LOGIN_ID LIKE :loginId_0_2 ESCAPE ':' )" 		   (標準)
	 * 		     (ex) " OR (LOGIN_ID REGEXP :loginId_0_2 )"              	       (正規表現)
	 * 		     (ex) " OR (LOGIN_ID IS NULL)"       							(NULL)
	 */
	protected String createCondAndBind(
		final String cndStr,
		final String bindName,
		final Object bindValue
	) {
		// Every ":bindName" in cndStr gets the same new key, so one call binds one value; bindName
		// is read as a regular expression.
		final String key    = createBindKey(bindName);

		bindMap.put(key, bindValue);

		return cndStr.replaceAll(
				new StringBuilder(":").append(bindName).toString(),
				new StringBuilder(":").append(key    ).toString());
	}

	/**
	 * valueが検索用プロパティとして有効かどうかを判定する<br>
	 * 以下の場合に false を返却する。<br>
	 * 　・半角or全角スペースのみの文字列<br>
	 * 　・空文字列<br>
	 *
	 * @param value　String
	 * @return true : 値が有効である false : 値が無効である
	 */
	protected boolean isUsableProperty(String value) {

		// 半角or全角スペースのみの文字列,空文字列の場合は無効と判断する
		if(StringUtils.isBlank(value)) {
			return false;
		}

		// 全角,半角スペースを除去した結果が 半角or全角スペースのみの文字列,空文字列の場合は無効と判断する
		if(StringUtils.isBlank(value.replaceAll("　","").replaceAll(" ", ""))) {
			return false;
		}

		return true;
	}

	/**
	 * property文字列を半角or全角スペースで分割した Stringリストを返す
	 * @param value　String
	 * @return
	 */
	protected String[] splitProperty(String value) {

		// 検索プロパティを小文字化,全角スペースを半角スペースに置き換える
		value = value.toLowerCase().replaceAll("　", " ").trim();

		// 空白区切りで分割してリストに保存する
		Set<String> set    = new LinkedHashSet<String>();
		for (String p : value.split(" ")) {
			if (StringUtils.isBlank(p)) {
				continue;
			}
			set.add(p);
		}

		return set.toArray(new String[0]);
	}

	/**
	 * バインド名prefixからバインドキーを生成する
	 * @param key
	 * @return
	 * 	 <バインド名prefix>_<条件番号>_<連番>
	 *   (ex)条件番号0 で nameA というprefixの4つ目のバインド
	 *      nameA_0_4
	 *   (ex)条件番号1 で nameA というprefixの3つ目のバインド
	 *      nameA_1_3
	 */
	protected String createBindKey(final String key) {
		// bindMap内の変数のユニークキーを生成
		// バインドキー = BindName_condIdx_番号
		bindCnt++;
		final String v = (key == null)? "": key;

		// bindCnt is raised before use, so the first key after a clear ends in _1.
		return new StringBuilder(v)
		.append("_").append(criteriaIdx)
		.append("_").append(bindCnt    ).toString();
	}

	protected void clearBindMap() {
		this.bindMap = new LinkedHashMap<String, Object>();
		this.bindCnt = 0;
	}
	
	/**
	 * %,_,エスケープ文字をエスケープした文字列を返却する。
	 * @param value  検索文字列
	 * @param escapeChar LIKE句のエスケープ文字
	 * @return
	 */
	protected String escape(String value, final String escapeChar) {
		// Null or empty is returned unchanged.
		if(value == null || "".equals(value)) { return value; }
		// The escape character is doubled first so escapes added for % and _ are not doubled
		// again; with ":" the value "10%_a:b" becomes "10:%:_a::b". escapeChar is also read as a
		// regular expression.
		value = (-1 < value.indexOf( escapeChar) )? value.replaceAll( escapeChar, escapeChar + escapeChar): value;
		value = (-1 < value.indexOf("%"))? value.replaceAll("%", escapeChar + "%"): value;
		value = (-1 < value.indexOf("_"))? value.replaceAll("_", escapeChar + "_"): value;
		return value;
	}

	
	/* ************************************************************
	 *   アクセサ系
	 * ************************************************************ */
	public Set<String> getDispCondSet() {
		return dispCondSet;
	}
	public void setDispCondSet(Set<String> dispCondSet) {
		this.dispCondSet = dispCondSet;
	}
	public String getSelectedDispCond() {
		return selectedDispCond;
	}
	public void setSelectedDispCond(String selectedDispCond) {
		this.selectedDispCond = selectedDispCond;
	}
	public SelectItem[] getDispCondOptions() {
		return dispCondOptions;
	}
	public void setDispCondOptions(SelectItem[] dispCondOptions) {
		this.dispCondOptions = dispCondOptions;
	}

	public int getCriteriaIdx() {
		return criteriaIdx;
	}

	public void setCriteriaIdx(int criteriaIdx) {
		this.criteriaIdx = criteriaIdx;
	}

	public int getBindCnt() {
		return bindCnt;
	}

	public void setBindCnt(int bindCnt) {
		this.bindCnt = bindCnt;
	}

}
