/*
 * Runs the app's main screen: a bottom navigation bar that swaps fragments into one container, a
 * camera button, and a search card that slides in over the bar. Its view fields are filled by
 * MainActivity_ViewBinding. initData wires them only when the intro setting is set; otherwise it
 * opens PermissionActivity and finishes. Back presses go first to fragment-registered handlers
 * held weakly. After that, when a favourites or folder tab is open, back selects the home tab and
 * starts the cache cleaner on a new thread instead of leaving the activity.
 */
package com.ixnenix.fotoz.ui.activities;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.afollestad.appthemeengine.Config;
import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.BaseThemeActivity;
import com.ixnenix.fotoz.callbacks.SearchListener;
import com.ixnenix.fotoz.callbacks.BackPressHost;
import com.ixnenix.fotoz.callbacks.BackPressHandler;
import com.ixnenix.fotoz.misc.widgets.ExtendedBottomNavigationView;
import com.ixnenix.fotoz.ui.fragments.FolderFragment;
import com.ixnenix.fotoz.ui.fragments.HomePagerFragment;
import com.ixnenix.fotoz.ui.fragments.MediaFragment;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.CacheCleaner;
import com.ixnenix.fotoz.util.SettingsStore;
import com.ixnenix.fotoz.util.SlideAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends BaseThemeActivity implements ATEActivityThemeCustomizer, BottomNavigationView.OnNavigationItemSelectedListener, BackPressHost {

	ExtendedBottomNavigationView navigationView;
	FloatingActionButton navCamera;
	CardView rootSearch;
	ImageView searchBack;
	AppCompatEditText searchInputView;
	ImageView searchInputClear;
	SearchListener dataSource;
	private InputMethodManager inputMethodManager;
	private Fragment currentFragment;
	/**
	 * Weak references, so a registered fragment is not kept alive by this list; the same handler
	 * added twice is stored and called twice.
	 */
	private ArrayList<WeakReference<BackPressHandler>> listeners = new ArrayList<>();
	/**
	 * Set by the favourites and folder tabs and cleared by the home tab, so back from those tabs
	 * returns to home instead of leaving.
	 */
	private boolean returnToHome = false;
	private View.OnClickListener clickListener = new SearchClickListener(this);
	private TextWatcher textWatcher = new SearchTextWatcher(this);

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_main;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (SettingsStore.getFotozIntro()) {
			navigationView.setOnNavigationItemSelectedListener(this);
			// The listener must be set on the line above first, because setSelectedItemId calls
			// onNavigationItemSelected, and that call loads the first home fragment.
			navigationView.setSelectedItemId(R.id.nav_home);
			navigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
			navCamera.setOnClickListener(v -> AppUtils.openCamera(MainActivity.this));

			applyThemeColors();
			getWindow().setNavigationBarColor(Config.primaryColor(this, AppUtils.applyTheme(this)));
			rootSearch.setVisibility(View.GONE);
			searchInputView.addTextChangedListener(textWatcher);
			searchBack.setOnClickListener(clickListener);
			searchInputClear.setOnClickListener(clickListener);
			searchInputClear.setVisibility(View.GONE);
			// closeSearch and setSearchVisible use this manager, so they depend on the permission
			// branch above having run.
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			searchInputView.setOnKeyListener(new SearchKeyListener(this));
			// When both dark and black are set, dark wins, because it is checked first.
			if (SettingsStore.getDarkTheme()) {
				getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.text_color_primary));
			} else if (SettingsStore.getBlackTheme()) {
				getWindow().setNavigationBarColor(Color.BLACK);
			} else {
				getWindow().setNavigationBarColor(Color.WHITE);
			}
		} else {
			// The activity finishes here, so none of the wiring above runs and inputMethodManager
			// stays null.
			startActivity(new Intent(this, PermissionActivity.class));
			finish();
		}
	}

	/**
	 * The flag reaches only a HomePagerFragment that is currently in main_container; any other
	 * fragment there is left alone.
	 */
	private void updateHomeSearch(boolean visibility) {
		if (getSupportFragmentManager() != null) {
			Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.main_container);
			if (fragmentById instanceof HomePagerFragment) {
				((HomePagerFragment) fragmentById).setTabLayoutVisible(visibility);
			}
		}
	}

	private void clearCacheAsync() {
		// Each call starts a new unjoined thread, so back presses and onDestroy can run cleaners
		// at the same time.
		new Thread(new CacheCleaner(this)).start();
	}

	@Override
	public void addBackPressHandler(BackPressHandler validatable) {
		listeners.add(new WeakReference<>(validatable));
	}

	@Override
	public void removeBackPressHandler(BackPressHandler validatable) {
		Iterator<WeakReference<BackPressHandler>> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			// Compares by identity; passing null removes every entry whose referent has already
			// been cleared.
			if (iterator.next().get() == validatable) {
				iterator.remove();
			}
		}
	}

	public void closeSearch() {
		if (rootSearch != null) {
			// Hides the card at once with no reveal animation, unlike setSearchVisible(false).
			rootSearch.setVisibility(View.GONE);
		}
		if (searchInputView != null) {
			searchInputView.clearFocus();
			inputMethodManager.hideSoftInputFromWindow(searchInputView.getWindowToken(), 0);
		}

		showBottomBar();
		updateHomeSearch(false);
	}

	/**
	 * Every live handler gets onBackPressed, even after an earlier one returned true. The
	 * result is true if any of them returned true. Cleared references are skipped but stay in the
	 * list.
	 */
	private boolean anyListenerBusy() {
		boolean result = false;
		for (WeakReference<BackPressHandler> listener : listeners) {
			final BackPressHandler handler = listener.get();
			if (handler != null) {
				if (handler.onBackPressed()) {
					result = true;
				}
			}
		}
		return result;
	}

	private void applyThemeColors() {
		int defaultColor = ContextCompat.getColor(this, R.color.colorGray);
		AppUtils.applyNavigationTint(this, navigationView, false);
		if (navigationView != null || navCamera != null) {
			if (navigationView.getVisibility() == View.GONE || navCamera.getVisibility() == View.GONE) {
				showBottomBar();
			}
		}
		// Dark and black themes tint the clear icon and hint white; the light theme uses colorGray
		// for both.
		if (SettingsStore.getBlackTheme() || SettingsStore.getDarkTheme()) {
			if (searchInputClear.getDrawable() != null) {
				searchInputClear.getDrawable().setTint(Color.WHITE);
			}
			if (searchInputView != null) {
				searchInputView.setHintTextColor(Color.WHITE);
			}
		} else {
			if (searchInputClear.getDrawable() != null) {
				searchInputClear.getDrawable().setTint(defaultColor);
			}
			if (searchInputView != null) {
				searchInputView.setHintTextColor(defaultColor);
			}
		}
		if (rootSearch != null) {
			// Card colour: colorGray for dark, black for black, white otherwise; the same
			// dark-before-black order as in initData.
			rootSearch.setCardBackgroundColor(SettingsStore.getDarkTheme() ? defaultColor : (SettingsStore.getBlackTheme() ? Color.BLACK : Color.WHITE));
		}

		if (searchBack.getDrawable() != null) {
			searchBack.getDrawable().setTint(Config.accentColor(this, AppUtils.applyTheme(this)));
		}
	}

	public void setDataSource(SearchListener dataSource) {
		this.dataSource = dataSource;
	}

	public void setSearchVisible(boolean value) {
		if (value) {
			// When opening, the card is revealed before the bar slides away. When closing, the bar
			// comes back first.
			SlideAnimator.animateCircularReveal(rootSearch, true);
			hideBottomBar();
		} else {
			showBottomBar();
			SlideAnimator.animateCircularReveal(rootSearch, false);
		}
		if (searchInputView != null) {
			// The text is cleared on both open and close, so a reopened search always starts
			// empty.
			if (searchInputView.getText() != null) {
				searchInputView.getText().clear();
			}
			if (value) {
				searchInputView.requestFocus();
				inputMethodManager.showSoftInput(searchInputView, 0);
			} else {
				searchInputView.clearFocus();
				inputMethodManager.hideSoftInputFromWindow(searchInputView.getWindowToken(), 0);
			}
		}
		updateHomeSearch(value);
	}

	public int getContainerId() {
		return R.id.main_container;
	}

	public void hideBottomBar() {
		if (navigationView != null) {
			// Moving the bar down by its own bottom coordinate pushes it past the bottom edge of
			// its parent.
			navigationView.animate().translationY(navigationView.getBottom()).setInterpolator(new AccelerateInterpolator()).setListener(new NavigationHideListener(this)).start();
		}
		if (navCamera != null) {
			navCamera.animate().translationY(navCamera.getBottom()).setInterpolator(new AccelerateInterpolator()).setListener(new CameraButtonHideListener(this)).start();
		}
	}

	public void showBottomBar() {
		if (navigationView != null) {
			navigationView.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setListener(new NavigationShowListener(this)).start();
		}
		if (navCamera != null) {
			navCamera.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setListener(new CameraButtonShowListener(this)).start();
		}
	}

	@StyleRes
	@Override
	public int getActivityTheme() {
		// Gives the theme engine the same style the base activity resolves.
		return getThemeStyle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result whose unlock_success extra is true replaces the container with this
		// MediaFragment; any other result keeps the current screen.
		if (requestCode == 28337 && resultCode == RESULT_OK) {
			boolean success = data.getBooleanExtra("unlock_success", false);
			if (success) {
				currentFragment = MediaFragment.newInstance(false, null, null, 2, null, 1, true, false);
				replaceFragment(getContainerId(), currentFragment);
			}
		}
	}



	@Override
	public void onBackPressed() {
		// If any handler consumed the press, neither the tab switch nor the default back behaviour
		// runs.
		if (anyListenerBusy()) {
			return;
		}
		if (returnToHome) {
			if (navigationView != null) {
				// This selection runs onNavigationItemSelected, which clears returnToHome itself
				// and loads the home fragment.
				navigationView.setSelectedItemId(R.id.nav_home);
			}
			returnToHome = false;
			clearCacheAsync();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearCacheAsync();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Drops Glide's in-memory bitmaps and trims its pools fully; System.gc below is only a
		// request to the runtime.
		Glide.get(getApplicationContext()).clearMemory();
		Glide.get(getApplicationContext()).trimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
		System.gc();
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		switch (item.getItemId()) {
			case R.id.nav_home:
				returnToHome = false;
				currentFragment = HomePagerFragment.newInstance();
				// Looks up a fragment still registered under the transition_cover tag so it can be
				// shown again instead of the new pager.
				Fragment f =
					getSupportFragmentManager()
						.findFragmentByTag(getString(R.string.transition_cover));
				// A FolderFragment under that tag is never reused; the new HomePagerFragment is
				// shown instead.
				if (f instanceof FolderFragment) {
					replaceFragment(getContainerId(), currentFragment);
					break;
				}


				replaceFragment(
					getContainerId(), f == null || f.getTag() == null ? currentFragment : f);

				break;
			case R.id.nav_fav:
				returnToHome = true;
				currentFragment = MediaFragment.newInstance(false, null, null, 0,
					null, 0, false, false);
				replaceFragment(getContainerId(), currentFragment);
				break;
			case R.id.nav_folder:
				returnToHome = true;
				currentFragment = FolderFragment.newInstance();
				replaceFragment(getContainerId(), currentFragment);
				break;
			case R.id.nav_more:
				View v = navigationView.findViewById(R.id.nav_more);
				// The more item opens a menu anchored to its own view instead of changing the
				// fragment.
				AppUtils.showMoreMenu(new WeakReference<>(MainActivity.this), v);
				break;
			default:
				break;
		}
		// Returning true for every id, nav_more included, marks the tapped item as selected in the
		// bar.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				FragmentManager manager = getSupportFragmentManager();
				// The toolbar home button pops one back-stack entry when there is one; otherwise
				// it follows the same path as a hardware back press.
				if (manager.getBackStackEntryCount() > 0) {
					manager.popBackStack();
				} else {
					onBackPressed();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


}
