/*
 * Gson-filled nutrient with its amount, unit, group and measures. Its helpers format amounts as
 * text with two decimals.
 */
package com.garlador.caloiesinfoods.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class Nutrient {

  @SuppressWarnings("unused")
  private String name;
  private float value;
  private String unit;
  @SerializedName("nutrient_id") private int nutrientId;
  private String group;
  private List<Measures> measures;

  /**
   * Uses Locale.US so the decimal mark is always a dot, for example 3.14159 gives "3.14". The
   * position must be a valid index into measures.
   */
  public String getMeasureValue(int position) {
    return String.format(Locale.US,"%.2f", measures.get(position).getValue());
  }

  public List<Measures> getMeasures() {
    return measures;
  }

  /**
   * Compares this nutrient's group with the argument, so group must be non-null here. A null
   * argument just yields false.
   */
  public boolean belongsTo(String group) {
    return this.group.equals(group);
  }

  public String getFormatedValue() {
    return String.format(Locale.US,"%.2f", getValue());
  }

  private float getValue() {
    return value;
  }

  /**
   * Reads the first measure, so measures must hold at least one entry.
   */
  public String getMeasurmentLabel() {
    return measures.get(0).getLabel();
  }

  public String getName() {
    return name;
  }

  public String getGroup() {
    return group;
  }

  public String getUnit() {
    return unit;
  }
}
