/*
 * Drives the food list screens as a user reaches them from the drawer: a category's foods and
 * total, search, the food-group dialog, the heart and cart toggles stored in preferences, and the
 * favourites and grocery lists that shrink as foods are removed. Position 0 is a header, so the
 * first food sits at position 1. Robolectric gives each test a fresh application, so saved
 * preferences last only within one test.
 */
package com.garlador.caloiesinfoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlador.caloiesinfoods.fragments.AllFoodsFragment;
import com.garlador.caloiesinfoods.fragments.AllFoodsFragmentShown;
import com.garlador.caloiesinfoods.models.FoodModel;
import com.garlador.caloiesinfoods.ui.FoodDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoodListTest {

    private static final String VEGETABLES = "Vegetables and Vegetable Products";

    /**
     * Returns the fragment now in the content container, to check which screen a drawer pick
     * showed.
     */
    private static Fragment content(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.list_view);
    }

    /**
     * Counts foods only: a category of 16 gives 16 here, although the ListView also counts the
     * header and the footer.
     */
    private static int foods(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String foodAt(ListView list, int position) {
        return ((FoodModel) list.getItemAtPosition(position)).getName();
    }

    /**
     * Submitting with true and then idling lets the filter's result reach the list.
     */
    private static void search(Activity activity, String text) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(text, true);
        AppDriver.idle();
    }

    /**
     * Null when the key is absent, which the tests use to check a removal.
     */
    private static String prefs(String file, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE)
                .getString(key, null);
    }

    @Test
    public void categoryShowsItsFoodsUnderItsTitle() throws Exception {
        Activity activity = AppDriver.start();
        AppDriver.openDrawerItem(activity, VEGETABLES);

        // Vegetables open AllFoodsFragment, while fruits below open AllFoodsFragmentShown, so the
        // drawer item decides the fragment class.
        assertTrue(content(activity) instanceof AllFoodsFragment);
        assertEquals(VEGETABLES, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ListView list = list(activity);
        assertEquals(16, foods(list));
        View row = list.getChildAt(1);
        assertEquals("Broccoli, raw", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Summary values use two decimals, while the view with id sodium shows the whole number
        // 34.
        assertEquals("Carbs: 6.64 g, Protein: 2.82 g",
                ((TextView) row.findViewById(R.id.crabs_calories)).getText().toString());
        assertEquals("Fat: 0.37 g, Sodium: 33.00 mg",
                ((TextView) row.findViewById(R.id.fats_proteins)).getText().toString());
        assertEquals("34", ((TextView) row.findViewById(R.id.sodium)).getText().toString());

        // The total is a Spanned with a single bold span that covers only the number, so the label
        // stays regular.
        Spanned total = (Spanned) ((TextView) activity.findViewById(R.id.total_foods)).getText();
        assertEquals("Total foods: 16", total.toString());
        StyleSpan bold = total.getSpans(0, total.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("16", total.subSequence(total.getSpanStart(bold), total.getSpanEnd(bold)).toString());
        // The list carries one footer view, which foods leaves out of the count.
        assertEquals(1, list.getFooterViewsCount());

        AppDriver.openDrawerItem(activity, "Fruits and Fruit Juices");
        assertTrue(content(activity) instanceof AllFoodsFragmentShown);
        // The list is looked up again because the new fragment has its own ListView.
        assertEquals("Apples, raw, with skin", foodAt(list(activity), 1));
    }

    @Test
    public void searchKeepsMatchingNamesAndClearingRestores() throws Exception {
        Activity activity = AppDriver.start();
        AppDriver.openDrawerItem(activity, VEGETABLES);
        ListView list = list(activity);

        // Matching ignores case: CARROT finds Carrots, raw, and nothing else among the 16.
        search(activity, "CARROT");
        assertEquals(1, foods(list));
        assertEquals("Carrots, raw", foodAt(list, 1));

        // No match empties the list and shows a toast.
        search(activity, "no such food");
        assertEquals(0, foods(list));
        assertEquals("No item found", ShadowToast.getTextOfLatestToast());

        // An empty query brings back all 16.
        search(activity, "");
        assertEquals(16, foods(list));
    }

    @Test
    public void groupDialogFiltersByGroupAndAllResets() throws Exception {
        Activity activity = AppDriver.start();
        AppDriver.openDrawerItem(activity, VEGETABLES);
        ListView list = list(activity);
        TextView selector = activity.findViewById(R.id.all_food_group);

        selector.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView groups = dialog.getListView();
        // All Food Groups sits at position 0, followed by the 24 groups; fruits are at 9 and
        // vegetables at 10.
        assertEquals(1 + 24, groups.getCount());
        assertEquals("All Food Groups", groups.getItemAtPosition(0));
        assertEquals("Fruits and Fruit Juices", groups.getItemAtPosition(9));
        // Picking fruits while in vegetables leaves no foods, so the group filter works inside the
        // current category; the selector text shows the picked group.
        groups.performItemClick(null, 9, 9);
        AppDriver.idle();
        assertEquals(0, foods(list));
        assertEquals("Fruits and Fruit Juices", selector.getText().toString());

        selector.performClick();
        groups = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Vegetables and Vegetable Products", groups.getItemAtPosition(10));
        // Picking the category's own group brings all 16 back.
        groups.performItemClick(null, 10, 10);
        AppDriver.idle();
        assertEquals(16, foods(list));

        // raw matches all 16 vegetables, so picking All at position 0 after this search still
        // leaves 16.
        search(activity, "raw");
        selector.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppDriver.idle();
        assertEquals(16, foods(list));
    }

    @Test
    public void heartAndCartOnARowAreKeptAcrossReopening() throws Exception {
        Activity activity = AppDriver.start();
        AppDriver.openDrawerItem(activity, VEGETABLES);
        View row = list(activity).getChildAt(1);
        // The heart starts plain. Each tap flips the icon and writes or removes the food's entry,
        // keyed by its id 11090 and holding its name, in the favourites or grocery preferences.
        assertEquals(R.drawable.heart, AppDriver.imageOf(row, R.id.favorite));

        row.findViewById(R.id.favorite).performClick();
        row.findViewById(R.id.cart).performClick();
        assertEquals(R.drawable.heart_red, AppDriver.imageOf(row, R.id.favorite));
        assertEquals(R.drawable.cart_red, AppDriver.imageOf(row, R.id.cart));
        assertTrue(prefs("com.devprovider.favorite_prefs", "11090").contains("Broccoli, raw"));
        assertTrue(prefs("com.devprovider.grocery_prefs", "11090").contains("Broccoli, raw"));

        // Switching away and back rebuilds the list from preferences, so the red icons come back.
        AppDriver.openDrawerItem(activity, "Fruits and Fruit Juices");
        AppDriver.openDrawerItem(activity, VEGETABLES);
        row = list(activity).getChildAt(1);
        assertEquals(R.drawable.heart_red, AppDriver.imageOf(row, R.id.favorite));
        assertEquals(R.drawable.cart_red, AppDriver.imageOf(row, R.id.cart));

        // A second cart tap removes the entry, so the key reads null, while the category list
        // keeps all 16 foods.
        row.findViewById(R.id.cart).performClick();
        assertEquals(R.drawable.cart, AppDriver.imageOf(row, R.id.cart));
        assertNull(prefs("com.devprovider.grocery_prefs", "11090"));
        assertEquals(16, foods(list(activity)));
    }

    @Test
    public void favouritesListSearchesOpensAndEmptiesWithItsIcon() throws Exception {
        Activity activity = AppDriver.start();
        // With no favourites saved, the empty view shows at once.
        AppDriver.openDrawerItem(activity, "Favourite Food Items");
        TextView empty = activity.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());

        AppDriver.openDrawerItem(activity, VEGETABLES);
        // Children 1 and 2 are the first two vegetables; the later carrot search shows the second
        // one is carrots.
        list(activity).getChildAt(1).findViewById(R.id.favorite).performClick();
        list(activity).getChildAt(2).findViewById(R.id.favorite).performClick();
        AppDriver.openDrawerItem(activity, "Favourite Food Items");
        assertEquals("Favourite Food Items", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ListView list = list(activity);
        assertEquals(2, foods(list));
        // The empty view is looked up again because the favourites fragment was rebuilt.
        empty = activity.findViewById(R.id.empty_view);
        assertEquals(View.GONE, empty.getVisibility());

        search(activity, "carrot");
        assertEquals("Carrots, raw", foodAt(list, 1));
        // After filtering, position 1 is carrots. The started intent carries its FoodModel, with
        // food id 11124, as a parcelable extra.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FoodDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11124", ((FoodModel) opened.getParcelableExtra(FoodDetailActivity.FOOD_MODEL)).getFoodId());
        // Clearing the search restores both favourites before they are removed.
        search(activity, "");

        // In the favourites list a heart tap removes the food outright. After idle the list drops
        // to one and then to none, and the empty view appears; the heart tag in its text is drawn
        // as an ImageSpan of the heart drawable.
        list.getChildAt(1).findViewById(R.id.favorite).performClick();
        AppDriver.idle();
        assertEquals(1, foods(list));
        list.getChildAt(1).findViewById(R.id.favorite).performClick();
        AppDriver.idle();
        assertEquals(0, foods(list));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().toString().startsWith("No favourite foods yet."));
        Spanned text = (Spanned) empty.getText();
        ImageSpan icon = text.getSpans(0, text.length(), ImageSpan.class)[0];
        assertEquals(R.drawable.heart, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void groceryListRemovesItsLastFoodAndShowsItsEmptyText() throws Exception {
        Activity activity = AppDriver.start();
        AppDriver.openDrawerItem(activity, "Dairy and Egg Products");
        // Child 2 is the egg, the second food in dairy and egg.
        list(activity).getChildAt(2).findViewById(R.id.cart).performClick();
        AppDriver.openDrawerItem(activity, "Grocery List");
        ListView list = list(activity);
        assertEquals("Egg, whole, raw, fresh", foodAt(list, 1));

        // In the grocery list a heart tap only marks the food as a favourite, so it stays. A cart
        // tap removes it and, after idle, empties the list.
        list.getChildAt(1).findViewById(R.id.favorite).performClick();
        assertEquals(1, foods(list));
        list.getChildAt(1).findViewById(R.id.cart).performClick();
        AppDriver.idle();
        assertEquals(0, foods(list));
        TextView empty = activity.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().toString().startsWith("Your grocery list is empty."));
    }
}
