package com.pelroza.android.http.retrofit2;

import com.pelroza.android.http.okhttp.okHttp;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit builders on the shared client with RxJava call adapting. The scalars converter comes
 * first, so String results get the raw body; the caller adds the base URL and further converters.
 */
public enum Retrofit2Client {
  INSTANCE;

  public Retrofit.Builder getRetrofitBuilder() {
    return new Retrofit.Builder()
        .client(okHttp.INSTANCE.getOkHttpClient())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create());
  }
}
