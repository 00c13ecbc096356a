package jp.co.zalronor.cst.framework.common.taglib;

import javax.faces.component.html.HtmlPanelGroup;

import javax.faces.component.FacesComponent;

/**
 * 【自作カスタムコンポーネント】 
 * 検索条件のテンプレートを行う領域となる
 */
@FacesComponent(
		value = "cst.taglib.panelCriteriaInnerTemplate",
		tagName = "panelCriteiraInnerTemplate",
		createTag = true
)
public class PanelCriteriaInnerTemplate extends HtmlPanelGroup {

}
