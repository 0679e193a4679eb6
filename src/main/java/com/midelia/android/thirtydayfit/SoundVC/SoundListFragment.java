/*
 * Lets the user choose one of the SoundStore sounds for one of four sound slots of a stored
 * TypeItem, and previews each choice by playing it. onCreate loads the TypeItem by UUID and copies
 * the current index of the slot named by mKind into mSelectedIndex. Tapping a row moves
 * mSelectedIndex, plays that sound through one shared MediaPlayer and rebinds the list so the
 * check image follows. Only the Done menu item writes mSelectedIndex back into the TypeItem, saves
 * it through DataStore and finishes the activity. A banner ad is requested and shown only while
 * the premium flag is false.
 */
package com.midelia.android.thirtydayfit.SoundVC;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.midelia.android.thirtydayfit.BuyAll.BuyAllActivity;
import com.midelia.android.thirtydayfit.Constants;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;
import com.midelia.android.thirtydayfit.Stores.SoundStore.Sound;
import com.midelia.android.thirtydayfit.Stores.SoundStore.SoundStore;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.UUID;

public class SoundListFragment extends Fragment {

    private static final String TAG = "SoundListFragment";

    /**
     * The value stored under ARG_ID is parsed with UUID.fromString in onCreate, so a string that
     * is not a UUID throws IllegalArgumentException there.
     */
    private static final String ARG_ID = "ARG_ID"; //ID of Main type
    private static final String ARG_KIND = "ARG_KIND";

    private String mTypeID;
    private int mKind;
    private TypeItem mTypeItem;

    private RecyclerView mRecyclerView;
    /**
     * Adapter position of the row whose sound was last started, or -1 before any has started;
     * playButtonClicked compares it with the tapped row to choose between stopping and restarting.
     */
    private int mCurrentRowPlaying;
    /**
     * The single player shared by all rows; it is null whenever nothing is loaded, because
     * stopAction releases it and clears the field.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * SoundStore position of the chosen sound: seeded from the TypeItem, changed on each row tap,
     * written back on Done, and compared in bindItem to decide which row shows the check image.
     */
    private int mSelectedIndex;

    private MyAdapter mMyAdapter;

    private boolean mIsDoneClicked;

    AdView mAdView;


