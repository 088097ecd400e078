/*
 * OkHttp interceptor that checks AppUtils before each request and throws NoInternetException when
 * the device is offline. Because it is an IOException, it reaches the call's onFailure.
 */
package com.garlador.caloiesinfoods.services;

import android.support.annotation.NonNull;

import com.garlador.caloiesinfoods.utils.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

class ConnectivityInterceptor implements Interceptor {
  @Override
  public Response intercept(@NonNull Chain chain) throws IOException {
    if (!AppUtils.isDevieOnline()) {
      throw new NoInternetException();
    }

    return chain.proceed(chain.request());
  }
}
