package jp.co.zalronor.cst.framework.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excelの共通処理
 * POIの拡張機能
 */
public class ExcelObject {

	/** 改行コード */
	public static final String CR = "\r";

	/** ワークブック */
	protected Workbook book;

	/** コピーするスタイル */
	private CellStyle[][] keepStyles = null;

	/** コピーする行の高さ*/
	private float[] keepRowsHeight = null;

	/** フォーマット */
	protected DataFormat format;

	/** カレントシート */
	protected Sheet currentSheet;

	/** カレントシートインデックス */
	protected int currentSheetIndex;

	/** ファイル名 */
	protected String fileName;

	/**
	 * コンストラクタ
	 */
	public ExcelObject() {
		// This workbook is a new .xlsx with one empty sheet as the current sheet. fileName stays
		// null, so call setFileName before flush(response).
		book = new XSSFWorkbook();
		format = book.createDataFormat();
		currentSheet = book.createSheet();
		currentSheetIndex = 0;

	}

	/**
	 * コンストラクタ
	 * @param inputStream 読み込む為のストリーム
	 * @throws InvalidFormatException 入力されるファイルがエクセルではない場合の例外
	 * @throws IOException 入出力エラーの場合の例外
	 */
	public ExcelObject(InputStream inputStream)
			throws InvalidFormatException,
			IOException {
		// The caller's stream is closed even when reading fails, so it cannot be reused
		// afterwards.
		try {
			init(inputStream);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}

	}

	/**
	 * コンストラクタ
	 * @param file 読み込むためのファイル
	 * @throws InvalidFormatException 入力されるファイルがエクセルではない場合の例外
	 * @throws IOException 入出力エラーの場合の例外
	 */
	public ExcelObject(File file) throws InvalidFormatException,
			IOException {
		FileInputStream fileInputStream = new FileInputStream(file);
		try {
			init(fileInputStream);
		} finally {
			fileInputStream.close();
		}
		// The name is recorded only after a successful read, and it holds the name without the
		// directory.
		fileName = file.getName();

	}

	/**
	 * コンストラクタ
	 * @param filePath 読み込むためのファイルパス
	 * @throws InvalidFormatException 入力されるファイルがエクセルではない場合の例外
	 * @throws IOException 入出力エラーの場合の例外
	 */
	public ExcelObject(String filePath) throws InvalidFormatException,
			IOException {
		this(new File(filePath));

	}

	/**
	 * ストリームを取り込む
	 * @param inputStream 入力ファイル
	 * @throws InvalidFormatException
	 * @throws IOException
	 */
	protected void init(InputStream inputStream) throws InvalidFormatException, IOException{

		// WorkbookFactory picks .xls or .xlsx from the content, not the name. The first sheet
		// becomes current.
		book = WorkbookFactory.create(inputStream);
		format = book.createDataFormat();
		currentSheet = book.getSheetAt(0);
		currentSheetIndex = 0;

	}

	/**
	 * ブックのダウンロードを行う
	 * @param response レスポンス
	 * @throws IOException 入出力エラーの場合の例外
	 */
	public void flush(HttpServletResponse response) throws IOException{
		flush(response, getFileName());
	}

	/**
	 * ブックのダウンロードを行う
	 * @param response レスポンス
	 * @param fileName ファイル名
	 * @throws IOException 入出力エラーの場合の例外
	 */
	public void flush(HttpServletResponse response, String fileName) throws IOException{
		// Excel 2007の場合
		if (book instanceof XSSFWorkbook){
			response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet;charset=Windows-31J");
		} else {
			response.setContentType("application/vnd.ms-excel;charset=Windows-31J");
		}

		// The name's Shift-JIS bytes are re-read as ISO-8859-1, so each byte becomes one header
		// character. The browser then decodes those bytes back as Shift-JIS.
		response.setHeader("Content-Disposition",
                new StringBuilder("attachment;filename=\"")
                .append(new String(fileName.getBytes("Shift-JIS"),
                        "ISO8859_1")).append("\"")
                .toString());
		// The response stream is written but not closed here.
		book.write(response.getOutputStream());
	}

	/**
	 * ファイルに出力する
	 * @param file 出力先ファイル
	 * @throws IOException 入出力エラーの場合の例外
	 */
	public void flush(File file) throws IOException {
		FileOutputStream outputStream = new FileOutputStream(file.getAbsolutePath());
		try {
			book.write(outputStream);
		} finally {
			outputStream.close();
		}
	}

