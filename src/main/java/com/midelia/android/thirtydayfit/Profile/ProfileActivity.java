package com.midelia.android.thirtydayfit.Profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.SingleFragmentActivity;

/**
 * Hosts ProfileFragment for the profile with the given id, or for a new profile when isNew is
 * true; the toolbar is the action bar that holds the fragment's Save item.
 */
public class ProfileActivity extends SingleFragmentActivity {

    private static final String EXTRA_UUID = "com.midelia.android.hiit.type_uuid";
    private static final String EXTRA_IS_NEW = "com.midelia.android.hiit.is_new";

    public static Intent newIntent(Context packageContext, String id, boolean isNew) {
        Intent intent = new Intent(packageContext, ProfileActivity.class);
        intent.putExtra(EXTRA_UUID, id);
        intent.putExtra(EXTRA_IS_NEW, isNew);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }

    @Override
    protected Fragment createFragment() {
        String id = getIntent().getStringExtra(EXTRA_UUID);
        boolean isNew = getIntent().getBooleanExtra(EXTRA_IS_NEW, false);
        return ProfileFragment.newInstance(id, isNew);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_with_toolbar;
    }
}
