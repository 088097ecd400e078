package com.garlador.caloiesinfoods.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * onError carries transport errors and replies that can't be read. onFailure carries the status
 * message of a non-success HTTP reply.
 */
public interface ServiceResponse<T> {
  void onSuccess(@NonNull T data);
  void onError(@NonNull Throwable throwable);
  void onFailure(@Nullable String reason);
}
