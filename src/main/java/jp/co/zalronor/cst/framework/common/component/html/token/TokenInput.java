/*
 * Hidden input that writes the token given at construction under the fixed name
 * TokenForm.TOKEN_NAME. An instance with no token, such as one made by the no-argument
 * constructor, renders as a plain HtmlInputHidden.
 */
package jp.co.zalronor.cst.framework.common.component.html.token;

import java.io.IOException;

import javax.faces.component.FacesComponent;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.commons.lang3.StringUtils;

@FacesComponent(value="cst.html.TokenInput")
public class TokenInput extends HtmlInputHidden{

	private String token;
	
	public TokenInput() {}
	
	public TokenInput(String token) {
		this.token = token;
	}

	@Override
	public void encodeEnd(FacesContext context) throws IOException {
		
		// 構築が正常に行われない場合は親リソースでのencodeに任せる
		if (StringUtils.isEmpty(token)) {
			super.encodeEnd(context);
			return;
		}
		
		// INPUT
		ResponseWriter responseWriter = context.getResponseWriter();
		responseWriter.startElement("input", null);
		responseWriter.writeAttribute("type",  "hidden",  null);
		// A fixed name rather than the client id lets TokenMgr read the value straight from the
		// request parameter map.
		responseWriter.writeAttribute("name",  TokenForm.TOKEN_NAME,  "name");
		responseWriter.writeAttribute("value", this.token,  "value");
		responseWriter.endElement("input");
	}
	
}
