/*
 * Shows a searchable list of saved foods, with a header and a back-to-top footer, for subclasses
 * that choose the preference set, list type and title. onCreateView fills foodModels by parsing
 * each value from AppUtils.getAllFromPrefs(getPrefType()) as a JSON FoodModel and hands the same
 * list to a FoodAdapter. When nothing loads, the empty message is shown and the footer is left
 * out. A local broadcast receiver, registered in onAttach and unregistered in onDetach, removes
 * the footer or shows the empty text when other screens report changes. Tapping a food opens
 * FoodDetailActivity for a result, and an OK result with data reloads the list from preferences.
 */
package com.garlador.caloiesinfoods.fragments.abstracts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.adapters.FoodAdapter;
import com.garlador.caloiesinfoods.helper.TextViewWithImages;
import com.garlador.caloiesinfoods.models.FoodModel;
import com.garlador.caloiesinfoods.ui.FoodDetailActivity;
import com.garlador.caloiesinfoods.ui.ListType;
import com.garlador.caloiesinfoods.utils.AppUtils;
import com.garlador.caloiesinfoods.utils.UiUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractFavGroceryFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String EMPTY_FAV_LIST_ACTION = "com.devprovider.EMPTY_FAV_LIST_ACTION";
    public static final String EMPTY_GRO_LIST_ACTION = "com.devprovider.EMPTY_GRO_LIST_ACTION";
    public static final String REMOVE_ITEM_ACTION = "com.devprovider.REMOVE_ITEM";
    private static final int REQUEST_CODE = 2000;
    private View footerView;
    private FoodAdapter adapter;
    private TextViewWithImages emptyFavoriteTv;
    private List<FoodModel> foodModels;
    private ListView listView;
    @NonNull
    private BroadcastReceiver emptyBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            switch (intent.getAction()) {
                case EMPTY_FAV_LIST_ACTION:
                    listView.removeFooterView(footerView);
                    showEmptyFavoriteTv();
                    break;
                case EMPTY_GRO_LIST_ACTION:
                    listView.removeFooterView(footerView);
                    showEmptyGroceryTv();
                    break;
                case REMOVE_ITEM_ACTION:
                    // Posting defers the check until the list has been laid out again, so
                    // canScrollVertically sees the shortened list.
                    listView.post(getScrollRunnable());
                    break;
            }
        }
    };

    @NonNull
    public abstract ListType getListType();

    public abstract int getTitleStringId();

    public abstract String getPrefType();

    /**
     * Appends to foodModels without clearing it, so callers that reload must clear first, as
     * onActivityResult does; each stored value goes through String.valueOf before Gson parses it,
     * and items come in the map's key iteration order.
     */
    private void fetchFavorites() {
        Gson gson = new Gson();
        Map<String, ?> prefs = AppUtils.getAllFromPrefs(getPrefType());
        if (prefs != null && prefs.size() > 0) {
            for (String key : prefs.keySet()) {
                foodModels.add(gson.fromJson(String.valueOf(prefs.get(key)), FoodModel.class));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_favorite_grocery_list, container, false);
        listView = view.findViewById(R.id.list_view);
        SearchView search = view.findViewById(R.id.search_view);
        search.setQueryHint(getString(R.string.food_query_hint));
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(getQueryListener());
        // The list must exist before fetchFavorites adds to it, and the adapter is built on this
        // same instance, so later clears and reloads show up through the adapter.
        foodModels = new ArrayList<>();
        fetchFavorites();
        emptyFavoriteTv = view.findViewById(R.id.empty_view);
        adapter = new FoodAdapter(getContext(), getListType(), foodModels);
        // The header takes list position 0, which is why onItemClick skips position 0 and shifts
        // the other positions by one.
        listView.addHeaderView(getHeaderView());
        footerView = getAndInitFooter();
        // The footer is only added when there is something to scroll past; otherwise the empty
        // text is chosen by comparing the subclass title with R.string.grocery_list.
        if (!foodModels.isEmpty()) {
            listView.addFooterView(footerView);
        } else {
            if (getTitleStringId() == R.string.grocery_list) {
                showEmptyGroceryTv();
            } else {
                showEmptyFavoriteTv();
            }
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Runs after the first layout so the scroll check can measure the filled list.
        listView.post(getScrollRunnable());
        return view;
    }

    @NonNull
    private Runnable getScrollRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // -1 tests whether the list can scroll up and 1 whether it can scroll down; if it
                // can do neither, all rows fit and the back-to-top footer is removed; it is never
                // added back here.
                boolean toShow = listView.canScrollVertically(-1) || listView.canScrollVertically(1);
                if (!toShow)
                    listView.removeFooterView(footerView);
            }
        };
    }

    private void showEmptyFavoriteTv() {
        emptyFavoriteTv.setText(getString(R.string.empty_favorite));
        emptyFavoriteTv.setVisibility(View.VISIBLE);
    }

    private void showEmptyGroceryTv() {
        emptyFavoriteTv.setText(getString(R.string.empty_grocery));
        emptyFavoriteTv.setVisibility(View.VISIBLE);
    }

    private View getHeaderView() {
        ViewGroup parent = null;
        return LayoutInflater.from(getContext()).inflate(R.layout.item_favorite_list_header, parent, false);
    }

    private View getAndInitFooter() {
        ViewGroup parent = null;
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.item_back_to_top_footer, parent, false);
        // The button's clicks go to this fragment's onClick, which jumps to the top of the list.
        footer.findViewById(R.id.back_to_top).setOnClickListener(this);
        return footer;
    }

    @NonNull
    private SearchView.OnQueryTextListener getQueryListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(@NonNull String query) {
                if (!TextUtils.isEmpty(query))
                    adapter.filterName(query);
                UiUtils.hideSoftKeyboard(getActivity());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering happens only on submit, so typing does nothing until the box is
                // cleared, which restores the full list through reset.
                if (TextUtils.isEmpty(newText)) {
                    adapter.reset();
                    UiUtils.hideSoftKeyboard(getActivity());
                }
                return true;
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // LocalBroadcastManager delivers only broadcasts sent within this app process; this
        // registration must be paired with the unregister in onDetach.
        IntentFilter filter = new IntentFilter();
        filter.addAction(REMOVE_ITEM_ACTION);
        filter.addAction(EMPTY_FAV_LIST_ACTION);
        filter.addAction(EMPTY_GRO_LIST_ACTION);
        filter.addAction(REMOVE_ITEM_ACTION);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(emptyBroadcastReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(emptyBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        // Position 0 is the header row, so this scrolls to the very top.
        listView.setSelection(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header, position count + 1 the footer
        if ((position != 0) && (position != (adapter.getCount() + 1))) {
            // The header shifts positions by one; with 5 foods, positions are 0 for the header, 1
            // to 5 for the foods and 6 for the footer, so tapping position 3 opens adapter item 2.
            FoodModel food = adapter.getFood(position - 1);
            Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
            intent.putExtra(FoodDetailActivity.FOOD_MODEL, food);
            // REQUEST_CODE lets onActivityResult recognise this detail screen's result.
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only for an OK result from this request that carries an intent; the
        // adapter check covers a result arriving before the view was created.
        boolean hasChanged = requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
        if (hasChanged && adapter != null) {
            // Cleared first because fetchFavorites appends, so reloading without this would
            // duplicate every item.
            foodModels.clear();
            fetchFavorites();
            adapter.updateFavAndGrocery();
            if (foodModels.isEmpty()) {
                listView.removeFooterView(footerView);
                if (getTitleStringId() == R.string.grocery_list) {
                    showEmptyGroceryTv();
                } else {
                    showEmptyFavoriteTv();
                }
            }
            // Called after the list is rebuilt so the ListView redraws from the reloaded
            // foodModels.
            adapter.notifyDataSetChanged();
        }
    }
}
