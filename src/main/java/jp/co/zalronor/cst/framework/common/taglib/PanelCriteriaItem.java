package jp.co.zalronor.cst.framework.common.taglib;

import javax.faces.component.html.HtmlPanelGroup;

import javax.faces.component.FacesComponent;

/**
 * 【自作カスタムコンポーネント】 
 * 検索条件の各項目が入る領域となる
 */
@FacesComponent(
		value = "cst.taglib.panelCriteriaItem",
		tagName = "panelCriteiraItem",
		createTag = true
)
public class PanelCriteriaItem extends HtmlPanelGroup{

}
