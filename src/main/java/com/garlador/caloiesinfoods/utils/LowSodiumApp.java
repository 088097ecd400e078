package com.garlador.caloiesinfoods.utils;

import android.app.Application;

/**
 * Low Sodium Class Extended from Application class.
 */
public class LowSodiumApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity, so AppUtils helpers have a context by the time screens use
        // them.
        AppUtils.init(this);
    }
}
