/*
 * Builds the full list of navigation items from three pairs of parallel arrays, in a fixed order:
 * 24 food categories as category 1, the two saved lists as category 2, and 7 tools and actions as
 * category 3, which gives 33 items. The category numbers and file names set here are the ones
 * FragmentGenerator switches on to choose a fragment.
 */
package com.garlador.caloiesinfoods.helper;

import com.garlador.caloiesinfoods.models.NavItemModel;

import java.util.ArrayList;
import java.util.List;

public class NavItemsHelper {
    public static final String NAV_ITEM_PASS_KEY = "NAV_ITEM_PASS_KEY";

    /**
     * Each title pairs with the file name at the same index in catOneFileNames, so both arrays
     * must keep the same order and length.
     */
    private static final String[] catOneTitles = {"Fruits and Fruit Juices", "Breakfast Cereals", "Cereal Grains " +
            "and Pasta", "Vegetables and Vegetable Products", "Beef Products", "FinFish and Selfish " +
            "Products", "Lamb, Veal, and Game Products", "Dairy and Egg Products", "Poultry Products",
            "Legumes and Legume Products", "Nut and Seed Products", "Sausages and Luncheon Meats", "Soups, " +
            "Sauces and Gravies", "Snacks", "Meals, Entrees, and Side Dishes", "Baked Products", "Sweets",
            "Spices and Herbs", "Fats and Oils", "American Indian/Alaska Native Foods", "Baby Foods", "Beverages ",
            "Fast Foods", "Restaurant Foods"};

    private static final String[] catOneFileNames = {"fruits_and_fruit_juices.json", "breakfast_cereals.json",
            "cereal_grains_pasta.json", "vegitables.json", "beef_products.json", "finfish_selfish.json",
            "lamb_veal_game.json", "dairy_egg.json", "poultry.json", "legumes.json", "nut_seed.json",
            "sausages_luncheon.json", "soups_sauces.json", "snacks.json", "meals_entrees.json", "baked.json",
            "sweets.json", "spices_herbs.json", "fats_oils.json", "americans_alaska.json", "baby_foods.json",
            "beverages.json", "fast_foods.json", "restaurant.json"};

    private static final String[] catTwoTitles = {"Favourite Food Items", "Grocery List"};

    private static final String[] catTwoFileNames = {"favouriteFoodItems.json", "groceryList.json"};

    /**
     * Matched by index with catThreeOptions; these option strings are stored as the item's file
     * name even though they are not files.
     */
    private static final String[] catThreeTitles = {"Calories Intake Calculator", "Calories Burnt Calculator",
            "Hide Ads for Free", "Share This App", "Rate This App", "More Apps", "Send Feedback"};

    private static final String[] catThreeOptions = {"mcCalculator", "bmiCalculator", "hideAds", "shareApp",
            "rateThisApp", "moreApps", "sendFeedback"};

    /**
     * Each loop is bounded by its titles array, so a names array shorter than its titles array
     * would throw ArrayIndexOutOfBoundsException; a fresh NavItemModel is made for every entry and
     * the result is a new list on each call.
     */
    public static List<NavItemModel> getNavItems() {
        List<NavItemModel> toReturn = new ArrayList<>();
        int i;
        for (i = 0; i < catOneTitles.length; i++) {
            NavItemModel navItemModel = new NavItemModel();
            navItemModel.setTitle(catOneTitles[i]);
            navItemModel.setCategory(1);
            navItemModel.setFileName(catOneFileNames[i]);
            toReturn.add(navItemModel);
        }
        for (i = 0; i < catTwoTitles.length; i++) {
            NavItemModel navItemModel = new NavItemModel();
            navItemModel.setTitle(catTwoTitles[i]);
            navItemModel.setCategory(2);
            navItemModel.setFileName(catTwoFileNames[i]);
            toReturn.add(navItemModel);
        }
        for (i = 0; i < catThreeTitles.length; i++) {
            NavItemModel navItemModel = new NavItemModel();
            navItemModel.setTitle(catThreeTitles[i]);
            navItemModel.setCategory(3);
            navItemModel.setFileName(catThreeOptions[i]);
            // Only the "hideAds" entry gets the ad switch flag; all other items keep the model's
            // default value.
            if (catThreeOptions[i].equalsIgnoreCase("hideAds"))
                navItemModel.setAdSwitch(true);
            toReturn.add(navItemModel);
        }
        return toReturn;
    }

}
