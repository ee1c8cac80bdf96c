package com.ixnenix.fotoz.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.solovyev.android.checkout.Billing;

/**
 * The application: holds the shared preferences the settings screens write and SettingsStore
 * reads, the media viewer's own preferences file, and the billing connection of the support
 * screen.
 */
public class Fotoz extends Application {

    private static Fotoz instance;

    /**
     * Created with the application, before any activity; SupportActivity reads it in a field
     * initializer.
     */
    private final Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
        /**
         * The licence public key is not part of the sources. Billing refuses an empty key, so this
         * marker takes its place: it is no key, and no purchase signature verifies against it.
         */
        @Override
        public String getPublicKey() {
            return "none";
        }
    });

    public static Fotoz getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    /**
     * The last viewed photo and video, kept apart from the settings.
     */
    public static SharedPreferences getMediaPreferences() {
        return instance.getSharedPreferences("media_prefs", Context.MODE_PRIVATE);
    }

    public Billing getBilling() {
        return billing;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
