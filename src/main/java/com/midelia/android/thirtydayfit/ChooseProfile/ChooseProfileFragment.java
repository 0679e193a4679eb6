/*
 * Lists the profiles from DataStore's type list and marks the current one. The current profile is
 * stored in SettingPreferences as an index into that list. Tapping a row makes it current. Swiping
 * left or right deletes it, except when it is the only profile left. Each change goes back through
 * updateUI, which re-reads the list, refreshes the adapter and shows the help scroll view only
 * when one or no profile remains. Users without the premium flag get a banner ad that stays hidden
 * until it has loaded.
 */
package com.midelia.android.thirtydayfit.ChooseProfile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChooseProfileFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private MyAdapter mMyAdapter;
    private ScrollView mScrollView;
    /**
     * Package-visible so the load listener can reach it; it stays GONE until an ad arrives.
     */
    AdView mAdView;

    private static final String TAG = "ChooseProfileFragment";

    public static ChooseProfileFragment newInstance(){

        return new ChooseProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is only started for users without the premium flag.
        if(!SettingPreferences.getPrefIapPremium(getActivity())){
            // ads initialization
            MobileAds.initialize(getActivity());
            // end of ads initialization
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_profile, container, false);

        mAdView = (AdView) view.findViewById(R.id.fragment_choose_profile_ad_view);
        // Hidden by default, so premium users, for whom no request is made, never see the ad
        // space.
        mAdView.setVisibility(View.GONE);
        if(!SettingPreferences.getPrefIapPremium(getActivity())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The callback can fire after the fragment has detached, hence the null check.
                    // The premium flag is read again so that a purchase made while the request was
                    // pending keeps the banner hidden.
                    if (getActivity() != null) {
                        if (!SettingPreferences.getPrefIapPremium(getActivity().getApplicationContext())) {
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

        mScrollView = (ScrollView) view.findViewById(R.id.fragment_maintain_scroll_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_maintain_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(getResources().getColor(R.color.gray_color))
                        .sizeResId(R.dimen.divider_size)
                        .marginResId(R.dimen.divider_right_margin, R.dimen.divider_right_margin)
                        .build());
        // Sets the host activity's title for this screen.
        getActivity().setTitle(R.string.choose_profile_title);

        // Drag directions are 0 and swipe directions are LEFT|RIGHT, so rows can be swiped away
        // but never dragged.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0,
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Returning false means no reordering ever happens.
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        // The list is read fresh from the store on each swipe, so the count
                        // reflects the current stored state.
                        final ArrayList<TypeItem> items = DataStore.getInstance(getActivity())
                                .getTypeList();
                        // With one profile the delete is refused. The row has already been swiped
                        // off screen, so updateUI rebinds the list to bring it back.
                        if(items.size() == 1){
                            // the last profile can't be removed, show dialog

                            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.dialog_title)
                                    .setMessage(R.string.choose_profile_one_default)
                                    .setPositiveButton(R.string.dialog_got_it, null)
                                    .create();

                            // Dialog buttons exist only once the dialog is shown, so the accent
                            // tint is applied in the show listener.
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
                            // Redraws the list so the swiped-off row returns to its place.
                            updateUI();
                        }
                        else {
                            // The cast holds because onCreateViewHolder only ever builds
                            // ItemHolder instances.
                            MyAdapter.ItemHolder holder = (MyAdapter.ItemHolder) viewHolder;
                            // The current-profile preference holds a list index: keep it on the same
                            // profile, or on the first one when the current profile is removed.
                            int current = SettingPreferences.getPrefCurrentProfile(getActivity());
                            int position = viewHolder.getAdapterPosition();
                            // Example with current = 3: swiping position 1 stores 2, so it still
                            // points at the same profile. Swiping position 3 stores 0. Swiping
                            // position 5 leaves the value at 3.
                            if (position <= current) {
                                SettingPreferences.setPrefCurrentProfile(getActivity(), position < current ? current - 1 : 0);
                            }
                            // Remove the item on remove/swipe
                            DataStore.getInstance(getActivity()).removeTypeItem(holder.mProfileItem);
                            // Re-reads the store so the list and the scroll view visibility match
                            // the shorter list.
                            updateUI();
                        }
                    }
                };
        ItemTouchHelper itemTouchHelper = new
                ItemTouchHelper(simpleItemTouchCallback);
        // Swipe handling takes effect only once the helper is attached to this RecyclerView.
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        // First fill of the list; this creates the adapter.
        updateUI();

        return view;

    }
    /**
     * The first call creates the adapter around the store's list. Later calls swap in a fresh list
     * and notify, because setItems alone does not redraw.
     */
    private void updateUI() {
        ArrayList<TypeItem> typeList = DataStore.getInstance(getActivity()).getTypeList();
        if (mMyAdapter == null){
            mMyAdapter = new MyAdapter(typeList);
            mRecyclerView.setAdapter(mMyAdapter);
        }
        else {
            mMyAdapter.setItems(typeList);
            mMyAdapter.notifyDataSetChanged();
        }
        // The help view shows for one profile and also for an empty list; it is hidden from two
        // profiles up.
        if(typeList.size() > 1)
            mScrollView.setVisibility(View.GONE);
        else
            mScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * On every resume where exactly one profile exists, a dialog explains swipe-to-delete. With
     * zero or several profiles nothing is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        final ArrayList<TypeItem> items = DataStore.getInstance(getActivity())
                .getTypeList();
        if(items.size() == 1){
            // explain swipe to delete

            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.choose_profile_swipe_to_delete_title)
                    .setMessage(R.string.choose_profile_swipe_to_delete_message)
                    .setPositiveButton(R.string.dialog_got_it, null)
                    .create();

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

    /**
     * Holds only a reference to the list it was given. The check mark goes on the row whose
     * position equals the stored current-profile index.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<TypeItem> mProfileItems;

        public MyAdapter(List<TypeItem> profileItems) {
            mProfileItems = profileItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_choose_profile_row, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public int getItemCount() {
            return mProfileItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The preference is read on every bind, so a changed index takes effect once the rows
            // are rebound.
            boolean isPosition = (SettingPreferences.getPrefCurrentProfile(getActivity()) == position);
            ((ItemHolder)holder).bindItem(mProfileItems.get(position), isPosition);
        }

        /**
         * Replaces the list without notifying; the caller must call notifyDataSetChanged itself.
         */
        public void setItems(List<TypeItem> profileItems) {
            mProfileItems = profileItems;
        }

        /**
         * Keeps the TypeItem it last bound, so click and swipe handlers act on that profile.
         */
        private class ItemHolder extends RecyclerView.ViewHolder {

            private TextView mTitleTextView;
            private ImageView mImageView;
            private TypeItem mProfileItem;
            private RelativeLayout mRelativeLayout;

            public ItemHolder(View itemView){
                super(itemView);
                mTitleTextView = (TextView) itemView.findViewById(R.id.list_choose_profile_title_text_view);
                mImageView = (ImageView) itemView.findViewById(R.id.list_choose_profile_image_view);
                mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.list_choose_profile_relative_layout);
                // The listener is set once per holder and reads mProfileItem at click time, so it
                // follows whatever item the holder was rebound to.
                mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final ArrayList<TypeItem> items = DataStore.getInstance(getActivity())
                                .getTypeList();
                        // Searches a fresh store list for the clicked profile's id and stores that
                        // index. If no id matches, the preference is left as it was.
                        // notifyDataSetChanged on the enclosing adapter then moves the check mark.
                        for( int i=0; i<items.size(); i++){
                            if(mProfileItem.getmId().equals(items.get(i).getmId())){
                                SettingPreferences.setPrefCurrentProfile(getActivity(), i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            /**
             * INVISIBLE rather than GONE keeps the image's space, so titles stay aligned whether
             * or not a row is checked.
             */
            public void bindItem(TypeItem profileItem, boolean isPosition){
                mProfileItem = profileItem;
                mTitleTextView.setText(mProfileItem.getmName());
                if(isPosition) {
                    mImageView.setVisibility(View.VISIBLE);
                }
                else {
                    mImageView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
