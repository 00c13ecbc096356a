package jp.co.zalronor.cst.framework.common.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * テキスト文字情報の管理用ユーティリティクラスです。<br />
 * プロパティを扱いやすくするためのAdapterでもあるため便宜上AdapterとしているがUtilクラスとしても使用可能です。<br />
 * <br />
 * Utility class of managing text character information.<br />
 * It is adapter class for easy operate property.
 * But it can be written like util class on your source.
 */
public class ResourceBundleAdapter{
	/** resources.CSTFrameworkのプロパティ全体を対象としたラッピングクラスのpackage名+class名 */
	public static final String FRAMEWORK = "resources.CSTFramework";
	/** resources.MessageResourcesのプロパティ全体を対象としたラッピングクラスのpackage名+class名 */
	public static final String MESSAGE = "resources.MessageResources";

	/** resources.CSTFrameworkを対象としたラッピングクラス */
	public static final ResourceBundleAdapter FRAMEWORK_RESOURCE = new ResourceBundleAdapter(ResourceBundleAdapter.FRAMEWORK);

	/** resources.MessageResourcesを対象としたラッピングクラス */
	public static final ResourceBundleAdapter MESSAGE_RESOURCE = new ResourceBundleAdapter(ResourceBundleAdapter.MESSAGE);

	/** baseNameをキーとしたプロパティを提供するResourceBundle */
	public ResourceBundle bundle;
	
	/**
	 * プロパティ項目を提供するラッピングクラスを生成します。<br />
	 * ロケールはデフォルトのものが適用されます。<br />
	 * Generates property wrapping class.<br />
	 * You can use default of Locale
	 * 
	 * @param baseName パッケージ名を含んだプロパティのベース名
	 */
	public ResourceBundleAdapter(String baseName){
		// getBundle throws MissingResourceException if the bundle cannot be found. For the static
		// FRAMEWORK_RESOURCE and MESSAGE_RESOURCE, that failure happens when this class is loaded.
		bundle = ResourceBundle.getBundle(baseName);
	}

	/**
	 * プロパティ項目を提供するラッピングクラスを生成します。<br />
	 * Generates property wrapping class.
	 * 
	 * @param baseName パッケージ名を含んだプロパティのベース名
	 * @param locale 国際化用ロケール
	 */
	public ResourceBundleAdapter(String baseName, Locale locale){
		bundle = ResourceBundle.getBundle(baseName, locale);
	}

	/**
	 * keyをキーとしたラッピング元プロパティの値を取得します。見つからない場合にはnullを返します。<br />
	 * Returns value of wrapped original property in key.
	 * 
	 * @param key プロパティのキー
	 * 
	 * @return プロパティの値
	 */
	public String getString(String key){
		String v = null;
		try{
			// A missing key gives null instead of an exception. JsonUtil depends on that null to
			// treat its properties as optional.
			v = bundle.getString(key);
		} catch(MissingResourceException e) {
			v = null;
		}
		return v;
	}

	/**
	 * keyをキーとしてラッピング元プロパティから値を取得します。見つからない場合にはnullを返します。<br />
	 * paramsのキーが存在する場合にはその値を自身のキーが参照するプロパティ値内に埋め込みます。<br />
	 * paramsのキーとする値が存在しない、または空文字の場合には、その配列内のキー名称がそのまま使用されます。<br />
	 * Returns value of wrapped original property in key.<br />
	 * If a params key exists,There are embedded in the property value value
	 * which referred to itself key.<br />
	 * If params for the value does not exist, uses an key name itself.<br />
	 * 
	 * @param key プロパティのキー
	 * @param params 置換キー
	 * 
	 * @return プロパティの値
	 */
	public String getString(String key, String ...params){

		// With no params, the text comes back as stored, without MessageFormat processing of
		// quotes or braces.
		if (params == null || params.length == 0){
			return getString(key);
		}

		// パラメータの値を解決する
		String[] labels = new String[params.length];
		String v = null;
		int index = -1;
		for (String param : params){
			v = getString(param);
			// Each param is itself looked up as a key. A missing or empty entry falls back to the
			// param text. Example: with item.name=Name, params {"item.name", "x"} give labels
			// {"Name", "x"}.
			labels[++index] = (v == null || "".equals(v))? param : v;
		}
		// フォーマットの値を解決する
		v = getString(key);
		if(v != null){
			// {0}, {1}... are filled in params order. MessageFormat treats single quotes in the
			// stored text as escapes.
			v = MessageFormat.format(v,labels);
		}

		return v;
	}
}
