package jp.co.zalronor.cst.framework.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * 既にあるテンプレートに一覧印刷をするための帳票
 * 情報シートに定義された列ごとのスタイルを各列に適用する
 */
public class ExcelListStyleObject extends ExcelObject {

	/** 情報シート名  */
	private static final String STYLE_SHEET_NAME = "StyleSheet";

	/** スタイルシート */
	private Sheet styleSheet = null;

	/** 列ごとのセルスタイル */
	private CellStyle[] styles = null;

	/**
	 * コンストラクタ
	 * @param inputStream 読み込む為のストリーム
	 * @throws InvalidFormatException 入力されるファイルがエクセルではない場合の例外
	 * @throws IOException 入出力エラーの場合の例外
	 */
	public ExcelListStyleObject(InputStream inputStream)
			throws InvalidFormatException,
			IOException {
		// The column styles of the StyleSheet sheet are read as soon as the workbook is loaded.
		super(inputStream);
		init_listStyle();

	}

	/**
	 * コンストラクタ
	 * @param file 読み込むためのファイル
	 * @throws InvalidFormatException 入力されるファイルがエクセルではない場合の例外
	 * @throws IOException 入出力エラーの場合の例外
	 */
	public ExcelListStyleObject(File file) throws InvalidFormatException,
			IOException {
		super(file);
		init_listStyle();

	}

	/**
	 * コンストラクタ
	 * @param filePath 読み込むためのファイルパス
	 * @throws InvalidFormatException 入力されるファイルがエクセルではない場合の例外
	 * @throws IOException 入出力エラーの場合の例外
	 */
	public ExcelListStyleObject(String filePath) throws InvalidFormatException,
			IOException {
		this(new File(filePath));

	}

	/**
	 * 情報シートからメタ情報の読み取りを行う
	 */
	protected void init_listStyle() {

		// 情報シートがあれば取り込みを行う
		int sheetIndex = getSheetIndex(STYLE_SHEET_NAME);
		// getSheetIndex gives -1 when no sheet is named StyleSheet; styles then stays null and the
		// setters write values without styles.
		if(sheetIndex != -1){
			styleSheet = book.getSheetAt(sheetIndex);
			initCellStyle(styleSheet);
		}
	}

	/**
	 * メタ情報をセルスタイルの配列に保持する
	 * @param sheet シート
	 */
	private void initCellStyle(Sheet sheet){
		// Row 0 holds the column count in its first cell, and row 1 holds one sample cell per
		// column. For example, 5 in A1 takes the styles of A2 to E2.
		Row rowSize = sheet.getRow(0);
		Row rowStyle = sheet.getRow(1);

		// 列サイズ
		Cell cell = rowSize.getCell(0);
		int colSize = (int) cell.getNumericCellValue();

		// The count is truncated to int, so 5.9 gives 5 columns. Row 1 must have a cell in every
		// one of those columns.
		styles = new CellStyle[colSize];

		// セルスタイル配列を一旦取得
		for (int i = 0; i < styles.length; i++) {
			styles[i] = rowStyle.getCell(i).getCellStyle();
		}


	}

	/**
	 * セルにスタイルを適用する
	 * @param rownum 対象行
	 * @param colnum 対象列
	 * @param setStyle スタイルを適用
	 */
	public void setCellStyle(int rownum, int colnum, boolean setStyle){
		Cell cell = super.getCell(rownum, colnum);
		// colnum indexes the style array directly, so it must be below the column count from the
		// style sheet.
		if(setStyle && styles != null){
			cell.setCellStyle(styles[colnum]);
		}
	}


	/**
	 * 文字列の値を設定する
	 * @param rownum 対象行
	 * @param colnum 対象列
	 * @param value セル値
	 * @param setStyle スタイルを適用
	 */
	public void setCellValue(int rownum, int colnum, String value, boolean setStyle) {
		// The base class writes the value and sets the cell type first. The column style then
		// replaces the whole style of the cell.
		super.setCellValue(rownum,  colnum,  value);
		setCellStyle(rownum, colnum, setStyle);
	}

	/**
	 * long型の値を設定する
	 * @param rownum 対象行
	 * @param colnum 対象列
	 * @param value セル値
	 * @param setStyle スタイルを適用
	 */
	public void setCellValue(int rownum, int colnum, long value, boolean setStyle) {
		super.setCellValue(rownum,  colnum,  value);
		setCellStyle(rownum, colnum, setStyle);
	}

	/**
	 * double型の値を設定する
	 * @param rownum 対象行
	 * @param colnum 対象列
	 * @param value セル値
	 * @param setStyle スタイルを適用
	 */
	public void setCellValue(int rownum, int colnum, double value, boolean setStyle) {
		super.setCellValue(rownum,  colnum,  value);
		setCellStyle(rownum, colnum, setStyle);
	}

	/**
	 * java.util.Date型の値を設定する
	 * @param rownum 対象行
	 * @param colnum 対象列
	 * @param value セル値
	 * @param setStyle スタイルを適用
	 */
	public void setCellValue(int rownum, int colnum, Date value, boolean setStyle) {
		super.setCellValue(rownum,  colnum,  value);
		setCellStyle(rownum, colnum, setStyle);
	}



}
