/*
 * Issues and verifies one-time tokens against double submission. They are kept in a session map
 * from token to issue time. checkToken consumes the submitted token under the session lock and
 * records the result in a thread-local. TokenForm reads and clears that result while rendering,
 * then calls generateToken to add a new token for the next submit. The map evicts its eldest entry
 * when that entry is over an hour old or the map holds more than 100 entries.
 */
package jp.co.zalronor.cst.framework.common.component.html.token;

import java.io.Serializable;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.inject.Singleton;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * 重複Submit制御用 トークン生成・検証クラス
 */
@Singleton
public class TokenMgr implements Serializable {

	private static final long serialVersionUID = 1L;

	/** SESSIONに格納するトークン格納Mapのキー */
	private static final String TOKEN_LIST_KEY = "cst.html.token.map.key";
	
	/** トークン検証 true : 検証成功 or 検証対象外 */
	private static final ThreadLocal<Boolean> checkResultHolder = new ThreadLocal<Boolean>() {
		// Defaults to true, so forms still render in a request where checkToken never ran.
		@Override protected Boolean initialValue() { return Boolean.TRUE; }
	};
	
	/** yyyyMMddHHmmssSSSSS 形式のスレッドごとの日付文字列整形 */
	private static final ThreadLocal<DateFormat> dateFormatHolder = new ThreadLocal<DateFormat>() {
		// SimpleDateFormat is not thread-safe, hence one per thread. SSSSS pads milliseconds to
		// five digits, e.g. 7 ms becomes 00007, so the date part is always 19 characters.
		@Override protected DateFormat initialValue() { return new SimpleDateFormat("yyyyMMddHHmmssSSSSS"); }
	};

	/** トークンのランダム部生成用 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 期待する入力トークンが取得できた場合のみtrueとする
	 * @return true : 入力トークンの検証成功 false : 検証失敗
	 */
	public boolean checkToken() {
		
		// session のトークン有効期限管理MapをSyncロックした状態でトークン検証する
		HttpSession session = getSession();
		// Locking on the session object makes lookup and removal one step for requests sharing
		// that object. Of two concurrent submits of one token, only one finds it.
		synchronized(session) {
		
			// RequestParamからkeyの取得が出来ない場合はfalse
			String token = getTokenFromRequest();
			// These early returns leave the thread-local untouched, so its default true still
			// applies when forms render.
			if(token == null) {return false;}
			
			// Sessionにトークン管理Mapが存在しない場合はfalse
			@SuppressWarnings("unchecked")
			Map<String,Date> tokens = (Map<String,Date>)session.getAttribute(TOKEN_LIST_KEY);
			if(tokens == null) {return false;}
			
			// トークン検証・不要なトークン削除
			boolean rtn = tokens.remove(token) != null;
			
			// トークン検証結果を画面構築時まで保持
			checkResultHolder.set(rtn);
			
			// 検証結果返却
			return rtn;
		}
	}

	/** トークン検証のスレッドローカル変数を初期化する */
	public static void cleanCheckResult() {
		checkResultHolder.remove();
	}
	
	/**
	 * トークン検証のスレッドローカル変数を取得する<br>
	 * ※未設定の場合は true を返却<br>
	 * ※返却後に ThreadLocal.remove()する
	 * @return 検証結果
	 */
	public static boolean getCheckResult() {
		// Reading also removes the value, so the next request on this pooled thread starts from
		// true again.
		boolean rtn = checkResultHolder.get();
		cleanCheckResult();
		return rtn;
	}
	
	/**
	 * トークンを生成しSessionに保持する<br>
	 * ※checkTokenが呼ばれていない場合または呼ばれた結果がtrueの場合に重複submit制御対象とする。
	 * @return String token key
	 */
	public static String generateToken(boolean popup) {
		
		HttpSession session = getSession();
		
		// Sessionにトークン管理Mapが存在しない場合、新規追加する
		@SuppressWarnings("unchecked")
		Map<String,Date> tokens = (Map<String,Date>)session.getAttribute(TOKEN_LIST_KEY);
		if(tokens == null) {
			tokens = new LinkedHashMap<String,Date>(100){
				private static final long serialVersionUID = 1L;
				private static final int TIME_LIMIT = 60 * 60 * 1000;	// １時間
				private static final int SIZE_LIMIT = 100;
				// Called after each put and removes at most one entry per put. Example: after the
				// 101st entry is added, the eldest goes even if it is fresh. An entry two hours
				// old goes on the next put whatever the size.
				@Override protected boolean removeEldestEntry(Map.Entry<String, Date> entry) {
					if(TIME_LIMIT >= ((new Date().getTime()) - entry.getValue().getTime()) &&
					   SIZE_LIMIT >= size()){
						return false;
					}else{
						return true;
					}
				}
			};
			session.setAttribute(TOKEN_LIST_KEY, tokens);
		}
		
		// ポップアップ画面でない場合は生成前に request パラメータにあるトークン を削除する
		if (!popup) {
			// Non-popup pages drop the token just submitted, so only the newest one stays valid.
			// Popups leave the parent page's token alive. With no parameter this removes the null
			// key, which is a no-op.
			tokens.remove(getTokenFromRequest());
		}
		
		// トークン生成
		String token;
		// Retries in the rare case the same token is already in the map.
		do {
			// The token is a 19-digit timestamp followed by 30 random letters and digits from
			// SecureRandom, 49 characters in all.
			token = new StringBuilder(dateFormatHolder.get().format(new Date())) // 日付
							.append(RandomStringUtils.random(30, 0, 0, true, true, null, RANDOM))    // ランダム英数字
							.toString();
		} while (tokens.containsKey(token));
		tokens.put(token, new Date());
		
		return token;
	}
	
	private static String getTokenFromRequest() {
		return
			FacesContext.getCurrentInstance()
								.getExternalContext()
								.getRequestParameterMap()
								.get(TokenForm.TOKEN_NAME);
	}
	
	private static HttpSession getSession() {
		// true creates a session if none exists, so the token map always has somewhere to live.
		return (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(true);	
	}
	
}
