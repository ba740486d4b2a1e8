/*
 * Shows one fingerprint-details fragment under a toolbar and turns off back and up navigation.
 * onCreate runs setupActivity, bindContents and styleViews in that order. bindFragments asks the
 * logon component for the fragment, using the intent extras, and logs a warning if none is
 * returned.
 */
package com.dralatix.conference.logon.view.fingerprint;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.dralatix.conference.logon.QMLogonComponent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMToolbarFragmentActivity;
import com.dralatix.topbanana16.R;

public class FingerprintDetailsFragmentActivity extends QMToolbarFragmentActivity {

    @Override
    protected int getActivityLayout() {
        return R.layout.list_fragment_activity_basic;
    }
    private QMFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    protected void styleViews() {}

    @Override
    protected void bindFragments() {
        // The cast throws ClassCastException unless qmComponent is a QMLogonComponent.
        mFragment = ((QMLogonComponent)qmComponent).getFingerprintDetailFragment(getIntent().getExtras());
        if (mFragment != null) {
            setFragmentContent(mFragment);
        } else {
            QL.with(qmContext, this).w("Activity does not have a details fragment.");
        }
    }

    @Override
    protected void bindContents() {
        // Replaces mFragment with whichever fragment is currently shown as content.
        mFragment = getCurrentFragmentContent(QMFragment.class);
    }

    /**
     * Does not call super, so the system back button does nothing here.
     */
    @Override
    public void onBackPressed() {
        //Back navigation is disabled on this screen
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        ActionBar ab = getSupportActionBar();
        // A missing or hidden bar is left as it is.
        if (ab != null && ab.isShowing()) {
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setHomeButtonEnabled(false);
        }
    }
}
