/*
 * Holds one shared Gson instance that turns JSON text or streams into objects or typed lists, and
 * objects back into JSON; the single-object parsers swallow errors and return null, while the list
 * parsers let exceptions reach the caller.
 */
package com.pelroza.android.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.$Gson$Types;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {

  /**
   * Built with serializeNulls, so toJson writes null fields as JSON null instead of dropping them.
   */
  private static final Gson gson = new GsonBuilder().serializeNulls().create();

  public static <T> T parseJson(String json, Class<T> clazz) {
    try {
      return gson.fromJson(json, clazz);
    } catch (Exception e) {
      // Any parse failure becomes null, so callers cannot tell bad input from a JSON null.
      return null;
    }
  }

  public static <T> T parseJson(String json, Type type) {
    try {
      return gson.fromJson(json, type);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * 多条数据数据解析，返回list
   */
  public static <T> List<T> getBeanList(String jsonData, Class<T> clazz) throws Exception {
    return gson.fromJson(jsonData, $Gson$Types.newParameterizedTypeWithOwner(null, List.class, clazz));
  }

  /**
   * 多条数据数据解析，返回list
   */
  public static <T> List<T> getBeanList(InputStream inputStream, Class<T> clazz) throws Exception {
    JsonParser parser = new JsonParser();
    JsonElement element = parser.parse(new InputStreamReader(inputStream));

    return gson.fromJson(element, $Gson$Types.newParameterizedTypeWithOwner(null, List.class, clazz));
  }

  public static String toJson(Object o){
    if (o==null){
      return null;
    }

    return gson.toJson(o);
  }

}
