/*
 * Shows the macro-nutrient calculator web page in the shared WebView screen, under its own title;
 * getInstance returns a new fragment with no arguments on every call, so no state is carried over.
 */
package com.garlador.caloiesinfoods.fragments;

import android.support.annotation.NonNull;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.fragments.abstracts.AbstractWebViewFragment;
import com.garlador.caloiesinfoods.utils.AssetUtils;

public class MacroNutrientFragment extends AbstractWebViewFragment {

    @NonNull
    public static MacroNutrientFragment getInstance() {
        return new MacroNutrientFragment();
    }

    @Override
    public int getTitleStringId() {
        return R.string.macro_nutrient_calculator;
    }

    @Override
    public String getAssetFile() {
        return AssetUtils.MACRO_NUTRIENT;
    }
}
