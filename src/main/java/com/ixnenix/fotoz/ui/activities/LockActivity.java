package com.ixnenix.fotoz.ui.activities;

import android.os.Bundle;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.BaseThemeActivity;
import com.ixnenix.fotoz.ui.fragments.vaults.UnlockFragment;

/**
 * Hosts the vault's pattern, pin and mail screens in one container, starting with the pattern.
 * The pattern screen finishes it with RESULT_OK and "unlock_success" once the pattern matches.
 */
public class LockActivity extends BaseThemeActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_lock;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // After recreate the FragmentManager restores the current screen.
        if (savedInstanceState == null)
            replaceFragment(getFragmentContainer(), UnlockFragment.newInstance());
    }

    public int getFragmentContainer() {
        return R.id.lock_container;
    }
}
