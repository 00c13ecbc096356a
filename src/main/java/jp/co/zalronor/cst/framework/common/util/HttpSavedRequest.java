/*
 * Records a request's method and full URL in an immutable serializable value that can be kept in
 * the session and read back through its two getters.
 */
package jp.co.zalronor.cst.framework.common.util;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * セッションに保存するリクエスト情報です。<br>
 * HttpUtilsが保存したリクエストのURLへ戻るために使用します。
 */
public class HttpSavedRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** リクエストメソッド */
	private final String method;

	/** クエリ文字列を含むリクエストURL */
	private final String requestUrl;

	/**
	 * コンストラクタ
	 * @param request 保存するリクエスト
	 */
	public HttpSavedRequest(HttpServletRequest request) {
		this.method = request.getMethod();
		// getRequestURL leaves out the query string, so it is added back below; a GET to
		// list.xhtml with page=2 is stored as list.xhtml?page=2.
		StringBuilder url = new StringBuilder(request.getRequestURL());
		// With no query string the URL is stored bare, with no trailing question mark.
		if (request.getQueryString() != null) {
			url.append("?").append(request.getQueryString());
		}
		this.requestUrl = url.toString();
	}

	/** リクエストメソッドを返します。 */
	public String getMethod() {
		return method;
	}

	/** クエリ文字列を含むリクエストURLを返します。 */
	public String getRequestUrl() {
		return requestUrl;
	}
}
