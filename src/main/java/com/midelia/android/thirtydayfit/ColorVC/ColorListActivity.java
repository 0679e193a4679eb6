/*
 * Opens the color grid for one profile, given its id and the kind of color to edit. Both values
 * travel as intent extras and are handed to ColorListFragment through createFragment. The layout
 * is the shared toolbar layout, whose toolbar becomes the action bar.
 */
package com.midelia.android.thirtydayfit.ColorVC;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.SingleFragmentActivity;

public class ColorListActivity extends SingleFragmentActivity{

    /**
     * Keys for the two extras; newIntent writes them and createFragment reads them back.
     */
    private static final String EXTRA_UUID =
            "com.midelia.android.hiit.type_uuid";
    private static final String EXTRA_KIND =
            "com.midelia.android.hiit.kind";
    private Toolbar mToolbar;

    /**
     * id is later parsed as a UUID by the fragment, so it must be a UUID string.
     */
    public static Intent newIntent(Context packageContext, String id, int kind){
        Intent intent = new Intent(packageContext, ColorListActivity.class);
        intent.putExtra(EXTRA_UUID, id);
        intent.putExtra(EXTRA_KIND, kind);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }

    @Override
    protected Fragment createFragment() {
        String id = getIntent()
                .getStringExtra(EXTRA_UUID);
        // Falls back to 0 when the kind extra is missing.
        int kind = getIntent()
                .getIntExtra(EXTRA_KIND, 0);
        return ColorListFragment.newInstance(id, kind);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_with_toolbar;
    }

}
