/*
 * Collects an email address and sends it, together with the stored forgot PIN, through
 * SendMailTask. initData sets the prompt, the colors and the click listener. A submit click
 * validates the address, builds a URL-encoded body and starts the task. If the send fails, the
 * callback keeps the first-time flag set and returns to ForgotFragment. If it succeeds, the
 * callback opens UnlockFragment and records in SettingsStore that the mail went out, which stops
 * ForgotPinListener from offering the mail step again.
 */
package com.ixnenix.fotoz.ui.fragments.vaults;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialcab.MaterialCab;

import com.afollestad.appthemeengine.Config;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.application.Fotoz;
import com.ixnenix.fotoz.base.BaseFragment;
import com.ixnenix.fotoz.tasks.mail.SendMailTask;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.SettingsStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailFragment extends BaseFragment {

    /**
     * The constant TAG.
     */
    private static final String TAG = UnlockFragment.class.getSimpleName();

    /**
     * Filled by MailFragment_ViewBinding and null once it unbinds.
     */
    TextView lockInfo;
    AppCompatEditText enterEmail;
    AppCompatButton emailSubmit;
    TextInputLayout textInputLayout;
    View viewBg;

    /**
     * New instance mail fragment.
     *
     * @return the mail fragment
     */
    public static MailFragment newInstance() {
        return new MailFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.forgot_mail;
    }

    private void openUnlock() {
        // When getLockActivity returns null, no screen switch happens.
        if (getLockActivity() != null)
            getLockActivity().replaceFragment(getLockActivity().getFragmentContainer(), UnlockFragment.newInstance());
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected MaterialCab.Callback getActionModeCallback() {
        return null;
    }

    @Override
    protected void refreshContent(boolean select) {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onCleared() {

    }

    @Override
    protected void onResumeData() {

    }

    @Override
    protected void initData(Bundle args) {
        if (getContext() == null || getActivity() == null)
            return;
        lockInfo.setText("Enter email to send forgot pin code");
        this.emailSubmit.setOnClickListener(submitListener);
        // The same primary color is used for the background view and for the button.
        int current = Config.primaryColor(getContext(), AppUtils.applyTheme(getContext()));
        viewBg.setBackgroundColor(current);
        emailSubmit.setBackgroundColor(current);
    }

    /**
     * The Submit listener.
     */
    private View.OnClickListener submitListener = view -> {
        // Checks the clicked view's id, so only the submit button leads to submitEmail.
        int id = view.getId();
        if (id == R.id.email_submit) {
            submitEmail();
        }
    };

    /**
     * Is valid email boolean.
     *
     * @param emailAddress the email address
     * @return the boolean
     */
    public boolean isValidEmail(String emailAddress) {
        String EMAIL_REGEX = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_REGEX);
        Matcher matcher = pattern.matcher(emailAddress);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return matcher.matches();
    }


    private void submitEmail() {
        String email = this.enterEmail.getText().toString();
        // Emptiness is checked first so that the two failures get different error text.
        if (!TextUtils.isEmpty(email)) {
            if (isValidEmail(email)) {
                textInputLayout.setErrorEnabled(false);
                try {
                    // The body has the form email=...&pin=..., with each key and value URL-encoded
                    // as UTF-8; for example the '@' in the address becomes %40.
                    String data = URLEncoder.encode("email", "UTF-8")
                            + "=" + URLEncoder.encode(email, "UTF-8");
                    data += "&" + URLEncoder.encode("pin", "UTF-8") + "=" + URLEncoder.encode(SettingsStore.getForgotPass(), "UTF-8");
                    SendMailTask task = new SendMailTask(data, failed -> {
                        // true means the mail could not be sent. The screen may have been left
                        // by then, so the toast takes the application.
                        if (failed) {
                            AppUtils.showToast(Fotoz.getInstance(), 1, "Email failed to sent");
                            // Setting the flag again makes ForgotFragment take a new PIN. Because
                            // mail notify stays unset, the mail step is offered again.
                            SettingsStore.setVaultIsfirstTime(true);
                            if (getLockActivity() != null)
                                getLockActivity().replaceFragment(getLockActivity().getFragmentContainer(), ForgotFragment.newInstance());
                        } else {
                            AppUtils.showToast(Fotoz.getInstance(), 0, "Email sent successfully");
                            openUnlock();
                            // Once mail notify is true, ForgotPinListener no longer opens this
                            // screen.
                            SettingsStore.setMailNotify(true);
                            SettingsStore.setForgotPassInit(true);
                        }
                    });
                    task.execute();
                } catch (UnsupportedEncodingException ex) {
                    // Reached only if UTF-8 is unsupported, which every Java platform must
                    // support. In that case the task is never started.
                    ex.printStackTrace();
                }
            } else {
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError("Email is invalid");
            }
        } else {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError("Email is empty");
        }
    }
}
