/*
 * Picks the fragment to show for a navigation item, first by its category number and then by its
 * file name, compared ignoring case. Any category or name not matched below returns null, such as
 * the category 3 names other than the two calculators.
 */
package com.garlador.caloiesinfoods.helper;

import android.support.v4.app.Fragment;

import com.garlador.caloiesinfoods.fragments.AllFoodsFragment;
import com.garlador.caloiesinfoods.fragments.AllFoodsFragmentShown;
import com.garlador.caloiesinfoods.fragments.BmiCalculatorFragment;
import com.garlador.caloiesinfoods.fragments.FavoritesFragment;
import com.garlador.caloiesinfoods.fragments.GroceryFragment;
import com.garlador.caloiesinfoods.fragments.MacroNutrientFragment;
import com.garlador.caloiesinfoods.models.NavItemModel;

public class FragmentGenerator {
    public static Fragment getFragment(NavItemModel item) {
        Fragment toReturn = null;
        switch (item.getCategory()) {
            case 1:
                // Three food files get AllFoodsFragmentShown and every other category 1 file gets
                // AllFoodsFragment; for example "Restaurant.JSON" still matches here because the
                // comparison ignores case.
                if (item.getFileName().equalsIgnoreCase("fruits_and_fruit_juices.json") ||
                        item.getFileName().equalsIgnoreCase("restaurant.json") ||
                        item.getFileName().equalsIgnoreCase("sodiumPerFood.json"))
                    toReturn = AllFoodsFragmentShown.newInstance(item);
                else
                    toReturn = AllFoodsFragment.newInstance(item);
                break;
            case 2:
                // A category 2 item that matches neither name leaves toReturn null.
                if (item.getFileName().equalsIgnoreCase("favouriteFoodItems.json"))
                    toReturn = FavoritesFragment.getInstance();
                else if (item.getFileName().equalsIgnoreCase("groceryList.json"))
                    toReturn = GroceryFragment.getInstance();
                break;
            case 3:
                if (item.getFileName().equalsIgnoreCase("mcCalculator"))
                    toReturn = MacroNutrientFragment.getInstance();
                else if (item.getFileName().equalsIgnoreCase("bmiCalculator"))
                    toReturn = BmiCalculatorFragment.getInstance();
                break;
        }
        return toReturn;
    }
}