	/**
	 * ファイル名を返す
	 * @return ファイル名
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * ファイル名を設定する
	 * @param fileName ファイル名
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * エクセルの拡張子を取得する
	 * @return 拡張子
	 */
	public String getExtention(){
		if(book == null){
			return null;
		}else{
			// Any workbook that is not HSSF is reported as xlsx.
			return (book instanceof HSSFWorkbook ? "xls" : "xlsx");
		}
	}

	/**
	 * シートの数を取得する
	 * @return シート数
	 */
	public int getSheetCount() {
		return book.getNumberOfSheets();
	}

	/**
	 * ワークブックを取得する
	 * @return ワークブック
	 */
	public Workbook getWorkBook() {
		return book;
	}

	/**
	 * カレントシートを取得する
	 * @param sheetIndex シートインデックス
	 * @return シート
	 */
	public Sheet getCurrentSheet(int sheetIndex) {
		return currentSheet;
	}

	/**
	 * カレントシートの設定をする
	 * @param sheetIndex シートインデックス
	 */
	public void setCurrentSheet(int sheetIndex) {
		currentSheet = book.getSheetAt(sheetIndex);
		currentSheetIndex = sheetIndex;
	}

	/**
	 * カレントシートの設定をする
	 * @param sheetName シート名
	 */
	public void setCurrentSheet(String sheetName) {
		// An unknown name gives -1, which getSheetAt rejects. The current sheet is left as it was.
		setCurrentSheet(getSheetIndex(sheetName));
	}

	/**
	 * カレントシートを次のシートにする
	 */
	public void nextSheet() {
		// There is no wrap-around. Stepping past the last or first sheet throws and leaves the
		// current sheet unchanged.
		setCurrentSheet(currentSheetIndex+1);
	}

	/**
	 * カレントシートを前のシートにする
	 */
	public void prevSheet() {
		setCurrentSheet(currentSheetIndex-1);
	}


	/**
	 * 新しくシートを作成する
	 *
	 */
	public void createSheet() {
		currentSheet = book.createSheet();
		// New sheets are appended, so the new one is always the last index.
		currentSheetIndex = book.getNumberOfSheets()-1;
	}

	/**
	 * 新しくシートを作成する
	 * @param sheetName シート名
	 */
	public void createSheet(String sheetName) {
		currentSheet = book.createSheet(sheetName);
		currentSheetIndex = book.getNumberOfSheets()-1;
	}

	/**
	 * 指定されたシートを複製する
	 * @param sheetIndex シートインデックス
	 */
	public void cloneSheet(int sheetIndex) {
		currentSheet = book.cloneSheet(sheetIndex);
		currentSheetIndex = book.getNumberOfSheets()-1;
	}

	/**
	 * カレントシートを削除する
	 *
	 */
	public void removeSheet() {
		book.removeSheetAt(currentSheetIndex);
		// After a removal the last sheet becomes current, not a neighbour. For example, removing
		// index 1 of 4 selects index 2 of the remaining 3. Removing the only sheet gives -1, and
		// the call throws.
		currentSheetIndex = book.getNumberOfSheets()-1;
		setCurrentSheet(currentSheetIndex);
	}


	/**
	 * カレントシートの名前を変える
	 * @param sheetName シート名
	 */
	public void setCurrentSheetName(String sheetName) {
		book.setSheetName(currentSheetIndex, sheetName);
	}

	/**
	 * カレントシートの名前を取得する
	 * @return シート名
	 */
	public String getCurrentSheetName() {
		return book.getSheetName(currentSheetIndex);
	}

	/**
	 * カレントシートのインデックスを取得する
	 * @return シートインデックス
	 */
	public int getCurrentSheetIndex(){
		return currentSheetIndex;
	}

	/**
	 * シート名からシートインデックスを取得する
	 * @param sheetName シート名
	 * @return シートインデックス
	 */
	public int getSheetIndex(String sheetName){
		return book.getSheetIndex(sheetName);
	}

	/**
	 * シートインデックスからシート名を取得する
	 * @param sheetIndex シートインデックス
	 * @return シート名
	 */
	public String getSheetName(int sheetIndex){
		return book.getSheetName(sheetIndex);
	}

