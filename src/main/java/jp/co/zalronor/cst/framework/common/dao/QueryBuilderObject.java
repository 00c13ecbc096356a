package jp.co.zalronor.cst.framework.common.dao;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @概要 クエリ文字列、変数データ(Map形式)を保持するためのクラスです。
 * @目的・機能
 * <pre>
 * ・クエリの文字列、変数の値(Map形式)を保持します。
 * </pre>
 */
public class QueryBuilderObject implements QueryBuilderIF {

    /** クエリ(Query)  */
    private String sql = null;

    /** 変数の値(Query) */
    protected Map<String, Object> bindMap;

    /**
     * コンストラクタ
     *
     * @param sql クエリ文字列
     * @param bindMap クエリに含まれる変数の値(Map形式)
     */
    public QueryBuilderObject(String sql, Map<String, Object> bindMap) {
        // The SQL and map are stored as given, with no copy and no null check, so getBindMap hands
        // back this same map, which may be null.
        this.sql = sql;
        this.bindMap = bindMap;
    }

    /**
     * コンストラクタ
     *
     * @param sql クエリ文字列
     * @param params クエリに含まれる変数の値(配列形式)
     */
    public QueryBuilderObject(String sql, Object[] params) {
        this.sql = sql;
        // A LinkedHashMap keeps the keys in array order. Null or empty params leave an empty map,
        // never null.
        this.bindMap = new LinkedHashMap<String, Object>();
        if (params == null || params.length < 1) {
            return;
        }

        // "?{1...n}"のフィールド名を当てこみます。
        int i = 0;
        for (Object param: params) {
            // Keys are 1-based, so params {a, b} give "?1" = a and "?2" = b. Null elements are
            // kept as null values.
            this.bindMap.put(new StringBuilder("?").append(i  + 1).toString(), param);
            i++;
        }
    }

    /**
     * ビルド処理
     */
    @Override
    public void build() {
        // There is nothing to build, because the SQL and bind values are fixed by the constructor.
        return;
    }

    /**
     * @概要 クエリの文字列を返します。
     *
     * @return クエリの文字列
     */
    @Override
    public String getSql() {
        return this.sql;
    }

    /**
     * @概要 クエリに含まれる変数の値(Map形式)を返します。
     *
     * @return クエリに含まれる変数の値(Map形式)
     */
    @Override
    public Map<String, Object> getBindMap() {
        return this.bindMap;
    }
}
