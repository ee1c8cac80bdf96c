/*
 * Process-wide move, loading and saving flags, kept on the single enum instance and read or set
 * through static methods. Every flag starts false and keeps its value until it is set again.
 */
package com.ixnenix.fotoz.state;

public enum AppFlags {
    INSTANCE;

    private boolean move = false;
    private boolean loading = false;
    private boolean saving = false;

    public static void setLoading(boolean b) {
        INSTANCE.loading = b;
    }

    public static boolean isLoading() {
        return INSTANCE.loading;
    }

    public static void setSaving(boolean b) {
        INSTANCE.saving = b;
    }

    public static boolean isSaving() {
        return INSTANCE.saving;
    }

    public static void setMove(boolean b) {
        INSTANCE.move = b;
    }

    public static boolean isMove() {
        return INSTANCE.move;
    }
}
