/*
 * Shows one workout profile (a TypeItem) as a fixed list of 18 rows and lets the user edit it.
 * onCreate picks the profile. A new profile is created and added to DataStore at once; an existing
 * one is looked up by its UUID. Number and name rows open dialogs, which call back into this
 * fragment. Each callback changes mTypeItem, writes it back through updateTypeItem and then calls
 * updateUI, which reloads the item and rebuilds the adapter. Chevron rows open color or sound
 * picker activities that receive only the profile id, and onResume reloads the list to show their
 * changes. Banner ads are requested only when the premium preference is false.
 */
package com.midelia.android.thirtydayfit.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.midelia.android.thirtydayfit.ColorVC.ColorListActivity;
import com.midelia.android.thirtydayfit.Constants;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Settings.MessageDialogFragment;
import com.midelia.android.thirtydayfit.SoundVC.SoundListActivity;
import com.midelia.android.thirtydayfit.Stores.ColorStore.ColorStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;
import com.midelia.android.thirtydayfit.Stores.SoundStore.SoundStore;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The fragment is the listener for both dialog types shown from the list rows, so dialog results
 * always come back to this instance, not to the holders.
 */
public class ProfileFragment extends Fragment implements MessageDialogFragment.MessageDialogListener, CustomNumberDialogFragment.CustomNumberDialogListener{



    //MARK: Constant
    private static final String TAG = "ProfileFragment";
    /**
     * Argument keys written by newInstance and read back in onCreate; for a new profile, onCreate
     * puts the draft's id under ARG_ID.
     */
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_IS_NEW = "ARG_IS_NEW";
    /**
     * Each *_REFERENCE value matches the mType that ColorHolder passes to
     * CustomNumberDialogFragment.newInstance, and that the dialog returns in
     * onNumListenerPositiveClick. The name row uses type 7 (NAME_REFERENCE), but it opens
     * MessageDialogFragment instead.
     */
    private static final int PREPARE_REFERENCE = 0;
    private static final int NUM_OF_ROUND_REFERENCE = 1;
    private static final int TIME_OF_ROUND_REFERENCE = 2;
    private static final int TIME_OF_ROUND_END_WARN_REFERENCE = 3;
    private static final int INNER_ROUND_ALERT_TIME_REFERENCE = 4;
    private static final int TIME_OF_REST_REFERENCE = 5;
    private static final int TIME_OF_REST_END_WARN_REFERENCE = 6;
    private static final int NAME_REFERENCE = 7;


    //MARK: Variable
    AdView mAdView;
    private RelativeLayout mRelativeLayout;
    private RecyclerView mRecyclerView;
    private MyAdapter mMyAdapter;
    private TextView mValueTextView;
    /**
     * String form of the profile UUID. It is parsed again in updateUI and passed unchanged to the
     * color and sound picker activities.
     */
    private String mTypeID;
    /**
     * The fragment's own copy of the profile. updateUI replaces it with a fresh lookup from
     * DataStore, so edits made elsewhere (picker activities) are seen here.
     */
    private TypeItem mTypeItem;
    /**
     * Together these decide whether onDestroyView deletes the profile: only a new profile that was
     * never saved is removed.
     */
    private boolean mIsNew, mIsSaved;



    //MARK: Lifecycle
    public static ProfileFragment newInstance(String id, boolean isNew){
        // When isNew is true, the id is still stored but onCreate ignores it and creates a fresh
        // TypeItem, unless the fragment is being recreated.
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putBoolean(ARG_IS_NEW, isNew);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            mIsNew = getArguments().getBoolean(ARG_IS_NEW, false);
            if (mIsNew && savedInstanceState == null) {
                // A new profile is stored straight away, before any save. The picker activities
                // get only mTypeID and must be able to find the item in DataStore.
                mTypeItem = new TypeItem();
                mTypeItem.setmName(getResources().getString(R.string.profile_name));
                DataStore.getInstance(getActivity()).addTypeItem(mTypeItem);
                // The id comes from the new item itself, so later lookups in updateUI find the
                // same item that was just added.
                mTypeID = mTypeItem.getmId().toString();
                // A recreated fragment (after a rotation) finds its draft again through this id.
                getArguments().putString(ARG_ID, mTypeID);
            }else {
                mTypeID = getArguments().getString(ARG_ID);
                // If the stored id is not a valid UUID string, UUID.fromString throws an
                // IllegalArgumentException.
                mTypeItem = DataStore.getInstance(getActivity()).getTypeItem(UUID.fromString(mTypeID));
            }
        }
        // This needs arguments set through newInstance; without them mTypeItem is still null at
        // this point.
        getActivity().setTitle(mTypeItem.getmName());

