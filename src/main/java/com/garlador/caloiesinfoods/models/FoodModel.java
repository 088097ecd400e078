/*
 * Holds one food's name, ids and its carbs, protein, calories, fats and sodium. Gson fills it from
 * the short JSON keys given by @SerializedName. Parcelable lets FoodDetailActivity receive it
 * through an intent extra.
 */
package com.garlador.caloiesinfoods.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class FoodModel implements Parcelable {

  @SerializedName("f_id") private String groupId;
  @SerializedName("nm") private String name;
  @SerializedName("n_id") private String foodId;
  @SerializedName("c") private float carbs;
  @SerializedName("p") private float protein;
  @SerializedName("e") private float calories;
  @SerializedName("f") private float fats;
  @SerializedName("s") private float sodium;

  /**
   * Builds instances through the private Parcel constructor; newArray only allocates an empty
   * array of the given size.
   */
  public static final Parcelable.Creator<FoodModel> CREATOR =
      new Parcelable.Creator<FoodModel>() {

        @Override
        @NonNull public FoodModel createFromParcel(@NonNull Parcel in) {
          return new FoodModel(in);
        }

        @Override
        @NonNull public FoodModel[] newArray(int size) {
          return new FoodModel[size];
        }
      };

  /**
   * Reads the fields in exactly the order writeToParcel writes them: three strings, then five
   * floats from carbs to sodium. Changing one side without the other shifts every later value.
   */
  private FoodModel(@NonNull Parcel in) {
    groupId = in.readString();
    name = in.readString();
    foodId = in.readString();
    carbs = in.readFloat();
    protein = in.readFloat();
    calories = in.readFloat();
    fats = in.readFloat();
    sodium = in.readFloat();
  }

  /**
   * The write order here is the contract the Parcel constructor depends on.
   */
  @Override public void writeToParcel(@NonNull Parcel dest, int flags) {
    dest.writeString(groupId);
    dest.writeString(name);
    dest.writeString(foodId);
    dest.writeFloat(carbs);
    dest.writeFloat(protein);
    dest.writeFloat(calories);
    dest.writeFloat(fats);
    dest.writeFloat(sodium);
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override public int describeContents() {
    return 0;
  }

  public String getGroupId() {
    return groupId;
  }

  public String getName() {
    return name;
  }

  public String getFoodId() {
    return foodId;
  }

  public float getCarbs() {
    return carbs;
  }

  public float getProtein() {
    return protein;
  }

  public float getCalories() {
    return calories;
  }

  public float getFats() {
    return fats;
  }

  public float getSodium() {
    return sodium;
  }
}
