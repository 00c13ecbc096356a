package jp.co.zalronor.cst.framework.common.taglib;

import com.sun.faces.taglib.html_basic.PanelGroupTag;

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
public class PanelCriteriaText extends PanelGroupTag{

}
