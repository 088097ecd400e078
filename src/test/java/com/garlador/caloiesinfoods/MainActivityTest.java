package com.garlador.caloiesinfoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.garlador.caloiesinfoods.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void showAdsAgain() {
        MainActivity.SHOULD_SHOW_ADS = true;
    }

    private static int iconOf(ListView drawer, int position) {
        ImageView icon = drawer.getAdapter().getView(position, null, drawer).findViewById(R.id.item_icon_iv);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsDrawerIntroductionAndBanner() throws Exception {
        Activity activity = AppDriver.start();
        assertEquals("Introduction", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ListView drawer = AppDriver.drawer(activity);
        assertEquals(33, drawer.getCount());
        assertEquals(R.drawable.nav_icon, iconOf(drawer, 0));
        assertEquals(R.drawable.heart_red, iconOf(drawer, 4));
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        assertEquals("file:///android_asset/intro/intro.html", page.getUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void adsSwitchHidesAndShowsTheBanner() throws Exception {
        Activity activity = AppDriver.start();
        ListView drawer = AppDriver.drawer(activity);
        Switch adsSwitch = drawer.getAdapter().getView(28, null, drawer).findViewById(R.id.ads_switch);
        assertEquals(View.VISIBLE, adsSwitch.getVisibility());
        assertTrue(!adsSwitch.isChecked());

        adsSwitch.setChecked(true);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        adsSwitch.setChecked(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }
}
