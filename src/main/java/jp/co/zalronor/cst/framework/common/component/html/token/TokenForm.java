/*
 * JSF form component that adds a fresh duplicate-submit token to itself each time it renders. It
 * asks TokenMgr whether this request's token check passed, and renders only then. It gets a new
 * token and renders it through a TokenInput child. The popup attribute is kept in component state
 * and passed to token generation.
 */
package jp.co.zalronor.cst.framework.common.component.html.token;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.FacesComponent;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlForm;
import javax.faces.context.FacesContext;

@FacesComponent(value="cst.html.TokenForm")
public class TokenForm extends HtmlForm{
	
	/** クライアントトークン名 */
	public static final String TOKEN_NAME = "cst.html.form.token.name";
	
	protected enum PropertyKeys {
		popup
		;
		String toString;
		PropertyKeys(String toString) { this.toString = toString; }
		PropertyKeys() {}
		public String toString() {
			return ((this.toString != null) ? this.toString : super.toString());
		}
	}
	
	/**
	 * ポップアップフラグ<br>
	 * true : 重複submit制御 対象外となる。
	 */
	public boolean isPopup() {
		// Defaults to false when the popup attribute is not set.
		return (Boolean) getStateHelper().eval(PropertyKeys.popup, Boolean.FALSE);
    }

    public void setPopup(boolean popup) {
        getStateHelper().put(PropertyKeys.popup, popup);
    }
	
	
	/**
	 * トークン検証有効かつ検証結果が false の場合は何もしない
	 */
	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		// getCheckResult also clears the thread-local, so any later form in the same request sees
		// the default true. When the check failed, nothing is written, not even the form's opening
		// tag.
		if (TokenMgr.getCheckResult()) {
			// 入力トークン生成
			String token = TokenMgr.generateToken(isPopup());
			// 前回の描画で追加した入力トークンを除き、子コンポーネント 入力トークンコンポーネント追加
			for (Iterator<UIComponent> i = getChildren().iterator(); i.hasNext();) {
				if (i.next() instanceof TokenInput) {
					i.remove();
				}
			}
			TokenInput c = new TokenInput(token);
			getChildren().add(c);
			super.encodeBegin(context);
		}
	}
	
}
