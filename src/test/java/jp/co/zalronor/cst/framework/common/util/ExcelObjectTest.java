/*
 * Tests ExcelObject, a POI workbook wrapper with a current sheet that its cell, format and formula
 * calls act on, and ExcelListStyleObject, which takes cell styles from a template. Workbooks are
 * written to temporary files or a mocked response and read back through a new ExcelObject,
 * checking values, formats, merges, sheet moves, style copying, file type detection and download
 * headers.
 */
package jp.co.zalronor.cst.framework.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelObjectTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writtenWorkbookReadsBack() throws Exception {
		ExcelObject excel = new ExcelObject();
		excel.setCurrentSheetName("一覧");
		// A CRLF in a value reads back as a lone LF.
		excel.setCellValue(0, 0, "氏名\r\n山田");
		excel.setCellValue(0, 1, 12.5);
		// A null string leaves a cell that reads back as null.
		excel.setCellValue(1, 0, (String) null);
		excel.mergedRegion(2, 0, 3, 1);
		excel.setCellFormat(0, 1, "0.00");
		// With B1 at 12.5 the formula's stored result reads back as 25.0.
		excel.setCellFormula(0, 2, "B1*2");
		// Excelで保存したときのように式の結果を保持させる
		excel.getWorkBook().getCreationHelper().createFormulaEvaluator().evaluateAll();
		// createSheet makes the new sheet current, so the next value lands on it.
		excel.createSheet("二枚目");
		excel.setCellValue(0, 0, 7L);
		File file = folder.newFile("report.xlsx");
		excel.flush(file);

		// Reading from a path opens on the first sheet and takes the file name and extension from
		// the path.
		ExcelObject read = new ExcelObject(file.getPath());
		assertEquals("report.xlsx", read.getFileName());
		assertEquals("xlsx", read.getExtention());
		assertEquals(2, read.getSheetCount());
		assertEquals("一覧", read.getCurrentSheetName());
		assertEquals("氏名\n山田", read.getCellValueString(0, 0));
		// 12.5 reads back as the string 12.5 despite the 0.00 format, so the string is not shaped
		// by the cell's pattern.
		assertEquals("12.5", read.getCellValueString(0, 1));
		assertEquals("25.0", read.getCellValueString(0, 2));
		assertEquals("0.00", read.getCell(0, 1).getCellStyle().getDataFormatString());
		assertNull(read.getCellValueString(1, 0));
		assertEquals(1, read.getWorkBook().getSheetAt(0).getNumMergedRegions());
		read.nextSheet();
		assertEquals("二枚目", read.getCurrentSheetName());
		// A long value reads back as the number 7.
		assertEquals(7, read.getCellValueNumeric(0, 0), 0);
		read.prevSheet();
		assertEquals(0, read.getCurrentSheetIndex());
		read.setCurrentSheet("二枚目");
		// removeSheet removes the current sheet, here the second, leaving one.
		read.removeSheet();
		assertEquals(1, read.getSheetCount());
	}

	@Test
	public void heldStylesAreCopiedToAnotherPlace() {
		ExcelObject excel = new ExcelObject();
		// Two formats on row 0 and a row height of 30 points make up the styles to hold.
		excel.setCellFormat(0, 0, "yyyy/mm/dd");
		excel.setCellFormat(0, 1, "#,##0");
		excel.getRow(0).setHeightInPoints(30);
		// The held styles are used below on another sheet, so holding must outlive the sheet
		// change made by createSheet.
		excel.holdCurrentStyle(0, 0, 0, 0, 1);
		excel.createSheet();
		// Copying at row 5, column 2 puts the two held formats at columns 2 and 3 and gives row 5
		// the held 30-point height.
		excel.copyCurrentStyle(5, 2, true);
		assertEquals("yyyy/mm/dd", excel.getCell(5, 2).getCellStyle().getDataFormatString());
		assertEquals("#,##0", excel.getCell(5, 3).getCellStyle().getDataFormatString());
		assertEquals(30, excel.getRow(5).getHeightInPoints(), 0);
	}

	@Test
	public void isExcelTellsWorkbooksFromText() throws Exception {
		File xlsx = folder.newFile("a.xlsx");
		new ExcelObject().flush(xlsx);
		File xls = folder.newFile("a.xls");
		// The xls is written directly with HSSFWorkbook so detection sees a real old-format
		// workbook.
		try (FileOutputStream out = new FileOutputStream(xls)) {
			new HSSFWorkbook().write(out);
		}
		File text = folder.newFile("a.txt");
		// A UTF-8 CSV line is the non-workbook case.
		Files.write(text.toPath(), "氏名,年齢\n".getBytes(StandardCharsets.UTF_8));

		assertTrue(ExcelObject.isExcel(xlsx));
		// isExcel accepts either a File or a path string.
		assertTrue(ExcelObject.isExcel(xls.getPath()));
		assertFalse(ExcelObject.isExcel(text));
		assertEquals("xls", ExcelObject.getExcelExtention(xls));
		try {
			// A non-workbook makes getExcelExtention throw a RuntimeException.
			ExcelObject.getExcelExtention(text);
			fail();
		} catch (RuntimeException e) {
			// 読めなかったファイルを開いたままにしていないこと
			for (File fd : new File("/proc/self/fd").listFiles()) {
				assertFalse(text.getCanonicalFile().equals(fd.getCanonicalFile()));
			}
		}
	}

	@Test
	public void flushToTheResponseWritesTheWorkbookForDownload() throws Exception {
		ExcelObject excel = new ExcelObject();
		excel.setCellValue(1, 1, "値を書き込み");
		excel.setFileName("一覧.xlsx");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		HttpServletResponse response = mock(HttpServletResponse.class);
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			@Override public void write(int b) { body.write(b); }
			@Override public boolean isReady() { return true; }
			@Override public void setWriteListener(WriteListener listener) { }
		});

		// flush(response) writes the workbook bytes to the response output stream.
		excel.flush(response);

		// The content type names the xlsx MIME type with charset Windows-31J.
		verify(response).setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet;charset=Windows-31J");
		// The file name in Content-Disposition is the Shift-JIS bytes of 一覧.xlsx read as
		// ISO-8859-1, so each byte passes through the header unchanged.
		verify(response).setHeader("Content-Disposition", "attachment;filename=\""
				+ new String("一覧.xlsx".getBytes("Shift-JIS"), "ISO8859_1") + "\"");
		// The captured body parses as a workbook holding the written value.
		ExcelObject downloaded = new ExcelObject(new ByteArrayInputStream(body.toByteArray()));
		assertEquals("値を書き込み", downloaded.getCellValueString(1, 1));
	}

	@Test
	public void listStyleObjectAppliesTheTemplatesColumnStyles() throws Exception {
		File template = folder.newFile("template.xlsx");
		ExcelObject maker = new ExcelObject();
		maker.setCurrentSheetName("一覧");
		maker.createSheet("StyleSheet");
		// The template's StyleSheet sheet gets a number at A1 and formats on row 1, columns 0 and
		// 1.
		maker.setCellValue(0, 0, 2L);
		maker.setCellFormat(1, 0, "0.00");
		maker.setCellFormat(1, 1, "yyyy/mm/dd");
		maker.flush(template);

		ExcelListStyleObject report = new ExcelListStyleObject(template);
		// With true, the cell takes the style of the StyleSheet cell in row 1 of the same column,
		// sharing the same style index.
		report.setCellValue(3, 0, 1.5, true);
		report.setCellValue(3, 1, new java.util.Date(), true);
		// With false the cell keeps the workbook's default style, index 0.
		report.setCellValue(4, 0, "plain", false);

		Workbook book = report.getWorkBook();
		Sheet styles = book.getSheet("StyleSheet");
		assertEquals(styles.getRow(1).getCell(0).getCellStyle().getIndex(), report.getCell(3, 0).getCellStyle().getIndex());
		assertEquals("yyyy/mm/dd", report.getCell(3, 1).getCellStyle().getDataFormatString());
		CellStyle plain = report.getCell(4, 0).getCellStyle();
		assertEquals(0, plain.getIndex());
	}
}
