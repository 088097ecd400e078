/*
 * Every call builds a new OkHttp client and a new Retrofit instance; nothing is cached. The
 * connectivity interceptor runs before each request goes out. The scalars converter hands bodies
 * over as plain values such as String. Callbacks are posted to the main looper, so callers may
 * update views inside them.
 */
package com.garlador.caloiesinfoods.services;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.utils.AppUtils;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client for the food-details server named by R.string.food_detail_base_url.
 * Requests fail with NoInternetException while offline, and callbacks arrive on the main thread.
 */
class ServiceUtils {

    @NonNull
    static Retrofit getRetrofit() {
        // The Handler is built from the main looper, so it posts there whichever thread builds the
        // client.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(AppUtils.getContext().getString(R.string.food_detail_base_url))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(@NonNull Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