	/**
	 * セルを取得する
	 * ない場合には自動的に作って返す
	 *
	 * @param row 行
	 * @param colnum 列番号
	 * @return セル
	 */
	public Cell getCell(Row row, int colnum){
		// Reads also create cells and rows that don't exist yet, so even a read can add entries to
		// the sheet.
		Cell cell = row.getCell(colnum);
		if(cell == null){
			cell = row.createCell(colnum);
		}
		return cell;
	}

	/**
	 * セルを取得する
	 * ない場合には自動的に作って返す
	 *
	 * @param rownum 行番号
	 * @param colnum 列番号
	 * @return セル
	 */
	public Cell getCell(int rownum, int colnum){
		return getCell(getRow(rownum), colnum);
	}


	/**
	 * セルの値を文字列形式で取得する
	 * @param rownum 行番号
	 * @param colnum 列番号
	 * @return セルの値（空白・エラーの場合はnull）
	 */
	public String getCellValueString(int rownum, int colnum){

		Cell cell = getCell(rownum, colnum);
		// A formula cell is read by the type of its cached result.
		switch (cell.getCellType() == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType()) {
        case Cell.CELL_TYPE_NUMERIC:
            // A date is returned in Date.toString form, not in the cell's display format. A plain
            // number 3 comes back as "3.0".
            if(DateUtil.isCellDateFormatted(cell)){
            	return String.valueOf(cell.getDateCellValue());
            } else {
            	return String.valueOf(cell.getNumericCellValue());
            }

        case Cell.CELL_TYPE_STRING:
            return cell.getStringCellValue();

        case Cell.CELL_TYPE_BLANK:
            return null;

        case Cell.CELL_TYPE_BOOLEAN:
            return String.valueOf(cell.getBooleanCellValue());
        case Cell.CELL_TYPE_ERROR:
        	return null;
		}

		// A type not listed above gives null, the same as blank or error.
		return null;

	}

	/**
	 * セルの値を数値形式で取得する
	 * @param rownum 行番号
	 * @param colnum 列番号
	 * @return セルの値
	 */
	public double getCellValueNumeric(int rownum, int colnum){
		Cell cell = getCell(rownum, colnum);
		// A newly created blank cell reads as 0.0. A text cell makes POI throw.
		return cell.getNumericCellValue();

	}

	/**
	 * セルの値を日付形式で取得する
	 * @param rownum 行番号
	 * @param colnum 列番号
	 * @return 日付値
	 */
	public Date getCellValueDate(int rownum, int colnum){
		Cell cell = getCell(rownum, colnum);
		// A newly created blank cell gives null here.
		return cell.getDateCellValue();

	}


	/**
	 * セルに設定されている式を取得する
	 * @param rownum 行番号
	 * @param colnum 列番号
	 * @return 式
	 */
	public String getCellFormula(int rownum, int colnum){
		Cell cell = getCell(rownum, colnum);
		return cell.getCellFormula();

	}

	/**
	 * 文字列の値を設定する
	 * @param rownum 行番号
	 * @param colnum 列番号
	 * @param value 値
	 */
	public void setCellValue(int rownum, int colnum, String value) {
		Cell cell = getCell(rownum, colnum);
		// A null value clears the cell to blank. CR is stripped, so "a\r\nb" is stored as "a\nb"
		// and keeps one line break.
		int cellType = (value == null) ? Cell.CELL_TYPE_BLANK : Cell.CELL_TYPE_STRING;
		String newValue = null;
		if(value != null){
			newValue = value.replaceAll(CR, "");
		} else {
			newValue = null;
		}
		cell.setCellValue(newValue);
		cell.setCellType(cellType);
	}


	/**
	 * long型の値を設定する
	 * @param rownum 対象行
	 * @param colnum 対象列
	 * @param value セル値
	 */
	public void setCellValue(int rownum, int colnum, long value) {
		Cell cell = getCell(rownum, colnum);
		cell.setCellValue(value);
		cell.setCellType(Cell.CELL_TYPE_NUMERIC);
	}

	/**
	 * double型の値を設定する
	 * @param rownum 対象行
	 * @param colnum 対象列
	 * @param value セル値
	 */
	public void setCellValue(int rownum, int colnum, double value) {
		Cell cell = getCell(rownum, colnum);
		cell.setCellValue(value);
		cell.setCellType(Cell.CELL_TYPE_NUMERIC);
	}

