/*
 * Builds one settings screen per preference XML resource and wires its entries to the theme engine
 * config, SettingsStore, the media database, or a Drive backup and restore of that database.
 * onCreate loads the XML whose id came in the arguments, and onViewCreated runs setupPreferences,
 * which branches on that id; the root screen's entries open new instances of this fragment for the
 * style, general, video and backup sub-screens. Backup and restore share one flow: a click signs
 * in, onActivityResult builds the Drive clients and requests a sync, the sync listener shows the
 * progress dialog and creates the file writer, and the writer reports back through onSuccess or
 * onError.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.prefs.MaterialListPreference;

import es.dmoral.toasty.Toasty;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;
import com.afollestad.appthemeengine.prefs.ATECheckBoxPreference;
import com.afollestad.appthemeengine.prefs.ATEColorPreference;
import com.afollestad.appthemeengine.prefs.ATEListPreference;
import com.afollestad.appthemeengine.prefs.ATEPreference;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveResourceClient;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.ResultCallback;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.DriveFileWriter;
import com.ixnenix.fotoz.util.FileHelper;
import com.ixnenix.fotoz.util.SettingsStore;
import com.ixnenix.fotoz.ui.activities.SettingsActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements ResultCallback<Void> so that DriveFileWriter can report the result of both the upload
 * and the download back to this fragment.
 */
public class SettingsFragment extends PreferenceFragment implements GoogleApiClient.OnConnectionFailedListener, ResultCallback<Void> {

    private static final String TAG = "SettingsFragment";
    /**
     * Chooses the branch in backupOrRestoreDb, the progress text and the result toasts. It is
     * false by default and the restore click sets it to false, so it must be set before sign-in
     * starts.
     */
    boolean isBackup;
    /**
     * Set in onCreate from the "id" argument and stays 0 when no arguments were given;
     * setupPreferences compares it against the XML resource ids to pick a branch.
     */
    private int prefsXmlId;
    private DriveClient driveClient;
    private DriveResourceClient driveResourceClient;
    private GoogleSignInClient signInClient;
    /**
     * Stays null until the Drive sync succeeds, which is why every dismiss call checks it first.
     */
    private MaterialDialog progressDialog;
    /**
     * Created only in initBackupHelper, after a successful sign-in; until then backupOrRestoreDb
     * does nothing.
     */
    private DriveFileWriter backupHelper;

    /**
     * Stores the XML resource id under "id", the key onCreate reads back. The root screen also
     * uses this method to open its sub-screens.
     */
    public static PreferenceFragment newInstance(int prefId) {
        PreferenceFragment preferenceFragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putInt("id", prefId);
        preferenceFragment.setArguments(args);
        return preferenceFragment;
    }

    /**
     * Runs once the writer exists. A backup uploads the live database under the name "db". A
     * restore downloads "db" into a separate target file, not over the live database. Either way
     * the writer calls back into onSuccess or onError on this fragment.
     */
    private void backupOrRestoreDb() {
        if (backupHelper != null) {
            if (isBackup) {
                // Uploads the app's live database file, found by its name. A change to the
                // database name must be mirrored here.
                File dbFile = getActivity().getDatabasePath("MediaDb");
                backupHelper.replaceFile(dbFile, "db", this);
            } else {
                File mDbFile = restoreDbFile();
                // Makes sure the Fotoz folder exists and removes any file left by an earlier
                // restore, so the download starts from an empty target.
                mDbFile.getParentFile().mkdirs();
                mDbFile.delete();
                if (backupHelper != null) {
                    backupHelper.saveFile(mDbFile, "db", this);
                }
            }
        }
    }

    /**
     * The restore download target, <filesDir>/Fotoz/MediaDb. backupOrRestoreDb and onSuccess both
     * call this method, so they always agree on the same path.
     */
    private File restoreDbFile() {
        return new File(getActivity().getFilesDir(), "Fotoz/MediaDb");
    }

