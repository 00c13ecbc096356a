/*
 * Keeps one saved request per HTTP session under a fixed key and later redirects back to it.
 * saveRequest stores an HttpSavedRequest built from the current request. getSavedRequest reads it
 * without creating a session. getAndClearSavedRequest reads and then removes it, so later calls
 * return null until saveRequest runs again. redirectToSavedRequest consumes the saved request and
 * otherwise falls back to a given URL.
 */
package jp.co.zalronor.cst.framework.common.util;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTPセッション関連のユーティリティメソッド群
 *
 */
public class HttpUtils {

	/** ロガー */
	private static final Logger logger = LoggerFactory
			.getLogger(HttpUtils.class);

	/** セッションの保存リクエスト情報Objectのキー名 */
	public static final String SAVED_REQUEST_KEY = "HttpSavedRequest";

	/**
	 * アクセスされたURLに対するリクエストの取得に必要な情報をセッションに保存する
	 * @param request
	 *            HttpServletRequest
	 */
	public static void saveRequest(HttpServletRequest request) {
		// getSession() creates a session when none exists, unlike getSavedRequest, which uses
		// getSession(false).
		HttpSession session = request.getSession();
		HttpSavedRequest savedRequest = new HttpSavedRequest(request);
		session.setAttribute(SAVED_REQUEST_KEY, savedRequest);
		logger.debug("=== セッションにリクエスト情報を保存："
				+ savedRequest.getRequestUrl());
	}

	/**
	 * セッションに保存されたリクエスト情報を返す。
	 * さらに、取得後の状態ではセッションから削除する。
	 * @param request
	 *            HttpServletRequest
	 * @return HttpSavedRequest
	 */
	public static HttpSavedRequest getAndClearSavedRequest(
			HttpServletRequest request) {
		HttpSavedRequest savedRequest = getSavedRequest(request);
		if (savedRequest != null) {
			// A session exists here, since getSavedRequest found the attribute in it.
			HttpSession session = request.getSession();
			session.removeAttribute(SAVED_REQUEST_KEY);
		}
		return savedRequest;
	}

	/**
	 * セッションに保存されたリクエスト情報を返す
	 * @param request
	 *            HttpServletRequest
	 * @return HttpSavedRequest
	 */
	public static HttpSavedRequest getSavedRequest(HttpServletRequest request) {
		HttpSavedRequest savedRequest = null;
		HttpSession session = request.getSession(false);
		if (session != null) {
			savedRequest = (HttpSavedRequest) session
					.getAttribute(SAVED_REQUEST_KEY);
		}
		return savedRequest;
	}

	/**
	 * セッションに保存されたGETリクエストのURLにリダイレクトする。 ないときはfallbackUrlで指定されたURLにリダイレクト
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @param fallbackUrl
	 *            String
	 * @throws IOException
	 */
	public static void redirectToSavedRequest(HttpServletRequest request,
			HttpServletResponse response, String fallbackUrl) throws IOException {
		String url = null;
		HttpSavedRequest savedRequest = getAndClearSavedRequest(request);
		// The saved request is cleared even when it is not a GET, so its URL is discarded and the
		// fallback is used.
		if (savedRequest != null && savedRequest.getMethod().equalsIgnoreCase("GET")) {
			url = savedRequest.getRequestUrl();
		}

		if (url == null) {
			// Example: fallback "/menu" with context path "/app" gives "/app/menu"; values not
			// starting with "/" are used as given.
			if (fallbackUrl.startsWith("/")) {
				url = new StringBuilder(String.valueOf(request.getContextPath())).append(
						fallbackUrl).toString();
			} else {
				url = fallbackUrl;
			}
		}

		// encodeRedirectURL may append the session ID when cookies are not used.
		response.sendRedirect(response.encodeRedirectURL(url));
		logger.debug("=== リダイレクト：" + url);
	}
}
