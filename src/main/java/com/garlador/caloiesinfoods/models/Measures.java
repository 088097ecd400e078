/*
 * Gson-filled measure with a label, eqv, qty and value. The value getter is package-private and is
 * read by Nutrient.
 */
package com.garlador.caloiesinfoods.models;

@SuppressWarnings("unused")
public class Measures {
  private String label;
  private float eqv;
  private float value;
  private float qty;

  public String getLabel() {
    return label;
  }

  public float getEqv() {
    return eqv;
  }

  public float getQty() {
    return qty;
  }

  float getValue() {
    return value;
  }
}
