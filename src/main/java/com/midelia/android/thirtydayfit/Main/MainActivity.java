/*
 * Shows the app's main timer screen in a layout that has a toolbar. The base class sets the
 * content view and adds MainFragment when the container is empty, and this class then makes the
 * toolbar the support action bar.
 */
package com.midelia.android.thirtydayfit.Main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.SingleFragmentActivity;

/**
 * Hosts MainFragment, the interval timer, in the toolbar layout.
 */
public class MainActivity extends SingleFragmentActivity {

    /**
     * Builds an explicit intent with no extras; callers start it to open this screen.
     */
    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, MainActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the content view, so the toolbar lookup below only finds the view
        // after this call.
        super.onCreate(savedInstanceState);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }

    @Override
    protected Fragment createFragment() {
        // The base class calls this only while the fragment container is empty.
        return MainFragment.newInstance();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_with_toolbar;
    }
}
