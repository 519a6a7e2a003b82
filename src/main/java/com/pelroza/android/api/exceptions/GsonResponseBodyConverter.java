/*
 * Retrofit converter that reads each response body as text and checks its status field. It then
 * either throws ResultException or parses the same text into the requested type.
 */
package com.pelroza.android.api.exceptions;

import android.util.Log;

import com.pelroza.android.api.requestmodel.BaseModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final Type type;

  GsonResponseBodyConverter(Gson gson, Type type) {
    this.gson = gson;
    this.type = type;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    // string() consumes the body, so the text is read once here and reused for every later parse.
    String response = value.string();
    // Responses may carry session ids, so only their size is logged
    Log.d("Network", "response>>" + response.length() + " chars");

    BaseModel baseModel = gson.fromJson(response, BaseModel.class);

    // Any status other than 1 throws, including 0 when the key is absent. For example, status 2
    // throws with status 2 and the body's user string.
    if (baseModel.status != 1) {
      ErrorResponse errorResponse =
          gson.fromJson(response, ErrorResponse.class);
      throw new ResultException(errorResponse.status, errorResponse.user);
    }

    return gson.fromJson(response, type);
  }
}
