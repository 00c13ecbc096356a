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
 * HTTPレスポンスのユーザー入力値エラーメッセージJSON変換フィルタ。<br>
 * <p>
 * Content-Typeがtext/plainの入力値エラーを、
 * クライアントにて受け取る場合にJSONとして処理するためこのフィルタを通す。
 *
 * </p>
 */
@Provider
public class ValidationErrorResponseFilter implements ContainerResponseFilter {

    /**
     * 入力値エラーメッセージ情報をJSON形式に変換する
     *
     * @see javax.ws.rs.container.ContainerResponseFilter#filter(javax.ws.rs.container.ContainerRequestContext, javax.ws.rs.container.ContainerResponseContext)
     * @param request リクエストコンテキスト
     * @param response レスポンスコンテキスト
     */
    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {

        MediaType mediaType = response.getMediaType();
        if (mediaType != null) {
            // Only a bare text/plain matches. text/plain with a charset parameter is not equal and
            // is skipped.
            if (mediaType.equals(MediaType.TEXT_PLAIN_TYPE)) {
                Type type = response.getEntityType();
                // A raw or non-generic entity type is skipped, so only a typed list such as
                // List<ValidationError> is converted.
                if (type != null && type instanceof ParameterizedType) {
                    ParameterizedType paramType = (ParameterizedType) type;
                    // This is also true for a supertype argument such as Object, so any
                    // List<Object> text response is turned into JSON. Unlike
                    // CharsetResponseFilter, no Content-Encoding header is added here. A wildcard or
                    // nested generic argument is not a class and is skipped.
                    Type argType = paramType.getActualTypeArguments()[0];
                    if (argType instanceof Class && ((Class<?>) argType).isAssignableFrom(ValidationError.class)) {
                        // 入力エラーをJSON形式に変換
                        response.setEntity(JsonUtil.toString((List<?>) response.getEntity()));
                        // Content-Typeも変更
                        response.getHeaders().putSingle(HttpHeaders.CONTENT_TYPE,
                            new MediaType(MediaType.APPLICATION_JSON_TYPE.getType(), MediaType.APPLICATION_JSON_TYPE.getSubtype(), "UTF-8"));
                    }
                }
            }
        }
    }
}
