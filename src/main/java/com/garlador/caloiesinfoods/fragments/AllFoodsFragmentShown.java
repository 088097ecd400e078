/*
 * Builds a food list screen from a JSON asset named by the NavItemModel in its arguments, with a
 * search box, a group picker, a total count and a back-to-top footer. newInstance stores the nav
 * item, and onCreateView reads it, parses the asset into FoodModel objects with Gson, and hands
 * them to a FoodAdapter. The header uses the item_food_list_header_shown layout. Search submits
 * and group choices become adapter filters, while an emptied query or the first group resets the
 * adapter. Tapping a food starts FoodDetailActivity for a result, and an OK result with data asks
 * the adapter to refresh favorites and groceries.
 */
package com.garlador.caloiesinfoods.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.adapters.FoodAdapter;
import com.garlador.caloiesinfoods.helper.NavItemsHelper;
import com.garlador.caloiesinfoods.models.FoodModel;
import com.garlador.caloiesinfoods.models.NavItemModel;
import com.garlador.caloiesinfoods.ui.FoodDetailActivity;
import com.garlador.caloiesinfoods.ui.ListType;
import com.garlador.caloiesinfoods.utils.AppUtils;
import com.garlador.caloiesinfoods.utils.AssetUtils;
import com.garlador.caloiesinfoods.utils.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllFoodsFragmentShown extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Matched against the request code in onActivityResult; only results started with this value
     * trigger a refresh.
     */
    public static final int REQUEST_CODE = 1000;
    public static final String IS_UPDATED = "favorite_or_grocery_changed";
    /**
     * Read from the arguments in onCreateView; getSodiumModelsFile needs it, so it has to be
     * assigned before any food loading.
     */
    private NavItemModel navItem;
    private FoodAdapter adapter;
    /**
     * The group dialog callback updates this label, so the header's view must outlive
     * getAndInitHeader.
     */
    private TextView foodGroupTv;
    private ListView listView;
    /**
     * Stored so the scroll runnable can later remove this same footer view.
     */
    private View footerView;

    /**
     * Sets the argument bundle onCreateView depends on; creating the fragment without this leaves
     * getArguments() null and onCreateView fails.
     */
    public static AllFoodsFragmentShown newInstance(NavItemModel navItem) {
        Bundle extras = new Bundle();
        extras.putParcelable(NavItemsHelper.NAV_ITEM_PASS_KEY, navItem);

        AllFoodsFragmentShown fragment = new AllFoodsFragmentShown();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No options menu items come from this fragment.
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.fragment_food_list, container, false);

        listView = parent.findViewById(R.id.list_view);
        // This has to precede getSodiumModels, which asks navItem for the asset file name.
        navItem = getArguments().getParcelable(NavItemsHelper.NAV_ITEM_PASS_KEY);

        SearchView searchView = parent.findViewById(R.id.search_view);
        searchView.setQueryHint(getString(R.string.food_query_hint));
        // The search field stays open rather than collapsing to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(getQueryListener());

        JsonArray sodiumJsonArray = getSodiumModels();
        // The TypeToken subclass captures List<FoodModel> despite erasure, so Gson creates
        // FoodModel objects for each array element.
        List<FoodModel> sodiumModels = new Gson().fromJson(sodiumJsonArray, new TypeToken<List<FoodModel>>(){}.getType());

        adapter = new FoodAdapter(getActivity(), ListType.NORMAL, sodiumModels);
        // The total reflects the full parsed list and is written only here, so it stays the same
        // when filters narrow the list.
        View header = getAndInitHeader(String.valueOf(sodiumModels.size()));
        footerView = getAndInitFooter();
        // With a header and footer attached, position 0 is the header, foods take 1 to the adapter
        // count, and the footer follows; onItemClick relies on this.
        listView.addHeaderView(header);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Runs after layout so canScrollVertically sees the measured content rather than an empty
        // list.
        listView.post(getScrollRunnable());

        return parent;
    }

    @NonNull
    private SearchView.OnQueryTextListener getQueryListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(@NonNull String query) {
                // Submitting an empty query keeps the present filter yet still hides the keyboard;
                // returning true tells SearchView the submit is handled.
                if (!TextUtils.isEmpty(query)) {
                    adapter.filterName(query);
                }
                UiUtils.hideSoftKeyboard(getActivity());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Changes that leave text do nothing; only an emptied field resets, so a filter
                // applies on submit alone.
                if (TextUtils.isEmpty(newText)) {
                    UiUtils.hideSoftKeyboard(getActivity());
                    adapter.reset();
                }
                return true;
            }
        };
    }

    private View getAndInitHeader(@NonNull String foodSize) {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_food_list_header_shown, null);

        foodGroupTv = header.findViewById(R.id.all_food_group);
        foodGroupTv.setOnClickListener(this);

        TextView totalFoodsTv = header.findViewById(R.id.total_foods);
        // With 40 foods, "40" fills the total_foods format string and makeBold receives "40" to
        // bold that number inside the text.
        String itemSizeString = String.format(getString(R.string.total_foods), foodSize);
        totalFoodsTv.setText(UiUtils.makeBold(foodSize, itemSizeString));
        return header;
    }

    @NonNull
    private Runnable getScrollRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // The list starts at the top, so the downward check is the deciding one; when no
                // scrolling is possible every row is visible and the back-to-top footer is
                // dropped.
                boolean mightHaveScrollBar = listView.canScrollVertically(-1) || listView.canScrollVertically(1);
                if (!mightHaveScrollBar) {
                    listView.removeFooterView(footerView);
                }
            }
        };
    }

    private View getAndInitFooter() {
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.item_back_to_top_footer, null);
        footer.findViewById(R.id.back_to_top).setOnClickListener(this);
        return footer;
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.all_food_group:
                // The group asset is parsed as a JSON object: each key acts as a group id and each
                // value as its display name.
                String jsonString = AppUtils.getFileContent(getActivity(), getFoodGroupsFile());
                JsonParser parser = new JsonParser();
                JsonObject jsonObj = parser.parse(jsonString).getAsJsonObject();

                Set<Map.Entry<String, JsonElement>> entries = jsonObj.entrySet();
                // Two parallel lists: the dialog shows list, and the chosen index looks up
                // listIds. Index 0 is an added "all groups" row with id "0"; {"7":"Fruit"} yields
                // names [all, Fruit] and ids ["0","7"].
                final List<String> list = new ArrayList<>();
                final List<String> listIds = new ArrayList<>();
                list.add(getString(R.string.all_food_group));
                listIds.add("0");

                // Rows appear in the key order of the file because Gson's JsonObject preserves
                // insertion order.
                for (Map.Entry<String, JsonElement> entry : entries) {
                    list.add(entry.getValue().getAsString());
                    listIds.add(entry.getKey());
                }
                String[] listStr = list.toArray(new String[0]);

                UiUtils.showListDialog(getActivity(), R.string.select_group, listStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        foodGroupTv.setText(list.get(which));

                        // The first row resets the adapter, so its id "0" never reaches filter.
                        if (which == 0) {
                            adapter.reset();
                        } else {
                            adapter.filter(listIds.get(which));
                        }
                    }
                });
                break;

            case R.id.back_to_top:
                // Position 0 is the header, so this scrolls to the top of the list.
                listView.setSelection(0);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For 5 foods the header sits at 0, foods at 1 to 5 and the footer at 6; 6 - 1 equals 5,
        // so the footer click is ignored.
        if (position == 0 || position - 1 == adapter.getCount()) {
            // do nothing for header and footer clicks
            return;
        }

        // Offline, a toast is shown and the detail screen is not started.
        if (!AppUtils.isDevieOnline()) {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        // The header occupies position 0, so position - 1 is the index in the adapter.
        FoodModel item = adapter.getFood(position - 1);
        Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
        intent.putExtra(FoodDetailActivity.FOOD_MODEL, item);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh needs the matching request, an OK result and a non-null Intent; cancelling the
        // detail screen changes nothing.
        boolean isReloadNeeded = (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null);

        // Guards against a result that arrives before onCreateView has built the adapter.
        if (isReloadNeeded && adapter != null) {
            adapter.refreshFavoritesAndGroceries();
        }
    }

    private JsonArray getSodiumModels() {
        String sodiumModelsJson = AppUtils.getFileContent(getContext(), getSodiumModelsFile());
        // The raw content is handed to AppUtils.requireNonNull before parsing.
        AppUtils.requireNonNull(sodiumModelsJson);

        JsonParser parser = new JsonParser();
        // getAsJsonArray throws IllegalStateException if the top-level JSON is not an array, so
        // the asset must contain an array of foods.
        return parser.parse(sodiumModelsJson).getAsJsonArray();
    }

    @NonNull
    public String getFoodGroupsFile() {
        // Always the same asset constant, whatever navItem holds, so all instances show one shared
        // group list.
        return AssetUtils.SODIUM_36_TO_100_GROUP;
    }

    @NonNull
    public String getSodiumModelsFile() {
        // Works only once onCreateView has assigned navItem from the arguments.
        return navItem.getFileName();
    }
}
