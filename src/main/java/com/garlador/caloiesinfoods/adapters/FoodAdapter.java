/*
 * Backs a food ListView that can narrow its rows by group id or by name, and lets the user toggle
 * each food as a favorite or a grocery item from the row's two icons. Rows are bound from
 * foodModels, which is the same list given to the ArrayAdapter base. foodModelsCopy holds the full
 * set, and every filter and reset rebuilds foodModels from it. Favorite and grocery state lives in
 * preferences keyed by food id; it is cached in two maps for binding and read again from
 * preferences on each click. On FAVORITE or GROCERY lists, unmarking an item removes it from both
 * lists and sends local broadcasts.
 */
package com.garlador.caloiesinfoods.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.fragments.abstracts.AbstractFavGroceryFragment;
import com.garlador.caloiesinfoods.models.FoodModel;
import com.garlador.caloiesinfoods.ui.ListType;
import com.garlador.caloiesinfoods.utils.AppUtils;
import com.garlador.caloiesinfoods.utils.PrefKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Food adapter used to show construct ListView
 */

public class FoodAdapter extends ArrayAdapter<FoodModel> implements View.OnClickListener {

    private Context ctx;
    /**
     * Decides whether unmarking an item only changes its icon and preference or also drops it from
     * the list; FAVORITE and GROCERY are the only values tested.
     */
    private final ListType listType;
    /**
     * Same list object passed to super, so clearing or adding here changes what the base adapter
     * counts and draws; every position in this class refers to this list.
     */
    private List<FoodModel> foodModels;
    @NonNull
    private List<FoodModel> foodModelsCopy = new ArrayList<>();
    /**
     * Used as a set, with key and value both the food id, so only a non-null lookup matters. Only
     * the fetch methods refill it; a click changes preferences but not this map.
     */
    private Map<String, String> favoriteIds;
    private Map<String, String> groceryIds;

    public FoodAdapter(@NonNull Context ctx, ListType listType, @NonNull List<FoodModel> foodModels) {
        super(ctx, -1, foodModels);
        this.ctx = ctx;
        this.listType = listType;
        this.foodModels = foodModels;
        foodModelsCopy.addAll(foodModels);
        favoriteIds = new HashMap<>();
        groceryIds = new HashMap<>();
        // Both maps are filled before the first getView, which looks them up for every row.
        fetchFavorites();
        fetchGroceries();
    }

    private void fetchFavorites() {
        favoriteIds.clear();
        // Every key stored under the favorites preference counts as a favorite, whatever its
        // value; a null or empty result leaves the map empty.
        Map<String, ?> fav = AppUtils.getAllFromPrefs(PrefKeys.FAVORITE_PREFS_KEY);
        if (fav != null && fav.size() > 0) {
            for(String key : fav.keySet()) {
                favoriteIds.put(key, key);
            }
        }
    }
    /**
     * Reloads both maps without notifyDataSetChanged, so visible icons change only on the next
     * bind; refreshFavoritesAndGroceries also redraws.
     */
    public void updateFavAndGrocery() {
        fetchFavorites();
        fetchGroceries();

    }
    private void fetchGroceries() {
        groceryIds.clear();
        Map<String, ?> cart = AppUtils.getAllFromPrefs(PrefKeys.GROCERY_PREFS_KEY);
        if (cart != null && cart.size() > 0) {
            for(String key : cart.keySet()) {
                groceryIds.put(key, key);
            }
        }
    }