    public static SoundListFragment newInstance(String id, int kind) {

        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putInt(ARG_KIND, kind);
        SoundListFragment fragment = new SoundListFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        mCurrentRowPlaying = -1;

        // Without arguments, mTypeID and mTypeItem stay null and mKind stays 0.
        if (getArguments() != null) {
            mTypeID = getArguments().getString(ARG_ID);
            mTypeItem = DataStore.getInstance(getActivity()).getTypeItem(UUID.fromString(mTypeID));
            mKind = getArguments().getInt(ARG_KIND);
        }

        // Pick the stored sound for the kind of sound being edited
        switch (mKind) {

            case Constants.ROUND_SOUND_REFERENCE:
                mSelectedIndex = mTypeItem.getRoundSound();
                break;
            case Constants.TIME_OF_REST_END_SOUND_REFERENCE:
                mSelectedIndex = mTypeItem.getRestEndWarningSound();
                break;
            case Constants.INNER_ROUND_ALERT_SOUND_REFERENCE:
                mSelectedIndex = mTypeItem.getInnerRoundSound();
                break;
            case Constants.ROUND_END_WARN_SOUND_REFERENCE:
                mSelectedIndex = mTypeItem.getRoundEndWarningSound();
                break;
        }

        // A kind that matches none of the four cases leaves mSelectedIndex at its default of 0, so
        // the first row shows as selected.
        Log.d(TAG, "kind: " + mKind + "selected: " + mSelectedIndex);


        // The ads SDK is initialised only for non-premium users, which matches the ad request made
        // in onCreateView.
        if (!SettingPreferences.getPrefIapPremium(getActivity())) {
            MobileAds.initialize(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sound_list, container, false);

        // The banner starts hidden and only onAdLoaded can reveal it, so premium users and failed
        // loads never see an empty ad slot.
        mAdView = (AdView) v.findViewById(R.id.fragment_list_ad_view);
        mAdView.setVisibility(View.GONE);

        if (SettingPreferences.getPrefIapPremium(getActivity()) == false) {

            AdRequest adRequest = new AdRequest.Builder().build();

            // Show the ad only once it has loaded
            mAdView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // The load callback can arrive after the fragment has left its activity, so
                    // getActivity may be null. Premium is checked again because a purchase may
                    // have happened while the ad was loading.
                    if (getActivity() != null) {
                        if (SettingPreferences.getPrefIapPremium(getActivity().getApplicationContext()) == false) {
                            if (mAdView != null) {
                                mAdView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            });
            mAdView.loadAd(adRequest);

        }


        mRecyclerView = (RecyclerView) v.findViewById(R.id.fragment_list_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(getResources().getColor(R.color.gray_color))
                        .sizeResId(R.dimen.divider_size)
                        .marginResId(R.dimen.divider_right_margin, R.dimen.divider_right_margin)
                        .build());


        getActivity().setTitle(R.string.sound_list);
        // The first call creates and attaches the adapter; later calls from row taps and playback
        // completion go through the same method.
        updateUI();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, sounding or not, when the screen goes away.
        stopAction();
    }


    private void updateUI() {

        // The adapter is created once; afterwards it is only told to rebind every row, which is
        // how the check image moves to the new selection.
        if (mMyAdapter == null) {
            mMyAdapter = new MyAdapter();
            mRecyclerView.setAdapter(mMyAdapter);
        } else {
            mMyAdapter.notifyDataSetChanged();
        }
        // Causes the system to rebuild the options menu, which runs onCreateOptionsMenu again.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_list, menu);

        MenuItem doneItem = menu.findItem(R.id.menu_item_list_done);
        MenuItem goProItem = menu.findItem(R.id.menu_item_list_go_pro);

        // On this screen the Done item is always shown and the go-pro item always hidden.
        doneItem.setVisible(true);
        goProItem.setVisible(false);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu choice first stops and releases the preview player, so no sound keeps playing
        // after finish or while another screen is open.
        stopAction();

        switch (item.getItemId()) {

            case R.id.menu_item_list_done:
                mIsDoneClicked = true;
                // Uses the same kind-to-slot mapping as onCreate, so only the slot being edited is
                // overwritten.
                switch (mKind) {

                    case Constants.ROUND_SOUND_REFERENCE:
                        mTypeItem.setRoundSound(mSelectedIndex);
                        break;
                    case Constants.TIME_OF_REST_END_SOUND_REFERENCE:
                        mTypeItem.setRestEndWarningSound(mSelectedIndex);
                        break;
                    case Constants.INNER_ROUND_ALERT_SOUND_REFERENCE:
                        mTypeItem.setInnerRoundSound(mSelectedIndex);
                        break;
                    case Constants.ROUND_END_WARN_SOUND_REFERENCE:
                        mTypeItem.setRoundEndWarningSound(mSelectedIndex);
                        break;
                }

                // The edited TypeItem is saved before dismissAction finishes the activity.
                DataStore.getInstance(getActivity()).updateTypeItem(mTypeItem);

                dismissAction();
                break;

            case R.id.menu_item_list_go_pro:
                Intent intent = BuyAllActivity.newIntent(getActivity());
                startActivity(intent);
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Ad purchase
        if (SettingPreferences.getPrefIapPremium(getActivity()) == true) {

            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }

        }


    }


    /**
     * One row per SoundStore entry, in store order; adapter positions are used directly as
     * SoundStore indices, which is the form mSelectedIndex uses.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public MyAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.list_item_sound_row, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // The position is passed along so bindItem can compare it with mSelectedIndex.
            itemHolder.bindItem(SoundStore.getInstance(getActivity()).getSound(position), position);
        }

        @Override
        public int getItemCount() {

            // The count is read from SoundStore on every call rather than cached.
            return SoundStore.getInstance(getActivity()).getSize();
        }

        private class ItemHolder extends RecyclerView.ViewHolder {

            private Sound mSound;
            private TextView mNameTextView;
            private ImageView mImageView;
            private RelativeLayout mRelativeLayout;

            public ItemHolder(View itemView) {
                super(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.list_sound_image_view);
                mNameTextView = (TextView) itemView.findViewById(R.id.list_sound_title_text_view);
                mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.list_sound_relative_layout);

                // The whole row reacts to a tap, not just the image or the title.
                mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Selection changes on every tap, even one that only stops playback.
                        // notifyDataSetChanged then rebinds all rows so the check image moves.
                        mSelectedIndex = getAdapterPosition();
                        playButtonClicked();
                        notifyDataSetChanged();

                    }
                });

            }

            public void bindItem(Sound sound, int position) {


                mSound = sound;

                //Change image view for selected state

                if (mSelectedIndex == position) {
                    mImageView.setVisibility(View.VISIBLE);
                } else {
                    mImageView.setVisibility(View.INVISIBLE);
                }

                mNameTextView.setText(mSound.getName());
            }


            /**
             * Example: row 2 is playing. Tapping row 2 stops it and stays silent, while tapping
             * row 4 stops it and starts row 4. If nothing is playing, the tapped row starts. After
             * playback is stopped, mCurrentRowPlaying keeps its old value, but because the player
             * is then null, a second tap on the same row takes the else branch and plays it again.
             */
            private void playButtonClicked() {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {

                    stopAction();
                    if (getAdapterPosition() != mCurrentRowPlaying) {
                        mCurrentRowPlaying = getAdapterPosition();
                        playSound(getAdapterPosition());
                    }

                } else {

                    stopAction();
                    mCurrentRowPlaying = getAdapterPosition();
                    playSound(getAdapterPosition());
                }

                // Refreshes the list and the options menu after the playback state has changed.
                updateUI();
            }
        }

    }

