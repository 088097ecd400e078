/*
 * Robolectric tests that start the app through AppDriver and check what the first screen shows:
 * the Introduction title, a 33-row drawer with its icons, the intro page loaded into the
 * container's first child WebView, and the ad banner. The second test checks that the drawer's ads
 * switch hides the banner when checked and shows it again when unchecked.
 */
package com.garlador.caloiesinfoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.garlador.caloiesinfoods.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * SHOULD_SHOW_ADS is static, so it outlives each activity; setting it back to true after every
     * test stops a test that turns ads off from hiding the banner in the next test.
     */
    @After
    public void showAdsAgain() {
        MainActivity.SHOULD_SHOW_ADS = true;
    }

    @Test
    public void startShowsDrawerIntroductionAndBanner() throws Exception {
        Activity activity = AppDriver.start();
        assertEquals("Introduction", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(33, AppDriver.drawer(activity).getCount());
        assertEquals(R.drawable.nav_icon, AppDriver.imageOf(AppDriver.drawerRow(activity, 0), R.id.item_icon_iv));
        assertEquals(R.drawable.heart_red, AppDriver.imageOf(AppDriver.drawerRow(activity, 4), R.id.item_icon_iv));
        // The page is taken as the container's first child, so this check relies on the WebView
        // sitting at index 0.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        assertEquals("file:///android_asset/intro/intro.html", page.getUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void adsSwitchHidesAndShowsTheBanner() throws Exception {
        Activity activity = AppDriver.start();
        // Row 28 is the drawer row that holds the ads switch; it starts unchecked, which goes with
        // the banner being visible.
        Switch adsSwitch = AppDriver.drawerRow(activity, 28).findViewById(R.id.ads_switch);
        assertEquals(View.VISIBLE, adsSwitch.getVisibility());
        assertTrue(!adsSwitch.isChecked());

        adsSwitch.setChecked(true);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        adsSwitch.setChecked(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }
}
