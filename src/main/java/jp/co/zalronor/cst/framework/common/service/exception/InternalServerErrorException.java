/*
 * Subclasses the JAX-RS 500 exception with only the implicit constructor, giving services their
 * own type to throw and catch.
 */
package jp.co.zalronor.cst.framework.common.service.exception;

/**
 * サービス内部エラーを表す非検査例外です。<br>
 * REST呼び出し内で送出されるとHTTP 500で応答します。
 */
public class InternalServerErrorException extends javax.ws.rs.InternalServerErrorException {

	private static final long serialVersionUID = 1L;
}
