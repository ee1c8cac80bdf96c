/*
 * Gives the app's fragments one lifecycle. onCreateView inflates the subclass layout and passes it
 * to initViews and initData. Resume and pause register and unregister a FileOpReceiver, and a
 * MaterialCab contextual bar is started, retitled and finished through the action-mode methods,
 * using the subclass callback and the menu set by setMenuId. Subclass hooks are reached through
 * two helpers built when the fields are initialised: FileOpReceiver calls refreshContent, and the
 * ContentControls adapter returned by getCallback calls reloadData, refreshContent and onCleared.
 */
package com.ixnenix.fotoz.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.appthemeengine.Config;
import com.afollestad.materialcab.MaterialCab;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.ContentControls;
import com.ixnenix.fotoz.callbacks.BackPressHost;
import com.ixnenix.fotoz.callbacks.BackPressHandler;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.ui.activities.LockActivity;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.activities.MediaActivity;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment that binds views, reports attach and detach to its BackPressHost, and listens
 * for file operation broadcasts while resumed.
 */
public abstract class BaseFragment extends Fragment implements BackPressHandler {

  private Unbinder unbinder;
  private BackPressHost host;
  private MaterialCab actionMode;
  /**
   * Backing list returned by getSelectedMedia; clearSelectedMedia empties it in place, so a caller
   * holding the reference sees it emptied too.
   */
  private List<MediaItem> selectedMedia = new ArrayList<>();
  private View rootView;
  /**
   * Stays 0 until setMenuId is called, and startActionMode reads it when it builds the bar.
   */
  private int menuId;

  public void setMenuId(int menuId) {
    this.menuId = menuId;
  }

  protected abstract void initViews(View view);

  protected abstract void initData(Bundle savedInstanceState);

  protected abstract MaterialCab.Callback getActionModeCallback();

  protected abstract void refreshContent(boolean check);

  protected abstract void reloadData();

  protected abstract void onCleared();

  protected abstract void onResumeData();

  protected abstract int getLayoutRes();

  public void clearSelectedMedia() {
    if (selectedMedia.size() > 0) {
      selectedMedia.clear();
    }
  }

  public void startActionMode() {

    // getMainActivity casts, so the hosting activity must be a MainActivity here; with no context
    // nothing starts and actionMode keeps its previous value.
    if (getContext() != null) {
      MaterialCab helper = new MaterialCab(getMainActivity(), R.id.cab_stub);
      helper.setMenu(getMenuId());
      // The bar opens with the fixed title "1 selected". Later counts go through
      // setActionModeTitle, which does nothing once the bar is finished or was never started.
      helper.setTitle("1 selected");
      helper.setBackgroundColor(Config.primaryColor(getContext(), AppUtils.applyTheme(getContext())));
      helper.start(getActionModeCallback());
      actionMode = helper;
    }
  }

  public void setActionModeTitle(String title) {
    if (isActionModeActive())
      actionMode.setTitle(title);
  }

  public void finishActionMode() {
    if (isActionModeActive()) {
      // Dropping the reference makes isActionModeActive false without relying on the library's own
      // active flag.
      actionMode.finish();
      actionMode = null;
    }
  }

  public ContentControls getCallback() {
    // Returns null after onDestroy, because callback is dropped there.
    return callback;
  }

  public int getMenuId() {
    return menuId;
  }
  /**
   * calls the get Activity on return type of Lock activity
   *
   * @return casted activity
   */
  public LockActivity getLockActivity() {
    return (LockActivity) getActivity();
  }

  /**
   * calls the get Activity on return type of MainActivity
   *
   * @return casted activity
   */
  public MainActivity getMainActivity() {
    return (MainActivity) getActivity();
  }

  /**
   * calls the get Activity on return type of MediaActivity
   *
   * @return casted activity
   */
  public MediaActivity getMediaActivity() {
    return (MediaActivity) getActivity();
  }

  public List<MediaItem> getSelectedMedia() {
    return selectedMedia;
  }

  public boolean isActionModeActive() {
    return actionMode != null && actionMode.isActive();
  }

  /**
   * Attach adds this fragment to the host's back-press handlers and detach removes it. A context
   * that is not a BackPressHost is ignored.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context == null)
      return;
    try {
      // A host that is not a BackPressHost fails the cast and the exception is swallowed, leaving
      // host null, so onDetach skips the removal.
      host = (BackPressHost) context;
      host.addBackPressHandler(this);
    } catch (ClassCastException ex) {
      // context does not implement BackPressHost
    }
  }

  /**
   * Field initialisers run during construction, so the receiver and the adapter exist before
   * onAttach; both hold a reference to this fragment.
   */
  public BroadcastReceiver fileOpReceiver = new FileOpReceiver(this);
  private ContentControls callback = new FragmentCallbackAdapter(this);

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    container.clearDisappearingChildren();
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    rootView = inflater.inflate(getLayoutRes(), container, false);
    // initViews runs before ButterKnife.bind, so fields bound by ButterKnife are still unassigned
    // inside it; initData runs after binding.
    initViews(rootView);
    unbinder = ButterKnife.bind(this, rootView);
    initData(savedInstanceState);
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (callback != null)
      callback = null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding here ties bound views to the view's lifetime, which can end while the fragment
    // itself stays alive on the back stack.
    if (null != unbinder) {
      unbinder.unbind();
    }
    if (rootView != null) {
      rootView = null;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (host != null) {
      host.removeBackPressHandler(this);
      host = null;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with the registration in onResume, so broadcasts reach this fragment only while it is
    // resumed.
    if (getContext() != null)
      getContext().unregisterReceiver(fileOpReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    onResumeData();

    if (getContext() != null) {
      // Both actions go to the same receiver, which tells them apart by action name.
      IntentFilter filter = new IntentFilter();
      filter.addAction("file_op_result");
      filter.addAction("file_vault");

      // The not-exported receiver flag is passed only from SDK 33 up.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getContext().registerReceiver(fileOpReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        getContext().registerReceiver(fileOpReceiver, filter);
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getActivity() == null)
      return;
    // The stored theme settings are applied to the activity each time this fragment's view is
    // created.
    SettingsStore.applyTheme(getActivity());
  }
}
