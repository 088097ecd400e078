/*
 * IOException whose message is read from the no_internet string resource on each getMessage call,
 * so AppUtils' context must be available.
 */
package com.garlador.caloiesinfoods.services;

import android.support.annotation.NonNull;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.utils.AppUtils;

import java.io.IOException;

class NoInternetException extends IOException {

  @NonNull @Override public String getMessage() {
   return AppUtils.getContext().getString(R.string.no_internet);
  }
}
