/*
 * Hosts the sound-picking fragment under a toolbar. A caller builds the launch intent with
 * newIntent, which carries a type UUID string and an int kind as extras. createFragment reads both
 * extras back and hands them to SoundListFragment.newInstance.
 */
package com.midelia.android.thirtydayfit.SoundVC;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.SingleFragmentActivity;

public class SoundListActivity extends SingleFragmentActivity {

    static private final String EXTRA_UUID = "com.midelia.android.hiit.type_uuid";
    static private final String EXTRA_KIND = "com.midelia.android.hiit.kind";

    private Toolbar mToolbar;

    public static Intent newIntent(Context packageContext, String typeUUID, int kind) {
        Intent intent = new Intent(packageContext, SoundListActivity.class);
        intent.putExtra(EXTRA_UUID, typeUUID);
        intent.putExtra(EXTRA_KIND, kind);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }

    /**
     * The layout returned here must contain R.id.toolbar, because onCreate looks it up and
     * installs it as the action bar.
     */
    protected int getLayoutResId() {
        return R.layout.activity_fragment_with_toolbar;
    }

    @Override
    protected Fragment createFragment() {

        String currentTypeUUID = getIntent().getStringExtra(EXTRA_UUID);
        // If the kind extra is missing, kind falls back to 0.
        int kind = getIntent().getIntExtra(EXTRA_KIND, 0);
        return SoundListFragment.newInstance(currentTypeUUID, kind);
    }
}
