package jp.co.zalronor.cst.framework.common.util;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import jp.co.zalronor.cst.framework.common.service.exception.InternalServerErrorException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.type.TypeFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jsonに関する変換を行うUtilです。<br />
 * The util class converts json.
 * 
 */
public final class JsonUtil {

	private JsonUtil() {
	}

	/**
	 * ロガーです。 The constant for logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(JsonUtil.class);

	/**
	 * Both mappers get the same settings from initMapper. Only escapeMapper also gets the
	 * character escapes. Each is shared by every call, so it must be fully configured here in the
	 * static block before any method uses it.
	 */
	private static final ObjectMapper normalMapper;
	private static final ObjectMapper escapeMapper;
	static {
		normalMapper = new ObjectMapper();
		initMapper(normalMapper);
		escapeMapper = new ObjectMapper();
		initMapper(escapeMapper);
		// Escapes are set on escapeMapper's own factory only. Output from normalMapper is
		// unaffected.
		escapeMapper.getJsonFactory().setCharacterEscapes(new UrlEncodingCharacterEscapes());
	}
	
	/**
	 * ObjectMapperへのプロパティ読み込み処理 <br/>
	 * property loading method for ObjectMapper   
	 * 
	 * @param objectMapper
	 */
	private static void initMapper(final ObjectMapper objectMapper){
		//ObjectMapperへのプロパティ読み込み処理 
		
		//日付フォーマット
		String dateformat = ResourceBundleAdapter.FRAMEWORK_RESOURCE.getString("jp.co.zalronor.cst.framework.common.util.JsonUtil.dateformat");
		// getString returns null for a missing key, so the property is optional. A pattern that
		// SimpleDateFormat rejects throws here and stops JsonUtil from loading.
		if(dateformat != null){
			objectMapper.setDateFormat(new SimpleDateFormat(dateformat));
		}else{
			logger.info("CST Framework用システムプロパティファイルにプロパティjp.co.zalronor.cst.framework.common.util.JsonUtil.dateformatが指定されていないためObjectMapperへのDateFormatを設定しません。");
		}
		
		//Inclusion
		String inclusion = ResourceBundleAdapter.FRAMEWORK_RESOURCE.getString("jp.co.zalronor.cst.framework.common.util.JsonUtil.serializationInclusion");
		if(inclusion != null){
			// valueOf needs the exact constant name, such as "NON_NULL". Any other text throws
			// while the class initialises.
			objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.valueOf(inclusion));
		}else{
			logger.info("CST Framework用システムプロパティファイルにプロパティjp.co.zalronor.cst.framework.common.util.JsonUtil.serializationInclusionが指定されていないためObjectMapperのSerializationInclusionを設定しません。");
		}
	}

	/**
	 * JSON文字列を指定の型に変換した結果を取得します。<br />
	 * Gets an object of the given type converting from JSON string.
	 * 
	 * @param json JSON文字列
	 * @param classType 変換先の型
	 * @return 変換結果
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public static Object toObject(String json, Class<?> classType)
			throws JsonParseException, JsonMappingException, IOException {
		
		// Parse and mapping errors reach the caller as checked exceptions. The toString methods
		// convert them instead.
		return normalMapper.readValue(json, classType);
	}

	/**
	 * JSON文字列を指定の型の要素を持つListとして変換した結果を取得します。<br />
	 * Gets a List of the given element type converting from JSON string.
	 * 
	 * @param json JSON文字列
	 * @param classType 要素の型
	 * @return List&lt;T&gt;
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public static <T> List<T> toList(String json, Class<T> classType)
			throws JsonParseException, JsonMappingException, IOException {
		
		// The collection type binds each element to classType, so elements are not left as generic
		// maps.
		return normalMapper.readValue(json, TypeFactory.defaultInstance().constructCollectionType(List.class, classType));
	}
	
	/**
	 * ObjectMapperを返す。<br />
	 * getting ObjectMapper
	 * 
	 * @param escape
	 * @return mapper
	 */
	private static ObjectMapper getMapper(final boolean escape){
		if(escape){
			return escapeMapper;
		}else{
			return normalMapper;
		}
	}
	
	/**
	 * ObjectをJsonに変換する。
	 * 
	 * @param obj
	 * @return Json型文字列
	 */
	public static String toString(Object obj){
		return toString(obj, false);
	}
	
	/**
	 * ObjectをJsonに変換する。
	 * 
	 * @param obj
	 * @param escape
	 * @return Json型文字列
	 */
	public static String toString(Object obj, boolean escape){
		
		String jsonString = null;
		
		try {
			// The checked IOException is logged and rethrown as InternalServerErrorException.
			// Callers never see a checked exception.
			jsonString = getMapper(escape).writeValueAsString(obj);
		} catch (IOException e) {
			logger.error("JsonUtil.toString(Object obj)でエラーが発生しました。", e);
			throw new InternalServerErrorException();
		}
		
		return jsonString;
	}
	
	/**
	 * ObjectをJsonに変換する。
	 * 
	 * @param list
	 * @return Json型文字列
	 */
	public static String toString(List<?> list){
		return toString(list, false);
	}
	
	/**
	 * ObjectをJsonに変換する。
	 * 
	 * @param list
	 * @param escape
	 * @return Json型文字列
	 */
	public static String toString(List<?> list, boolean escape){
		
		String jsonString = null;
		
		try {
			jsonString = getMapper(escape).writeValueAsString(list);
		} catch (IOException e) {
			logger.error("JsonUtil.toString(List<?> list)でエラーが発生しました。", e);
			throw new InternalServerErrorException();
		}
		
		return jsonString;
	}
	
	/**
	 * ObjectをJsonに変換する。
	 * 
	 * @param map
	 * @return Json型文字列
	 */
	public static String toString(Map<?, ?> map){
		return toString(map, false);
	}
	
	/**
	 * ObjectをJsonに変換する。
	 * 
	 * @param map
	 * @param escape
	 * @return Json型文字列
	 */
	public static String toString(Map<?, ?> map, boolean escape){
		
		String jsonString = null;
		
		try {
			jsonString = getMapper(escape).writeValueAsString(map);
		} catch (IOException e) {
			logger.error("JsonUtil.toString(Map<?, ?> map)でエラーが発生しました。", e);
			throw new InternalServerErrorException();
		}
		
		return jsonString;
	}
	
	/**
	 * Writes Json serialized object.
	 * @param writer
	 * @param object
	 * @throws IOException
	 */
	public static void writeValue(Writer writer, Object object) throws IOException {
		// This always uses normalMapper, so no escaping is applied. IOException propagates to the
		// caller.
		normalMapper.writeValue(writer, object);
	}
	
	/**
	 * Return Json deserialized object.
	 * @param reader
	 * @param clazz
	 * @return
	 * @throws IOException
	 */
	public static <T> T readValue(Reader reader, Class<T> clazz) throws IOException {
		// This always uses normalMapper. Errors propagate as IOException.
		return normalMapper.readValue(reader, clazz);
	}
}
