/*
 * Servlet filter that reads every init-param at startup into a header map, then wraps each request
 * so that code further down sees those values as request headers. init builds the map. doFilter
 * hands the same map to a new HeaderAddedHttpServletRequest for each request. destroy drops the
 * map. A header the client actually sent wins over a configured one, because the wrapper checks
 * the real request first.
 */
package jp.co.zalronor.cst.framework.common.filter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * リクエストにヘッダを追加するためのフィルタです。
 * web.xmlのinit-paramで指定されたヘッダを設定します。
 */
public class AddHeaderFilter implements Filter {

    /** ロガー */
    private static final Logger logger = LoggerFactory.getLogger(AddHeaderFilter.class);

    /** initメソッドで読み込まれるinit-paramで指定されたHTTPヘッダ */
    private Map<String, String> addHeaders;

    /**
     * フィルタを初期化します。
     * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        logger.debug("=== AddHeaderFilter.init() : 開始 web.xml filterのinit-paramを読み込み");

        // (HTTPヘッダー名, 設定値)
        this.addHeaders = new HashMap<String, String>();

        // Each init-param name becomes the header name and its value the header value; e.g. a
        // param X-App=web makes getHeader("X-App") return "web" when the client sent no X-App
        // header.
        Enumeration<String> e = filterConfig.getInitParameterNames();
        while (e.hasMoreElements()) {
            String name = e.nextElement();
            String value = filterConfig.getInitParameter(name);
            logger.debug(new StringBuilder("=== AddHeaderFilter.init() : add headers ").append(name).append(" = ").append(value).toString());
            this.addHeaders.put(name, value);
        }
    }

    /**
     * HTTPヘッダを追加します。
     * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
     */
    @Override
    public void doFilter(
            ServletRequest request,
            ServletResponse response,
            FilterChain chain)
                throws IOException, ServletException {

        // リクエストにHTTPヘッダを追加
        chain.doFilter(new HeaderAddedHttpServletRequest((HttpServletRequest)request, this.addHeaders), response);
    }

    /**
     *  フィルタを破棄します。
     * @see javax.servlet.Filter#destroy()
     */
    @Override
    public void destroy() {
        // Once this is null, doFilter would pass null to the wrapper, which replaces it with an
        // empty map.
        this.addHeaders = null;
        logger.debug("=== AddHeaderFilter.destroy()");
    }
}
