/*
 * Test helper that runs the real app under Robolectric and works it through its views. start
 * builds the launcher activity, the drawer helpers find and click rows by title, and tapFood and
 * openDetail follow a food into the detail screen. back hands the detail's result to the list.
 * idle runs the tasks that clicks and network callbacks queued on the main looper, so each step
 * that expects a UI change either calls it or waits.
 */
package com.garlador.caloiesinfoods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garlador.caloiesinfoods.models.FoodModel;
import com.garlador.caloiesinfoods.models.NavItemModel;
import com.garlador.caloiesinfoods.ui.FoodDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a user does: started from the manifest's launcher, items picked in the drawer. */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * The launcher is looked up from the manifest rather than named, so tests follow whichever
     * activity the manifest marks. setup drives the activity through startup until it is visible.
     */
    @SuppressWarnings("unchecked")
    public static Activity start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    public static ListView drawer(Activity activity) {
        return activity.findViewById(R.id.nav_list);
    }

    /** The drawer's row at position, as its adapter binds it. */
    public static View drawerRow(Activity activity, int position) {
        ListView nav = drawer(activity);
        // A null convertView makes the adapter inflate and bind a fresh row, so the row is built
        // for the test and is not one the ListView is showing.
        return nav.getAdapter().getView(position, null, nav);
    }

    /** The drawable resource that the ImageView id under parent shows. */
    public static int imageOf(View parent, int id) {
        // Reads the resource id that Robolectric recorded when the drawable was loaded; that id is
        // how tests tell one icon from another.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static void openDrawerItem(Activity activity, String title) {
        ListView nav = drawer(activity);
        for (int i = 0; i < nav.getCount(); i++) {
            if (((NavItemModel) nav.getItemAtPosition(i)).getTitle().equals(title)) {
                // A null view still reaches the activity's item listener as a real tap would; the
                // position doubles as the id. The idle after it lets the fragment replace commit
                // before the caller looks at the new screen.
                nav.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Reached only when no row has exactly this title.
        throw new AssertionError("no drawer item " + title);
    }

    public static void tapFood(Activity activity, String name) {
        ListView list = activity.findViewById(R.id.list_view);
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof FoodModel && ((FoodModel) row).getName().equals(name)) {
                // Unlike openDrawerItem this does not idle; openDetail reads the recorded started
                // intent afterwards.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no food " + name);
    }

    /** Starts the detail screen that the list asked for and waits for the server's reply. */
    public static Activity openDetail(Activity activity) throws InterruptedException {
        // Robolectric records the started activity but does not launch it, so the detail activity
        // is built by hand from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity detail = Robolectric.buildActivity(FoodDetailActivity.class, intent).setup().get();
        waitForReply(detail);
        return detail;
    }

    public static void waitForReply(Activity detail) throws InterruptedException {
        View progress = detail.findViewById(R.id.progress_bar);
        // Polls while the progress bar is visible, up to 200 rounds of 25 ms, about 5 seconds in
        // all. The sleep gives the server thread time to answer, and idle runs the callback posted
        // to the main looper. A timeout ends the loop silently and leaves the assertion that
        // follows to fail.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** Goes back from the detail screen and hands its result to the list screen that opened it. */
    public static void back(Activity activity, Activity detail) {
        // Robolectric does not deliver the result by itself, so it is passed to the list activity
        // together with the detail's request intent, result code and result data.
        detail.onBackPressed();
        shadowOf(activity).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(),
                shadowOf(detail).getResultIntent());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