	/**
	 * java.util.Date型の値を設定する
	 * @param rownum 対象行
	 * @param colnum 対象列
	 * @param value セル値
	 */
	public void setCellValue(int rownum, int colnum, Date value) {
		Cell cell = getCell(rownum, colnum);
		if(value == null){
			cell.setCellType(Cell.CELL_TYPE_BLANK);
		} else {
			cell.setCellValue(value);
			// A date is stored as a numeric serial. It shows as a date only if the cell style has
			// a date format.
			cell.setCellType(Cell.CELL_TYPE_NUMERIC);
		}
	}

	/**
	 * 式をセルへ設定する
	 * @param rownum 行番号
	 * @param colnum 列番号
	 * @param value 式
	 */
	public void setCellFormula(int rownum, int colnum, String value) {
		Cell cell = getCell(rownum, colnum);
		if(value == null){
			cell.setCellType(Cell.CELL_TYPE_BLANK);
		} else {
			cell.setCellFormula(value);
			cell.setCellType(Cell.CELL_TYPE_FORMULA);
		}
	}

	/**
	 * セルを結合する
	 * @param rownumFrom 開始行
	 * @param colnumFrom 開始列
	 * @param rownumTo 結合行
	 * @param colnumTo 結合列
	 */
	public void mergedRegion(int rownumFrom, int colnumFrom, int rownumTo, int colnumTo){
        // CellRangeAddress takes rows before columns, so the arguments are reordered here. Both
        // ends are inclusive, and the merge goes on the current sheet.
        currentSheet.addMergedRegion(new CellRangeAddress(rownumFrom, rownumTo, colnumFrom, colnumTo));
	}


	/**
	 * セルのスタイルに値を設定する
	 * Excelの値にあるセルに対して利用する
	 *
	 * フォントの設定は基本はフォントが変わった時のみ利用する
	 * セルの単位で使う場合、基本的にsetCellFont()の方が好ましい
	 *
	 * @param rownum 行番号
	 * @param colnum 列番号
	 * @param propertyName プロパティ名
	 * @param propertyValue プロパティ値
	 */
	public void setCellStyleProperty(int rownum, int colnum, String propertyName, Object propertyValue){
		setCellStyleProperty(getCell(rownum, colnum), propertyName, propertyValue);

	}

	/**
	 * 表示形式を設定する
	 * @param rownum 行番号
	 * @param colnum 列番号
	 * @param formatString 表示形式文字列
	 */
	public void setCellFormat(int rownum, int colnum, String formatString) {
		// getFormat registers a new format string in the workbook and returns its index. A known
		// string returns its existing index.
		short type = format.getFormat(formatString);
		setCellStyleProperty(rownum, colnum, "dataFormat", new Short(type));
	}

	/**
	 * シート上で指定された矩形領域のセルのスタイルを保持する
	 *
	 * @param sheetIndex シートインデックス
	 * @param start_rownum 開始行
	 * @param start_colnum 開始列
	 * @param end_rownum 終了行
	 * @param end_colnum 終了列
	 */
	public void holdCurrentStyle(int sheetIndex, int start_rownum, int start_colnum, int end_rownum, int end_colnum){
		Sheet sheet = book.getSheetAt(sheetIndex);
		// The bounds are inclusive: rows 2 to 4 and columns 1 to 3 give a 3x3 block. Every source
		// row and cell must exist. The source sheet is chosen by index, independently of the
		// current sheet.
		keepStyles = new CellStyle[end_rownum-start_rownum+1][end_colnum-start_colnum+1];
		keepRowsHeight = new float[end_rownum-start_rownum+1];
		int rownum = -1;
		int colnum = -1;
		for (int y = start_rownum; y <= end_rownum; y++) {
			rownum++;
			colnum = -1;
			Row row = sheet.getRow(y);
			keepRowsHeight[rownum] = row.getHeightInPoints();
			for (int x = start_colnum; x <= end_colnum; x++) {
				colnum++;
				Cell cell = sheet.getRow(y).getCell(x);
				// Style objects are shared, not copied, so targets use the same workbook styles.
				keepStyles[rownum][colnum] = cell.getCellStyle();
			}

		}

	}

