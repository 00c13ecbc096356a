/*
 * Shiro authorization filter that grants access when the current subject holds at least one of the
 * permissions configured for the path, rather than all of them.
 */
package jp.co.zalronor.cst.framework.common.filter;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.authz.PermissionsAuthorizationFilter;

/**
 * Shiroのパーミッションを扱うためのフィルタクラスです。<br>
 * 紐づけられたパーミッションの「いずれか」に該当するとアクセスを許可します。
 */
public class ShiroAnyOfPermissionsAuthorizationFilter extends PermissionsAuthorizationFilter {

    /**
     * 紐づけられたパーミッションの「いずれか」に該当するとアクセスを許可します。
     *
     * @param request リクエスト情報
     * @param response レスポンス情報
     * @param mappedValue フィルタ設定時に指定された引数
     * @return boolean アクセス権限の有無
     * @throws IOException
     */
    @Override
    public boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) throws IOException {
        Subject subject = getSubject(request, response);
        // The permissions configured for the path arrive as this String array.
        String[] permArray = (String[])mappedValue;

        if (permArray == null || permArray.length == 0) {
            // 権限設定なしの場合は許可
            return true;
        }

        // The loop stops at the first match: with {"doc:read","doc:write"} and a subject holding
        // only doc:write, the first check fails and the second returns true.
        for (String perm : permArray) {
            if (subject.isPermitted(perm)) {
                return true;
            }
        }

        // 該当するパーミッションが無い場合は不許可
        return false;
    }
}
