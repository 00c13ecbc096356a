/*
 * Request wrapper that lays a fixed name-to-value map over the headers of the wrapped request.
 * getHeader falls back to the map only when the real request has no value for the name.
 * getHeaderNames lists the real names followed by the keys of the map.
 */
package jp.co.zalronor.cst.framework.common.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * HTTPヘッダを追加したHTTPリクエストのラッパ
 */
public class HeaderAddedHttpServletRequest extends HttpServletRequestWrapper {

    /** 追加するHTTPヘッダ */
    private Map<String, String> addHeaders;

    /**
     * 新しいHttpServletRequestを生成します。
     *
     * @param request リクエスト
     * @param addHeaders 追加するヘッダ
     */
    public HeaderAddedHttpServletRequest(HttpServletRequest request, Map<String, String> addHeaders) {
        super(request);
        // A null map becomes an empty one, so the lookups below need no null check; a non-null map
        // is kept as given rather than copied, so it is shared with the caller.
        if (addHeaders == null) {
            this.addHeaders = new HashMap<String, String>();
        } else {
            this.addHeaders = addHeaders;
        }
    }

    /**
     * ヘッダを取得します。HTTPリクエストに無い場合は追加ヘッダから取得されます。
     *
     * @see javax.servlet.http.HttpServletRequestWrapper#getHeader(java.lang.String)
     * @param name ヘッダ名
     * @return ヘッダ値を返します
     */
    @Override
    public String getHeader(String name) {

        // まず元のHTTPリクエストからの取得を試みる
        String header = super.getHeader(name);
        if (header != null) {
            return header;
        }

        // 次に独自の追加ヘッダから取得を試みる
        // Header names are case-insensitive, so "x-foo" also finds an entry added as "X-Foo".
        for (Map.Entry<String, String> entry : this.addHeaders.entrySet()) {
            // Every entry is scanned instead of a plain map lookup; if two keys differ only in
            // case, whichever the HashMap iterates first is returned.
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }

        // 無ければnullを返す
        return null;
    }

    /**
     * 元のHTTPリクエストと追加ヘッダのヘッダ名リストを結合して返します。
     *
     * @see javax.servlet.http.HttpServletRequestWrapper#getHeaderNames()
     * @return ヘッダ名の一覧を返します
     */
    @Override
    public Enumeration<String> getHeaderNames() {
        List<String> newHeaderNames = new ArrayList<String>();

        // 元のHTTPリクエストのヘッダ名を連結
        Enumeration<String> currentHeaderNames = super.getHeaderNames();
        while(currentHeaderNames.hasMoreElements()) {
            newHeaderNames.add(currentHeaderNames.nextElement());
        }

        // 追加ヘッダのヘッダ名を連結
        for (Map.Entry<String, String> e : addHeaders.entrySet()) {
            newHeaderNames.add(e.getKey());
        }

        // Real names come before added keys, and the list is not deduplicated, so a name present
        // in both sources appears in each part.
        return Collections.enumeration(newHeaderNames);
    }
}
