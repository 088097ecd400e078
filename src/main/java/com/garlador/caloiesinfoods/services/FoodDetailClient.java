/*
 * Retrofit interface for one GET on food_details2.php that returns the raw body as a String.
 * Callers pass the food id, callback and underscore query values.
 */
package com.garlador.caloiesinfoods.services;

import android.support.annotation.NonNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface FoodDetailClient {
  @GET("food_details2.php")
  @NonNull Call<String> getFoodDetail(@Query("ndb_id") String foodId, @Query("callback") String jQueryCallback, @Query("_") String underScore);
}
