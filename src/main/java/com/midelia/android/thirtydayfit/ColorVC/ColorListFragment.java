/*
 * A two-column color picker for one TypeItem. The kind argument chooses which of three color slots
 * is edited: prepare, round or rest. The selection is a position in ColorStore's color list. It
 * starts from the item's stored index, moves on each tap, and redraws the check mark. Done writes
 * it into the chosen slot, saves through DataStore and finishes the activity. Users without the
 * premium flag see a banner ad once it loads.
 */
package com.midelia.android.thirtydayfit.ColorVC;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.midelia.android.thirtydayfit.BuyAll.BuyAllActivity;
import com.midelia.android.thirtydayfit.Constants;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Stores.ColorStore.Color;
import com.midelia.android.thirtydayfit.Stores.ColorStore.ColorStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;

import java.util.UUID;

public class ColorListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private MyAdapter mMyAdapter;
    private TypeItem mTypeItem;
    private String mTypeID;
    private int mKind;
    /**
     * Position in ColorStore's list, shared by onBindViewHolder (which cell gets the check mark)
     * and the cell click handler (which sets it).
     */
    private int mSelectedIndex;
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_KIND = "ARG_KIND";
    private MediaPlayer mMediaPlayer;
    private int mCurrentRowPlaying;
    /**
     * Number of grid columns.
     */
    private static final int COLUMN = 2;
    private boolean mIsDoneClicked;
    AdView mAdView;

    private static final String TAG = "ColorListFragment";

    /**
     * Values are passed as arguments so they are restored if the fragment is recreated.
     */
    public static ColorListFragment newInstance(String id, int kind){
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putInt(ARG_KIND, kind);
        ColorListFragment fragment = new ColorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mCurrentRowPlaying = -1;
        if(getArguments() != null) {
            // Must be a UUID string. UUID.fromString throws on a malformed value.
            mTypeID = getArguments().getString(ARG_ID);
            mTypeItem = DataStore.getInstance(getActivity())
                    .getTypeItem(UUID.fromString(mTypeID));
            mKind = getArguments().getInt(ARG_KIND);
        }
        // The kind picks which stored index preselects a cell. A kind matching no case leaves
        // mSelectedIndex at its field default of 0.
        switch (mKind){
            case Constants.PREPARE_COLOR_REFERENCE:
                mSelectedIndex = mTypeItem.getPrepareColor();
                break;
            case Constants.ROUND_COLOR_REFERENCE:
                mSelectedIndex = mTypeItem.getRoundColor();
                break;
            case Constants.REST_COLOR_REFERENCE:
                mSelectedIndex = mTypeItem.getRestColor();
                break;
        }
        Log.d(TAG, "kind: " + mKind + "selected: " + mSelectedIndex);

        if(!SettingPreferences.getPrefIapPremium(getActivity())){
            // ads initialization
            MobileAds.initialize(getActivity());
            // end of ads initialization
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color_grid, container, false);

        mAdView = (AdView) view.findViewById(R.id.fragment_list_ad_view);
        // Stays hidden until an ad loads, and for premium users no request is made at all.
        mAdView.setVisibility(View.GONE);
        if(!SettingPreferences.getPrefIapPremium(getActivity())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Guards against the callback arriving after detach. The premium flag is
                    // checked again at load time.
                    if (getActivity() != null) {
                        if(!SettingPreferences.getPrefIapPremium(getActivity().getApplicationContext())) {
                            if (mAdView != null) {
                                mAdView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
            mAdView.loadAd(adRequest);
            // end of ads initialization
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_list_recycler_view);
        // Colors are laid out COLUMN (two) to a row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), COLUMN));
        getActivity().setTitle(R.string.color_list);
        updateUI();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAction();
    }

    private void updateUI() {
        if (mMyAdapter == null){
            mMyAdapter = new MyAdapter();
            mRecyclerView.setAdapter(mMyAdapter);
        }
        else {
            mMyAdapter.notifyDataSetChanged();
        }
        // Asks the activity to rebuild the options menu, which calls onCreateOptionsMenu again.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Only the Done item is shown; the go-pro item is inflated but hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_list, menu);
        MenuItem doneItem = menu.findItem(R.id.menu_item_list_done);
        MenuItem goProItem = menu.findItem(R.id.menu_item_list_go_pro);
        doneItem.setVisible(true);
        goProItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs before any item handling, so any playback stops whichever item is chosen.
        stopAction();
        switch (item.getItemId()){
            // Writes the selection into the slot matching mKind. For an unmatched kind nothing is
            // written, but the item is still saved and the screen closed.
            case R.id.menu_item_list_done:
                // save the selected color and close
                mIsDoneClicked = true;
                switch (mKind){
                    case Constants.PREPARE_COLOR_REFERENCE:
                        // prepare
                        mTypeItem.setPrepareColor(mSelectedIndex);
                        break;
                    case Constants.ROUND_COLOR_REFERENCE:
                        // round
                        mTypeItem.setRoundColor(mSelectedIndex);
                        break;
                    case Constants.REST_COLOR_REFERENCE:
                        // rest
                        mTypeItem.setRestColor(mSelectedIndex);
                        break;
                }
                // The save happens before finish, so the store holds the new index when the screen
                // goes away.
                DataStore.getInstance(getActivity()).updateTypeItem(mTypeItem);
                dismissAction();
                break;
            case R.id.menu_item_list_go_pro:
                // go buy premium intent
                Intent intent = BuyAllActivity.newIntent(getActivity());
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the banner on return if premium was bought in the meantime.
        if(SettingPreferences.getPrefIapPremium(getActivity()) && mAdView != null){
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps no data of its own. Count and colors are read from ColorStore on each call, so the
     * grid always follows the store's current list.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public MyAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.grid_item_color_row, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public int getItemCount() {
            return ColorStore.getInstance(getActivity()).getmColorArrayList().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ItemHolder)holder).bindItem(ColorStore.getInstance(getActivity()).getmColorArrayList().get(position), position);
        }
        private class ItemHolder extends RecyclerView.ViewHolder {
            private ImageView mImageView;
            private Color mColor;
            private RelativeLayout mRelativeLayout;

            public ItemHolder(View itemView){
                super(itemView);
                mImageView = itemView.findViewById(R.id.grid_color_image_view);
                mRelativeLayout = itemView.findViewById(R.id.grid_item_color_relative_layout);
                mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with 3 selected, tapping cell 5 sets 5, and the full rebind
                        // hides cell 3's mark and shows cell 5's. If getAdapterPosition returns
                        // NO_POSITION (-1) during a layout change, no cell is marked.
                        mSelectedIndex = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });
            }

            public void bindItem(Color color, int position) {
                mColor = color;
                // The value goes to setBackgroundColor, which treats it as an ARGB color, not a
                // resource id.
                mRelativeLayout.setBackgroundColor(mColor.getmColorId());
                if(mSelectedIndex == position) {
                    mImageView.setVisibility(View.VISIBLE);
                }
                else {
                    mImageView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Acts only when a player exists and is playing. It is then stopped, released and set to null,
     * so a second call does nothing.
     */
    private void stopAction() {
        if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Closes the host activity, which returns to the previous screen.
     */
    private void dismissAction(){
        getActivity().finish();
    }

    private void askForUpgrade(){
        // Prompts only users without the premium flag. The positive button opens BuyAllActivity,
        // and cancel just dismisses the dialog.
        if(!SettingPreferences.getPrefIapPremium(getActivity())){
            // ask to pay and show dialog

            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_pro_title)
                    .setMessage(R.string.dialog_pro_message)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .setPositiveButton(R.string.dialog_go_pro_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = BuyAllActivity.newIntent(getActivity());
                            startActivity(intent);
                        }
                    })
                    .create();

            // Tinting waits for onShow because the dialog's buttons exist only then.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton
                            .setTextColor(getResources()
                                    .getColor(R.color.colorAccent));
                    Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveButton
                            .setTextColor(getResources()
                                    .getColor(R.color.colorAccent));
                    Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                    neutralButton
                            .setTextColor(getResources()
                                    .getColor(R.color.colorAccent));
                }
            });
            dialog.show();
        }
    }
}
