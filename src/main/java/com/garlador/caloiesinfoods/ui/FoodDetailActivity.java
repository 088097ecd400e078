/*
 * Shows one food's nutrient details and lets the user toggle it in the favorite and grocery
 * preference stores. onCreate reads the FoodModel from the intent and starts FoodDetailService
 * with this activity as its callback. onSuccess builds the adapter and header, while onError and
 * onFailure show a retry view that starts the request again. Menu toggles keep the two flags, the
 * icons and the stored entries in step. Back or Up returns RESULT_OK with IS_UPDATED, so the
 * caller learns whether any toggle happened.
 */
package com.garlador.caloiesinfoods.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.adapters.FoodDetailAdapter;
import com.garlador.caloiesinfoods.fragments.AllFoodsFragment;
import com.garlador.caloiesinfoods.models.FoodModel;
import com.garlador.caloiesinfoods.models.ReportWrapper;
import com.garlador.caloiesinfoods.services.FoodDetailService;
import com.garlador.caloiesinfoods.services.ServiceResponse;
import com.garlador.caloiesinfoods.utils.AppUtils;
import com.garlador.caloiesinfoods.utils.PrefKeys;
import com.garlador.caloiesinfoods.utils.UiUtils;

@SuppressWarnings("deprecation") public class FoodDetailActivity extends AppCompatActivity
    implements ServiceResponse<ReportWrapper>, View.OnClickListener {

  /**
   * Intent extra key under which the launching screen puts the FoodModel.
   */
  public static final String FOOD_MODEL = "com.devprovider.food.model";
  private FoodModel foodModel;
  private ListView listView;
  private FoodDetailAdapter adapter;
  private ProgressBar progressBar;
  /**
   * Mirror whether the food id is present in each preference store, and drive the menu icons.
   */
  private boolean isFavorite, isInGrocery;
  private TextView measurmentLabel;
  /**
   * Becomes true after any menu toggle, even one that is undone later, and is returned in the
   * result.
   */
  private boolean isUpdated;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_food_detail);
    UiUtils.setToolbar(this);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Fails fast only when the intent carries no extras at all; the extras are expected to hold a
    // FoodModel under FOOD_MODEL.
    if (getIntent().getExtras() == null) {
      throw new IllegalStateException(
          String.format("Food ID requied for %s", FoodDetailActivity.class.getSimpleName()));
    }

    foodModel = getIntent().getParcelableExtra(FOOD_MODEL);
    progressBar = findViewById(R.id.progress_bar);
    progressBar.getIndeterminateDrawable()
        .setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),
            PorterDuff.Mode.MULTIPLY);
    listView = findViewById(R.id.list_view);
    // The food id is the key for the detail request and for both preference stores.
    FoodDetailService.newInstance(this).call(foodModel.getFoodId());
    // Any stored value other than the "false" default counts as present. Added entries hold the
    // food's JSON, and removed ones fall back to the default.
    isFavorite = !AppUtils.getFromPrefs(PrefKeys.FAVORITE_PREFS_KEY, foodModel.getFoodId(), "false")
        .equals("false");
    isInGrocery =
        !AppUtils.getFromPrefs(PrefKeys.GROCERY_PREFS_KEY, foodModel.getFoodId(), "false").equals(
            "false");

    // A static flag on MainActivity decides whether the banner ad is shown.
    if (MainActivity.SHOULD_SHOW_ADS) {
      AppUtils.showBannerAd(this);
    } else {
      AppUtils.hideBannerAd(this);
    }
  }

  /**
   * Must run only after adapter is set, because both measurement views start with the adapter's
   * first label.
   */
  private View getHeader() {
    View header = LayoutInflater.from(this)
        .inflate(R.layout.item_food_detail_header, null, false);
    TextView title = header.findViewById(R.id.title);
    TextView measurmentTv = header.findViewById(R.id.measurment);
    measurmentTv.setText(adapter.getFirstLabel());
    measurmentTv.setOnClickListener(this);
    measurmentLabel = header.findViewById(R.id.measurment_label);
    measurmentLabel.setText(adapter.getFirstLabel());
    title.setText(foodModel.getName());
    TextView carbsProtein = header.findViewById(R.id.crabs_calories);
    TextView fatsSodium = header.findViewById(R.id.fats_proteins);
    // The crabs_calories format is filled with carbs then protein, and fats_proteins with fats
    // then sodium.
    carbsProtein.setText(String.format(getString(R.string.crabs_calories), foodModel.getCarbs(),
        foodModel.getProtein()));
    fatsSodium.setText(String.format(getString(R.string.fats_proteins),
        foodModel.getFats(), foodModel.getSodium()));

    return header;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.food_detail_menu, menu);
    return true;
  }

  /**
   * Swaps in red icons only when a flag is set; otherwise the icons stay as inflated from the menu
   * resource.
   */
  @Override public boolean onPrepareOptionsMenu(@NonNull Menu menu) {
    if (isFavorite) {
      menu.findItem(R.id.menu_heart)
          .setIcon(ContextCompat.getDrawable(this, R.drawable.heart_red_menu_icon));
    }

    if (isInGrocery) {
      menu.findItem(R.id.menu_cart)
          .setIcon(ContextCompat.getDrawable(this, R.drawable.cart_red_menu_icon));
    }

    return true;
  }

  /**
   * Each toggle flips its flag, icon and stored entry together, so the three never disagree while
   * the screen is open.
   */
  @Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_cart:
        isUpdated = true;
        if (isInGrocery) {
          isInGrocery = false;
          item.setIcon(ContextCompat.getDrawable(this, R.drawable.cart_menu_icon));
          AppUtils.removeFromPrefs(PrefKeys.GROCERY_PREFS_KEY, foodModel.getFoodId());
        } else {
          isInGrocery = true;
          item.setIcon(ContextCompat.getDrawable(this, R.drawable.cart_red_menu_icon));
          AppUtils.addToPrefs(PrefKeys.GROCERY_PREFS_KEY, foodModel.getFoodId(),
              AppUtils.convertToJson(foodModel));
        }
        break;
      case R.id.menu_heart:
        isUpdated = true;
        if (isFavorite) {
          isFavorite = false;
          item.setIcon(ContextCompat.getDrawable(this, R.drawable.heart_menu_icon));
          AppUtils.removeFromPrefs(PrefKeys.FAVORITE_PREFS_KEY, foodModel.getFoodId());
        } else {
          isFavorite = true;
          item.setIcon(ContextCompat.getDrawable(this, R.drawable.heart_red_menu_icon));
          AppUtils.addToPrefs(PrefKeys.FAVORITE_PREFS_KEY, foodModel.getFoodId(),
              AppUtils.convertToJson(foodModel));
        }
        break;
      // Routes Up through onBackPressed so it returns the same result as Back.
      case android.R.id.home:
        onBackPressed();
        break;
      default:
        return super.onOptionsItemSelected(item);
    }

    return true;
  }

  /**
   * The adapter is created before getHeader, which reads it. The header is added before
   * setAdapter, an order older ListView versions require.
   */
  @Override public void onSuccess(@NonNull ReportWrapper data) {
    hideViews();
    adapter = new FoodDetailAdapter(this, data.getFood().getNutrients());
    listView.addHeaderView(getHeader());
    listView.setAdapter(adapter);
  }

  /**
   * Errors and failures are handled the same way; the service has already shown a toast for
   * errors.
   */
  @Override public void onError(@NonNull Throwable t) {
    hideViews();
    showRetry();
  }

  @Override public void onFailure(@Nullable String message) {
    hideViews();
    showRetry();
  }

  private void showRetry() {
    findViewById(R.id.retry).setVisibility(View.VISIBLE);
    findViewById(R.id.retry).setOnClickListener(this);
  }

  private void hideViews() {
    progressBar.setVisibility(View.GONE);
    findViewById(R.id.retry).setVisibility(View.GONE);
  }

  /**
   * Both cases act on views built in onSuccess or showRetry, so they run only after a response.
   */
  @Override public void onClick(@NonNull View v) {
    switch (v.getId()) {
      case R.id.measurment:
        // Found through the activity because the header sits inside the list's view tree.
        final TextView tv = findViewById(R.id.measurment);
        final String[] values = adapter.getLabels();
        UiUtils.showListDialog(
            this,
            R.string.select_measurment,
            values,
            new DialogInterface.OnClickListener() {
              // A chosen label updates both header text views and filters the adapter to that
              // measure.
              @Override public void onClick(DialogInterface dialog, int which) {
                String label = values[which];
                tv.setText(label);
                measurmentLabel.setText(label);
                adapter.filterWithMeasurmentLabel(label);
              }
            });
        break;
      case R.id.retry:
        // Starts a new request with a fresh service instance and swaps the retry view for the
        // progress bar until a callback arrives.
        FoodDetailService.newInstance(this).call(foodModel.getFoodId());
        findViewById(R.id.retry).setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  /**
   * Sets the result before super.onBackPressed finishes the activity, so the caller receives
   * IS_UPDATED.
   */
  @Override public void onBackPressed() {
    Intent intent = new Intent();
    intent.putExtra(AllFoodsFragment.IS_UPDATED, isUpdated);
    setResult(RESULT_OK, intent);
    super.onBackPressed();
  }
}
