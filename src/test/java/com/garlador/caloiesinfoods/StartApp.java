/*
 * Starts the app through AppDriver and prints, as text, the launched activity, every drawer row,
 * then the toolbar and container views. It handles the open, search and food properties in that
 * order, so a search runs on whatever page the open step left and the food is tapped on the screen
 * the search produced. The screen is printed before the food step, so it shows the list rather
 * than the detail. print walks the view tree and hands each row to texts, which joins the row's
 * visible texts into one line.
 */
package com.garlador.caloiesinfoods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlador.caloiesinfoods.models.NavItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): opens the launcher activity that the manifest names and prints what
 * its screen shows. -Dopen=TITLE picks a drawer or toolbar-menu item, -Dsearch=TEXT submits a
 * search there, -Dfood=NAME taps that food and prints its detail screen from the food-details
 * server. Not part of the plain test run. A tall screen shows more rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppDriver.start();
        System.out.println("== " + activity.getClass().getSimpleName());
        ListView drawer = AppDriver.drawer(activity);
        System.out.println("Drawer, " + drawer.getCount() + " items:");
        for (int i = 0; i < drawer.getCount(); i++) {
            NavItemModel item = (NavItemModel) drawer.getItemAtPosition(i);
            // Rows for which isAdSwitch is true are marked, so the ads switch row can be told
            // apart from plain navigation rows.
            System.out.println("  " + item.getTitle() + (item.isAdSwitch() ? "  [switch]" : ""));
        }
        String open = System.getProperty("open");
        if (open != null) {
            Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
            MenuItem menuItem = null;
            // The loop has no break, so if two menu items share a title the last one is used.
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getTitle().toString().equals(open)) {
                    menuItem = menu.getItem(i);
                }
            }
            // A toolbar menu item wins over a drawer item with the same title; the drawer is only
            // tried when no menu item matched.
            if (menuItem != null) {
                menu.performIdentifierAction(menuItem.getItemId(), 0);
                AppDriver.idle();
            } else {
                AppDriver.openDrawerItem(activity, open);
            }
            // A null here means the option stayed inside the app, so nothing is printed for it.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                // A chooser carries the real intent in EXTRA_INTENT, so that inner intent is
                // printed; any other intent is printed as it is.
                Intent shown = started.hasExtra(Intent.EXTRA_INTENT)
                        ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
                System.out.println("Handed to another app: " + shown + " " + shown.getExtras());
            }
        }
        String search = System.getProperty("search");
        if (search != null) {
            ((SearchView) activity.findViewById(R.id.search_view)).setQuery(search, true);
            AppDriver.idle();
        }
        System.out.println("Screen:");
        print(activity.findViewById(R.id.toolbar), "  ");
        print(activity.findViewById(R.id.container), "  ");
        // The latest toast shown during the run is printed, if there was one.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        String food = System.getProperty("food");
        if (food != null) {
            AppDriver.tapFood(activity, food);
            Activity detail = AppDriver.openDetail(activity);
            System.out.println("== " + detail.getClass().getSimpleName());
            print(detail.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Views that are not VISIBLE are skipped together with their children. A WebView prints its
     * URL. A TextView, or a horizontal LinearLayout taken as one row, prints its texts on one
     * line, for example "  Apple | 52 kcal". Any other ViewGroup is walked with the same indent,
     * so nesting never adds indentation.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "page: " + ((WebView) view).getUrl());
        } else if (view instanceof TextView || view instanceof LinearLayout
                && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL) {
            StringBuilder line = new StringBuilder();
            texts(view, line);
            // Rows with no visible text print no line at all.
            if (line.length() > 0) {
                System.out.println(indent + line);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** The texts of one row, joined. */
    private static void texts(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text add nothing, so the " | " separator only ever stands between
        // two non-empty texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(line.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
