/*
 * Jersey request filter that applies the check of CsrfProtectionFilter unchanged.
 */
package jp.co.zalronor.cst.framework.common.filter;

import java.io.IOException;

import javax.ws.rs.container.ContainerRequestContext;

import org.glassfish.jersey.server.filter.CsrfProtectionFilter;

/**
 * CSRFプロテクションフィルタ。<br>
 */
public class CsrfProtectionRequestFilter extends CsrfProtectionFilter {

    /**
     * CSRFプロテクションヘッダからヘッダをチェックする。
     *
     * @param rc リクエストコンテキスト
     * @see org.glassfish.jersey.server.filter.CsrfProtectionFilter#filter(javax.ws.rs.container.ContainerRequestContext)
     */
    @Override
    public void filter(ContainerRequestContext rc) throws IOException {
        // All request handling, including any rejection, comes from the superclass; this override
        // adds nothing before or after it.
        super.filter(rc);
    }
}
