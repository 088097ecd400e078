/*
 * Hosts the app's navigation. A drawer tap goes through FragmentGenerator, which either yields a
 * fragment to swap into the container or yields null; on null, the item's fileName is treated as
 * an option name and launched as an outside intent. The options menu jumps straight to the
 * introduction or the recipes. The static SHOULD_SHOW_ADS flag is shared app-wide state, read at
 * creation, on each drawer switch and by showHideAds.
 */
package com.garlador.caloiesinfoods.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.adapters.NavigationViewAdapter;
import com.garlador.caloiesinfoods.fragments.IntroFragment;
import com.garlador.caloiesinfoods.fragments.RecipesFragment;
import com.garlador.caloiesinfoods.helper.FragmentGenerator;
import com.garlador.caloiesinfoods.helper.NavItemsHelper;
import com.garlador.caloiesinfoods.models.NavItemModel;
import com.garlador.caloiesinfoods.utils.AppUtils;
import com.garlador.caloiesinfoods.utils.UiUtils;

/**
 * Launcher screen: a toolbar, the navigation drawer of NavItemsHelper's items, the content area
 * that shows the picked item's fragment (the introduction first) and the banner ad.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Flipped by the drawer's ads switch; the banners and the interstitial follow it.
     */
    public static boolean SHOULD_SHOW_ADS = true;
    /**
     * Kept so that onItemClick can close the drawer after every pick.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UiUtils.setToolbar(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer. syncState runs after the
        // listener is added so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
                findViewById(R.id.toolbar), R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        ListView navList = findViewById(R.id.nav_list);
        navList.setAdapter(new NavigationViewAdapter(this, NavItemsHelper.getNavItems()));
        navList.setOnItemClickListener(this);

        // Only on a fresh start: after recreation the fragment manager restores the last shown
        // fragment, and adding the introduction again would replace it.
        if (savedInstanceState == null) {
            showFragment(IntroFragment.getInstance());
        }
        // Runs on every creation, so a recreated screen matches the flag's current value.
        showHideAds();
    }

    /**
     * Reapplies the current flag; it can be called after the flag changes so the banner follows at
     * once.
     */
    public void showHideAds() {
        if (SHOULD_SHOW_ADS) {
            AppUtils.showBannerAd(this);
        } else {
            AppUtils.hideBannerAd(this);
        }
    }

    private void showFragment(@NonNull Fragment fragment) {
        // replace removes whatever fragment is in the container, so only one content screen is
        // ever shown. The transaction is not added to the back stack, so Back does not step
        // through earlier screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NavItemModel item = (NavItemModel) parent.getItemAtPosition(position);
        // A null result sends the entry's fileName to startOption as an option name.
        Fragment fragment = FragmentGenerator.getFragment(item);
        if (fragment != null) {
            showFragment(fragment);
            // Set after the commit is queued. commit runs asynchronously, so a fragment that sets
            // its own title when its view is built, as AbstractWebViewFragment does, ends up
            // overriding this one.
            UiUtils.setToolbarTitle(this, item.getTitle());
            if (SHOULD_SHOW_ADS) {
                // An interstitial can appear on each screen switch from the drawer, but never for
                // options or for menu picks.
                AppUtils.showInterstitialAd(this);
            }
        } else {
            startOption(item.getFileName());
        }
        // The drawer closes on every pick, including option names that start nothing.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Hands the drawer's options that have no screen to other apps; hideAds has its switch.
     */
    private void startOption(@NonNull String option) {
        Intent intent;
        // Any name not listed returns without starting anything, so tapping such a row only closes
        // the drawer.
        switch (option) {
            case "shareApp":
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.store_link, getPackageName()));
                // The chooser wraps the send intent so the user picks the target app every time.
                intent = Intent.createChooser(intent, getString(R.string.share_this_app));
                break;
            case "rateThisApp":
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                break;
            case "moreApps":
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:" + getString(R.string.publisher_name)));
                break;
            case "sendFeedback":
                // ACTION_SENDTO with a mailto URI limits the choice to mail apps; the subject is
                // the app name.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                break;
            default:
                return;
        }
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException.
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Menu picks switch the screen without setting the toolbar title here and without the
            // interstitial that drawer picks can show.
            case R.id.menu_intro:
                showFragment(IntroFragment.getInstance());
                return true;
            case R.id.menu_recipes:
                showFragment(RecipesFragment.getInstance());
                return true;
            default:
                // Unknown ids fall through to the default handling and its result.
                return super.onOptionsItemSelected(item);
        }
    }
}
