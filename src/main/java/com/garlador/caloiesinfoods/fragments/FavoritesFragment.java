/*
 * Configures AbstractFavGroceryFragment for favorites by supplying the favorites preference key
 * from PrefKeys, the FAVORITE list type and the favourite list title.
 */
package com.garlador.caloiesinfoods.fragments;

import android.support.annotation.NonNull;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.fragments.abstracts.AbstractFavGroceryFragment;
import com.garlador.caloiesinfoods.ui.ListType;
import com.garlador.caloiesinfoods.utils.PrefKeys;

public class FavoritesFragment extends AbstractFavGroceryFragment {

    /**
     * Creates a plain instance with no arguments, since this subclass needs no setup data.
     */
    @NonNull
    public static FavoritesFragment getInstance() {
        return new FavoritesFragment();
    }

    @Override
    public String getPrefType() {
        return PrefKeys.FAVORITE_PREFS_KEY;
    }

    @NonNull
    @Override
    public ListType getListType() {
        return ListType.FAVORITE;
    }

    @Override
    public int getTitleStringId() {
        return R.string.favourite_list;
    }
}
