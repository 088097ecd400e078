/*
 * Gives AbstractWebViewFragment the low-sodium recipes title string and the RECIPES asset constant
 * as its asset file.
 */
package com.garlador.caloiesinfoods.fragments;

import android.support.annotation.NonNull;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.fragments.abstracts.AbstractWebViewFragment;
import com.garlador.caloiesinfoods.utils.AssetUtils;

public class RecipesFragment extends AbstractWebViewFragment {

    /**
     * A new instance per call; no arguments are set.
     */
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
        return AssetUtils.RECIPES;
    }
}
