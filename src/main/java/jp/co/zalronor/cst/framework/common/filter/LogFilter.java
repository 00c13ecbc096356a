/*
 * Servlet filter that logs the URL of every request at info level. For URLs containing ".xhtml" it
 * also writes one debug entry listing the request's headers, attributes and parameters and the
 * names of the current session's attributes. Header and parameter values whose names match the
 * secret pattern are replaced by the mask. The request is then passed on to the chain unchanged.
 */
package jp.co.zalronor.cst.framework.common.filter;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * @概要 セッション＆リクエスト情報を出力するためのServlet Filterクラスです。
 * @主な仕様（制約・前提条件）
 * <pre>
 * ・".xhtml"が含まれるRequestURLの場合のみ、ログへ出力します。
 * </pre>
 */
public class LogFilter implements Filter {
    static Logger logger = LogManager.getLogger(LogFilter.class.getName());
    /** 値をログに出力しないヘッダ名・パラメータ名（パスワード、Cookie、認証情報） */
    private static final Pattern SECRET_NAME = Pattern.compile("(?i).*(password|passwd|cookie|authorization).*");
    /**
     * A fixed replacement string, so the log shows neither a secret value nor its length.
     */
    private static final String MASK = "********";

    /**
     * @概要 ディストラクタ
     *
     */
    @Override
    public void destroy() {
    }

    /**
     * 以下の処理を実施します。
     * <pre>
     * ・RequestScope情報（Request Scopeの「Headers」、「Attributes」、「Parameters」の一覧を取得して出力）
     * ・SessionScope情報（Session Scopeの「Attributes」の一覧を取得して出力）
     * </pre>
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {

        HttpServletRequest req = (HttpServletRequest)request;
        StringBuilder paramStr = null;

        // RequestScope情報と　SessionScope情報を出力。
        logger.info(new StringBuilder("Request URL : ").append(req.getRequestURL().toString()).toString());

        // getRequestURL holds scheme, host and path but not the query string, so "?view=.xhtml"
        // alone does not start the dump; any match index of 0 or more counts, and only -1 means
        // absent.
        if (-1 < req.getRequestURL().toString().indexOf(".xhtml")) {
            // デバッグログ出力（request/sessionの情報をログに吐き出す。）
            paramStr = new StringBuilder();
            paramStr.append("Request URLのリクエスト情報(Header/Attribute/Parameter)とセッション情報(Attribute)を以下に出力。（Request URIに.xhtmlが含まれる場合のみ）\n");
            paramStr.append("\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\u25bd\n");

            paramStr.append("【REQUEST SCOPE】\n");
            Enumeration<String> atr = req.getHeaderNames();
            while (atr.hasMoreElements()) {
                String wk = atr.nextElement();
                // The secret pattern must match the whole name, but its leading and trailing .*
                // let it hit a substring case-insensitively: "X-Authorization-Token" and "Cookie"
                // are masked, while "Accept" is printed as is.
                paramStr.append(new StringBuilder("Header    : ").append(wk).append(" = ").append(SECRET_NAME.matcher(wk).matches() ? MASK : req.getHeader(wk)).toString());
                paramStr.append("\n");
            }

            Enumeration<String> atr1 = req.getAttributeNames();
            while (atr1.hasMoreElements()) {
                String wk = atr1.nextElement();
                // Request attributes are printed in full through their toString, with no masking.
                paramStr.append(new StringBuilder("Attribute : ").append(wk).append(" = ").append(req.getAttribute(wk).toString()).toString());
                paramStr.append("\n");
            }

            Enumeration<String> prm = req.getParameterNames();
            while (prm.hasMoreElements()) {
                String wk = prm.nextElement();
                // getParameter gives only the first value of a multi-valued parameter; a name such
                // as "newPassword" matches the pattern and is masked.
                paramStr.append(new StringBuilder("Parameter : ").append(wk).append(" = ").append(SECRET_NAME.matcher(wk).matches() ? MASK : req.getParameter(wk)).toString());
                paramStr.append("\n");
            }

            paramStr.append("【SESSION SCOPE】\n");
            // An existing session only: logging starts no session.
            HttpSession session = req.getSession(false);
            // The empty enumeration keeps the loop below the same when no session exists, so the
            // SESSION SCOPE heading is then followed by nothing.
            Enumeration<String> ses = (session == null) ? Collections.<String>emptyEnumeration() : session.getAttributeNames();
            while (ses.hasMoreElements()){
                Object o = ses.nextElement();
                // Only the names of session attributes are written, never their values.
                paramStr.append(new StringBuilder("Attribute : ").append(o.toString()).toString());
                paramStr.append("\n");
            }

            paramStr.append("\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3\u25b3");
            paramStr.append("\n");

            // The whole dump goes out as one multi-line debug event rather than one event per
            // line.
            logger.debug(paramStr.toString());
        }
        // 次のFilterを実行。
        chain.doFilter(request, response);
    }


    /**
     * @概要 初期化メソッド
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }
}
