package com.garlador.caloiesinfoods.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.garlador.caloiesinfoods.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Static helpers for logging, asset reading, connectivity, SharedPreferences, JSON and ads. Most
 * of them read the context stored by init, so they need init to have run first.
 */
public class AppUtils {

    /**
     * This holds only the application context, which lives as long as the process, so no Activity
     * is kept alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Initializes {@link AppUtils} with the given {@link Context}.
     * @param context the application context
     */
    static void init(@NonNull final Context context) {
        // Storing the application context rather than the given one keeps an Activity passed here
        // from being retained.
        appContext = context.getApplicationContext();
    }

    /**
     * Get the application context.
     * @return the application context
     */
    public static Context getContext() {
        // This is null until init has run.
        return appContext;
    }

    /**
     * Log Message
     */
    public static void log(final String tag, final String msg) {
        // All output goes under one tag. For example, log("Main", "start") writes "Main -> start".
        Log.d("lowsodium", String.format("%s -> %s", tag, msg));
    }

    /**
     * Get the json String from a file of given url
     * @return Json String in Form of String.
     */
    @Nullable
    public static String getFileContent(@NonNull final Context ctx, final String fileUrl) {

        // This stays null when the asset cannot be opened or read, which is why the method is
        // @Nullable.
        String jsonStr = null;
        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(fileUrl)));
            final StringBuilder builder = new StringBuilder(1000);
            String mLine;
            while ((mLine = bufReader.readLine()) != null) {
                // Lines are joined without separators, so line breaks are dropped. JSON parses the
                // same, but multi-line string content would not.
                builder.append(mLine);
            }

            jsonStr = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This is null if open() threw, so there is nothing to close.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonStr;
    }

    /**
     * Throw {@link NullPointerException} if object == null
     * @param object to check
     */
    public static void requireNonNull(@Nullable final Object object) {
        if(object == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Check if device is online
     * @return true if user is connected to internet and false if not.
     */
    public static boolean isDevieOnline() {
        // This throws NullPointerException if init has not yet set appContext.
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which is treated as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Add Key value pair to SharedPreference file
     */
    public static void addToPrefs(final String prefFile, final String key, final String value) {
        // apply() writes to disk asynchronously. A following read still sees the new value in
        // memory.
        getContext().getSharedPreferences(prefFile, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }

    /**
     * Remove a value from SharedPreference file
     */
    public static void removeFromPrefs(final String prefFile, final String key) {
        getContext().getSharedPreferences(prefFile, Context.MODE_PRIVATE)
                .edit()
                .remove(key)
                .apply();
    }

    /**
     * Get the value from SharedPreference file given key.
     */
    @Nullable
    public static String getFromPrefs(final String prefFile, final String key, final String defaultValue) {
        // Returns defaultValue when the key is absent, so the result is null only if defaultValue
        // is null.
        return getContext().getSharedPreferences(prefFile, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

    /**
     * Get all the key value pair from SharedPreference file.
     */
    @Nullable
    public static Map<String, ?> getAllFromPrefs(final String prefFile) {
        return getContext().getSharedPreferences(prefFile, Context.MODE_PRIVATE)
                .getAll();
    }

    /**
     * Convert the given object to Json.
     * @param object to be converted
     * @return string representation of object in json format.
     */
    public static String convertToJson(final Object object) {
        return new Gson()
                .toJson(object);
    }

    /**
     * Show an interstitial Advertisement
     */
    public static void showInterstitialAd(@NonNull final Context ctx) {
        // A new ad is created and loaded on every call. The show happens later, once loading
        // completes.
        final InterstitialAd interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId(ctx.getString(R.string.interstitial_ad_unit_id));
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // show() must only be called on a loaded ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Show Banner Add
     */
    public static void showBannerAd(@NonNull final AppCompatActivity ctx) {
        // The activity's layout must contain R.id.adView, otherwise adView is null and
        // setVisibility throws.
        AdView adView = ctx.findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);

        final AdRequest adRequest =  new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

    }
    /**
     * Hide Banner Add
     */
    public static void hideBannerAd(@NonNull final AppCompatActivity ctx) {
        AdView adView = ctx.findViewById(R.id.adView);
        // GONE also frees the banner's layout space, unlike INVISIBLE.
        adView.setVisibility(View.GONE);
    }
}
