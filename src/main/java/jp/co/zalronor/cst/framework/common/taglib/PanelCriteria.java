package jp.co.zalronor.cst.framework.common.taglib;

import javax.faces.component.html.HtmlPanelGroup;

import javax.faces.component.FacesComponent;

/**
 * 【自作カスタムコンポーネント】 
 * 検索条件が全て入る領域となる
 */
@FacesComponent(
		value = "cst.taglib.panelCriteria",
		tagName = "panelCriteira",
		createTag = true
)
public class PanelCriteria extends HtmlPanelGroup{
}
