/*
 * Robolectric tests that open pages and options through the drawer or the toolbar menu and check
 * the result. For a page, assertPage checks the title text, the asset URL loaded into the
 * container's first WebView, and that JavaScript is on. For an option that leaves the app,
 * option() reads the intent that Robolectric recorded as started. Each test starts its own
 * activity through AppDriver, so no state carries over between tests.
 */
package com.garlador.caloiesinfoods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesAndOptionsTest {

    /**
     * Opening and closing the asset makes the test fail with an IOException when the file is
     * missing from the assets, even if the WebView was given its URL.
     */
    private static void assertPage(Activity activity, String title, String asset) throws Exception {
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        assertEquals("file:///android_asset/" + asset, page.getUrl());
        assertEquals(true, page.getSettings().getJavaScriptEnabled());
        activity.getAssets().open(asset).close();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so calls in a row see each option's
     * intent in turn; it gives null when nothing was started, and the caller's next getAction
     * would then throw.
     */
    private static Intent option(Activity activity, String title) {
        AppDriver.openDrawerItem(activity, title);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void caloriesIntakeCalculatorShowsItsPage() throws Exception {
        Activity activity = AppDriver.start();
        AppDriver.openDrawerItem(activity, "Calories Intake Calculator");
        assertPage(activity, "Calories Intake Calculator", "macronutrient_calculator/macronutrients.html");
    }

    @Test
    public void caloriesBurntCalculatorShowsTheBmiPage() throws Exception {
        Activity activity = AppDriver.start();
        AppDriver.openDrawerItem(activity, "Calories Burnt Calculator");
        // This drawer item loads the BMI calculator page, not a page of its own.
        assertPage(activity, "Calories Burnt Calculator", "bmi-cal-low-sodium/bmi-calculator.html");
    }

    @Test
    public void toolbarMenuOpensRecipesAndIntroduction() throws Exception {
        Activity activity = AppDriver.start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_recipes, 0);
        // The page is checked only after AppDriver.idle, and only once the menu action has been
        // handled.
        AppDriver.idle();
        assertPage(activity, "Low Sodium Recipes", "intro/recepies.html");
        toolbar.getMenu().performIdentifierAction(R.id.menu_intro, 0);
        AppDriver.idle();
        assertPage(activity, "Introduction", "intro/intro.html");
    }

    @Test
    public void drawerOptionsHandTheirIntentsToOtherApps() throws Exception {
        Activity activity = AppDriver.start();
        String store = "https://play.google.com/store/apps/details?id=com.garlador.caloiesinfoods";

        // Sharing wraps the SEND intent in a chooser, so the text is read from the inner intent
        // that is kept under EXTRA_INTENT.
        Intent share = option(activity, "Share This App");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT));

        Intent rate = option(activity, "Rate This App");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.garlador.caloiesinfoods", rate.getDataString());

        assertEquals("market://search?q=pub:Garlador", option(activity, "More Apps").getDataString());

        Intent feedback = option(activity, "Send Feedback");
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:feedback@example.com", feedback.getDataString());
        assertEquals("Food Nutrients", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        // After all four options the title still reads Introduction, which shows that these
        // options start other apps without changing the shown page.
        assertEquals("Introduction", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
