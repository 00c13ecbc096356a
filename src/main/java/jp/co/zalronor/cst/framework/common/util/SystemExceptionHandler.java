/*
 * Replaces the JSF exception handling step. Each queued exception is logged and turned into a
 * global FacesMessage whose summary comes from the message bundle. The message is kept across a
 * redirect through the flash scope, and the user is sent to the shared error page. Exceptions are
 * classified by walking their cause chain, so a wrapped ViewExpiredException or
 * PessimisticLockException still gets its own message. Handled events are removed before control
 * passes to the wrapped handler, which then sees only the events whose redirect failed.
 */
package jp.co.zalronor.cst.framework.common.util;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.application.FacesMessage;
import javax.faces.application.ViewExpiredException;
import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerWrapper;
import javax.faces.context.FacesContext;
import javax.faces.event.ExceptionQueuedEvent;
import javax.faces.event.ExceptionQueuedEventContext;
import javax.persistence.PessimisticLockException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Java Server Facesの例外用ハンドラを拡張したJSF例外処理クラスです。
 * <pre>
 * ・/resources/app/compornent/error.xhtmlをエラー画面とし、リダイレクトします。
 * ・例外はFacesMessageとして共通出力領域に出力します。
 * ・ViewExpiredExceptionは有効期限切れを表すメッセージを表示します。
 * ・PessimisticLockExceptionは排他ロックを表すメッセージを表示します。
 * </pre>
 */
public class SystemExceptionHandler extends ExceptionHandlerWrapper {

	/** ロガー */
	private static final Logger logger = LoggerFactory.getLogger(SystemExceptionHandler.class);

	/** ＜定数＞例外発生時のトラップ文字列用リソースバンドルキー */
	private static final String MSG_ERROR = "jp.co.zalronor.cst.framework.common.util.SystemExceptionHandler.error.message";
	private static final String MSG_VIEW_EXPIRED = "jp.co.zalronor.cst.framework.common.util.SystemExceptionHandler.ViewExpired.message";
	private static final String MSG_PESSIMISTIC_LOCK = "jp.co.zalronor.cst.framework.common.util.SystemExceptionHandler.PessimisticLock.message";

    /** 例外ハンドラです。*/
    private ExceptionHandler wrapped;

    /**
     * コンストラクタ
     */
    public SystemExceptionHandler(ExceptionHandler aWrapped)
    {
        // Stores the handler this one decorates; ExceptionHandlerWrapper sends every method not
        // overridden here to getWrapped(), including the event queue read in handle().
        this.wrapped = aWrapped;
    }

    /**
     * ハンドルメソッドです。
     */
    @Override
    public void handle()
    {
        Iterator<ExceptionQueuedEvent> it = getUnhandledExceptionQueuedEvents().iterator();
        while (it.hasNext())
        {
            // The event context gives both the FacesContext of the failing request and the queued
            // Throwable.
            ExceptionQueuedEventContext eventContext = it.next().getContext();
            FacesContext facesContext = eventContext.getContext();
            Throwable th = eventContext.getException();
            logger.error("SystemExceptionHandlerで例外をキャッチしました。", th);
            FacesMessage msg = null;
            // ViewExpiredException is tested first and is the only case shown as a warning, so
            // when a chain holds both types the expired-view message wins.
            if (instanceOf(th, ViewExpiredException.class)) {
                msg = new FacesMessage(FacesMessage.SEVERITY_WARN,
 						ResourceBundleAdapter.MESSAGE_RESOURCE.getString(MSG_VIEW_EXPIRED),
						th.getMessage());
            } else if (instanceOf(th, PessimisticLockException.class)) {
                msg = new FacesMessage(FacesMessage.SEVERITY_ERROR,
						ResourceBundleAdapter.MESSAGE_RESOURCE.getString(MSG_PESSIMISTIC_LOCK),
						th.getMessage());
            }else {
                // Any other exception gets the general error summary; the detail is the
                // exception's own message, which may be null.
                msg = new FacesMessage(FacesMessage.SEVERITY_ERROR,
						ResourceBundleAdapter.MESSAGE_RESOURCE.getString(MSG_ERROR),
						th.getMessage());
            }
            //メッセージの格納：共通メッセージ領域
            facesContext.addMessage(null, msg);

            // Keeping flash messages lets the message added above survive the redirect, so the
            // error page can show it on the next request.
            facesContext.getExternalContext().getFlash().setKeepMessages(true);

            try {
                // Only the first exception redirects; a later one adds its message for the same page.
                if (!facesContext.getResponseComplete()) {
                    String contextPath = facesContext.getExternalContext().getRequestContextPath();
                    facesContext.getExternalContext().redirect(contextPath + "/resources/app/compornent/error.xhtml");
                }
                // Removing the event marks it handled, so the wrapped handler does not process it
                // again.
                it.remove();
            } catch (IOException e) {
            	// The event stays queued, so the wrapped handler still reports the exception.
            	logger.error("error.xhtmlへのリダイレクトに失敗しました。", e);
            }
        }
        //上位のハンドラへ処理を委譲
        wrapped.handle();
    }

    /** 指定したクラスのインスタンスかどうかを原因例外まで遡って判定します。 */
    protected boolean instanceOf(Throwable th, Class<? extends Throwable> clazz) {
        // Walks the cause chain one link per call until it ends in null; e.g. a FacesException
        // caused by a PessimisticLockException returns true for PessimisticLockException.class.
        if (th == null) {
            return false;
        }
        if (clazz.isInstance(th)) {
            return true;
        }
        return instanceOf(th.getCause(), clazz);
    }

    /**
     * 元プロパティのゲッタ
     */
    public ExceptionHandler getWrapped()
    {
        return wrapped;
    }
}
