/*
 * Retrofit asks responseBodyConverter for each response type, and the factory answers every type
 * with a new GsonResponseBodyConverter sharing the one Gson made in create. Because it never
 * returns null, converters added before it in the builder get the first pick.
 */
package com.pelroza.android.api.exceptions;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts response bodies through {@link GsonResponseBodyConverter}, which fails calls whose
 * status is not 1.
 */
public final class ResponseConverterFactory extends Converter.Factory {
  private final Gson gson;

  private ResponseConverterFactory(Gson gson) {
    this.gson = gson;
  }

  public static ResponseConverterFactory create() {
    return new ResponseConverterFactory(new Gson());
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
      Retrofit retrofit) {
    return new GsonResponseBodyConverter<>(gson, type);
  }
}
