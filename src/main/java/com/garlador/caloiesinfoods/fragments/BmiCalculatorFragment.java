/*
 * Shows the BMI calculator web page in the shared WebView screen, under the BMI calculator title;
 * getInstance makes a new fragment with no arguments on every call.
 */
package com.garlador.caloiesinfoods.fragments;

import android.support.annotation.NonNull;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.fragments.abstracts.AbstractWebViewFragment;
import com.garlador.caloiesinfoods.utils.AssetUtils;

public class BmiCalculatorFragment extends AbstractWebViewFragment {

    @NonNull
    public static BmiCalculatorFragment getInstance() {
        return new BmiCalculatorFragment();
    }

    @Override
    public int getTitleStringId() {
        return R.string.bmi_calculator;
    }

    @Override
    public String getAssetFile() {
        return AssetUtils.BMI_CALCULATOR;
    }
}
