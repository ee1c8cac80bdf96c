/*
 * Hosts the settings screens under a toolbar and applies color choices from a ColorChooserDialog
 * to the theme engine. initData sets up the toolbar and shows a SettingsFragment built from
 * settings_pref, and replaceFragment later swaps in other screens on the back stack. A chosen
 * color is committed to the ATE config, and the activity is recreated so the new colors show.
 */
package com.ixnenix.fotoz.ui.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;
import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.BaseThemeActivity;
import com.ixnenix.fotoz.ui.fragments.SettingsFragment;

public class SettingsActivity extends BaseThemeActivity implements ColorChooserDialog.ColorCallback,
    ATEActivityThemeCustomizer {

  Toolbar toolbar;

  public void setInitialFragment(Fragment fragment) {
    // Adds the fragment only when the container is empty, so after recreate the fragment restored
    // by the framework is kept instead of a second one being added.
    if (getFragmentManager().findFragmentById(R.id.settings_container) == null) {
      getFragmentManager().beginTransaction().
          replace(getFragmentContainer(), fragment)
          .commit();
    }
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    toolbar.setTitle(getString(R.string.settings));
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setHomeButtonEnabled(true);
      // The up arrow is not drawn, yet a home tap still goes to onBackPressed.
      getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }
    setInitialFragment(SettingsFragment.newInstance(R.xml.settings_pref));
  }

  @Override
  protected void initViews() {


  }

  @Override public void onColorChooserDismissed(@NonNull ColorChooserDialog dialog) {
    dialog.dismiss();
  }

  @Override
  public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
    Config ate = ATE.config(this, getATEKey());
    // The dialog's title resource tells which color was picked. Primary also sets the status and
    // navigation bars, and accent also sets the selected icon and text of navigation views. Any
    // other title commits no change but still recreates.
    switch (dialog.getTitle()) {
      case R.string.primary_color:
        ate.primaryColor(selectedColor);
        ate.navigationBarColor(selectedColor);
        ate.statusBarColor(selectedColor);
        break;
      case R.string.accent_color:
        ate.accentColor(selectedColor);
        ate.navigationViewSelectedIcon(selectedColor);
        ate.navigationViewSelectedText(selectedColor);
        break;
    }
    ate.commit();
    recreate();
  }

  public void replaceFragment(Fragment fragment) {
    // Added to the back stack, so Back returns to the previous settings screen.
    getFragmentManager().beginTransaction().replace(getFragmentContainer(),fragment).addToBackStack(null).commit();
  }


  @Override
  protected int getLayoutRes() {
    return R.layout.activity_settings;
  }

  @Override public int getActivityTheme() {
    return getThemeStyle();
  }

  protected int getFragmentContainer() {
    return R.id.settings_container;
  }


  @Override
  public void onBackPressed() {
      super.onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();

    }
    return super.onOptionsItemSelected(item);
  }
}
