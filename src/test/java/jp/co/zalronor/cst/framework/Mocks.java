/*
 * Test helpers: a mocked HttpSession whose attribute calls act on a real map, and a mocked
 * FacesContext registered as the thread's current instance. The class extends FacesContext so its
 * static methods can reach the protected setCurrentInstance; it is abstract and used only through
 * those static methods. Each call to facesContext must be paired with releaseFacesContext.
 */
package jp.co.zalronor.cst.framework;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

/**
 * テスト用のモック: 属性を保持するセッションと、現在のFacesContext。
 */
public abstract class Mocks extends FacesContext {

	/** 属性の設定・取得・削除ができるセッション */
	public static HttpSession session() {
		// Each call gets its own map, so two sessions never share attributes.
		Map<String, Object> attributes = new HashMap<>();
		HttpSession session = mock(HttpSession.class);
		// The answers read the map at call time, so values stored later through setAttribute are
		// returned.
		when(session.getAttribute(anyString())).thenAnswer(i -> attributes.get(i.getArgument(0)));
		when(session.getAttributeNames()).thenAnswer(i -> Collections.enumeration(attributes.keySet()));
		doAnswer(i -> attributes.put(i.getArgument(0), i.getArgument(1))).when(session).setAttribute(anyString(), any());
		doAnswer(i -> attributes.remove(i.getArgument(0))).when(session).removeAttribute(anyString());
		return session;
	}

	/** 現在のFacesContextとして登録したモック(ExternalContextもモック) */
	public static FacesContext facesContext() {
		FacesContext context = mock(FacesContext.class);
		when(context.getExternalContext()).thenReturn(mock(ExternalContext.class));
		setCurrentInstance(context);
		return context;
	}

	/**
	 * The current FacesContext is held per thread, so leaving the mock registered would leak it
	 * into later tests on the same thread.
	 */
	public static void releaseFacesContext() {
		setCurrentInstance(null);
	}
}
