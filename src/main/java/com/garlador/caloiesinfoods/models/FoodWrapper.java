/*
 * Holds one food's ndbno, name and nutrient list. Gson fills the fields by their own names, since
 * no key is renamed.
 */
package com.garlador.caloiesinfoods.models;

import java.util.List;

@SuppressWarnings("unused")
public class FoodWrapper {
  private String ndbno;
  private String name;
  private List<Nutrient> nutrients;

  public String getNdbno() {
    return ndbno;
  }

  public String getName() {
    return name;
  }

  public List<Nutrient> getNutrients() {
    return nutrients;
  }
}
