/*
 * Names three list kinds: normal, favorite and grocery.
 */
package com.garlador.caloiesinfoods.ui;

public enum ListType {
  NORMAL, FAVORITE, GROCERY
}
