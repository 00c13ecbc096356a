/*
 * Holds the code prefixes and full codes passed to the SystemConstant lookups, so callers name a
 * group such as "SYS" or a code such as "SYS001" through one constant.
 */
package jp.co.zalronor.cst.framework.common.util;

/**
 * システム定数クラスのキー名を定義します。<br>
 * 文字列をキーとするシステム定数マスタの区分を直接指定しないように本クラスから文字列を参照します。<br>
 */
public abstract class SystemConstantKeys {

	/** システム区分 */
	public static final String SYSTEM = "SYS";
	public static final String SYSTEM_IDAEC = "SYS001";
	public static final String SYSTEM_SOFPRO = "SYS010";

	/** 認証権限の区分 */
	public static final String SECURITY_CATEG = "SU1";

	/** ユーザ区分 */
	public static final String USER_DIV = "SU2";


}
