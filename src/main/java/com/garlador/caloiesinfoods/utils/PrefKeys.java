/*
 * Names of two SharedPreferences files, as implicitly public constants.
 */
package com.garlador.caloiesinfoods.utils;

public interface PrefKeys {
    String FAVORITE_PREFS_KEY = "com.devprovider.favorite_prefs";
    String GROCERY_PREFS_KEY = "com.devprovider.grocery_prefs";
}
