/*
 * The enum singleton builds the client once, on first use of INSTANCE, so every caller shares its
 * connection pool, timeouts, cookie jar and interceptor. The interceptor rewrites any request
 * whose host differs from the property's host.
 */
package com.pelroza.android.http.okhttp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one shared OkHttpClient. It keeps the session cookies in memory. When the system property
 * "zensalio.server" is set, requests for the app's server hosts (every host the code names: the API,
 * the mall and the documents' site) go to that address instead, keeping path and query.
 */
public enum okHttp {
  INSTANCE;

  private final OkHttpClient okHttpClient;

  okHttp() {
    okHttpClient = new OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .cookieJar(new MemoryCookieJar())
        .addInterceptor(chain -> {
          Request request = chain.request();
          // The property is read on every request, so setting or clearing it affects the next call
          // without rebuilding the client.
          String server = System.getProperty("zensalio.server");
          // A value that does not parse as a URL gives null and leaves the request unchanged.
          HttpUrl to = server == null ? null : HttpUrl.parse(server);
          // Only the host is compared, so a request already on the property's host is left alone
          // even if its port differs; otherwise scheme, host and port are replaced while path and
          // query stay.
          if (to != null && !request.url().host().equals(to.host())) {
            request = request.newBuilder()
                .url(request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build())
                .build();
          }
          return chain.proceed(request);
        })
        .build();
  }

  public OkHttpClient getOkHttpClient() {
    return okHttpClient;
  }

  private static class MemoryCookieJar implements CookieJar {
    /**
     * Cookies are held only in memory and are lost when the process ends.
     */
    private final List<Cookie> cookies = new ArrayList<>();

    @Override public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
      for (Cookie cookie : list) {
        // A new cookie replaces any stored one with the same name, domain and path, so the server
        // can update a session cookie.
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
          Cookie old = it.next();
          if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
              && old.path().equals(cookie.path())) {
            it.remove();
          }
        }
        // An expired cookie still replaces the old one, which is how a server deletes it; the next
        // load then prunes it.
        cookies.add(cookie);
      }
    }

    @Override public synchronized List<Cookie> loadForRequest(HttpUrl url) {
      List<Cookie> result = new ArrayList<>();
      Iterator<Cookie> it = cookies.iterator();
      while (it.hasNext()) {
        Cookie cookie = it.next();
        // Expired cookies are removed from the store as loading passes them, whatever URL is being
        // loaded.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
          it.remove();
        } else if (cookie.matches(url)) {
          result.add(cookie);
        }
      }
      return result;
    }
  }
}
