/*
 * Base for a search form built from several criterion tabs, each a CommonCriteriaItem, combined
 * with OR, plus a list of sort keys. The subclass supplies the template criterion and the option
 * lists. Its define methods run from this constructor, before any subclass field initializers.
 * build clears the fields of conditions not shown, has every criterion build its SQL and binds,
 * then joins them. Each criterion becomes one OR branch, followed by the ORDER BY.
 */
package jp.co.zalronor.cst.framework.common.dao;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.model.SelectItemGroup;

import jp.co.zalronor.cst.framework.common.util.SystemConstant;

import org.apache.commons.lang3.StringUtils;

public abstract class CommonBaseCriteriaItem < T extends CommonCriteriaItem >
		implements QueryBuilderIF,Serializable {
	private static final long serialVersionUID = 1L;

	public static final String COND_AND = "AND";
	public static final String COND_OR  = "OR";

	/**
	 * SelectItem(Object) uses the value's text as the label too.
	 */
	public static final SelectItem[] AND_OR_OPTIONS = {
		new SelectItem(COND_AND),
		new SelectItem(COND_OR)
	};
	
	protected List<T> criteriaList = new ArrayList<>();
	/**
	 * Points at the newest tab after an add and at 0 after a removal.
	 */
	private   int activeTabIndex;
	protected List<OrderByItem> orderByList = new ArrayList<OrderByItem>();	// ORDER BY句用リスト
	
	protected SelectItem[] dispCondOptions = new SelectItem[0]; // 表示条件候補
	protected SelectItem[] orderByOptions  = new SelectItem[0]; // ソート条件候補
	
	/**
	 * Set only by build; null until the first build.
	 */
	protected String                sql;
	protected Map<String, Object> bindMap;


	public CommonBaseCriteriaItem() {
		// Passes null, so subclass define methods must accept a null SystemConstant.
		this(null);
	}
	public CommonBaseCriteriaItem(SystemConstant sysconst) {
		dispCondOptions = defineDispCondOptions(sysconst);
		orderByOptions = defineOrderByOptions(sysconst);
	}
	
	/**
	 * 抽出条件を生成する
	 * @return
	 */
	protected abstract T createCriteria();
	/**
	 * 表示条件の選択肢を定義する
	 * @return
	 */
	protected abstract SelectItem[] defineDispCondOptions(SystemConstant sysconst);
	/**
	 * ORDER BY句の候補を定義する
	 * @return
	 */
	protected abstract SelectItem[] defineOrderByOptions(SystemConstant sysconst);

	
	/* (非 Javadoc)
	 * @see jp.co.zalronor.cst.framework.common.dao.QueryBuilderIF#getSql()
	 */
	@Override
	public String getSql() {
		return sql;
	}
	/* (非 Javadoc)
	 * @see jp.co.zalronor.cst.framework.common.dao.QueryBuilderIF#getBindMap()
	 */
	@Override
	public Map<String, Object> getBindMap() {
		return bindMap;
	}

	/* (非 Javadoc)
	 * @see jp.co.zalronor.cst.framework.common.dao.QueryBuilderIF#build()
	 */
	@Override
	public void build() {
		// Hidden conditions are cleared before each item is built, so their values stay out of its
		// SQL and binds.
		for(T criteriaItem : this.getCriteriaList()){
			// 表示されていない条件用の項目をクリアする
			clearNonDispCond(criteriaItem);
			// 各criteriaItemの条件・BindMapを生成する
			criteriaItem.build();
		}

		// A new map each build keeps binds of earlier builds out.
		bindMap = new LinkedHashMap<>();
		sql = this.createSql();
		for(T criteriaItem : this.getCriteriaList() ) {
			// Keys have the form name_idx_count, so tabs with distinct indexes never overwrite
			// each other's values.
			bindMap.putAll(criteriaItem.getBindMap() );
		}
	}
	
	/** 抽出条件を追加する */
	public void addCriteria() {
		addCriteria(createCriteria());
	}
	public void addCriteria(T criteria) {
		// 表示条件候補 明示的にコピーする
		final SelectItem[] options = new SelectItem[dispCondOptions.length];
		for(int i = 0 ; i < dispCondOptions.length ; i ++){
			final SelectItem o = dispCondOptions[i];
			final SelectItem option = new SelectItem(
				o.getValue(),
				o.getLabel(),
				o.getDescription(),
				o.isDisabled(),
				o.isEscape(),
				o.isNoSelectionOption()
			);
			// A template option that is already disabled counts as shown, so the new tab starts
			// with that condition in its dispCondSet.
			if(option.isDisabled()) {
				criteria.getDispCondSet().add(option.getValue().toString());
			}
			options[i] = option;
		}
		criteria.setDispCondOptions(options);
		this.criteriaList.add(criteria);
		// The index is the criterion's position in the list, starting at 0.
		criteria.setCriteriaIdx(criteriaList.size() - 1);
		activeTabIndex = this.getCriteriaList().size() - 1;
	}

	/** 抽出条件を削除する */
	public void removeCriteria(){
		// A non-numeric value makes parseInt throw. A missing parameter is ignored.
		final String v = FacesContext.getCurrentInstance().
			getExternalContext().
			getRequestParameterMap().
			get("removeCriteriaIdx");
		if(v == null) {
			return;
		}
		removeCriteria(Integer.parseInt(v));
	}
	public void removeCriteria(int index){
		// An out-of-range index throws here.
		this.criteriaList.remove(index);
		// Renumbering keeps each criterion's index equal to its list position, which its bind keys
		// embed.
		for(int i = 0 ; i <  criteriaList.size() ; i++){
			criteriaList.get(i).setCriteriaIdx(i);
		}
		activeTabIndex = 0;
		// Keeps at least one tab: removing the only one leaves a fresh criterion at index 0.
		if( this.criteriaList.size() == 0 ) {
			addCriteria();
		}
	}

	/** ソート条件を追加する */
	public void addOrderBy() {
		// Starts blank; createWhereSql skips it until a property is chosen.
		orderByList.add( new OrderByItem("","") );
	}

	/**
	 * Out-of-range indexes are ignored rather than thrown.
	 */
	public void removeOrderBy(int index) {
		if(orderByList.isEmpty()
		|| index < 0
		|| orderByList.size() <= index) {
			return;
		}
		orderByList.remove(index);
	}
	
	public SelectItem[] getAndOrOptions() {
		return AND_OR_OPTIONS;
	}

	/* ************************************************************
	 * ヘルパーメソッド
	 * ************************************************************ */
	/**
	 * SELECT句 WHERE句 ORDER BY句を一括生成する
	 * @return
	 */
	protected String createSql(){
		// The base SELECT part is empty, so unless a subclass overrides it the result is only the
		// WHERE and ORDER BY text.
		return 
			createSelectSql() +
			createWhereSql();
	}

	/**
	 * SELECT句を生成する
	 * @return
	 */
	protected String createSelectSql(){
		return "";
	}

	/**
	 * WHERE句を生成する
	 * @return
	 */
	protected String createWhereSql(){
		// WHERE句存在確認とbodyの取り出し
		StringBuilder whereSql = new StringBuilder();
		for(T criteriaItem : this.getCriteriaList() ) {
			String where = criteriaItem.getSql();
			// Criteria with no SQL add no branch, so an empty tab does not widen the search.
			if(where != null && !where.equals("") ){
				whereSql.append(" OR (");
				// Each item's SQL starts with " AND" (the formats of createWhereSqlAndBind and the
				// helpers); that keyword is dropped and the rest is wrapped whole as one OR branch.
				whereSql.append(where.replaceFirst("^\\s*AND\\b", ""));
				whereSql.append(" )");
			}
		}

		// ORDER BY句存在確認とbodyの取り出し
		StringBuilder orderSql = new StringBuilder();
		for(OrderByItem orderBy : orderByList) {
			if(orderBy.getPropertyName() == null
			|| orderBy.getPropertyName().isEmpty()) {
				continue;
			}
			// The property name is appended as SQL text, not bound. So only names offered in
			// orderByOptions, including those nested in groups, are written.
			if(!isOrderByOption(orderByOptions, orderBy.getPropertyName())) {
				continue;
			}
			final String orderType = orderBy.getOrderType();
			final String direction;
			// A blank type writes the name alone. Case is normalised, so "desc" becomes DESC. Any
			// other value drops the whole key.
			if(orderType == null || orderType.isEmpty()) {
				direction = "";
			} else if(OrderByItem.ORDER_TYPE_ASC.equalsIgnoreCase(orderType)) {
				direction = OrderByItem.ORDER_TYPE_ASC;
			} else if(OrderByItem.ORDER_TYPE_DESC.equalsIgnoreCase(orderType)) {
				direction = OrderByItem.ORDER_TYPE_DESC;
			} else {
				continue;
			}
			orderSql.append(", ");
			orderSql.append(orderBy.getPropertyName());
			orderSql.append(" ");
			orderSql.append(direction);
		}

		StringBuilder sql = new StringBuilder();
		if(whereSql.length() > 0){
			sql.append(" WHERE ");
			// substring(3) removes the leading " OR". Example: branches " OR ( (A = :a_0_1) )" and
			// " OR ( (B = :b_1_1) )" give " WHERE  ( (A = :a_0_1) ) OR ( (B = :b_1_1) )".
			sql.append(whereSql.substring(3));
		}
		if(orderSql.length() > 0){
			sql.append(" ORDER BY ");
			// substring(2) removes the leading ", ", giving e.g. " ORDER BY NAME ASC, ID DESC".
			sql.append(orderSql.substring(2));
		}
		return sql.toString();
	}

	/**
	 * ソート条件候補に含まれるプロパティ名か判定する
	 */
	private static boolean isOrderByOption(final SelectItem[] options, final String propertyName) {
		if(options == null) {
			return false;
		}
		for(final SelectItem option : options) {
			if(option == null) {
				continue;
			}
			// Groups are searched recursively, so a value inside an option group is accepted.
			if(option instanceof SelectItemGroup) {
				if(isOrderByOption(((SelectItemGroup)option).getSelectItems(), propertyName)) {
					return true;
				}
				continue;
			}
			if(option.getValue() != null && propertyName.equals(option.getValue().toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 表示されていない条件用の項目をクリアする
	 */
	protected void clearNonDispCond( final T criteriaItem ) {
		// Any reflection failure, such as a missing From/To field, is rethrown unchecked.
		try {
			final SelectItem[] dispCondOptions = criteriaItem.getDispCondOptions();
			for( final SelectItem option : dispCondOptions ) {
				
				// Skips the blank placeholder and disabled options. Disabled means the condition
				// is shown, so its value is kept.
				if(option.getValue() == null
				|| StringUtils.isBlank(option.getValue().toString())
				|| option.isDisabled()) {
					continue;
				}
				
				// 種別名または検索文字列のプロパティ名を取得する(選択可能なものだけ)。
				// 同名のフィールドが存在しない場合は
				// 同じフィールド名＋"From"/"To"の2つをクリアする
				final String fieldName = option.getValue().toString();
				
				// A range option with no field of its own is cleared through its two bounds.
				// Example: "age" resets ageFrom and ageTo.
				try{
					clearField(criteriaItem, fieldName);
				} catch (NoSuchFieldException e) {
					clearField(criteriaItem, new StringBuilder(fieldName).append("From").toString());
					clearField(criteriaItem, new StringBuilder(fieldName).append("To").toString());
				}				
			}
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * フィールド情報に対応する値をnullまたはプリミティブのデフォルト値にセットする
	 * @param criteriaItem
	 * @param fieldName
	 * @throws NoSuchFieldException
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	protected void clearField(final T criteriaItem, final String fieldName)
			throws NoSuchFieldException, SecurityException,
			IllegalArgumentException, IllegalAccessException {
		// getDeclaredField looks only at the concrete class, not its superclasses.
		final Field fld = criteriaItem.getClass().getDeclaredField(fieldName);
		// Needed because criterion fields are usually private.
		fld.setAccessible(true);
		final Object v = fld.get(criteriaItem);

		// すでにnullの場合は何もしない
		if(v == null){
			return;
		}

		final Class<?> clazz = fld.getType();
		// Primitiveの場合はデフォ値(false or 0)をセットする。
		if(boolean.class.equals(clazz)){
			fld.setBoolean(criteriaItem, false);
		}else if(double.class.equals(clazz)){
			fld.setDouble(criteriaItem, 0.0);
		}else if(float.class.equals(clazz)){
			fld.setFloat(criteriaItem, 0.0f);
		}else if(int.class.equals(clazz)){
			fld.setInt(criteriaItem, 0);
		}else if(long.class.equals(clazz)){
			fld.setLong(criteriaItem, 0L);
		}else if(short.class.equals(clazz)){
			fld.setShort(criteriaItem, (short)0);
		}else if(char.class.equals(clazz)){
			fld.setChar(criteriaItem, '\0');
		}else{
			// インスタンスフィールドの初期值(null)をセットする
			fld.set(criteriaItem, null);
		}
	}

	/* ************************************************************
	 *  アクセサ
	 * ************************************************************ */

	public List<T> getCriteriaList() {
		return criteriaList;
	}
	public void setCriteriaList(List<T> criteriaList) {
		// The new list's items keep their own criteriaIdx; nothing is renumbered.
		this.criteriaList = criteriaList;
	}

	public int getActiveTabIndex() {
		return activeTabIndex;
	}

	public void setActiveTabIndex(int activeTabIndex) {
		this.activeTabIndex = activeTabIndex;
	}

	public List<OrderByItem> getOrderByList() {
		return orderByList;
	}

	public void setOrderByList(List<OrderByItem> orderByList) {
		this.orderByList = orderByList;
	}
	public SelectItem[] getOrderByOptions(){
		return this.orderByOptions;
	}

	public void setOrderByOptions(SelectItem[] orderByOptions) {
		this.orderByOptions = orderByOptions;
	}

	public SelectItem[] getDispCondOptions(){
		return this.dispCondOptions;
	}

	public void setDispCondOptions(SelectItem[] dispCondOptions) {
		this.dispCondOptions = dispCondOptions;
	}

}
