package jp.co.zalronor.cst.framework.common.filter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.Provider;

import jp.co.zalronor.cst.framework.common.util.JsonUtil;

import org.glassfish.jersey.server.validation.ValidationError;

/**
 * HTTPレスポンスヘッダのContent-Typeとレスポンスヘッダ追加フィルター。<br>
 * <p>
 *  ・レスポンスのcharset追加。<br>
 *  ・レスポンスヘッダにContent-Encodingを追加。<br>
 *
 * </p>
 */
@Provider
public class CharsetResponseFilter implements ContainerResponseFilter {

    /**
     * Content-Typeにcharsetを付与し、Content-Encodingヘッダを追加する。<br>
     *
     * @see javax.ws.rs.container.ContainerResponseFilter#filter(javax.ws.rs.container.ContainerRequestContext, javax.ws.rs.container.ContainerResponseContext)
     * @param request リクエストコンテキスト
     * @param response レスポンスコンテキスト
     */
    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {

        // MIMEタイプによってContent-Typeを指定し直し
        // パターンは、jsonとxml、text/plainかつ返り値がリストのパターンのみ単独で設定。これ以外で何か設定したい場合は対応が必要
        MediaType mediaType = response.getMediaType();
        // With no media type, such as a response with no entity, only Content-Encoding is added.
        if (mediaType != null) {
            // MediaType.equals also compares parameters, so a type that already has a charset does
            // not match and is left as it is.
            if ( mediaType.equals(MediaType.APPLICATION_JSON_TYPE) || mediaType.equals(MediaType.APPLICATION_XML_TYPE)) {
                // putSingle replaces any Content-Type values already set.
                response.getHeaders().putSingle(HttpHeaders.CONTENT_TYPE, new MediaType(mediaType.getType(), mediaType.getSubtype(), "UTF-8"));
            } else if (mediaType.equals(MediaType.TEXT_PLAIN_TYPE)) {
                Type type = response.getEntityType();
                // Only a generic entity type such as List<ValidationError> is checked. A raw List
                // or another type is left as text/plain.
                if (type != null && type instanceof ParameterizedType) {
                    ParameterizedType paramType = (ParameterizedType) type;
                    // This also holds when the first type argument is a supertype such as Object,
                    // so a List<Object> text response is converted too. A wildcard or nested generic
                    // argument is not a class and is left as text/plain.
                    Type argType = paramType.getActualTypeArguments()[0];
                    if (argType instanceof Class && ((Class<?>) argType).isAssignableFrom(ValidationError.class)) {
                        // 入力エラーをJSON形式に変換
                        response.setEntity(JsonUtil.toString((List<?>) response.getEntity()));
                        response.getHeaders().putSingle(HttpHeaders.CONTENT_TYPE,
                            new MediaType(MediaType.APPLICATION_JSON_TYPE.getType(), MediaType.APPLICATION_JSON_TYPE.getSubtype(), "UTF-8"));
                    }
                }
            }
        }

        //　Content-Encodingヘッダ追加（本文は圧縮しないのでidentity。文字コードはContent-Typeのcharsetで示す）
        response.getHeaders().putSingle(HttpHeaders.CONTENT_ENCODING, "identity");
    }
}
