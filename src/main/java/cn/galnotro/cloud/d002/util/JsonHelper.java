/*
 * Converts JSON text into a single bean or an ArrayList of beans through one shared Jackson 1
 * ObjectMapper, returning null instead of throwing when conversion fails.
 */
package cn.galnotro.cloud.d002.util;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;

public class JsonHelper {

    /**
     * The mapper is shared by all calls and is configured once in the static block before any
     * method can use it.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        //忽略实体类中没有的字段
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * json字符串转为实体类
     */
    public static <T> T jsonToBean(Class<T> c, String json) {
        try {
            return mapper.readValue(json, c);
        } catch (Exception e) {
            LogHelper.e("jsonToBean:" + e.getMessage());
            return null;
        }
    }

    /**
     * json数组字符串转为实体类集合
     */
    public static <T> ArrayList<T> jsonToListBean(Class<T> c, String json) {
        try {
            // The collection type tells Jackson to build each element as c rather than as a
            // generic map.
            return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(ArrayList.class, c));
        } catch (Exception e) {
            LogHelper.e("jsonToListBean:" + e.getMessage());
            // Null covers malformed JSON, a null input and type mismatches alike, so callers
            // cannot tell these failures apart.
            return null;
        }
    }
}
