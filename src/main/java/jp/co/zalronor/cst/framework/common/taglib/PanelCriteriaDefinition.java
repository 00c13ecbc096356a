package jp.co.zalronor.cst.framework.common.taglib;

import javax.faces.component.html.HtmlPanelGroup;

import javax.faces.component.FacesComponent;

/**
 * 【自作カスタムコンポーネント】 
 * 検索条件の定義を行う領域となる
 */
@FacesComponent(
		value = "cst.taglib.panelCriteriaDefinition",
		tagName = "panelCriteiraDefinition",
		createTag = true
)
public class PanelCriteriaDefinition extends HtmlPanelGroup{

}