	/**
	 * 指定された位置に保持用として保持していたセルの
	 * スタイルのコピーを行う
	 *
	 * @param rownum 行
	 * @param colnum 列
	 * @param height_copy 高さのコピーを行うかのフラグ
	 */
	public void copyCurrentStyle(int rownum, int colnum, boolean height_copy) {

		// holdCurrentStyle must be called first to fill keepStyles.
		if (keepStyles == null) {
			throw new RuntimeException("setCurrentStyle()にてコピー元になるセルを指定してください。");
		}
		for (int y = 0; y < keepStyles.length; y++) {

			for (int x = 0; x < keepStyles[y].length; x++) {
				// The held block is pasted with its top-left corner at (rownum, colnum) on the
				// current sheet. Missing target cells are created.
				Cell cell = getCell(rownum + y, colnum + x);
				cell.setCellStyle(keepStyles[y][x]);
			}
			if(height_copy){
				getRow(rownum + y).setHeightInPoints(keepRowsHeight[y]);
			}

		}

	}

	/**
	 * 行を取得する
	 * ない場合には自動的に作って返す
	 *
	 * @return 行
	 */
	public Row getRow(int rownum){
		Row row = currentSheet.getRow(rownum);
		if(row == null){
			row = currentSheet.createRow(rownum);
		}
		return row;
	}



	/**
	 * セルのスタイルに値を設定する
	 * Excelの値にあるセルに対して利用する
	 *
	 * フォントの設定は基本はフォントが変わった時のみ利用する
	 * セルの単位で使う場合、基本的にsetCellFont()の方が好ましい
	 *
	 * @param propertyName プロパティ名
	 * @param propertyValue プロパティ値
	 */
	protected void setCellStyleProperty(Cell cell, String propertyName, Object propertyValue){


        // The original style is turned into a property map and the requested property is overlaid.
        // An existing workbook style with identical properties is reused, and a new style is
        // created only when none matches. This keeps the workbook's style table from growing by
        // one on every call.
        try {

             CellStyle originalStyle = cell.getCellStyle();
             // ワークブックにある同じスタイルかどうかを確認する
             CellStyle newStyle = null;
			Map<String,Object> values = PropertyUtils.describe(originalStyle);
			values.put(propertyName, propertyValue);
			// Every style has its own index, so the index is dropped before styles are compared.
			values.remove("index");

			short numberCellStyles = book.getNumCellStyles();
			for(short i = 0; i < numberCellStyles; i++){
				CellStyle wbStyle = book.getCellStyleAt(i);
				Map<String, Object> wbStyleMap = PropertyUtils.describe(wbStyle);
				wbStyleMap.remove("index");
				if(wbStyleMap.equals(values)){
					newStyle = wbStyle;
					break;
				}
			}

          if(newStyle == null){
            newStyle = book.createCellStyle();
            // The font is taken from the original's font index before the bean copy. Then only the
            // requested property is overwritten.
            newStyle.setFont(book.getFontAt(originalStyle.getFontIndex()));
            PropertyUtils.copyProperties(newStyle, originalStyle);
            PropertyUtils.setProperty(newStyle, propertyName, propertyValue);
          }
          cell.setCellStyle(newStyle);

        }
        catch (Exception ex)
        {
          // Any failure is only printed, and the cell keeps its previous style.
          ex.printStackTrace();
        }

	}

	/**
	 * Excelファイルであるかを確認する
	 * @param inputStream 入力ストリーム
	 * @return true:Excelファイル false：Excelファイルではない
	 * @throws InvalidFormatException 入力されるファイルがエクセルではない場合の例外
	 * @throws IOException 入出力エラーの場合の例外
	 */
	public static boolean isExcel(InputStream inputStream) throws InvalidFormatException,
			IOException {

		try {
			if (!inputStream.markSupported()) {
				// hasPOIFSHeader peeks at the first 8 bytes and pushes them back. A stream without
				// mark support is wrapped so those bytes can be read again.
				inputStream = new PushbackInputStream(inputStream, 8);
			}
			if (POIFSFileSystem.hasPOIFSHeader(inputStream)) {
				return true;
			}
			// Opening as OPC reads the stream as a zip package, so the stream is consumed
			// afterwards.
			if (OPCPackage.open(inputStream) != null) {
				return true;
			}

		} catch (IOException e) {
			// I/O errors are rethrown unchecked rather than reported as false.
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			return false;
		} catch (InvalidFormatException e) {
			return false;
		}
		return false;
	}

