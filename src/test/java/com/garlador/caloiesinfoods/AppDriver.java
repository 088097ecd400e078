package com.garlador.caloiesinfoods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.garlador.caloiesinfoods.models.NavItemModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a user does: started from the manifest's launcher, items picked in the drawer. */
public final class AppDriver {

    private AppDriver() {
    }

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

    public static void openDrawerItem(Activity activity, String title) {
        ListView nav = drawer(activity);
        for (int i = 0; i < nav.getCount(); i++) {
            if (((NavItemModel) nav.getItemAtPosition(i)).getTitle().equals(title)) {
                nav.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