    /**
     * A player that is still playing is stopped; any player, also one that played to its end, is
     * released.
     */
    private void stopAction() {

        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // release follows stop; clearing the field afterwards is what tells later null checks
            // that no player exists.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

    }

    /**
     * Assigning the new player here overwrites mMediaPlayer, so callers release the previous one
     * first; both paths in playButtonClicked call stopAction before this.
     */
    private void playSound(int index) {

        Log.d(TAG, "playSoundWithVolume " + index);

        Sound sound = SoundStore.getInstance(getActivity()).getSound(index);

        mMediaPlayer = MediaPlayer.create(getActivity(), sound.getResId());
        // When a sound ends by itself, the player is released and the list refreshed;
        // mCurrentRowPlaying is left as it was.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAction();
                updateUI();

            }
        });
        mMediaPlayer.start();


    }


    /**
     * Closes the hosting activity, which also ends this fragment.
     */
    private void dismissAction() {

        getActivity().finish();
    }


    /**
     * Shows the upgrade dialog only while the premium flag is false. The positive button opens
     * BuyAllActivity, and the negative button has no listener, so it only closes the dialog.
     */
    private void askForUpgrade() {

        if (SettingPreferences.getPrefIapPremium(getActivity()) == false) {

            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_pro_title)
                    .setMessage(R.string.dialog_pro_message)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .setPositiveButton(R.string.dialog_go_pro_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            Intent intent = BuyAllActivity.newIntent(getActivity());
                            startActivity(intent);

                        }

                    }).create();

            // The button colours are set in OnShowListener because AlertDialog.getButton returns
            // the buttons only once the dialog is being shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));

                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorAccent));
                }
            });
            dialog.show();
        }
    }

}
