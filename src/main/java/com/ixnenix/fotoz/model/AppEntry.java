/*
 * Holds a label, an icon drawable and a selected flag for one entry, with getters and setters for
 * the label and icon.
 */
package com.ixnenix.fotoz.model;

import android.graphics.drawable.Drawable;

public class AppEntry {

    private String label;

    private boolean selected;

    private Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

}
