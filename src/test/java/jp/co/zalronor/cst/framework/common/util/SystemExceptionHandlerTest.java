/*
 * Drives SystemExceptionHandlerFactory with one queued exception and checks the message it
 * chooses. The factory wraps a parent factory whose handler is a mock. The handle helper checks
 * the common path for every exception: one global message kept in flash, a redirect to the error
 * page under the context path, an emptied event queue and delegation to the wrapped handler.
 */
package jp.co.zalronor.cst.framework.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.List;

import javax.faces.FacesException;
import javax.faces.application.FacesMessage;
import javax.faces.application.ViewExpiredException;
import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerFactory;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.Flash;
import javax.faces.event.ExceptionQueuedEvent;
import javax.faces.event.ExceptionQueuedEventContext;
import javax.persistence.PessimisticLockException;

import org.junit.After;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import jp.co.zalronor.cst.framework.Mocks;

public class SystemExceptionHandlerTest {

	@After
	public void tearDown() {
		// Each test gets its context from Mocks.facesContext(). Releasing it after every test
		// keeps one test's mock from carrying into the next.
		Mocks.releaseFacesContext();
	}

	/** 例外を1件処理させ、共通メッセージ領域に出たメッセージを返す */
	private static FacesMessage handle(Throwable th) throws Exception {
		FacesContext context = Mocks.facesContext();
		ExternalContext external = context.getExternalContext();
		Flash flash = mock(Flash.class);
		when(external.getFlash()).thenReturn(flash);
		// The redirect target is built from this context path, giving
		// "/cst/resources/app/compornent/error.xhtml".
		when(external.getRequestContextPath()).thenReturn("/cst");
		List<ExceptionQueuedEvent> events = new ArrayList<>();
		events.add(new ExceptionQueuedEvent(new ExceptionQueuedEventContext(context, th)));
		ExceptionHandler wrapped = mock(ExceptionHandler.class);
		when(wrapped.getUnhandledExceptionQueuedEvents()).thenReturn(events);

		// The new factory gets its handler from the stub parent. Handling the event must still end
		// by calling the wrapped handler's handle.
		new SystemExceptionHandlerFactory(new ExceptionHandlerFactoryStub(wrapped)).getExceptionHandler().handle();

		ArgumentCaptor<FacesMessage> message = ArgumentCaptor.forClass(FacesMessage.class);
		// A null client id means a global message, not one tied to a component.
		verify(context).addMessage(isNull(), message.capture());
		// Keeping flash messages lets the message survive the redirect.
		verify(flash).setKeepMessages(true);
		verify(external).redirect("/cst/resources/app/compornent/error.xhtml");
		assertTrue(events.isEmpty());
		verify(wrapped).handle();
		return message.getValue();
	}

	@Test
	public void messageIsChosenThroughTheCauseChainAndTheErrorPageIsShown() throws Exception {
		// The view-expired cause is found one level below the FacesException and gives a warning.
		FacesMessage expired = handle(new FacesException(new ViewExpiredException("expired", "/index.xhtml")));
		assertEquals("画面の有効期限が切れました。もう一度操作してください。", expired.getSummary());
		assertEquals(FacesMessage.SEVERITY_WARN, expired.getSeverity());

		// A pessimistic lock two levels down is still found, so the cause chain is walked further
		// than the first cause.
		FacesMessage lock = handle(new FacesException(new RuntimeException(new PessimisticLockException())));
		assertEquals("他のユーザーが更新中のため処理できませんでした。しばらくしてから再度操作してください。", lock.getSummary());
		assertEquals(FacesMessage.SEVERITY_ERROR, lock.getSeverity());

		// Any other exception gets the generic summary (the same text as
		// SystemExceptionHandler.error.message in the message bundle), with the exception's own
		// message as detail.
		FacesMessage error = handle(new IllegalStateException("壊れた"));
		assertEquals("システムエラーが発生しました。", error.getSummary());
		assertEquals("壊れた", error.getDetail());
	}

	/** 親のファクトリ: 既存の例外ハンドラを返す */
	private static class ExceptionHandlerFactoryStub extends ExceptionHandlerFactory {
		private final ExceptionHandler handler;

		ExceptionHandlerFactoryStub(ExceptionHandler handler) {
			this.handler = handler;
		}

		@Override
		public ExceptionHandler getExceptionHandler() {
			return handler;
		}
	}
}
