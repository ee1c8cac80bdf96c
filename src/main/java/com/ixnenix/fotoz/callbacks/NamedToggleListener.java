/*
 * Reports a checked-state change together with the non-null name it belongs to.
 */
package com.ixnenix.fotoz.callbacks;

import android.support.annotation.NonNull;

public interface NamedToggleListener {

    void onNamedToggle(@NonNull String name, boolean checked);

}
