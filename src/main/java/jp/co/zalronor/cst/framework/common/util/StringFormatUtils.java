package jp.co.zalronor.cst.framework.common.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文字のフォーマットの上書きUtilです。<br />
 * The util class overrides format a string.
 *
 */
public class StringFormatUtils {
	
	/** ロガーです。 */
	private static final Logger logger = LoggerFactory.getLogger(StringFormatUtils.class);
	
	/** Format YYYY/MM/DD*/
	private static final String FORMAT_YYYYMMDD = "yyyy/MM/dd";
	// SimpleDateFormat is not thread-safe, so each thread gets its own instance.
	/** SimpleDateFormat YYYY/MM/DD*/
	private static final ThreadLocal<SimpleDateFormat> formatYYYYMMDD = ThreadLocal.withInitial(() -> new SimpleDateFormat(FORMAT_YYYYMMDD));
	
	/** Format YY/MM/DD*/
	private static final String FORMAT_YYMMDD = "yy/MM/dd";
	/** SimpleDateFormat yy/MM/DD*/
	private static final ThreadLocal<SimpleDateFormat> formatYYMMDD = ThreadLocal.withInitial(() -> new SimpleDateFormat(FORMAT_YYMMDD));
	/** Timestamp Format */
	private static final String TIMESTAMP_FORMAT = "yyyy/MM/dd HH:mm:ss";
	/** Timestamp SimpleDateFormat */
	private static final ThreadLocal<SimpleDateFormat> timestampFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat(TIMESTAMP_FORMAT));
	
	/**
	 * 全角文字列を半角文字列に変換する
	 * ただし、「"」と「?」「半角スペース」は半角に変換されない
	 * @param str
	 * @return
	 */
	public static String convertDoublebyteToSinglebyte(String str){
		String HANKAKU = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_,'-+()&*/.@%~=#$";
        // The two strings are parallel tables: the character at index i here becomes HANKAKU's
        // character at index i. Keep both the same length and order. Characters not found pass
        // through unchanged, and str must not be null.
        String ZENKAKU = "\uff10\uff11\uff12\uff13\uff14\uff15\uff16\uff17\uff18\uff19\uff21\uff22\uff23\uff24\uff25\uff26\uff27\uff28\uff29\uff2a\uff2b\uff2c\uff2d\uff2e\uff2f\uff30\uff31\uff32\uff33\uff34\uff35\uff36\uff37\uff38\uff39\uff3a\uff41\uff42\uff43\uff44\uff45\uff46\uff47\uff48\uff49\uff4a\uff4b\uff4c\uff4d\uff4e\uff4f\uff50\uff51\uff52\uff53\uff54\uff55\uff56\uff57\uff58\uff59\uff5a\uff3f\u3001\u2019\uff0d\uff0b\uff08\uff09\uff06\uff0a\uff0f\uff0e\uff20\uff05\uff5e\uff1d\uff03\uff04";
        String outString = "";
        for (int j = 0; j < str.length();j++) {          
            char ch = str.charAt(j);
            int i;
                if((i = ZENKAKU.indexOf(ch)) != -1) {  // If there is a match
                   ch = HANKAKU.charAt(i);         // convert to half-width char
                }
                outString = outString+ch;
          }
        return outString;	
	}
	
	/**
	 * 文字列配列の各要素を空要素を含めて指定の文字で結合する。
	 * @param list 入力文字列配列
	 * @param regex 区切り文字（正規表現）
	 * @return 結合済み文字列
	 */
	public static String asUnionString(String[] list, String regex){
		
		StringBuffer s = new StringBuffer();
		
		for(int i = 0; i < list.length; i++){
			if(list[i] != null){
				// Null elements are skipped and the others are trimmed. Empty strings are kept.
				// Example: {"a", null, " b "} with "," gives "a,b".
				s.append(list[i].trim()).append(regex);
			}
		}
		// This drops exactly one trailing character, so the separator must be one character long
		// for the result to end cleanly. An empty or all-null array gives "".
		return s.length() > 0 ? s.substring(0, s.length() - 1) : "";
	}
	
	/** 
	 * 英語のMEDIUM形式の日付文字列をDateに変換する。<br />
	 * Parses a date string in English MEDIUM format.
	 * 
	 * @param datestring
	 * @return Date
	 */
	public static Date formatMediumDate(String datestring){
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.ENGLISH);
		
		Date retDate = null;
	
		try {
			// An unparseable string gives null because the ParseException is ignored.
			retDate = new Date(df.parse(datestring).getTime());
		} catch (ParseException e) {
		} 
		
		return retDate;
	}
	
	/** 
	 * Dateを英語のMEDIUM形式の文字列に編集する。<br />
	 * Formats a Date to English MEDIUM format.
	 * 
	 * @param date
	 * @return String
	 */
	public static String formatMediumDate(Date date){
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.ENGLISH);
		// Null gives "". formatShortDate(Date) gives null instead.
		return date != null ? df.format(date) : "";
	}
	
	/**
	 * 年/月/日形式の文字列をDateに変換する。<br />
	 * Parses a year/month/day string to Date.
	 * 
	 * @param datestring
	 * @return Date
	 */
	public static Date formatShortDate(String datestring){
		return formatDate(datestring);
	}
	
	/** 
	 * Date Format yy/M/d形式に編集する。<br />
	 * Editor DateFormat to yy/M/d.
	 * 
	 * @param date
	 * @return String
	 */
	public static String formatShortDate(Date date){
		
		String datestring = null;
		if(date != null){
			// Month and day are not zero-padded, e.g. 2010-01-05 becomes "10/1/5".
			datestring = new SimpleDateFormat("yy/M/d").format(date);
		}
		
		return datestring;
	}
	
	/**
	 * Rate Format. ##0.00形式
	 * 
	 * @param rate
	 * @return String
	 */
	public static String formatRate(double rate){
		// DecimalFormat rounds HALF_EVEN by default, so 0.125 gives "0.12". There is no grouping:
		// 1234.5 gives "1234.50".
		DecimalFormat rateFormat = new DecimalFormat("##0.00");
		return rateFormat.format(rate);
	}
	
	/**
	 * Rate Format. ##0.00形式
	 * 
	 * @param ratestring
	 * @return double
	 */
	public static double formatRate(String ratestring){
		double returnDouble = 0D;
		if(ratestring != null && !"".equals(ratestring)){
			// Null or empty input gives 0 without parsing.
			returnDouble = parseDoubleValue(new DecimalFormat("##0.00"), ratestring);
		}
		
		return returnDouble;
	}
	
	/**
	 * Amount Format. ###,##0.00形式
	 * 
	 * @param amount
	 * @return String
	 */
	public static String formatAmount(double amount){
		DecimalFormat amountFormat = new DecimalFormat("###,##0.00");
		return amountFormat.format(amount);
	}
	
	/**
	 * Amount Format. ###,##0.00形式
	 * 
	 * @param string
	 * @return double
	 */
	public static double formatAmount(String string){
		return parseDoubleValue(new DecimalFormat("###,##0.00"), string);
	}
	
	/**
	 * ExchangeRate Format ##0.0000形式
	 * 
	 * @param d
	 * @return String
	 */
	public static String formatExchangeRate(double d){
		DecimalFormat dFormat = new DecimalFormat("##0.0000");
		return dFormat.format(d);
	}
	
	/**
	 * ExchangeRate Format. ##0.0000形式
	 * 
	 * @param s
	 * @return double
	 */
	public static double formatExchangeRate(String s){
		return parseDoubleValue(new DecimalFormat("##0.0000"), s);
	}

	/**
	 * 指定のフォーマットで文字列を解析する。解析できない場合0を返す。
	 * @param dFormat
	 * @param s
	 * @return　doubleValue
	 */
	public static double parseDoubleValue(DecimalFormat dFormat, String s){
		double d = 0;
		try {
			// Parsing stops at the first character that cannot be read, so "12.5abc" gives 12.5. A
			// failure returns 0, which cannot be told apart from a parsed zero.
			d = dFormat.parse(s).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
	
	/**
	 * 文字列からBigDecimalへ変換する。null,空文字の場合nullを返す。
	 * @param str 変換したい文字列
	 * @return BigDecimal
	 */
	public static BigDecimal formatBigDecimal(String str){
		BigDecimal returnValue = null;
		if(str != null && !str.equals("")){
			// Anything that is not a plain number, including surrounding spaces, throws
			// NumberFormatException.
			returnValue = new BigDecimal(str);
		}
		return returnValue;
	}
	
	/**
	 * BigDecimalの数値を(例)１２３４５，１２３４の形式で戻す。
	 * @param b 変換の対象
	 * @return １２３４５形式の文字列
	 */
	public static String formatBigDecimal(BigDecimal b){
		return b != null? String.valueOf(b) : "";
	}
	
	/**
	 * BigDecimalの数値を(例)１２３４５．１２３４５の形式で戻す。
	 * @param d 変換の対象
	 * @param count 小数点桁数
	 * @return １２３４５．１２３４５の形式の文字列
	 */
	public static String formatBigDecimal(BigDecimal d, int count){
		DecimalFormat dFormat = null;
		String base = "##0.";
		//小数点以下0をcount分加える。
		String returnStr = null;
		if(d != null){
			if(count != 0){
				// count zeros are appended after the point, e.g. count 3 gives "##0.000" and
				// 1.23456 becomes "1.235". Count 0 returns toString unrounded.
				for(int i = 1; i <= count;i++){
					base = base + "0";
				}
				dFormat = new DecimalFormat(base);
				returnStr = dFormat.format(d);
			}else{
				returnStr = formatBigDecimal(d);
			}
		}
		return returnStr;
	}
	
	/**
	 * 文字列からBigIntegerに変換する。null,空文字の場合nullを返す。
	 * @param str 変換したい文字列
	 * @return BigInteger
	 */
	public static BigInteger formatBigInteger(String str){
		BigInteger returnValue = null;
		if(str != null && !str.equals("")){
			returnValue = new BigInteger(str);
		}
		return returnValue;
	}
	
	/**
	 * BigIntegerの数値を(例)１２３４５，１２３４の形式で戻す。
	 * @param b 変換の対象
	 * @return １２３４５形式の文字列
	 */
	public static String formatBigInteger(BigInteger b){
		return b != null? b.toString() : "";
	}
	
	/**
	 * 文字列を数値に変換する。null,空文字の場合0を返す。
	 * @param str 数値の文字列
	 * @return float
	 */
	public static float formatFloat(String str){
		// Only null and "" map to 0. Other non-numeric text throws NumberFormatException.
		return str != null && !"".equals(str) ? Float.parseFloat(str) : 0F;
	}
	
	/**
	 * floatの数値を(例)１２３４５，１２３４の形式で戻す。
	 * @param f 変換の対象
	 * @return １２３４５形式の文字列
	 */
	public static String formatFloat(float f){
		return String.valueOf(f);
	}
	
	/**
	 * floatの数値を(例)１２３４５．１２３４５の形式で戻す。
	 * @param f 変換の対象
	 * @param count 小数点桁数
	 * @return １２３４５．１２３４５の形式の文字列
	 */
	public static String formatFloat(float f, int count){
		DecimalFormat dFormat = null;
		String returnStr = null;
		String base = "##0.";
		//小数点以下0をcount分加える。
		if(count != 0){
			for(int i = 1; i <= count;i++){
				base = base + "0";
			}
			dFormat = new DecimalFormat(base);
			returnStr = dFormat.format(f);
		}else{
			returnStr = formatFloat(f);
		}
		return returnStr;
	}
	
	/**
	 * 文字列を数値に変換する。null,空文字の場合0を返す。
	 * @param str 数値の文字列
	 * @return double
	 */
	public static double formatDouble(String str){
		return str != null && !"".equals(str) ? Double.parseDouble(str) : 0D;
	}
	
	/**
	 * doubleの数値を(例)１２３４５，１２３４の形式で戻す。
	 * @param d 変換の対象
	 * @return １２３４５形式の文字列
	 */
	public static String formatDouble(double d){
		return String.valueOf(d);
	}
	
	/**
	 * doubleの数値を(例)１２３４５．１２３４５の形式で戻す。
	 * @param d 変換の対象
	 * @param count 小数点桁数
	 * @return １２３４５．１２３４５の形式の文字列
	 */
	public static String formatDouble(double d, int count){
		DecimalFormat dFormat = null;
		String returnStr = null;
		String base = "##0.";
		//小数点以下0をcount分加える。
		if(count != 0){
			for(int i = 1; i <= count;i++){
				base = base + "0";
			}
			dFormat = new DecimalFormat(base);
			returnStr = dFormat.format(d);
		}else{
			returnStr = formatDouble(d);
		}
		return returnStr;
	}
	
	/**
	 * 文字列を数値に変換する。null,空文字の場合0を返す。
	 * @param s 数値の文字列
	 * @return short
	 */
	public static short formatShort(String s){
		return s != null && !"".equals(s) ? Short.parseShort(s) : (short)0;
	}
	
	/**
	 * shortの数値を戻す。
	 * @param s 変換の対象
	 * @return １２３４５形式の文字列
	 */
	public static String formatShort(short s){
		return String.valueOf(s);
	}
	
	/**
	 * Date -> String yyyy/mm/dd形式の文字列に変換する。
	 * @param date
	 * @return yyyy/mm/dd形式の文字列。dateがnullの場合null
	 */
	public static String formatDate(Date date){
		
		String returnDate = null;
		
		if(date != null){
			// java.sql.Date prints yyyy-mm-dd, so swapping dashes gives e.g. "2010/01/05".
			returnDate = String.valueOf(date);
			returnDate = returnDate.replaceAll("-","/");
		}
		
		return returnDate;
	}
	
	/**
	 * String -> Date java.sql.Dateに変換する。
	 * @param dateString
	 * @return Date java.sql.Date形式のインスタンス。dateStringがnullもしくは空文字の場合null
	 */
	public static Date formatDate(String dateString){
		
		Date retDate = null;
		
		if(dateString != null && !dateString.equals("")){
			
			try{
				

				String[] dat = dateString.split("/");
				String yymmdd;

				// The input needs three slash-separated parts. Fewer parts or a non-numeric year
				// throw exceptions that are not caught here.
				int yy = Integer.parseInt(dat[0]);
				//2桁の年を4桁に補完する（50～99は1900年代、0～49は2000年代）
				if(50 <= yy && yy < 100){
					// Two-digit years pivot at 50: "60/1/5" becomes 1960, "10/1/5" becomes 2010.
					// Years of 100 or more are unchanged.
					yy = 1900 + yy;
				}else if(yy>= 0 && yy < 50){
					yy = 2000 + yy;
				}

				yymmdd = yy + "/" +dat[1]+ "/" +dat[2];
				// The year is expanded first because "yy" reads a year of more than two digits
				// literally. A two-digit year would otherwise use SimpleDateFormat's own century
				// window. Parsing is lenient, so month 13 rolls into the next year.
				SimpleDateFormat sdf = new SimpleDateFormat("yy/M/d");
				retDate = new Date(sdf.parse(yymmdd).getTime());
			} catch (ParseException e) {
				// An invalid date leaves retDate null.
				System.out.println("有効な日付でない。: " + dateString);
			}
		}
		return retDate;
	}
	
	/**
	 * int -> String intの数値をそのまま文字にする
	 * @param i
	 * @return String型の数値
	 */
	public static String formatInt(int i){
		return String.valueOf(i);
	}
	
	/**
	 * String -> int Stringをint型に変換する
	 * @param intString　変換元の文字列
	 * @return int型の文字列(intString==null || "".equals(intString)の場合０を返す)
	 */
	public static int formatInt(String intString){
		// Text that is not a number throws NumberFormatException, which is not caught.
		return (intString == null || "".equals(intString)) ? 0 : Integer.parseInt(intString);
	}
	
	/**
	 * long -> String longの数値をそのまま文字にする
	 * @param l
	 * @return String型の数値
	 */
	public static String formatLong(long l){
		return String.valueOf(l);
	}
	
	/**
	 * String -> long Stringをlong型に変換する
	 * @param longString　変換元の文字列
	 * @return long型の文字列(longString==null || "".equals(longString)の場合０を返す)
	 */
	public static long formatLong(String longString){
		return (longString == null || "".equals(longString)) ? 0 : Long.parseLong(longString);
	}

	/**
	 * java.sql.Time -> String 時間形式の文字列に変換する。
	 * @param time
	 * @return 時間形式の文字列。引数の=nullの場合空文字
	 */
	public static String formatTime(Time time){	
	    // Null gives "", while formatTimestamp gives null.
	    return time != null? new SimpleDateFormat("HH:mm:ss").format(time) : "";
	}
	
	/**
	 * String -> java.sql.Time Stringをtime型に変換する。
	 * @param timeString
	 * @return java.sql.Time型のインスタンス。引数=nullかまたは空文字の場合、null
	 */
	public static Time formatTime(String timeString){
	    // Time.valueOf accepts only hh:mm:ss. Other text throws IllegalArgumentException.
	    return timeString != null && !"".equals(timeString) ? Time.valueOf(timeString) : null;
	}
	
	/**
	 * java.sql.Timestamp -> String yyyy/mm/dd hh:mm:ss形式の文字列に変換する。
	 * @param timestamp
	 * @return yyyy/mm/dd hh:mm:ss形式の文字列。timestampがnullの場合null
	 */
	public static String formatTimestamp(Timestamp timestamp){
		if(timestamp == null){
			return null;
		}
		 
		return timestampFormat.get().format(timestamp);
	}
	
	/**
	 * String -> java.sql.Timestamp Stringをtimestamp型に変換する。
	 * @param timeString
	 * @return java.sql.Timestamp型のインスタンス。引数=nullかまたは空文字の場合、null
	 */
	public static Timestamp formatTimestamp(String timeString){
		if(timeString == null || "".equals(timeString)){
			return null;
		}
		
		try {
			// A parse failure is logged and the method returns null.
			return new Timestamp(timestampFormat.get().parse(timeString).getTime()); 
		} catch (ParseException e) {
			logger.error("変換エラーが発生しました。", e);
		}
		return null;
	}
	
	/**
	 * Date -> String yyyy/mm/dd形式の文字列に変換する(SimpleDateFormat = yyyy/MM/dd)。
	 * @param date
	 * @return yyyy/mm/dd形式の文字列。dateがnullの場合null
	 */
	public static String formatDefaultDate(java.util.Date date){
		if(date == null){ 
			return null; 
		}
		return formatYYYYMMDD.get().format(date);
	}
	
	/**
	 * String -> Date Stringをyyyy/MM/dd与型に変換する。
	 * @param date
	 * @return yyyy/mm/dd型のインスタンス。dateStringがnullもしくは空文字の場合null
	 */
	public static java.util.Date formatDefaultDate(String date){
		if(date == null || "".equals(date)){
			return null;
		}
		
		try {
			return formatYYYYMMDD.get().parse(date); 
		} catch (ParseException e) {
			logger.error("変換エラーが発生しました。", e);
		}
		return null;
	}
	
	/**
	 * Date -> String yy/mm/dd形式の文字列に変換する(SimpleDateFormat = yy/MM/dd)。
	 * @param date
	 * @return yy/mm/dd形式の文字列。dateがnullの場合null
	 */
	public static String formatDefaultShortDate(java.util.Date date){
		if(date == null){
			return null;
		}
		
		return formatYYMMDD.get().format(date);
	}
	
	/**
	 * String -> Date Stringをyy/MM/dd与型に変換する。
	 * @param date
	 * @return yy/mm/dd型のインスタンス。dateStringがnullもしくは空文字の場合null
	 */
	public static java.util.Date formatDefaultShortDate(String date){
		if(date == null || "".equals(date)){
			return null;
		}
		
		try {
			return formatYYMMDD.get().parse(date); 
		} catch (ParseException e) {
			logger.error("変換エラーが発生しました。", e);
		}
		return null;
	}
	
	/**
	 * Date -> String yyyy/mm/dd hh:mm:ss形式の文字列に変換する(SimpleDateFormat = yyyy/MM/dd HH:mm:ss)。
	 * @param date
	 * @return yyyy/mm/dd hh:mm:ss形式の文字列。dateがnullの場合null
	 */
	public static String formatDefaultDatetime(java.util.Date date){
		if(date == null){
			return null;
		}
		
		return timestampFormat.get().format(date);
	}
	
	/**
	 * String -> Date Stringをyyyy/MM/dd HH:mm:ss与型に変換する。
	 * @param date
	 * @return Dateのインスタンス。dateがnullもしくは空文字の場合null
	 */
	public static java.util.Date formatDefaultDatetime(String date){
		if(date == null || "".equals(date)){
			return null;
		}
		
		try {
			return timestampFormat.get().parse(date); 
		} catch (ParseException e) {
			logger.error("変換エラーが発生しました。", e);
		}
		return null;
	}

	/**
	 * ファイルパスの中の”\”と”/”を相互に変換する。
	 * @param path 変換の対象のパス
	 * @return 変換済みのファイルパス
	 */
	public static String formatPath(String path){
	    
	    // The regex matches one backslash. Used as a replacement, it also produces one backslash,
	    // so "a/b" becomes "a\b".
	    final String YEN = "\\\\";
		final String SLASH = "/";
		
	    String returnStr = null;
	    String point = null;
	    String split = null;
	    
	    // "".equals comes first, so a null path is checked without error. The literal text "null"
	    // is treated like a missing path.
	    if ("".equals(path) || path == null || "null".equals(path)) {
	        return null;
	    }
	    
	   //pathに含まれていることが”\”ならば”/”に、”/”ならば”\”を返す。
    if(path.indexOf("\\") != -1){
			split = YEN; point = SLASH;
		} else if(path.indexOf("/") != -1){
			split = SLASH; point = YEN;
		} else {
			// Neither separator: nothing to convert, e.g. "sample.xlsx".
			return path;
		}
		returnStr = path.replaceAll(split, point);
	    return returnStr;		
	}
	
	/** 日付文字列（年/月/日）の月、または、日の部分が
	 * 一桁の場合に0詰めした文字列を編集して返します。
	 *  Edits and returns the string which padded zero
	 * when the month or the day part of the date string
	 * (year / month / day) is one-digit.
	 * 
	 * @param value
	 * @return String
	 */
	public static String adjustData(String value){
		String retVal = "";
		
		// value must not be null. Input without exactly three parts gives "".
		String[] valArray = value.split("/");
		
		if(valArray.length == 3){
			// Only single-digit month and day are padded: "2010/1/5" becomes "2010/01/05". The
			// year is left as it is.
			if(valArray[1].length()==1){
				valArray[1] = "0"+valArray[1];
			}
			if(valArray[2].length()==1){
				valArray[2] = "0"+valArray[2];
			}
			retVal = valArray[0]+"/"+valArray[1]+"/"+valArray[2];
		}
		
		return retVal;
	} 
}
