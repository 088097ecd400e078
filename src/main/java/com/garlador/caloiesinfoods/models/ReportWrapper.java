/*
 * Top-level report object; only its food is exposed.
 */
package com.garlador.caloiesinfoods.models;

@SuppressWarnings("unused")
public class ReportWrapper {
  private FoodWrapper food;
  private String type;
  private String sr;

  public FoodWrapper getFood() {
    return food;
  }
}
