/*
 * Exercises StringFormatUtils conversions in both directions: dates and timestamps, rates,
 * amounts, decimals, full-width text and file paths. Most checks round-trip a value or feed in
 * empty, null or malformed input, which gives null, "" or 0 depending on the method. One test runs
 * datetime round trips on several threads at once.
 */
package jp.co.zalronor.cst.framework.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class StringFormatUtilsTest {

	@Test
	public void dates() {
		// Two-digit years are expanded: "10" gives 2010 but "60" gives 1960. Four-digit years are
		// accepted as well.
		assertEquals(Date.valueOf("2010-01-05"), StringFormatUtils.formatDate("10/1/5"));
		assertEquals(Date.valueOf("1960-01-05"), StringFormatUtils.formatDate("60/1/5"));
		assertEquals(Date.valueOf("2010-01-05"), StringFormatUtils.formatDate("2010/01/05"));
		assertEquals("2010/01/05", StringFormatUtils.formatDate(Date.valueOf("2010-01-05")));
		assertEquals("10/1/5", StringFormatUtils.formatShortDate(Date.valueOf("2010-01-05")));
		assertEquals("Jan 5, 2010", StringFormatUtils.formatMediumDate(Date.valueOf("2010-01-05")));
		assertEquals(Date.valueOf("2010-01-05"), StringFormatUtils.formatMediumDate("Jan 5, 2010"));
		assertEquals("2010/01/05 13:14:15",
				StringFormatUtils.formatTimestamp(StringFormatUtils.formatTimestamp("2010/01/05 13:14:15")));
		// adjustData zero-pads month and day of a slash date. A hyphen-separated date yields ""
		// instead.
		assertEquals("2010/01/05", StringFormatUtils.adjustData("2010/1/5"));
		assertEquals("", StringFormatUtils.adjustData("2010-1-5"));

		// Null handling differs between methods: formatDate returns null for a null Date, while
		// formatMediumDate returns "".
		assertNull(StringFormatUtils.formatDate(""));
		assertNull(StringFormatUtils.formatDate((Date) null));
		assertEquals("", StringFormatUtils.formatMediumDate((Date) null));
		assertNull(StringFormatUtils.formatMediumDate("not a date"));
		assertNull(StringFormatUtils.formatTimestamp((Timestamp) null));
		assertNull(StringFormatUtils.formatTimestamp("2010-01-05"));
		assertNull(StringFormatUtils.formatDefaultDate("2010.01.05"));
	}

	/**
	 * Each of four threads owns a distinct text and round-trips it 2000 times. With i = 1 the text
	 * is "2011/02/11 11:21:31". Any interference between threads returns another thread's value or
	 * a broken one, so the assertion fails.
	 */
	@Test
	public void datesStayRightWhenThreadsFormatAtTheSameTime() throws Exception {
		List<Callable<String>> tasks = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			String text = String.format("201%d/0%d/1%d 1%d:2%d:3%d", i, i + 1, i, i, i, i);
			tasks.add(() -> {
				for (int n = 0; n < 2000; n++) {
					assertEquals(text, StringFormatUtils.formatDefaultDatetime(StringFormatUtils.formatDefaultDatetime(text)));
				}
				return text;
			});
		}
		ExecutorService pool = Executors.newFixedThreadPool(tasks.size());
		try {
			// invokeAll waits for every task. get() rethrows a task's AssertionError wrapped in an
			// ExecutionException, so a failure inside a worker fails this test.
			for (Future<String> result : pool.invokeAll(tasks)) {
				result.get();
			}
		} finally {
			pool.shutdown();
		}
	}

	@Test
	public void numbersAndWidths() {
		// 0.125 becomes "0.12", so the halfway digit is dropped here rather than rounded up.
		assertEquals("0.12", StringFormatUtils.formatRate(0.125));
		assertEquals(12.5, StringFormatUtils.formatRate("12.50"), 0);
		assertEquals(0, StringFormatUtils.formatRate(""), 0);
		// Amounts get grouping separators and two decimals: 1234567.891 becomes "1,234,567.89".
		assertEquals("1,234,567.89", StringFormatUtils.formatAmount(1234567.891));
		assertEquals(1234.5, StringFormatUtils.formatAmount("1,234.50"), 0);
		assertEquals(0, StringFormatUtils.formatAmount("abc"), 0);
		assertEquals("1.2346", StringFormatUtils.formatExchangeRate(1.23456));
		// The second argument is the number of decimals: 3 rounds 1.23456 to "1.235". 0 leaves the
		// value with all five digits rather than rounding to an integer.
		assertEquals("1.235", StringFormatUtils.formatBigDecimal(new BigDecimal("1.23456"), 3));
		assertEquals("1.23456", StringFormatUtils.formatBigDecimal(new BigDecimal("1.23456"), 0));
		// A blank string parses to null, but a null BigDecimal formats to "".
		assertNull(StringFormatUtils.formatBigDecimal(""));
		assertEquals("", StringFormatUtils.formatBigDecimal((BigDecimal) null));
		assertEquals(0, StringFormatUtils.formatInt(""));
		assertEquals(0L, StringFormatUtils.formatLong(null));
		assertEquals("1.50", StringFormatUtils.formatDouble(1.5, 2));

		// Full-width letters, digits, underscore and parentheses all map to their ASCII forms.
		assertEquals("ABC123_(x)", StringFormatUtils.convertDoublebyteToSinglebyte("ＡＢＣ１２３＿（ｘ）"));
		// Four elements give "a,,b". Only one empty slot is left from the null and empty entries,
		// and " b " is trimmed.
		assertEquals("a,,b", StringFormatUtils.asUnionString(new String[] { "a", null, "", " b " }, ","));
	}

	@Test
	public void paths() {
		// Separators are swapped in whichever direction the input uses. A name without separators
		// is returned as is.
		assertEquals("c:\\temp\\a.xlsx", StringFormatUtils.formatPath("c:/temp/a.xlsx"));
		assertEquals("c:/temp/a.xlsx", StringFormatUtils.formatPath("c:\\temp\\a.xlsx"));
		assertEquals("sample.xlsx", StringFormatUtils.formatPath("sample.xlsx"));
		assertNull(StringFormatUtils.formatPath(null));
		assertNull(StringFormatUtils.formatPath(""));
		// The literal text "null" is treated the same as a null or empty path.
		assertNull(StringFormatUtils.formatPath("null"));
	}
}
