/*
 * End-to-end tests of the food detail screen. Each test queues canned replies on the mock server,
 * opens the dairy-and-egg category through the drawer, taps the egg and checks what the detail
 * screen draws from the reply. Replies are served in queue order, one per request, so the replies
 * queued before opening decide what each request or retry gets. After each test the server shuts
 * down and the static ads flag is reset, because it outlives the activity.
 */
package com.garlador.caloiesinfoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.garlador.caloiesinfoods.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The food-details server is played by a MockWebServer at the port of R.string.food_detail_base_url. */
@RunWith(RobolectricTestRunner.class)
public class FoodDetailTest {

    /**
     * The food's name as the list shows it. The reply's own name is only "Egg", yet the header
     * shows this longer name, so the title comes from the tapped list item, not from the server.
     */
    private static final String EGG = "Egg, whole, raw, fresh";
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        // The port must match the one in the base URL resource, or requests would miss the server;
        // start fails if the port is already taken.
        server.start(8089);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // SHOULD_SHOW_ADS is static, so a test that flips the ads switch would otherwise leave ads
        // off for the next test.
        MainActivity.SHOULD_SHOW_ADS = true;
    }

    /**
     * Builds one nutrient entry: a value per 100 plus two measures, large with eqv 50 and cup with
     * eqv 243, each with its own value. This gives the measure picker two columns to choose
     * between.
     */
    private static String nutrient(int id, String name, String group, String unit, String per100, String large, String cup) {
        return "{\"nutrient_id\": " + id + ", \"name\": \"" + name + "\", \"group\": \"" + group + "\", \"unit\": \""
                + unit + "\", \"value\": " + per100 + ", \"measures\": [{\"label\": \"large\", \"eqv\": 50, \"qty\": 1, "
                + "\"value\": " + large + "}, {\"label\": \"cup\", \"eqv\": 243, \"qty\": 1, \"value\": " + cup + "}]}";
    }

    private void replyWithEggReport() {
        // The body is JSONP: the JSON report wrapped in a call to the callback name the request
        // sends, which the detail screen has to unwrap. Three nutrients in two groups, Proximates
        // then Minerals, give the list a header plus three rows.
        server.enqueue(new MockResponse().setBody("jQuery21100789817415977404_1481614594875({\"report\": {\"food\": "
                + "{\"ndbno\": \"01123\", \"name\": \"Egg\", \"nutrients\": ["
                + nutrient(208, "Energy", "Proximates", "kcal", "143", "71.5", "347.49") + ", "
                + nutrient(203, "Protein", "Proximates", "g", "12.56", "6.28", "30.52") + ", "
                + nutrient(307, "Sodium, Na", "Minerals", "mg", "142", "71", "345.06") + "]}}})"));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(ListView rows, int position) {
        return rows.getAdapter().getView(position, null, rows);
    }

    /**
     * Opens the category that holds the egg, so tapFood can find it by name.
     */
    private static Activity eggList() throws Exception {
        Activity activity = AppDriver.start();
        AppDriver.openDrawerItem(activity, "Dairy and Egg Products");
        return activity;
    }

    /**
     * Returns the icon resource of a toolbar menu item, to tell the plain heart or cart from the
     * red one.
     */
    private static int iconOf(Activity detail, int itemId) {
        Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        return shadowOf(menu.findItem(itemId).getIcon()).getCreatedFromResId();
    }

    private static void tapMenu(Activity detail, int itemId) {
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void detailShowsReportAndMeasureSwitchesTheColumn() throws Exception {
        replyWithEggReport();
        Activity list = eggList();
        AppDriver.tapFood(list, EGG);
        Activity detail = AppDriver.openDetail(list);

        // takeRequest returns the first request received. Its ndb_id is the tapped food's id, and
        // its callback matches the wrapper in the reply.
        String path = server.takeRequest().getPath();
        assertTrue(path, path.startsWith("/food_details2.php?ndb_id=01123&callback=jQuery21100789817415977404_1481614594875"));
        ListView rows = detail.findViewById(R.id.list_view);
        // Child 0 is the header with the name, the summary line and the measure picker; nutrient
        // rows start at position 1.
        View header = rows.getChildAt(0);
        assertEquals(EGG, text(header, R.id.title));
        // Carbs 0.72 appears nowhere in the reply, so the summary line comes from the list's food;
        // protein 12.56 happens to match both.
        assertEquals("Carbs: 0.72 g, Protein: 12.56 g", text(header, R.id.crabs_calories));
        // The first measure, large, is selected at the start, so the measure column shows its
        // values.
        assertEquals("large", text(header, R.id.measurment));
        assertEquals("Proximates", text(row(rows, 1), R.id.group_title));
        assertEquals("Energy", text(row(rows, 1), R.id.nuterient));
        assertEquals("kcal", text(row(rows, 1), R.id.unit));
        // Values are shown with two decimals: 143 becomes 143.00 and 71.5 becomes 71.50.
        assertEquals("143.00", text(row(rows, 1), R.id.value_per_100));
        assertEquals("71.50", text(row(rows, 1), R.id.measurment_label));
        // A row in the same group as the row above hides its group title. Protein, under
        // Proximates again, shows none, while Minerals, a new group, shows its own.
        assertEquals(View.GONE, row(rows, 2).findViewById(R.id.group_title).getVisibility());
        assertEquals("Minerals", text(row(rows, 3), R.id.group_title));

        // Tapping the picker opens a dialog with one entry per measure, two here. Choosing
        // position 1 selects cup, and after idle the header and every row's measure column switch
        // to the cup values: 347.49 for Energy and 345.06 for Sodium.
        header.findViewById(R.id.measurment).performClick();
        ListView measures = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, measures.getCount());
        measures.performItemClick(null, 1, 1);
        AppDriver.idle();
        assertEquals("cup", text(header, R.id.measurment));
        assertEquals("cup", text(header, R.id.measurment_label));
        assertEquals("347.49", text(row(rows, 1), R.id.measurment_label));
        assertEquals("345.06", text(row(rows, 3), R.id.measurment_label));
    }

    @Test
    public void failedReplyShowsRetryAndRetryAsksAgain() throws Exception {
        // Three replies for three requests: a 404, then a wrapped reply with no report, then the
        // real report. Only the last should clear the retry button.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("jQuery21100789817415977404_1481614594875({})"));
        replyWithEggReport();
        Activity list = eggList();
        AppDriver.tapFood(list, EGG);
        Activity detail = AppDriver.openDetail(list);
        View retry = detail.findViewById(R.id.retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        AppDriver.waitForReply(detail);
        assertEquals("a reply without a report", View.VISIBLE, retry.getVisibility());

        retry.performClick();
        AppDriver.waitForReply(detail);
        assertEquals(View.GONE, retry.getVisibility());
        // Exactly three requests: one on open and one per retry, with nothing repeated
        // automatically.
        assertEquals(3, server.getRequestCount());
        // One header plus the three nutrients.
        assertEquals(1 + 3, ((ListView) detail.findViewById(R.id.list_view)).getCount());
    }

    @Test
    public void menuTogglesFavouriteAndGroceryAndTheListRefreshesOnBack() throws Exception {
        // Two reports are queued, one for each time the detail screen opens.
        replyWithEggReport();
        replyWithEggReport();
        Activity activity = eggList();
        AppDriver.tapFood(activity, EGG);
        Activity detail = AppDriver.openDetail(activity);
        // The egg is not yet a favourite, so the plain heart shows.
        assertEquals(R.drawable.heart_menu_icon, iconOf(detail, R.id.menu_heart));

        // The menu taps flip both states, and the icons turn red at once without any reply.
        tapMenu(detail, R.id.menu_heart);
        tapMenu(detail, R.id.menu_cart);
        assertEquals(R.drawable.heart_red_menu_icon, iconOf(detail, R.id.menu_heart));
        assertEquals(R.drawable.cart_red_menu_icon, iconOf(detail, R.id.menu_cart));
        // back delivers the detail's result, and the list redraws the egg's row, child 2 after the
        // header and the first food, with the red heart.
        AppDriver.back(activity, detail);
        View eggRow = ((ListView) activity.findViewById(R.id.list_view)).getChildAt(2);
        assertEquals(R.drawable.heart_red, AppDriver.imageOf(eggRow, R.id.favorite));

        // Second visit, through the favourites list. The heart starts red because the favourite
        // was saved in preferences, and tapping it removes the entry keyed by the food id.
        AppDriver.openDrawerItem(activity, "Favourite Food Items");
        AppDriver.tapFood(activity, EGG);
        detail = AppDriver.openDetail(activity);
        assertEquals(R.drawable.heart_red_menu_icon, iconOf(detail, R.id.menu_heart));
        tapMenu(detail, R.id.menu_heart);
        assertEquals(R.drawable.heart_menu_icon, iconOf(detail, R.id.menu_heart));
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("com.devprovider.favorite_prefs",
                Context.MODE_PRIVATE).getString("01123", null));
        AppDriver.back(activity, detail);
        // The egg was the only favourite, so returning empties the list and shows the empty view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void offlineTapOpensNothingAndAnOfflineRequestEndsInRetry() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // Kept so the network can be restored later in the test.
        NetworkInfo online = manager.getActiveNetworkInfo();
        Activity activity = eggList();
        // Cleared only after the list is open, so only the later steps run offline.
        network.setActiveNetworkInfo(null);

        // Offline, the category list refuses to open the detail screen and shows a toast instead.
        AppDriver.tapFood(activity, EGG);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        ((ListView) activity.findViewById(R.id.list_view)).getChildAt(1).findViewById(R.id.cart).performClick();
        AppDriver.openDrawerItem(activity, "Grocery List");
        AppDriver.tapFood(activity, "Milk, whole, 3.25% milkfat, with added vitamin D");
        Activity detail = AppDriver.openDetail(activity);
        // The request fails in the connectivity interceptor before it reaches the server. The
        // server counts zero requests, and the screen shows retry with the generic error toast.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.retry).getVisibility());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // Back online with one report queued, so the retry is the first request the server sees.
        network.setActiveNetworkInfo(online);
        replyWithEggReport();
        detail.findViewById(R.id.retry).performClick();
        AppDriver.waitForReply(detail);
        assertEquals(View.GONE, detail.findViewById(R.id.retry).getVisibility());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void detailBannerFollowsTheAdsSwitch() throws Exception {
        replyWithEggReport();
        Activity activity = eggList();
        ((Switch) AppDriver.drawerRow(activity, 28).findViewById(R.id.ads_switch)).setChecked(true);
        AppDriver.tapFood(activity, EGG);
        Activity detail = AppDriver.openDetail(activity);
        assertEquals(View.GONE, detail.findViewById(R.id.adView).getVisibility());
    }
}
