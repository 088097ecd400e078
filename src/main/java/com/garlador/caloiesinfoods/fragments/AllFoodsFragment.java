/*
 * Shows a searchable list of foods that can also be filtered by group, loaded from a JSON asset
 * named by the NavItemModel passed in through newInstance. onCreateView reads that argument,
 * parses the asset into FoodModel objects with Gson, and wraps them in a FoodAdapter. It puts a
 * header (group picker and total count) and a back-to-top footer around the list. A submitted
 * search becomes a name filter and a chosen group becomes a group filter; clearing the query or
 * picking the first group resets the adapter. Tapping a food opens FoodDetailActivity for a
 * result, and an OK result carrying data makes the adapter refresh favorites and groceries.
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

public class AllFoodsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Ties startActivityForResult in onItemClick to the check in onActivityResult; both sides must
     * use this same value or results are ignored.
     */
    public static final int REQUEST_CODE = 1000;
    public static final String IS_UPDATED = "favorite_or_grocery_changed";
    /**
     * Set in onCreateView from the fragment arguments; getSodiumModelsFile dereferences it, so
     * nothing may load foods before it is read.
     */
    private NavItemModel navItem;
    private FoodAdapter adapter;
    /**
     * Kept as a field because the group dialog callback writes the chosen group name into it long
     * after the header was built.
     */
    private TextView foodGroupTv;
    private ListView listView;
    /**
     * Held so the posted scroll runnable can remove this exact view from the list.
     */
    private View footerView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment adds no items to the options menu.
        setHasOptionsMenu(false);
    }

    /**
     * The only shown path that sets arguments; a fragment built with the bare constructor has null
     * arguments, and onCreateView would fail reading NAV_ITEM_PASS_KEY.
     */
    public static AllFoodsFragment newInstance(NavItemModel navItem) {
        Bundle extras = new Bundle();
        extras.putParcelable(NavItemsHelper.NAV_ITEM_PASS_KEY, navItem);

        AllFoodsFragment fragment = new AllFoodsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.fragment_food_list, container, false);

        listView = parent.findViewById(R.id.list_view);
        // Must come before getSodiumModels below, which builds the asset name from navItem.
        navItem = getArguments().getParcelable(NavItemsHelper.NAV_ITEM_PASS_KEY);

        SearchView searchView = parent.findViewById(R.id.search_view);
        searchView.setQueryHint(getString(R.string.food_query_hint));
        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(getQueryListener());

        JsonArray sodiumJsonArray = getSodiumModels();
        // The anonymous TypeToken subclass keeps the generic List<FoodModel> type that erasure
        // would drop, so Gson builds FoodModel elements rather than maps.
        List<FoodModel> sodiumModels = new Gson().fromJson(sodiumJsonArray, new TypeToken<List<FoodModel>>(){}.getType());

        adapter = new FoodAdapter(getActivity(), ListType.NORMAL, sodiumModels);
        // The count is the size of the full parsed list and is set once here; later filtering does
        // not change this header text.
        View header = getAndInitHeader(String.valueOf(sodiumModels.size()));
        footerView = getAndInitFooter();
        // Adding header and footer makes the list positions header at 0, foods from 1 to the
        // adapter count, then the footer; onItemClick depends on this layout.
        listView.addHeaderView(header);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Posting defers the check until after the list has been laid out, when
        // canScrollVertically reflects the real content height.
        listView.post(getScrollRunnable());

        return parent;
    }

    @NonNull
    private SearchView.OnQueryTextListener getQueryListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(@NonNull String query) {
                // An empty submission keeps the current filter but still hides the keyboard;
                // returning true marks the query as handled so SearchView takes no default action.
                if (!TextUtils.isEmpty(query)) {
                    adapter.filterName(query);
                }
                UiUtils.hideSoftKeyboard(getActivity());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never filters; only clearing the field resets the adapter, so
                // filtering waits for a submit.
                if (TextUtils.isEmpty(newText)) {
                    UiUtils.hideSoftKeyboard(getActivity());
                    adapter.reset();
                }
                return true;
            }
        };
    }

    private View getAndInitHeader(@NonNull String foodSize) {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_food_list_header, null);

        foodGroupTv = header.findViewById(R.id.all_food_group);
        foodGroupTv.setOnClickListener(this);

        TextView totalFoodsTv = header.findViewById(R.id.total_foods);
        // For 250 parsed foods, "250" is formatted into the total_foods string and the same "250"
        // is passed to makeBold to emphasise it within that text.
        String itemSizeString = String.format(getString(R.string.total_foods), foodSize);
        totalFoodsTv.setText(UiUtils.makeBold(foodSize, itemSizeString));
        return header;
    }

    @NonNull
    private Runnable getScrollRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // -1 asks about scrolling up and 1 about scrolling down; at first layout the list
                // sits at the top, so the downward check decides. If all rows fit, the back-to-top
                // footer is pointless and removed.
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
                // The group asset is read as a JSON object whose keys serve as group ids and whose
                // values are the names shown in the dialog.
                String jsonString = AppUtils.getFileContent(getActivity(), getFoodGroupsFile());
                JsonParser parser = new JsonParser();
                JsonObject jsonObj = parser.parse(jsonString).getAsJsonObject();

                Set<Map.Entry<String, JsonElement>> entries = jsonObj.entrySet();
                // list and listIds are parallel, so dialog row i maps to listIds.get(i). Row 0 is
                // an added "all groups" entry with id "0"; an object {"12":"Dairy"} would give
                // names [all, Dairy] and ids ["0","12"].
                final List<String> list = new ArrayList<>();
                final List<String> listIds = new ArrayList<>();
                list.add(getString(R.string.all_food_group));
                listIds.add("0");

                // Gson's JsonObject keeps insertion order, so dialog rows follow the order of keys
                // in the file.
                for (Map.Entry<String, JsonElement> entry : entries) {
                    list.add(entry.getValue().getAsString());
                    listIds.add(entry.getKey());
                }
                String[] listStr = list.toArray(new String[0]);

                UiUtils.showListDialog(getActivity(), R.string.select_group, listStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        foodGroupTv.setText(list.get(which));

                        // Row 0 resets instead of filtering, so the id "0" is never sent to
                        // filter.
                        if (which == 0) {
                            adapter.reset();
                        } else {
                            adapter.filter(listIds.get(which));
                        }
                    }
                });
                break;

            case R.id.back_to_top:
                // Selecting position 0 jumps to the header row at the very top.
                listView.setSelection(0);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With 3 foods shown, the header is at 0, foods at 1 to 3 and the footer at 4; 4 - 1
        // equals the count of 3, so the footer is skipped.
        if (position == 0 || position - 1 == adapter.getCount()) {
            // do nothing for header and footer clicks
            return;
        }

        // The detail screen is not opened while offline; a short toast explains why.
        if (!AppUtils.isDevieOnline()) {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        // Subtracting 1 removes the header offset to get the adapter index.
        FoodModel item = adapter.getFood(position - 1);
        Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
        intent.putExtra(FoodDetailActivity.FOOD_MODEL, item);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold; a cancelled detail screen or a result with no Intent leaves the
        // list untouched.
        boolean isReloadNeeded = (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null);

        // The null check covers a result delivered before onCreateView has created the adapter.
        if (isReloadNeeded && adapter != null) {
            adapter.refreshFavoritesAndGroceries();
        }
    }

    private JsonArray getSodiumModels() {
        String sodiumModelsJson = AppUtils.getFileContent(getContext(), getSodiumModelsFile());
        // The file content goes through AppUtils.requireNonNull before being parsed.
        AppUtils.requireNonNull(sodiumModelsJson);

        JsonParser parser = new JsonParser();
        // getAsJsonArray throws IllegalStateException when the top-level value is not an array, so
        // the asset must hold a JSON array of food objects.
        return parser.parse(sodiumModelsJson).getAsJsonArray();
    }

    @NonNull
    public String getFoodGroupsFile() {
        // A fixed asset constant, independent of navItem, so every instance offers the same group
        // list.
        return AssetUtils.SODIUM_36_TO_100_GROUP;
    }

    @NonNull
    public String getSodiumModelsFile() {
        // Valid only after onCreateView has read navItem from the arguments.
        return navItem.getFileName();
    }
}
