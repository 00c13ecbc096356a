package jp.co.zalronor.cst.framework.common.page;

import javax.faces.event.ActionEvent;

/**
 * ページ用の基盤インターフェース
 */
public interface CommonCriteriaPageIF {

	/**
	 * 一覧の検索処理
	 */
	public void search();

	/**
	 * 検索条件のクリア
	 */
	public void resetCriteria();
	
	/**
	 * 検索条件の追加
	 */
	public void addCriteria(ActionEvent event);

	/**
	 * 検索条件の削除
	 */
	public void removeCriteria(ActionEvent event);
	
}