	/**
	 * Excelファイルであるかを確認する
	 * @param filepath ファイルパス
	 * @return true:Excelファイル false：Excelファイルではない
	 * @throws InvalidFormatException 入力されるファイルがエクセルではない場合の例外
	 * @throws IOException 入出力エラーの場合の例外
	 */
	public static boolean isExcel(String filepath) throws InvalidFormatException,
		IOException {
		return isExcel(new File(filepath));
	}

	/**
	 * Excelファイルであるかを確認する
	 * @param file 入力ファイル
	 * @return true:Excelファイル false：Excelファイルではない
	 * @throws InvalidFormatException 入力されるファイルがエクセルではない場合の例外
	 * @throws IOException 入出力エラーの場合の例外
	 */
	public static boolean isExcel(File file) throws InvalidFormatException,
			IOException {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			return isExcel(fileInputStream);
		} catch (FileNotFoundException e1) {
				throw new RuntimeException(e1);
		} finally {
			if (fileInputStream != null) {
				fileInputStream.close();
			}
		}

	}

	/**
	 * Excelの拡張子を返す
	 * @param file Excelファイル
	 * @return 拡張子
	 */
	public static String getExcelExtention(File file) {
		try (FileInputStream fileInputStream = new FileInputStream(file)) {
			Workbook book = WorkbookFactory.create(fileInputStream);
			// The type is decided by the file content, not by its extension.
			return (book instanceof HSSFWorkbook ? "xls" : "xlsx");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 横にセル整列を設定する
	 * @param rownum 行
	 * @param colnum 列
	 * @see org.apache.poi.ss.usermodel.CellStyle
	 * @param align 整列
	 */
	protected void setCellAlignment(int rownum, int colnum, short align) {
		setCellStyleProperty(rownum, colnum, "alignment", new Short(align));
	}


	/**
	 * フォントスタイルを設定する
	 * @param rownum 行
	 * @param colnum 列
	 * @param font フォント
	 */
	protected void setCellFont(int rownum, int colnum, Font font) {
		setCellStyleProperty(rownum, colnum, "font", font);
	}

	/**
	 * 行スタイルをコピーする
	 * @param fromRowNum 複製元行番号
	 * @param toRowNum 複製先行番号
	 */
	protected void copyRowStyle(int fromRowNum, int toRowNum) {

		Row fromRow = getRow(fromRowNum);
		Row toRow = getRow(toRowNum);
		Iterator<Cell> ir = fromRow.cellIterator();

		while (ir.hasNext()) {
			Cell fromCell = ir.next();
			// Only cells that exist in the source row are copied. Other target cells are left
			// untouched.
			Cell toCell = getCell(toRow, fromCell.getColumnIndex());
			copyCellStyle(fromCell, toCell);
		}

	}


	/**
	 * セルスタイルをコピーする
	 * @param fromCell 複製元セル
	 * @param toCell 複製先セル
	 */
	protected void copyCellStyle(Cell fromCell, Cell toCell) {

		// セルのデータ型もスタイルに合わせておく
		toCell.setCellStyle(fromCell.getCellStyle());
		toCell.setCellType(fromCell.getCellType());

	}

	/**
	 * 選択シート設定
	 * @param sheetIndex シートインデックス
	 */
	protected void selectSheet(int sheetIndex){
		for (int i = 0; i < book.getNumberOfSheets(); i++) {
			// Exactly one sheet ends up selected. An index outside the sheet range deselects every
			// sheet.
			book.getSheetAt(i).setSelected(sheetIndex == i);
		}
	}

	/**
	 * 画像の設定
	 */
	protected void setImage(){

	}

	/**
	 * シートの非表示
	 * @param sheetIndex シートインデックス
	 */
	public void hideSheet(int sheetIndex){
		book.setSheetHidden(sheetIndex, true);
	}


	/**
	 * main処理
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			ExcelObject excel = new ExcelObject();
			excel.setCurrentSheet(0);
			excel.setCellValue(1, 1, "値を書き込み");
			File file = new File("c:/temp/sample.xlsx");
			excel.flush(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
