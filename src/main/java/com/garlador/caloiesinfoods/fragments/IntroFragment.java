/*
 * Gives AbstractWebViewFragment the introduction title string and the INTRO asset constant as its
 * asset file.
 */
package com.garlador.caloiesinfoods.fragments;

import android.support.annotation.NonNull;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.fragments.abstracts.AbstractWebViewFragment;
import com.garlador.caloiesinfoods.utils.AssetUtils;

public class IntroFragment extends AbstractWebViewFragment {

    /**
     * A new instance per call; no arguments are set.
     */
    @NonNull
    public static IntroFragment getInstance() {
        return new IntroFragment();
    }

    @Override
    public int getTitleStringId() {
        return R.string.introduction;
    }

    @Override
    public String getAssetFile() {
        return AssetUtils.INTRO;
    }
}
