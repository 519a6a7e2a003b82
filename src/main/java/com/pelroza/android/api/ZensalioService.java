/*
 * Enum singleton that builds the Retrofit client once, on first use of INSTANCE, and hands out the
 * shared ZensalioApi proxy.
 */
package com.pelroza.android.api;

import com.pelroza.android.api.exceptions.ResponseConverterFactory;
import com.pelroza.android.http.retrofit2.Retrofit2Client;

import retrofit2.Retrofit;

public enum ZensalioService {
  INSTANCE;

  private ZensalioApi zensalioApi;

  ZensalioService() {
    // Reuses the shared builder, adding the base URL and a custom response converter.
    Retrofit retrofit = Retrofit2Client.INSTANCE
      .getRetrofitBuilder()
      .baseUrl(ZensalioApi.BASE_URL)
      .addConverterFactory(ResponseConverterFactory.create())
      .build();
    zensalioApi = retrofit.create(ZensalioApi.class);
  }

  public ZensalioApi getZensalioApi() {
    return zensalioApi;
  }
}
