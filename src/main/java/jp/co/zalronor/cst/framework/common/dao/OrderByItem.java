/*
 * One sort key chosen on screen: a property name and a direction. CommonBaseCriteriaItem checks
 * both before writing them into ORDER BY.
 */
package jp.co.zalronor.cst.framework.common.dao;

import java.io.Serializable;

import javax.faces.model.SelectItem;

public class OrderByItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String ORDER_TYPE_ASC  = "ASC";
	public static final String ORDER_TYPE_DESC = "DESC";
	
	private String propertyName;
	private String orderType;
	
	public OrderByItem() {}
	
	public OrderByItem(String propertyName, String orderType) {
		this.propertyName = propertyName;
		this.orderType = orderType;
	}
	
	/**
	 * Builds new ASC and DESC choices on every call, labelled ascending and descending in
	 * Japanese.
	 */
	public SelectItem[] getOptions(){
		return new SelectItem[]{
			new SelectItem(ORDER_TYPE_ASC, "昇順"),
			new SelectItem(ORDER_TYPE_DESC, "降順")
		};
	}
	
	public String getPropertyName() {
		return propertyName;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
}
