/*
 * Configures AbstractFavGroceryFragment for groceries by returning the grocery preference key from
 * PrefKeys, the GROCERY list type and the grocery list title.
 */
package com.garlador.caloiesinfoods.fragments;

import android.support.annotation.NonNull;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.fragments.abstracts.AbstractFavGroceryFragment;
import com.garlador.caloiesinfoods.ui.ListType;
import com.garlador.caloiesinfoods.utils.PrefKeys;

public class GroceryFragment extends AbstractFavGroceryFragment {

    /**
     * Returns a fresh instance each call with no argument bundle.
     */
    @NonNull
    public static GroceryFragment getInstance() {
        return new GroceryFragment();
    }

    @Override
    public String getPrefType() {
        return PrefKeys.GROCERY_PREFS_KEY;
    }

    @NonNull
    @Override
    public ListType getListType() {
        return ListType.GROCERY;
    }

    @Override
    public int getTitleStringId() {
        return R.string.grocery_list;
    }
}
