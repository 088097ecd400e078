package com.garlador.caloiesinfoods.utils;

/**
 * An interface for representing files and url of html pages.
 */
public interface AssetUtils {
    /**
     * Plain names are asset-relative paths, the form AssetManager.open expects in
     * AppUtils.getFileContent.
     */
    String SODIUM_ZERO_JSON = "sodium_zero.json";
    /**
     * Full URL form, not an asset-relative path.
     */
    String INTRO = "file:///android_asset/intro/intro.html";
    String RECIPES = "file:///android_asset/intro/recepies.html";
    String BMI_CALCULATOR = "file:///android_asset/bmi-cal-low-sodium/bmi-calculator.html";
    String MACRO_NUTRIENT = "file:///android_asset/macronutrient_calculator/macronutrients.html";

    String SODIUM_101_TO_300 = "101-to-300-range-foods.json";
    String SODIUM_101_TO_300_GROUP = "101-to-300-range-food-groups.json";
    String SODIUM_36_TO_100 = "36-to-100-range-foods.json";
    String SODIUM_36_TO_100_GROUP = "36-to-100-range-food-groups.json";

    String SODIUM_6_TO_36 = "sodium_five.json";
    String SODIUM_6_TO_36_GROUP = "foodgroup_five.json";

    String FOOD_ZERO_GROUP = "foodgroup_one.json";
}