    public void refreshFavoritesAndGroceries() {
        fetchFavorites();
        fetchGroceries();

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        FoodModel model;

        // Click listeners are attached once per inflated row. The row is reused for other items,
        // so the position tags set below tell onClick which item was tapped.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_food_list, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.wrapperLayout = convertView.findViewById(R.id.linear_wrapper);
            holder.carbsProtein = convertView.findViewById(R.id.crabs_calories);
            holder.fatsSodium = convertView.findViewById(R.id.fats_proteins);
            holder.favorite = convertView.findViewById(R.id.favorite);
            holder.cart = convertView.findViewById(R.id.cart);
            holder.calories = convertView.findViewById(R.id.sodium);
            holder.favorite.setOnClickListener(this);
            holder.cart.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        model = foodModels.get(position);
        holder.title.setText(model.getName());
        // Format arguments are carbs then protein; the next line passes fats then sodium.
        holder.carbsProtein.setText(String.format(ctx.getString(R.string.crabs_calories), model.getCarbs(), model.getProtein()));
        holder.fatsSodium.setText(String.format(ctx.getString(R.string.fats_proteins), model.getFats(), model.getSodium()));
        // Calories are cast to int, which truncates, e.g. 89.7 shows as 89.
        holder.calories.setText(String.valueOf((int) model.getCalories()));

        // Favorite and cart state are keyed by food id, not group id.
        if (favoriteIds.get(model.getFoodId()) != null) {
            holder.favorite.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.heart_red));
        } else {
            holder.favorite.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.heart));
        }
        // Tags are reset on every bind because a recycled row may have shown a different position
        // before.
        holder.cart.setTag(position);
        holder.favorite.setTag(position);
        if (groceryIds.get(model.getFoodId()) != null) {
            holder.cart.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.cart_red));
        } else {
            holder.cart.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.cart));
        }
        // Even positions get the first color and odd positions the second, so rows 0 and 2 match
        // and row 1 differs.
        if (position % 2 == 0) {
            holder.wrapperLayout.setBackgroundColor(ContextCompat.getColor(ctx, R.color.list_item_first));
        } else {
            holder.wrapperLayout.setBackgroundColor(ContextCompat.getColor(ctx, R.color.list_item_second));
        }
        return convertView;
    }

    /**
     * The index is a position in the current, possibly filtered, list.
     */
    public FoodModel getFood(int index) {
        return foodModels.get(index);
    }

    /**
     * Keeps items whose group id equals the argument; an id that matches nothing leaves the list
     * empty without a toast.
     */
    public void filter(String groupId) {
        foodModels.clear();
        for (FoodModel model : foodModelsCopy) {
            if (model.getGroupId().equals(groupId)) {
                foodModels.add(model);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on the name, so "app" keeps "Apple", and an empty string
     * keeps every item. A toast appears when nothing matches, and the empty list is still shown.
     */
    public void filterName(@NonNull String name) {
        foodModels.clear();
        for (FoodModel model : foodModelsCopy) {
            if (model.getName().toLowerCase().contains(name.toLowerCase())) {
                foodModels.add(model);
            }
        }
        if (foodModels.isEmpty()) {
            Toast.makeText(ctx, ctx.getString(R.string.no_item_found), Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    /**
     * Undoes either filter by copying the full snapshot back in its stored order.
     */
    public void reset() {
        foodModels.clear();
        foodModels.addAll(foodModelsCopy);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(@NonNull View v) {
        // getView stores the tag as an Integer; String.valueOf then parseInt turns it back into
        // the row's position.
        int position = Integer.parseInt(String.valueOf(v.getTag()));
        FoodModel foodModel = foodModels.get(position);
        ImageView view = (ImageView) v;
        switch (view.getId()) {
            case R.id.favorite:
                setOrRemoveFavorite(foodModel, view);
                break;
            case R.id.cart:
                setOrRemoveGrocery(foodModel, view);
                break;
        }
    }

    private void setOrRemoveGrocery(@NonNull FoodModel foodModel, @NonNull ImageView view) {
        // Presence is read from preferences, not from groceryIds. Any stored value other than the
        // string "false" means the item is in the cart, and a missing key returns the default
        // "false".
        boolean isInGrocery = !AppUtils
                .getFromPrefs(PrefKeys.GROCERY_PREFS_KEY, foodModel.getFoodId(), "false")
                .equals("false");
        // Item alredy in cart, remove
        if (isInGrocery) {
            view.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.cart));
            AppUtils.removeFromPrefs(PrefKeys.GROCERY_PREFS_KEY, foodModel.getFoodId());
            // Only a GROCERY list drops the item; on other lists the icon and preference change is
            // all that happens.
            if (listType == ListType.GROCERY) {
                // Removed from the snapshot too, so a later reset or filter does not bring it
                // back.
                foodModels.remove(foodModel);
                foodModelsCopy.remove(foodModel);
                if (foodModels.isEmpty()) {
                    // The empty-list action goes out before the removal action, and the removal
                    // action is sent on every removal.
                    sendEmptyListBroadcast(AbstractFavGroceryFragment.EMPTY_GRO_LIST_ACTION);
                }
                sendEmptyListBroadcast(AbstractFavGroceryFragment.REMOVE_ITEM_ACTION);
                notifyDataSetChanged();
            }
        } else {
            view.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.cart_red));
            // The value stored is the model's JSON form; the check above only needs it to differ
            // from "false".
            AppUtils.addToPrefs(PrefKeys.GROCERY_PREFS_KEY, foodModel.getFoodId(), AppUtils.convertToJson(foodModel));
        }
    }

    /**
     * notify fragment if user has remove last item from grocery or favorites
     */
    private  void  sendEmptyListBroadcast(String action) {
        // The intent carries only its action and goes through LocalBroadcastManager, so it reaches
        // only receivers registered inside this app process.
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Follows the same steps as setOrRemoveGrocery, but with the favorites preference and the
     * FAVORITE list type, and it sends EMPTY_FAV_LIST_ACTION when the list empties.
     */
    private void setOrRemoveFavorite(@NonNull FoodModel foodModel, @NonNull ImageView view) {
        boolean isFavorite = !AppUtils
                .getFromPrefs(PrefKeys.FAVORITE_PREFS_KEY, foodModel.getFoodId(), "false")
                .equals("false");
        if (isFavorite) {
            view.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.heart));
            AppUtils.removeFromPrefs(PrefKeys.FAVORITE_PREFS_KEY, foodModel.getFoodId());
            if (listType == ListType.FAVORITE) {
                foodModels.remove(foodModel);
                foodModelsCopy.remove(foodModel);
                if (foodModels.isEmpty()) {
                    sendEmptyListBroadcast(AbstractFavGroceryFragment.EMPTY_FAV_LIST_ACTION);
                }
                sendEmptyListBroadcast(AbstractFavGroceryFragment.REMOVE_ITEM_ACTION);
                notifyDataSetChanged();
            }
        } else {
            view.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.heart_red));
            AppUtils.addToPrefs(PrefKeys.FAVORITE_PREFS_KEY, foodModel.getFoodId(), AppUtils.convertToJson(foodModel));
        }
    }

    /**
     * class for view holder design pattren that do optemize ListView recycling process
     */
    private static class ViewHolder {
        TextView title;
        LinearLayout wrapperLayout;
        TextView carbsProtein;
        TextView fatsSodium;
        ImageView cart;
        TextView calories;
        ImageView favorite;
    }
}
