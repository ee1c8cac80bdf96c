/*
 * Delivers either a typed result or a non-null exception through two callback methods.
 */
package com.ixnenix.fotoz.callbacks;

import android.support.annotation.NonNull;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(@NonNull Exception e);

}
