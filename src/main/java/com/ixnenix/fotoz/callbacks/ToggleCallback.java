/*
 * Reports a boolean checked state through a single callback method.
 */
package com.ixnenix.fotoz.callbacks;

public interface ToggleCallback {

    void onToggle(boolean isChecked);
}
