/*
 * Binds the five view fields of a TagAdapter.TagHolder from its inflated row view, and releases
 * them again. The constructor looks up each required child by resource id and type through
 * ButterKnife's helper, which throws if a view is missing. The quoted field name goes into that
 * error message. unbind clears the references and works once per binding.
 */
package com.ixnenix.fotoz.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnenix.fotoz.R;

public class TagAdapter$TagHolder_ViewBinding implements Unbinder {

  /**
   * Holder being bound; set to null by unbind, which marks this binding as used up.
   */
  private TagAdapter.TagHolder target;

  @UiThread
  public TagAdapter$TagHolder_ViewBinding(TagAdapter.TagHolder target, View view) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(view, R.id.tag_root_view, "field 'rootView'", LinearLayout.class);
    target.itemClick = Utils.findRequiredViewAsType(view, R.id.tag_item_click, "field 'itemClick'", LinearLayout.class);
    target.tagTitle = Utils.findRequiredViewAsType(view, R.id.tag_title, "field 'tagTitle'", TextView.class);
    target.tagIcon = Utils.findRequiredViewAsType(view, R.id.tag_icon, "field 'tagIcon'", ImageView.class);
    target.tagCloseIcon = Utils.findRequiredViewAsType(view, R.id.tag_close_icon, "field 'tagCloseIcon'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagAdapter.TagHolder target = this.target;
    // A second unbind hits this check because the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before its fields are cleared, so any later call fails at the check
    // above and does not clear them again.
    this.target = null;

    target.rootView = null;
    target.itemClick = null;
    target.tagTitle = null;
    target.tagIcon = null;
    target.tagCloseIcon = null;
  }
}
