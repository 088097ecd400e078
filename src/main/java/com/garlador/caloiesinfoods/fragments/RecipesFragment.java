package com.garlador.caloiesinfoods.fragments;

import android.support.annotation.NonNull;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.fragments.abstracts.AbstractWebViewFragment;

public class RecipesFragment extends AbstractWebViewFragment {

    @NonNull
    public static RecipesFragment getInstance() {
        return new RecipesFragment();
    }

    @Override
    public int getTitleStringId() {
        return R.string.low_sodium_recepies;
    }

    @Override
    public String getAssetFile() {
        return "file:///android_asset/intro/recepies.html";
    }
}