        if (mIsNew) {
            // Only new profiles get the save menu. Edits to an existing profile are written to
            // DataStore as soon as each dialog returns, so there is nothing left to save.
            setHasOptionsMenu(true);
        }

        boolean isPremiumCustomer = SettingPreferences.getPrefIapPremium(getActivity());
        if (!isPremiumCustomer) {
            // The ads SDK is initialised only for non-premium users, matching the ad request made
            // in onCreateView.
            MobileAds.initialize(getActivity());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // The title is set again because the view can be recreated after a rename while the
        // fragment instance stays the same.
        getActivity().setTitle(mTypeItem.getmName());
        view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        mAdView = view.findViewById(R.id.fragment_profile_ad_view);
        // The banner starts hidden and is shown only from onAdLoaded, so an ad that fails to load
        // never leaves an empty gap.
        mAdView.setVisibility(View.GONE);
        boolean isPremiumCustomer = SettingPreferences.getPrefIapPremium(getActivity());
        if (!isPremiumCustomer) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The callback can arrive after the fragment has been detached, when
                    // getActivity returns null. The premium flag is read again because it may have
                    // changed between the request and the load.
                    if (getActivity() != null) {
                        boolean isPremiumCustomer = SettingPreferences.getPrefIapPremium(getActivity().getApplicationContext());
                        if (!isPremiumCustomer && mAdView != null) {
                            mAdView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            mAdView.loadAd(adRequest);
        }




        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_profile_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Divider between rows, using the gray color and the divider_size and divider_right_margin
        // dimensions.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.gray_color))
                .sizeResId(R.dimen.divider_size)
                .marginResId(R.dimen.divider_right_margin, R.dimen.divider_right_margin)
                .build());
        // updateUI uses mRecyclerView, so this call must come after the recycler view is found and
        // configured.
        updateUI();
        return view;
    }