    /**
     * Shows an indeterminate, non-cancelable dialog whose text depends on isBackup. The caller
     * keeps the returned dialog in progressDialog, and only onSuccess or onError close it.
     */
    private MaterialDialog showProgressDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(((SettingsActivity) getActivity()));
        builder.content(isBackup ? " Backup db please wait...." : "Restoring media please wait....");
        builder.cancelable(false);
        builder.progress(true, 100, true);
        builder.build();
        MaterialDialog dialog = builder.build();
        dialog.show();
        return dialog;

    }

    /**
     * Requests the email address plus the Drive file and app-folder scopes, then opens the sign-in
     * screen. The client is kept so that onDestroy can sign out.
     */
    final void signInToDrive() {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestEmail();
        builder.requestScopes(Drive.SCOPE_FILE, Drive.SCOPE_APPFOLDER);
        GoogleSignInOptions signInOptions = builder.build();
        signInClient = GoogleSignIn.getClient(((SettingsActivity) getActivity()), signInOptions);
        // 1010 is the request code of the sign-in result
        startActivityForResult(signInClient.getSignInIntent(), 1010);
    }

    /**
     * Each branch looks up preferences by the keys used in its own XML resource, so renaming a key
     * in the XML means changing it here too. The final else branch handles the root screen.
     */
    private void setupPreferences() {
        if (prefsXmlId == R.xml.style_pref) {
            // The theme engine key under which the colors and bar settings below are read.
            final String key = ((SettingsActivity) getActivity()).getATEKey();
            ATEColorPreference primaryColorPref = (ATEColorPreference) findPreference("primary_color");
            if (primaryColorPref != null) {
                // Shows the current primary color for this key as the preference swatch.
                primaryColorPref.setColor(Config.primaryColor(getActivity(), key), Color.BLACK);
                primaryColorPref.setOnPreferenceClickListener(preference -> {
                    // The chooser opens preset to the current color. Typed colors cannot carry
                    // alpha, so only opaque values can be entered. The chosen color goes to the
                    // host activity, not to this fragment.
                    ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(((SettingsActivity) getActivity()), R.string.primary_color);
                    builder.preselect(Config.primaryColor(getActivity(), key));
                    builder.allowUserColorInputAlpha(false);
                    builder.dynamicButtonColor(true);
                    builder.allowUserColorInput(true);
                    ColorChooserDialog dialog = builder.build();
                    dialog.show(((SettingsActivity) getActivity()).getSupportFragmentManager());
                    return true;
                });
            }

            // Mirrors the primary color setup, but reads and presets the accent color.
            ATEColorPreference accentColorPref = (ATEColorPreference) findPreference("accent_color");
            if (accentColorPref != null) {
                accentColorPref.setColor(Config.accentColor(getActivity(), key), Color.BLACK);
                accentColorPref.setOnPreferenceClickListener(preference -> {
                    ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(((SettingsActivity) getActivity()), R.string.accent_color);
                    builder.preselect(Config.accentColor(getActivity(), key));
                    builder.allowUserColorInputAlpha(false);
                    builder.dynamicButtonColor(true);
                    builder.allowUserColorInput(true);
                    ColorChooserDialog dialog = builder.build();
                    dialog.show(((SettingsActivity) getActivity()).getSupportFragmentManager());
                    return true;
                });
            }

            // The three theme choices exclude each other. This marks all three keys as changed,
            // clears the light and black flags in SettingsStore, and recreates the activity so the
            // new theme takes effect. Returning true lets the preference save its own new value.
            findPreference("dark_theme").setOnPreferenceChangeListener((preference, newValue) -> {
                Config.markChanged(getActivity(), "light_theme");
                Config.markChanged(getActivity(), "black_theme");
                Config.markChanged(getActivity(), "dark_theme");
                SettingsStore.setLightTheme(false);
                SettingsStore.setBlackTheme(false);
                getActivity().recreate();
                return true;
            });

            // Same pattern as dark_theme, here clearing the dark and light flags.
            findPreference("black_theme").setOnPreferenceChangeListener((preference, newValue) -> {
                Config.markChanged(getActivity(),"light_theme");
                Config.markChanged(getActivity(),"dark_theme");
                Config.markChanged(getActivity(),"black_theme");
                SettingsStore.setDarkTheme(false);
                SettingsStore.setLightTheme(false);
                getActivity().recreate();
                return true;
            });

            ListPreference lightStatusBarPref =(MaterialListPreference) findPreference("light_status_bar_mode");
            ListPreference lightToolbarPref =(MaterialListPreference) findPreference("light_toolbar_mode");
            // Light status bar mode needs API 23 (M). On older versions the entry is disabled and
            // explains why in its summary, and no listener is attached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                lightStatusBarPref.setEnabled(true);
                lightStatusBarPref.setOnPreferenceChangeListener((preference, newValue) -> {
                    // ListPreference values are strings, so the entry value is parsed into the
                    // mode index; for example, "1" becomes mode 1.
                    int newIndex =Integer.parseInt((String)newValue);
                    // The config key here comes from AppUtils.applyTheme, not from getATEKey.
                    ATE.config(getActivity(), AppUtils.applyTheme(getContext()))
                            .lightStatusBarMode(newIndex)
                            .commit();
                    return true;
                });
            } else {
                lightStatusBarPref.setEnabled(false);
                lightStatusBarPref.setSummary(R.string.not_available_below_m);
            }

            lightToolbarPref.setOnPreferenceChangeListener((preference, newValue) -> {
                int newIndex =Integer.parseInt((String)newValue);
                ATE.config(getActivity(), AppUtils.applyTheme(getActivity()))
                        .lightToolbarMode(newIndex)
                        .commit();
                return true;
            });

            ATECheckBoxPreference coloredStatusBarPref =(ATECheckBoxPreference) findPreference("colored_status_bar");
            ATECheckBoxPreference coloredNavBarPref = (ATECheckBoxPreference) findPreference("colored_nav_bar");
            // Both bar checkboxes start from the stored config for the activity's ATE key. Each
            // change writes the config and recreates the activity; the status bar uses
            // apply(getActivity()) and the nav bar uses commit().
            coloredStatusBarPref.setEnabled(true);
            coloredStatusBarPref.setChecked(Config.coloredStatusBar(getActivity(), ((SettingsActivity) getActivity()).getATEKey()));
            coloredStatusBarPref.setOnPreferenceChangeListener((preference, newValue) -> {
                ATE.config(getActivity(), ((SettingsActivity) getActivity()).getATEKey())
                        .coloredStatusBar((boolean) newValue)
                        .apply(getActivity());
                getActivity().recreate();
                return true;
            });

            coloredNavBarPref.setEnabled(true);
            coloredNavBarPref.setChecked(Config.coloredNavigationBar(getActivity(), ((SettingsActivity) getActivity()).getATEKey()));
            coloredNavBarPref.setOnPreferenceChangeListener((preference, newValue) -> {
                ATE.config(getActivity(), ((SettingsActivity) getActivity()).getATEKey())
                        .coloredNavigationBar((boolean) newValue)
                        .commit();
                getActivity().recreate();
                return true;
            });

        } else if (prefsXmlId == R.xml.backup_restore_pref) {
            // The backup click handling lives in BackupClickListener. Restore clears
            // isBackup before signing in so the later callbacks take the restore branch.
            findPreference("backup_db").setOnPreferenceClickListener(new BackupClickListener(this));
            findPreference("restore_db").setOnPreferenceClickListener((preference) -> {
                isBackup =false;
                signInToDrive();
                return true;
            });
        } else if (prefsXmlId == R.xml.general_pref) {
            CheckBoxPreference brightnessPref = (CheckBoxPreference) findPreference("change_brightness");
            brightnessPref.setOnPreferenceChangeListener((preference, newValue) -> {
                SettingsStore.setChangeBrightness((boolean) newValue);
                return true;
            });

            CheckBoxPreference mediaDecodingPref = (CheckBoxPreference) findPreference("media_decoding");
            mediaDecodingPref.setOnPreferenceChangeListener((preference, newValue) -> {
                SettingsStore.setMediaDecoding((boolean) newValue);
                return true;
            });

            CheckBoxPreference mediaViewGesturePref = (CheckBoxPreference) findPreference("mediaview_gesture");
            mediaViewGesturePref.setOnPreferenceChangeListener((preference, newValue) -> {
                SettingsStore.setMediaviewGesture((boolean) newValue);
                return true;
            });

            // deleteByMediaMode(1) returns true when it removed rows, which shows the success
            // toast, and false otherwise, which shows the error toast. The helper is closed in
            // finally even if the delete throws.
            findPreference("all_exclude").setOnPreferenceClickListener(preference -> {
                MediaDbHelper helper = new MediaDbHelper(((SettingsActivity)getActivity()));
                try {
                    (helper.deleteByMediaMode(1)
                            ? Toasty.success(((SettingsActivity)getActivity()), "All photos, album restored in the app", Toast.LENGTH_SHORT, true)
                            : Toasty.error(((SettingsActivity)getActivity()), "No photos, album found excluded", Toast.LENGTH_SHORT, true))
                            .show();
                } finally {
                    helper.close();
                }
                return true;
            });

            // Slideshow delay handling lives in a separate listener that holds this fragment.
            findPreference("slideshow_delay").setOnPreferenceClickListener(new SlideshowDurationClickListener(this));
        } else if (prefsXmlId == R.xml.video_pref) {
            ATEListPreference videoRotationPref = (ATEListPreference) findPreference("video_rotation");
            // The stored values are set before the listeners are attached, so each list opens on
            // the saved choice.
            videoRotationPref.setValue(SettingsStore.getVideoRotation());
            videoRotationPref.setOnPreferenceClickListener(new VideoRotationClickListener(this,videoRotationPref));

            ATEListPreference videoGesturePref = (ATEListPreference) findPreference("video_gesture");
            videoGesturePref.setValue(SettingsStore.getVideoGesture());
            videoGesturePref.setOnPreferenceChangeListener(new VideoGestureChangeListener(this));

        } else {
            // Icons are tinted white under the dark or black theme and black otherwise, so they
            // stay visible on the background. If getDrawable returns null, the icon is left as it
            // is.
            ATEPreference stylePref = (ATEPreference) findPreference("style_pref");
            Drawable styleDrawable = ContextCompat.getDrawable(((SettingsActivity) getActivity()),R.drawable.ic_style);
            if (styleDrawable != null) {
                styleDrawable.setTint(SettingsStore.getDarkTheme()||SettingsStore.getBlackTheme()? Color.WHITE : Color.BLACK);
                stylePref.setIcon(styleDrawable);
            }
            stylePref.setOnPreferenceClickListener((preference) -> {
                ((SettingsActivity) getActivity()).replaceFragment(newInstance(R.xml.style_pref));
                return true;
            });

            ATEPreference generalPref = (ATEPreference) findPreference("general_pref");
            Drawable generalDrawable = ContextCompat.getDrawable(((SettingsActivity) getActivity()),R.drawable.ic_general);
            if (generalDrawable != null) {
                generalDrawable.setTint(SettingsStore.getDarkTheme()||SettingsStore.getBlackTheme()? Color.WHITE : Color.BLACK);
                generalPref.setIcon(generalDrawable);
            }
            generalPref.setOnPreferenceClickListener(preference -> {
                ((SettingsActivity) getActivity()).replaceFragment(newInstance(R.xml.general_pref));
                return true;
            });

            Preference videoPref = (ATEPreference) findPreference("video_pref");
            Drawable videoDrawable = ContextCompat.getDrawable(((SettingsActivity) getActivity()), R.drawable.ic_play_circle_filled);
            if (videoDrawable != null) {
                videoDrawable.setTint(SettingsStore.getDarkTheme() || SettingsStore.getBlackTheme() ? Color.WHITE : Color.BLACK);
                videoPref.setIcon(videoDrawable);
            }
            videoPref.setOnPreferenceClickListener(preference -> {
                ((SettingsActivity)getActivity()).replaceFragment(newInstance(R.xml.video_pref));
                return true;
            });

            // This entry gets no tinted icon; it only opens the backup and restore sub-screen.
            Preference backupRestorePref = findPreference("backup_restore_pref");
            backupRestorePref.setOnPreferenceClickListener(preference -> {
                ((SettingsActivity)getActivity()).replaceFragment(newInstance(R.xml.backup_restore_pref));
                return true;
            });
        }
    }

    /**
     * An override must call super. driveResourceClient has to be set first, which onActivityResult
     * does, because the writer is built on it and backupOrRestoreDb runs straight away.
     */
    @CallSuper
    protected void initBackupHelper() {
        backupHelper = new DriveFileWriter(driveResourceClient);
        backupOrRestoreDb();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        AppUtils.showToast(((SettingsActivity) getActivity()), 1, "Connection failed");
    }

    /**
     * Receives failures from both replaceFile and saveFile, since both were given this fragment as
     * the callback.
     */
    @Override
    public void onError(@NonNull Exception e) {
        // Both paths report the error and close the dialog here.
        AppUtils.showToast(((SettingsActivity) getActivity()), 1, isBackup ? "Failed to backup" : "Failed to restore");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Void aVoid) {
        // A backup only reports success and closes the dialog.
        if (isBackup) {
            AppUtils.showToast(((SettingsActivity) getActivity()), 0, "Backup successfully");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else {
            // The downloaded file is passed to FileHelper.renameFile with "MediaDb". Only when
            // that returns true is the database opened and read.
            File mDbFile = restoreDbFile();
            boolean isRenamed = FileHelper.renameFile(mDbFile, "MediaDb");
            if (isRenamed) {
                // Opens the database by the explicit name "MediaDb" and copies the rows into a
                // local list, so the list stays usable after the helper is closed in finally.
                final MediaDbHelper helper = new MediaDbHelper(((SettingsActivity) getActivity()), "MediaDb");
                final ArrayList<MediaItem> mediaList = new ArrayList<>();
                try {
                    mediaList.addAll(helper.queryItems(null, "MediaMode = 3", null));
                } finally {
                    helper.close();
                }
                // The dialog is dismissed whatever the backup holds; the decrypt operation starts
                // only when at least one MediaMode 3 row came back.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (mediaList.size() > 0) {
                    AppUtils.startEncryptOperation(((SettingsActivity) getActivity()), false, mediaList, false, true);
                }
            } else {
                // A failed rename ends the restore with a toast and closes the dialog.
                AppUtils.showToast(((SettingsActivity) getActivity()), 1, "Failed to restore");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Handles only request code 1010; other results go no further than super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010) {
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // A failed sign-in shows a toast; a successful one with no account does nothing
            // further.
            boolean isSuccess = signInResult.isSuccess();
            Log.i(TAG, String.format("onActivityResult success=%b", isSuccess));
            if (isSuccess) {
                if (signInResult.getSignInAccount() != null) {
                    driveClient = Drive.getDriveClient(getActivity(), signInResult.getSignInAccount());
                    driveResourceClient = Drive.getDriveResourceClient(getActivity(), signInResult.getSignInAccount());
                    // Both clients are needed: driveClient gates the start, and
                    // driveResourceClient is what the file writer is built on.
                    if (driveClient != null && driveResourceClient != null) {
                        // Work continues only when the sync succeeds. On success the dialog is
                        // shown before initBackupHelper starts the transfer; no failure listener
                        // is attached.
                        driveClient.requestSync().addOnSuccessListener(taskResult -> {
                            progressDialog = showProgressDialog();
                            initBackupHelper();
                        });
                    }
                }
            } else {
                AppUtils.showToast(((SettingsActivity) getActivity()), 1, "Failed to login");
            }
        }
    }

    /**
     * With no arguments, no XML is loaded and prefsXmlId stays 0. setDefaultValues with readAgain
     * true fills in the XML defaults for keys that have no saved value; it does not overwrite
     * values that are already stored.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            prefsXmlId = args.getInt("id");
            addPreferencesFromResource(prefsXmlId);
            PreferenceManager.setDefaultValues(((SettingsActivity) getActivity()), prefsXmlId, true);
        }
    }

    /**
     * Signs out only if this fragment started a sign-in, then drops the client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (signInClient != null) {
            signInClient.signOut();
            signInClient = null;
        }
    }

    /**
     * setupPreferences runs here, after onCreate has added the preferences from the XML.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPreferences();

        View v = getView();
        if (v != null) {
            ListView listView = (ListView) v.findViewById(android.R.id.list);
            // Black or dark takes precedence and gets the dark divider, and light gets the plain
            // one. When none of the three flags is set, the list keeps its default divider.
            if (SettingsStore.getBlackTheme() || SettingsStore.getDarkTheme()) {
                listView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.dark_divider));
            } else if (SettingsStore.getLightTheme()) {
                listView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
            }
        }
    }

}
