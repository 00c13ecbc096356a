/*
 * Contract: call build first, then read the SQL fragment and its named bind values.
 */
package jp.co.zalronor.cst.framework.common.dao;

import java.util.Map;

public interface QueryBuilderIF{

	void build();

	String getSql();

	Map<String, Object> getBindMap();

}