    private void updateUI() {
        // The profile is always read again from DataStore, not kept from before. A rename or a
        // color or sound choice saved by another screen therefore shows up on the next call.
        mTypeItem = DataStore.getInstance(getActivity()).getTypeItem(UUID.fromString(mTypeID));
        // A new adapter is built on every refresh instead of notifying the old one. All 18 rows
        // are rebound against the reloaded item.
        mMyAdapter = new MyAdapter(mTypeItem);
        mRecyclerView.setAdapter(mMyAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isPremiumCustomer = SettingPreferences.getPrefIapPremium(getActivity());
        // This only hides the banner, for example after a purchase while the user was on another
        // screen. It never shows the banner again; showing is left to onAdLoaded.
        if (isPremiumCustomer && mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }

        // Runs after onCreateView on first display too, so the list is built twice then. Its real
        // job is to reload after returning from a picker activity.
        updateUI();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The menu only appears because setHasOptionsMenu was called for new profiles in onCreate.
        menuInflater.inflate(R.menu.fragment_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_item_fragment_profile_save:
                saveAction();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveAction() {
        // mIsSaved is set before finish(), so onDestroyView keeps the new profile instead of
        // deleting it as a draft.
        mIsSaved = true;
        ArrayList<TypeItem> typeList = DataStore.getInstance(getActivity()).getTypeList();
        // The current profile is stored as a position in the type list, not as an id. If the item
        // is not in the list, the current-profile preference is left unchanged.
        for (int i = 0; i < typeList.size(); i++){
            if (mTypeItem.getmId().equals(typeList.get(i).getmId())){
                SettingPreferences.setPrefCurrentProfile(getActivity(), i);
                Log.d(TAG, "current: " + SettingPreferences.getPrefCurrentProfile(getActivity()));
                break;
            }
        }
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any other way out of a new profile, such as back navigation, counts as a discard and
        // removes the draft from DataStore; a rotation keeps it. Existing profiles are never
        // removed here.
        if (mIsNew && !mIsSaved && !getActivity().isChangingConfigurations()) {
            DataStore.getInstance(getActivity()).removeTypeItem(mTypeItem);
        }

    }


    //MARK:Recycler:ViewHolder
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * The profile this adapter binds, given at construction. updateUI builds a new adapter
         * instead of changing this field.
         */
        private TypeItem mTypeItem;


        public MyAdapter(TypeItem typeItem) {
            mTypeItem = typeItem;
        }

        public void setTypeItem(TypeItem typeItem) {
            mTypeItem = typeItem;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            RecyclerView.ViewHolder viewholder;
            if (viewType == 1 || viewType == 4 || viewType == 13){
                View view = inflater.inflate(R.layout.list_item_section_row, parent, false);
                viewholder = new SectionHolder(view);
            }else if (viewType == 3 || viewType == 7 || viewType == 8 || viewType == 10|| viewType == 12
                    || viewType == 15 || viewType == 17){
                View view = inflater.inflate(R.layout.list_item_profile_chevron_row, parent, false);
                viewholder = new ChevronHolder(view);
            }else{
                View view = inflater.inflate(R.layout.list_item_profile_color_row, parent, false);
                viewholder = new ColorHolder(view);
            }

            return viewholder;

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            //MARK: Profile Recycler
            if (position == 1 || position == 4 || position == 13){
                //case of section row
                //no bindItem for section row
            }else if (position == 3 || position == 7 || position == 8 || position == 10 || position == 12
                    || position == 15 || position == 17){
                //case of chevron row
                ChevronHolder chevronHolder = (ChevronHolder) holder;
                // Maps chevron positions to kinds 0 to 6 in order: 3→0, 7→1, 8→2, 10→3, 12→4,
                // 15→5, 17→6. Each kind picks both the row title and which picker activity a tap
                // opens.
                switch (position){
                    case 3:
                        chevronHolder.bindItem(mTypeItem, Constants.PREPARE_COLOR_REFERENCE);
                        break;
                    case 7:
                        chevronHolder.bindItem(mTypeItem, Constants.ROUND_SOUND_REFERENCE);
                        break;
                    case 8:
                        chevronHolder.bindItem(mTypeItem, Constants.ROUND_COLOR_REFERENCE);
                        break;
                    case 10:
                        chevronHolder.bindItem(mTypeItem, Constants.ROUND_END_WARN_SOUND_REFERENCE);
                        break;
                    case 12:
                        chevronHolder.bindItem(mTypeItem, Constants.INNER_ROUND_ALERT_SOUND_REFERENCE);
                        break;
                    case 15:
                        chevronHolder.bindItem(mTypeItem, Constants.REST_COLOR_REFERENCE);
                        break;
                    case 17:
                        chevronHolder.bindItem(mTypeItem, Constants.TIME_OF_REST_END_SOUND_REFERENCE);
                        break;
                }
            }else{
                //case of color row
                ColorHolder colorHolder = (ColorHolder) holder;
                // Maps color-row positions to types. Position 0 is the name (type 7); 2→0, 5→1,
                // 6→2, 9→3, 11→4, 14→5 and 16→6 are the number settings. Each number row sits just
                // above its color or sound chevron row; for example, position 2 (prepare time) is
                // followed by position 3 (prepare color).
                switch (position){
                    case 0:
                        colorHolder.bindItem(mTypeItem, NAME_REFERENCE);
                        break;
                    case 2:
                        colorHolder.bindItem(mTypeItem, PREPARE_REFERENCE);
                        break;
                    case 5:
                        colorHolder.bindItem(mTypeItem, NUM_OF_ROUND_REFERENCE);
                        break;
                    case 6:
                        colorHolder.bindItem(mTypeItem, TIME_OF_ROUND_REFERENCE);
                        break;
                    case 9:
                        colorHolder.bindItem(mTypeItem, TIME_OF_ROUND_END_WARN_REFERENCE);
                        break;
                    case 11:
                        colorHolder.bindItem(mTypeItem, INNER_ROUND_ALERT_TIME_REFERENCE);
                        break;
                    case 14:
                        colorHolder.bindItem(mTypeItem, TIME_OF_REST_REFERENCE);
                        break;
                    case 16:
                        colorHolder.bindItem(mTypeItem, TIME_OF_REST_END_WARN_REFERENCE);
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // The list is fixed at positions 0 to 17; the position tables in onCreateViewHolder
            // and onBindViewHolder cover exactly this range.
            return 18;
        }


        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type. A holder is therefore only
            // recycled for the same position, which keeps the casts in onBindViewHolder valid.
            return position;
        }

        //section row
        private class SectionHolder extends RecyclerView.ViewHolder{

            public SectionHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        private class ColorHolder extends RecyclerView.ViewHolder{


            private TextView mTitleTextView;
            private TextView mValueTextView;
            private RelativeLayout mRelativeLayout;
            private TypeItem mTypeItem;
            /**
             * The row's type (0 to 7), set in bindItem. The click handler reads it, so a tap
             * always acts on the last bound row.
             */
            private int mType;


            public ColorHolder(@NonNull View itemView) {
                super(itemView);
                mTitleTextView = (TextView) itemView.findViewById(R.id.list_profile_color_title_text_view);
                mValueTextView = (TextView) itemView.findViewById(R.id.list_profile_color_value_text_view);
                mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.list_profile_color_relative_layout);
                mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 7 is the name row. It opens a text dialog filled with the current
                        // name, and the result comes back in onDialogPositiveClick.
                        if (mType == NAME_REFERENCE) {
                            MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(mTypeItem.getmName());
                            dialogFragment.setTextChangeListener(ProfileFragment.this);
                            dialogFragment.show(getChildFragmentManager(), TAG);
                        }else {
                            //case of number setup
                            switch (mType) {
                                case PREPARE_REFERENCE:
                                    // Each case passes the row type and the current value. The
                                    // dialog reports back with the same type, which
                                    // onNumListenerPositiveClick matches against the *_REFERENCE
                                    // constants.
                                    final int prepareTime = mTypeItem.getTimeOfPrepare();
                                    CustomNumberDialogFragment prepareFragment = CustomNumberDialogFragment.newInstance(mType, prepareTime);
                                    prepareFragment.setValueChangeListener(ProfileFragment.this);
                                    prepareFragment.show(getChildFragmentManager(), TAG);
                                    break;
                                case NUM_OF_ROUND_REFERENCE:
                                    final int round = mTypeItem.getNumOfRounds();
                                    CustomNumberDialogFragment roundFragment = CustomNumberDialogFragment.newInstance(mType, round);
                                    roundFragment.setValueChangeListener(ProfileFragment.this);
                                    roundFragment.show(getChildFragmentManager(), TAG);
                                    break;
                                case TIME_OF_ROUND_REFERENCE:
                                    final int roundTime = mTypeItem.getTimeOfRound();
                                    CustomNumberDialogFragment roundTimeFragment = CustomNumberDialogFragment.newInstance(mType, roundTime);
                                    roundTimeFragment.setValueChangeListener(ProfileFragment.this);
                                    roundTimeFragment.show(getChildFragmentManager(), TAG);
                                    break;
                                case TIME_OF_ROUND_END_WARN_REFERENCE:
                                    final int roundWarningTime = mTypeItem.getTimeOfRoundEndWarning();
                                    CustomNumberDialogFragment roundWarningTimeFragment = CustomNumberDialogFragment.newInstance(mType, roundWarningTime);
                                    roundWarningTimeFragment.setValueChangeListener(ProfileFragment.this);
                                    roundWarningTimeFragment.show(getChildFragmentManager(), TAG);
                                    break;
                                case INNER_ROUND_ALERT_TIME_REFERENCE:
                                    final int newRoundAlert = mTypeItem.getInnerRoundAlertTime();
                                    CustomNumberDialogFragment newRoundAlertFragment = CustomNumberDialogFragment.newInstance(mType, newRoundAlert);
                                    newRoundAlertFragment.setValueChangeListener(ProfileFragment.this);
                                    newRoundAlertFragment.show(getChildFragmentManager(), TAG);
                                    break;
                                case TIME_OF_REST_REFERENCE:
                                    final int restTime = mTypeItem.getTimeOfRest();
                                    CustomNumberDialogFragment restTimeFragment = CustomNumberDialogFragment.newInstance(mType, restTime);
                                    restTimeFragment.setValueChangeListener(ProfileFragment.this);
                                    restTimeFragment.show(getChildFragmentManager(), TAG);
                                    break;
                                case TIME_OF_REST_END_WARN_REFERENCE:
                                    final int restWarningTime = mTypeItem.getTimeOfRestEndWarning();
                                    CustomNumberDialogFragment restWarningTimeFragment = CustomNumberDialogFragment.newInstance(mType, restWarningTime);
                                    restWarningTimeFragment.setValueChangeListener(ProfileFragment.this);
                                    restWarningTimeFragment.show(getChildFragmentManager(), TAG);
                                    break;
                            }
                        }
                    }
                });
            }


            /**
             * Stores the item and type for the click listener set up in the constructor, then
             * fills in the title and the formatted value.
             */
            public void bindItem(TypeItem typeItem, int type) {
                mTypeItem = typeItem;
                mType = type;
                //MARK:Set Title and Value
                switch (type){
                    case PREPARE_REFERENCE:
                        //Time of Prepare
                        mTitleTextView.setText(R.string.profile_prepare_time);
                        mValueTextView.setText(textFromNumber(mTypeItem.getTimeOfPrepare()));
                        break;
                    case NUM_OF_ROUND_REFERENCE:
                        //Num of Rounds
                        mTitleTextView.setText(R.string.profile_num_of_round);
                        // The round count is a plain number, so it is shown as it is, not
                        // formatted as mm:ss.
                        mValueTextView.setText(String.valueOf(mTypeItem.getNumOfRounds()));
                        break;
                    case TIME_OF_ROUND_REFERENCE:
                        //Time of Round
                        mTitleTextView.setText(R.string.profile_time_of_round);
                        mValueTextView.setText(textFromNumber(mTypeItem.getTimeOfRound()));
                        break;
                    case TIME_OF_ROUND_END_WARN_REFERENCE:
                        //Time of Round End Warning
                        mTitleTextView.setText(R.string.profile_time_of_round_end_warning);
                        mValueTextView.setText(textFromNumber(mTypeItem.getTimeOfRoundEndWarning()));
                        break;
                    case INNER_ROUND_ALERT_TIME_REFERENCE:
                        //InnerRound Alert Time
                        mTitleTextView.setText(R.string.profile_inner_round_alert_time);
                        mValueTextView.setText(textFromNumber(mTypeItem.getInnerRoundAlertTime()));
                        break;
                    case TIME_OF_REST_REFERENCE:
                        //Time of Rest
                        mTitleTextView.setText(R.string.profile_time_of_rest);
                        mValueTextView.setText(textFromNumber(mTypeItem.getTimeOfRest()));
                        break;
                    case TIME_OF_REST_END_WARN_REFERENCE:
                        //Time of Rest End Warning
                        mTitleTextView.setText(R.string.profile_time_of_rest_end_warning);
                        mValueTextView.setText(textFromNumber(mTypeItem.getTimeOfRestEndWarning()));
                        break;
                    case NAME_REFERENCE:
                        //Name
                        mTitleTextView.setText(R.string.profile_name);
                        mValueTextView.setText(mTypeItem.getmName());
                        break;
                }
            }

            //MARK: Extended Methods
            private String textFromNumber(int time){
                // Turns a count of seconds into mm:ss with zero padding. For example, 75 gives min
                // 1 and sec 15, shown as "01:15". Minutes have no upper limit: 3725 gives "62:05".
                int min = time / 60;
                int sec = time % 60;
                String minText;
                String secText;
                if (min == 0){
                    minText = "00";
                }else if (min < 10){
                    minText = "0" + min;
                }else{
                    minText = min + "";
                }
                if (sec == 0){
                    secText = "00";
                }else if (sec < 10){
                    secText = "0" + sec;
                }else{
                    secText = sec + "";
                }

                return minText + ":" + secText;
            }
        }

        private class ChevronHolder extends RecyclerView.ViewHolder{

            private TextView mTitleTextView;
            private TextView mValueTextView;
            private RelativeLayout mRelativeLayout;
            private TypeItem mTypeItem;
            /**
             * The picker kind (0 to 6), set in bindItem. It is passed unchanged as the third
             * argument to the picker activity, together with mTypeID.
             */
            private int mKind;

            public ChevronHolder(@NonNull View itemView) {
                super(itemView);
                mTitleTextView = (TextView) itemView.findViewById(R.id.list_profile_chevron_title_text_view);
                mValueTextView = (TextView) itemView.findViewById(R.id.list_profile_chevron_value_text_view);
                mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.list_profile_chevron_relative_layout);
                mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // Kinds 0, 2 and 5 open ColorListActivity and kinds 1, 3, 4 and 6 open
                        // SoundListActivity. Whatever the picker saves is shown only when onResume
                        // calls updateUI.
                        switch (mKind){
                            //prepare color
                            case Constants.PREPARE_COLOR_REFERENCE:
                                intent = ColorListActivity.newIntent(getActivity(), mTypeID, Constants.PREPARE_COLOR_REFERENCE);
                                startActivity(intent);
                                break;
                            //round Sound
                            case Constants.ROUND_SOUND_REFERENCE:
                                intent = SoundListActivity.newIntent(getActivity(), mTypeID, Constants.ROUND_SOUND_REFERENCE);
                                startActivity(intent);
                                break;
                            //round color
                            case Constants.ROUND_COLOR_REFERENCE:
                                intent = ColorListActivity.newIntent(getActivity(), mTypeID, Constants.ROUND_COLOR_REFERENCE);
                                startActivity(intent);
                                break;
                            //round end warning sound
                            case Constants.ROUND_END_WARN_SOUND_REFERENCE:
                                intent = SoundListActivity.newIntent(getActivity(), mTypeID, Constants.ROUND_END_WARN_SOUND_REFERENCE);
                                startActivity(intent);
                                break;
                            //newRoundAlert sound
                            case Constants.INNER_ROUND_ALERT_SOUND_REFERENCE:
                                intent = SoundListActivity.newIntent(getActivity(), mTypeID, Constants.INNER_ROUND_ALERT_SOUND_REFERENCE);
                                startActivity(intent);
                                break;
                            //rest color
                            case Constants.REST_COLOR_REFERENCE:
                                intent = ColorListActivity.newIntent(getActivity(), mTypeID, Constants.REST_COLOR_REFERENCE);
                                startActivity(intent);
                                break;
                            //rest end warning sound
                            case Constants.TIME_OF_REST_END_SOUND_REFERENCE:
                                intent = SoundListActivity.newIntent(getActivity(), mTypeID, Constants.TIME_OF_REST_END_SOUND_REFERENCE);
                                startActivity(intent);
                                break;
                        }
                    }
                });
            }



            public void bindItem(TypeItem typeItem, int kind){
                mTypeItem = typeItem;
                mKind = kind;

                switch (mKind){
                    //prepare color
                    case Constants.PREPARE_COLOR_REFERENCE:
                        mTitleTextView.setText(R.string.profile_prepare_color);
                        // The stored prepare color is used as an index into ColorStore's color
                        // list. A value outside that list would throw here while the row is bound.
                        mValueTextView.setText(ColorStore.getInstance(getActivity()).getmColorArrayList().get(mTypeItem.getPrepareColor()).getmName());
                        break;
                    //round Sound
                    case Constants.ROUND_SOUND_REFERENCE:
                        mTitleTextView.setText(R.string.profile_round_sound);
                        // Sounds are found through SoundStore.getSound using the value stored on
                        // the profile, while colors are found by list index.
                        mValueTextView.setText(SoundStore.getInstance(getActivity()).getSound(mTypeItem.getRoundSound()).getName());
                        break;
                    //round color
                    case Constants.ROUND_COLOR_REFERENCE:
                        mTitleTextView.setText(R.string.profile_round_color);
                        mValueTextView.setText(ColorStore.getInstance(getActivity()).getmColorArrayList().get(mTypeItem.getRoundColor()).getmName());
                        break;
                    //round end warning sound
                    case Constants.ROUND_END_WARN_SOUND_REFERENCE:
                        mTitleTextView.setText(R.string.profile_round_end_warning_sound);
                        mValueTextView.setText(SoundStore.getInstance(getActivity()).getSound(mTypeItem.getRoundEndWarningSound()).getName());
                        break;
                    //newRoundAlert sound
                    case Constants.INNER_ROUND_ALERT_SOUND_REFERENCE:
                        mTitleTextView.setText(R.string.profile_inner_round_alert_sound);
                        mValueTextView.setText(SoundStore.getInstance(getActivity()).getSound(mTypeItem.getInnerRoundSound()).getName());
                        break;
                    //rest color
                    case Constants.REST_COLOR_REFERENCE:
                        mTitleTextView.setText(R.string.profile_rest_color);
                        mValueTextView.setText(ColorStore.getInstance(getActivity()).getmColorArrayList().get(mTypeItem.getRestColor()).getmName());
                        break;
                    //rest end warning sound
                    case Constants.TIME_OF_REST_END_SOUND_REFERENCE:
                        mTitleTextView.setText(R.string.profile_rest_warning_end_sound);
                        mValueTextView.setText(SoundStore.getInstance(getActivity()).getSound(mTypeItem.getRestEndWarningSound()).getName());
                        break;
                }
            }
        }

    }

    //MARK: DialogListener
    @Override
    public void onDialogPositiveClick(String text) {
        //Change Name
        mTypeItem.setmName(text);
        // The new name is written to DataStore at once, even for a new profile that has not been
        // saved yet. updateUI then rebuilds the list, so the name row shows it.
        DataStore.getInstance(getActivity()).updateTypeItem(mTypeItem);
        updateUI();
    }

    @Override
    public void onNumListenerPositiveClick(int mType, int number) {
        // mType is the row type the number dialog was opened with, so each case updates exactly
        // the field that row showed.
        switch (mType){
            case PREPARE_REFERENCE:
                //change prepare time
                mTypeItem.setTimeOfPrepare(number);
                DataStore.getInstance(getActivity()).updateTypeItem(mTypeItem);
                break;
            case NUM_OF_ROUND_REFERENCE:
                //change num of round
                if (number != 0) {
                    mTypeItem.setNumOfRounds(number);
                    DataStore.getInstance(getActivity()).updateTypeItem(mTypeItem);
                }
                break;
            case TIME_OF_ROUND_REFERENCE:
                //change time of round
                if (number != 0) {
                    mTypeItem.setTimeOfRound(number);
                    DataStore.getInstance(getActivity()).updateTypeItem(mTypeItem);
                }
                break;
            case TIME_OF_ROUND_END_WARN_REFERENCE:
                //change time of round end warn
                mTypeItem.setTimeOfRoundEndWarning(number);
                DataStore.getInstance(getActivity()).updateTypeItem(mTypeItem);
                Log.d(TAG, "roundendwarntime: " + mTypeItem.getTimeOfRoundEndWarning());
                break;
            case INNER_ROUND_ALERT_TIME_REFERENCE:
                //change innerRoundAlert time
                mTypeItem.setInnerRoundAlertTime(number);
                DataStore.getInstance(getActivity()).updateTypeItem(mTypeItem);
                break;
            case TIME_OF_REST_REFERENCE:
                //change rest time
                mTypeItem.setTimeOfRest(number);
                DataStore.getInstance(getActivity()).updateTypeItem(mTypeItem);
                break;
            case TIME_OF_REST_END_WARN_REFERENCE:
                //change rest end warn
                mTypeItem.setTimeOfRestEndWarning(number);
                DataStore.getInstance(getActivity()).updateTypeItem(mTypeItem);
                break;
        }
        // Runs for every result, even an ignored zero. The list is rebuilt from DataStore, so it
        // always shows what was actually stored.
        updateUI();
    }

}
