package jp.co.zalronor.cst.framework.common.taglib;

import javax.faces.component.html.HtmlPanelGroup;

import javax.faces.component.FacesComponent;

/**
 * 【自作カスタムコンポーネント】 
 * 検索条件のテキストフィールドとラベルを含む領域となる
 */
@FacesComponent(
		value = "cst.taglib.panelCriteriaText",
		tagName = "panelCriteiraText",
		createTag = true
)
public class PanelCriteriaText extends HtmlPanelGroup{

}
