/*
 * Connects MailFragment's five view fields to the inflated layout by id and type through
 * butterknife's Utils, and clears them again in unbind. If a view is missing or has another type,
 * the constructor throws with the field name in the message. The fragment's initData then uses the
 * fields without null checks.
 */
package com.ixnenix.fotoz.ui.fragments.vaults;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnenix.fotoz.R;

public class MailFragment_ViewBinding implements Unbinder {
    private MailFragment target;

    @UiThread
    public MailFragment_ViewBinding(MailFragment target, View source) {
        this.target = target;

        target.lockInfo = Utils.findRequiredViewAsType(source, R.id.show_info, "field 'lockInfo'", TextView.class);
        target.enterEmail = Utils.findRequiredViewAsType(source, R.id.enter_email, "field 'enterEmail'", AppCompatEditText.class);
        target.emailSubmit = Utils.findRequiredViewAsType(source, R.id.email_submit, "field 'emailSubmit'", AppCompatButton.class);
        target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.email_input_layout, "field 'textInputLayout'", TextInputLayout.class);
        // viewBg is declared as a plain View, so it is looked up without the typed cast used for
        // the other fields.
        target.viewBg = Utils.findRequiredView(source, R.id.forgot_mail_background, "field 'viewBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MailFragment target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lockInfo = null;
        target.enterEmail = null;
        target.emailSubmit = null;
        target.textInputLayout = null;
        target.viewBg = null;
    }
}
