/*
 * Converts objects to and from JSON through a single Jackson ObjectMapper held by a shared
 * instance. The mapper is set to ignore unknown JSON properties. Every method catches its own
 * exceptions and returns null instead of throwing, after logging through LogUtils or printing the
 * stack trace.
 */
package unnamed;

import java.util.Collection;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

/**
 * 类说明：JSON转化服务
 * 
 */
public class JsonMapper {
	/**
	 * Created when the class loads; the null check in getInstance only matters if this field is
	 * cleared.
	 */
	private static JsonMapper instance = new JsonMapper();
	private static final String TAG = JsonMapper.class.getName();

	public static JsonMapper getInstance() {
		if (null == instance)
			instance = new JsonMapper();
		return instance;
	}

	private ObjectMapper mapper;

	JsonMapper() {
		try {
			mapper = new ObjectMapper();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Extra keys in incoming JSON are skipped instead of failing the whole read, so a payload
		// with more fields than the bean still maps.
		mapper.getDeserializationConfig().set(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
	}

	/**
	 * 对象转化为JSON字符串
	 * 
	 * @param object
	 * @return
	 */
	public String toJson(Object object) {
		try {
			// Any serialisation error is logged and gives null.
			return mapper.writeValueAsString(object);
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 反序列化POJO或简单Collection如List<String>
	 * 
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	public <T> T fromJson(String jsonString, Class<T> clazz) {
		// Null or empty input returns null without calling Jackson; a parse failure also gives
		// null.
		if (jsonString == null || jsonString.length() == 0)
			return null;
		T obj = null;
		try {
			obj = mapper.readValue(jsonString, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (T) obj;
	}

	/**
	 * 反序列化复杂Collection如List<Bean>, 通过TypeFactory构造CollectionType.
	 * 
	 * @param jsonString
	 * @param collectionClass
	 * @param elementClass
	 * @return
	 */
	public <T extends Collection<?>, V> Object fromJsonList(String jsonString,
			Class<T> collectionClass, Class<V> elementClass) {
		Object collection = null;
		try {
			// The collection type carries the element class, so elements become beans instead of
			// maps; ArrayList.class with PushMessage.class yields an ArrayList of PushMessage.
			collection = mapper.readValue(jsonString,
					TypeFactory.collectionType(collectionClass, elementClass));
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage(), e);
		}
		return collection;
	}

	/**
	 * 同 fromJsonList，返回值按调用处的类型
	 */
	@SuppressWarnings("unchecked")
	public <T> T fromJson(String jsonString, Class<?> collectionClass, Class<?> elementClass) {
		// Delegates to fromJsonList and casts the result to the caller's expected type.
		return (T) fromJsonList(jsonString, (Class<Collection<?>>) collectionClass, elementClass);
	}

	/**
	 * Map（如解析好的JSON对象）转为POJO
	 */
	public <T> T mapToObject(Object map, Class<T> clazz) {
		try {
			// convertValue maps a tree, such as a Map of parsed JSON, onto clazz without going
			// through a string.
			return mapper.convertValue(map, clazz);
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage(), e);
			return null;
		}
	}
}
