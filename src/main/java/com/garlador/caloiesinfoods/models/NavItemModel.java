/*
 * A drawer entry that can travel in a Bundle or Intent. writeToParcel and the private Parcel
 * constructor must handle the same four fields in the same order: title, category, fileName,
 * adSwitch. Android uses CREATOR to rebuild an entry, while other code builds entries with the
 * no-argument constructor and the setters.
 */
package com.garlador.caloiesinfoods.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * One drawer entry: its title, its category (1 foods, 2 lists, 3 options), the asset file or
 * option name, and whether its row carries the ads switch.
 */
public class NavItemModel implements Parcelable {

  private String title;
  private int category;
  private String fileName;
  /**
   * Written to the Parcel as an int, 1 for true and 0 for false.
   */
  private boolean adSwitch;

  public static final Parcelable.Creator<NavItemModel> CREATOR =
      new Parcelable.Creator<NavItemModel>() {

        @Override
        @NonNull public NavItemModel createFromParcel(@NonNull Parcel in) {
          return new NavItemModel(in);
        }

        @Override
        @NonNull public NavItemModel[] newArray(int size) {
          return new NavItemModel[size];
        }
      };

  public NavItemModel() {
  }

  private NavItemModel(@NonNull Parcel in) {
    title = in.readString();
    category = in.readInt();
    fileName = in.readString();
    // Any value other than 1 reads back as false.
    adSwitch = in.readInt() == 1;
  }

  /**
   * A new field must be added here and in the Parcel constructor at the same position, or every
   * later read is shifted and gets the wrong value.
   */
  @Override public void writeToParcel(@NonNull Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeInt(category);
    dest.writeString(fileName);
    dest.writeInt(adSwitch ? 1 : 0);
  }

  @Override public int describeContents() {
    // No file descriptors are held, so no content flags are set.
    return 0;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getCategory() {
    return category;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public boolean isAdSwitch() {
    return adSwitch;
  }

  public void setAdSwitch(boolean adSwitch) {
    this.adSwitch = adSwitch;
  }
}
