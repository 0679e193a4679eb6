/*
 * Builds the settings screen, where each row is a clickable layout that toggles its switch, opens
 * a dialog or launches an outside intent. The switches write straight through to
 * SettingPreferences. updateUI reads every stored value back into the views and re-attaches the
 * switch listeners. It runs after the view is built, after a remind-row tap and after each dialog
 * result. The time picker reports through onTimeSet and the message dialog through
 * onDialogPositiveClick; both persist the new value and, while reminders are on, reset the
 * NotificationService alarm. A banner ad is requested only for non-premium users and is shown only
 * once it has loaded.
 */
package com.midelia.android.thirtydayfit.Settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.midelia.android.thirtydayfit.BuyAll.BuyAllActivity;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Stores.NotificationStore.NotificationService;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;
import com.midelia.android.thirtydayfit.TimePicker.IntervalTimePickerDialogWithCallBackFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.codechimp.apprater.AppRater;

public class SettingsFragment extends Fragment implements
        IntervalTimePickerDialogWithCallBackFragment.IntervalPickerDialogListener,
        MessageDialogFragment.MessageDialogListener {

    private static final String TAG = "SettingsFragment";

    // Request codes
    private static final int GOAL_REFERENCE = 1;
    /**
     * Request code this fragment is targeted with by the remind-time picker; onTimeSet stores a
     * time only when this code comes back.
     */
    private static final int REQUEST_START = 2;
    private static final int REQUEST_STOP = 3;
    private static final int REPEAT_REFERENCE = 4;

    // Banner ad
    AdView mAdView;
    /**
     * The switches mirror stored preferences; their checked-change listeners, attached in
     * updateUI, are what persist a change.
     */
    private Switch mRemindSwitch;
    private Switch mSoundSwitch;
    private Switch mSoundVoiceSwitch;

    /**
     * Row containers, each acting as a tap target. The remind-time and message rows are visible
     * only while reminders are on, and the go-pro title and row are hidden for premium users.
     */
    private RelativeLayout mGoProRelativeLayout;
    private RelativeLayout mRemindRelativeLayout;
    private RelativeLayout mRemindTimeRelativeLayout;
    private RelativeLayout mMessageRelativeLayout;
    private RelativeLayout mSoundRelativeLayout;
    private RelativeLayout mSoundVoiceRelativeLayout;
    private RelativeLayout mRateUsRelativeLayout;
    private RelativeLayout mContactUsRelativeLayout;
    private RelativeLayout mTellFriendRelativeLayout;
    private RelativeLayout mWebsiteRelativeLayout;
    private RelativeLayout mFacebookRelativeLayout;
    private LinearLayout mGoProTitleLinearLayout;

    private TextView mRemindTextView;
    private TextView mMessageTextView;

    /**
     * Takes no arguments, since every setting is read from SettingPreferences when the view is
     * built.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();

        return fragment;
    }

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize the Google Mobile Ads SDK if user has not bought IAP
        if (!SettingPreferences.getPrefIapPremium(getActivity())){
            MobileAds.initialize(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        getActivity().setTitle(R.string.settings_title);

        // Banner Ads
        mAdView = (AdView) rootView.findViewById(R.id.fragment_settings_ad_view);
        // The banner starts GONE and only onAdLoaded makes it visible, so a pending or failed load
        // takes no layout space.
        mAdView.setVisibility(View.GONE);
        mGoProTitleLinearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_settings_go_pro_title_linear);
        mGoProRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_settings_go_pro_relative_layout);
        // The premium flag read here decides between requesting a banner and hiding the upgrade
        // title and row.
        if (!SettingPreferences.getPrefIapPremium(getActivity())) {
            // If user hasn't bought IAP, then show the Ads
            // Create Ad Request for Banner Ads
            AdRequest adRequest = new AdRequest.Builder().build();
            // Create AdListener to populate banner only when Ads is successfully loaded
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // If activity is not null AND user hasn't bought IAP, show the banner
                    if (getActivity() != null && !SettingPreferences.getPrefIapPremium(getActivity().getApplicationContext())) {
                        // Premium is checked again when the ad arrives, because a purchase may
                        // finish while the request is in flight. The getActivity null check covers
                        // a load that completes after the fragment is detached.
                        if (mAdView != null) {
                            mAdView.setVisibility(View.VISIBLE);
                        }
                    };
                };
            };
            // Assign AdListener to AdView
            mAdView.setAdListener(adListener);
            // Load Ads
            mAdView.loadAd(adRequest);
        } else { // If user has bought IAP, hide GO Pro button
            mGoProTitleLinearLayout.setVisibility(View.GONE); // Layout Title
            mGoProRelativeLayout.setVisibility(View.GONE); // Button
        }


        // Go Pro button opens the purchase screen
        mGoProRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start BuyAll Activity
                Intent go_pro_intent = BuyAllActivity.newIntent(getActivity());
                // The listener is attached even for premium users, but their row is GONE so it
                // cannot be tapped.
                startActivity(go_pro_intent);
            }
        });

        // Create remind button layout
        mRemindRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_settings_remind_relative_layout);
        mRemindRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state comes from the stored value rather than the switch. setChecked
                // fires the listener installed by updateUI, which saves the value, shows or hides
                // the time and message rows and sets the alarm, before updateUI runs again.
                boolean isChecked = SettingPreferences
                        .getPrefIsRemindOn(getActivity());
                // Toggle the reminder switch
                if (isChecked) {
                    mRemindSwitch.setChecked(false);
                } else {
                    mRemindSwitch.setChecked(true);
                }
                updateUI();
            }
        });

        // Create switch
        mRemindSwitch = (Switch) rootView.findViewById(R.id.fragment_settings_remind_switch);

        // Create remind time layout
        mRemindTimeRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_settings_start_time_relative_layout);
        mRemindTimeRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Call start interval picker dialog
                IntervalTimePickerDialogWithCallBackFragment dialog = IntervalTimePickerDialogWithCallBackFragment
                        .newInstance(SettingPreferences.getPrefRemindTime(getActivity()));
                // This fragment implements the picker's listener interface and is set as target
                // with REQUEST_START, the code onTimeSet checks for. The dialog opens preset to
                // the stored remind time.
                dialog.setTargetFragment(SettingsFragment.this, REQUEST_START);
                dialog.show(getFragmentManager(), "InterValTimerDialog");
            }
        });
        // Contain the value of remind time
        mRemindTextView = (TextView) rootView.findViewById(R.id.fragment_settings_start_time_value_text_view);
        // Create message layout
        mMessageRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_settings_message_relative_layout);
        mMessageRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialogFragment dialog = MessageDialogFragment
                        .newInstance(SettingPreferences
                                .getPrefRemindMessage(getActivity()));
                // The message dialog is hosted in the child fragment manager and gets this
                // fragment as its listener, so onDialogPositiveClick receives the edited text.
                dialog.setTextChangeListener(SettingsFragment.this);
                dialog.show(getChildFragmentManager(), "MessageDialogFragment");
            }
        });
        // Contain the value of the message
        mMessageTextView = (TextView) rootView.findViewById(R.id.fragment_settings_message_value_text_view);

        // Create switch
        mSoundSwitch = (Switch) rootView.findViewById(R.id.fragment_settings_sound_switch);
        mSoundRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_settings_sound_relative_layout);
        mSoundRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles from the stored value; the switch's listener writes the result. No
                // updateUI call follows because no other view depends on this setting.
                boolean isChecked = SettingPreferences
                        .getPrefIsSoundOn(getActivity());

                if (isChecked) {
                    mSoundSwitch.setChecked(false);
                } else {
                    mSoundSwitch.setChecked(true);
                }
            }
        });
        // Create sound voice switch
        mSoundVoiceSwitch = (Switch) rootView.findViewById(R.id.fragment_settings_sound_instead_of_voice_switch);
        // Create sound voice relative layout
        mSoundVoiceRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_settings_sound_instead_of_voice_relative_layout);
        mSoundVoiceRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle pattern as the sound row: read the stored flag, flip the switch, and
                // let its listener persist the value.
                boolean isChecked = SettingPreferences
                        .getPrefSoundInsteadOfCompleteVoice(getActivity());
                // Toggle the sound voice switch
                if (isChecked) {
                    mSoundVoiceSwitch.setChecked(false);
                } else {
                    mSoundVoiceSwitch.setChecked(true);
                }
            }
        });

        // Rate us
        mRateUsRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_settings_rate_us_relative_layout);
        mRateUsRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppRater.rateNow(getActivity());
            }
        });
        // Contact us
        mContactUsRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_settings_contact_us_relative_layout);
        mContactUsRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                composeEmail();
            }
        });
        // Tell a friend
        mTellFriendRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_settings_tell_friend_relative_layout);
        mTellFriendRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAction();
            }
        });
        // Website
        mWebsiteRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_settings_website_relative_layout);
        mWebsiteRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the website in the browser
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samplestudio.example"));
                startActivity(intent);
            }
        });
        // Like us on facebook
        mFacebookRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_settings_facebook_relative_layout);
        mFacebookRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFacebookPage(getActivity());
            }
        });

        // Update UI
        updateUI();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks premium on every resume, for example after returning from the purchase screen,
        // so a banner shown earlier is hidden.
        if (SettingPreferences.getPrefIapPremium(getActivity())) {
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebinds every view to the stored preferences. Each switch is set before its listener is
     * replaced: on the first call no listener exists yet, and later the stored value normally
     * equals the switch state, so no write-back fires. Repeated calls do not stack listeners,
     * because setOnCheckedChangeListener replaces the previous one.
     */
    private void updateUI() {
        // Update remind Switch
        mRemindSwitch.setChecked(SettingPreferences
                .getPrefIsRemindOn(getActivity()));
        mRemindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is written first, so every read below sees the new state.
                SettingPreferences.setPrefIsRemindOn(getActivity(), isChecked);

                // If switch is turned on, show time and message select layouts
                if (SettingPreferences.getPrefIsRemindOn(getActivity())) {
                    mRemindTimeRelativeLayout.setVisibility(View.VISIBLE);
                    mMessageRelativeLayout.setVisibility(View.VISIBLE);
                    // On the on path setServiceAlarm is called with false, then true, and once
                    // more after the if/else with the stored flag. Turning reminders off makes
                    // only that final call, with false.
                    NotificationService.setServiceAlarm(getActivity(), false);
                    NotificationService.setServiceAlarm(getActivity(), true);
                } else {
                    mRemindTimeRelativeLayout.setVisibility(View.GONE);
                    mMessageRelativeLayout.setVisibility(View.GONE);
                }
                // Set the alarm according to the reminder state
                NotificationService
                        .setServiceAlarm(getActivity(), SettingPreferences
                                .getPrefIsRemindOn(getActivity()));
            }
        });
        // Sound only needs persisting, so its listener does nothing beyond the write.
        mSoundSwitch.setChecked(SettingPreferences
                .getPrefIsSoundOn(getActivity()));
        mSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingPreferences.setPrefIsSoundOn(getActivity(), isChecked);
            }
        });
        // Update Sound Voice Switch
        mSoundVoiceSwitch.setChecked(SettingPreferences
                .getPrefSoundInsteadOfCompleteVoice(getActivity()));
        mSoundVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingPreferences.setPrefSoundInsteadOfCompleteVoice(getActivity(), isChecked);
            }
        });

        // Contain the time value
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        // hh is the 12-hour clock and a the AM/PM marker, so a stored 14:30 shows as 02:30 PM in
        // an English locale. Only the time of day of the stored value is displayed.
        String strDate = sdf.format(SettingPreferences
                .getPrefRemindTime(getActivity()));
        mRemindTextView.setText(strDate);

        // Contain message value
        mMessageTextView.setText(SettingPreferences
                .getPrefRemindMessage(getActivity()));

        // Show time and message select layouts based on remind switch
        if (SettingPreferences.getPrefIsRemindOn(getActivity())) {
            // Sets the same visibility as the remind listener, so the initial screen matches the
            // stored flag without any toggle.
            mRemindTimeRelativeLayout.setVisibility(View.VISIBLE);
            mMessageRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mRemindTimeRelativeLayout.setVisibility(View.GONE);
            mMessageRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void openFacebookPage(Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/SampleStudio")));
            } else { //older versions of fb app
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/SampleStudio")));
            }
        } catch (PackageManager.NameNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SampleStudio")));
        }
    }

    /**
     * Opens the system chooser titled Share with plain text whose body is the store listing URL.
     * That URL is built from getPackageName, so it follows this app's installed package id.
     */
    private void shareAction () {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Boxing Timer Android App");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());


        startActivity(Intent.createChooser(share, "Share"));
    }

    /**
     * ACTION_SENDTO with a bare mailto URI matches email apps, and the recipient goes in
     * EXTRA_EMAIL rather than the URI. setData after setType clears the type, so only the mailto
     * data is used for matching. With no matching app, resolveActivity returns null and the tap
     * does nothing.
     */
    private void composeEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("*/*");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@samplestudio.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.settings_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT   , feedbackRelatedInfo(getActivity()));
        if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }

    /**
     * Builds the prefilled email body from the version name, maker, model, screen diagonal and
     * pixel size, API level and a release label. If this app's own package info cannot be found,
     * the version is written as dev.
     */
    private String feedbackRelatedInfo(final Context context) {
        String details;

        String versionName;
        final PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            Log.d(TAG, "NameNotFound", e);
            versionName = "dev";
        }

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        // Display size in pixels is written as width x height, for example 1080x1920.
        final Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        final String screen_resolution = size.x + "x" + size.y;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The diagonal in inches is the hypotenuse of width/xdpi and height/ydpi. For example,
        // 1080 px at 480 dpi is 2.25 in and 1920 px at 480 dpi is 4.0 in, so sqrt(5.0625 + 16) ≈
        // 4.589, formatted as 4.59. The decimal separator follows the default locale.
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // Screen diagonal in inches
        final String screen_size = String
                .format("%.2f", Math
                        .sqrt(Math.pow(displayMetrics.widthPixels /
                                        displayMetrics.xdpi, 2) +
                                Math.pow(displayMetrics.heightPixels /
                                        displayMetrics.ydpi, 2)));


        final int api_level = Build.VERSION.SDK_INT;
        final String model = Build.MODEL;

        final String manufacturer = Build.MANUFACTURER;

        // The subject string resource is reused as the app name inside the body, so subject and
        // body name the app the same way.
        details = "Hi SAMPLE STUDIO Support Team, \n\n I'm using "
                + getResources().getString(R.string.settings_email_subject)
                + ", build "
                + versionName + " on: "
                + manufacturer + " "
                + model + " device (screen size: "
                + screen_size + " inches, resolution: "
                + screen_resolution + " API level: "
                + api_level + ", "
                + feedbackAndroidVersionForAPILevel(api_level) + "). "
                + "I have something to tell you guys. Let me describe it:\n \n \n";

        return details;
    }

    /**
     * Maps an API level to a release label. Levels below 16 return early, 16 to 25 each have a
     * case, and anything higher falls to the default. So 23 gives Android 6.0, 15 gives Android
     * 4.0 or Lower, and 28 gives Android > 7.
     */
    private String feedbackAndroidVersionForAPILevel(final int apiLevel) {
        String androidVersionForDetails;
        if (apiLevel < 16) {
            androidVersionForDetails = "Android 4.0 or Lower";
            return androidVersionForDetails;
        }
        switch (apiLevel) {
            case 16: androidVersionForDetails = "Android 4.1/4.1.1"; break;
            case 17: androidVersionForDetails = "Android 4.2/4.2.2"; break;
            case 18: androidVersionForDetails = "Android 4.3"; break;
            case 19: androidVersionForDetails = "Android 4.4"; break;
            case 20: androidVersionForDetails = "Android 4.4 Wearable"; break;
            case 21: androidVersionForDetails = "Android 5.0"; break;
            case 22: androidVersionForDetails = "Android 5.1"; break;
            case 23: androidVersionForDetails = "Android 6.0"; break;
            case 24: androidVersionForDetails = "Android 7.0"; break;
            case 25: androidVersionForDetails = "Android 7.1"; break;
            default: androidVersionForDetails = "Android > 7";
        }

        return androidVersionForDetails;
    }

    @Override
    public void onTimeSet(int hour, int min, int requestCode) {
        // Only REQUEST_START saves a time; any other code still refreshes the views and may reset
        // the alarm.
        if (requestCode == REQUEST_START) {
            // The chosen hour and minute are applied to today's date with seconds and milliseconds
            // zeroed, so hour 7 and minute 5 store today at 07:05:00.000. HOUR_OF_DAY takes the
            // 24-hour value.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, min);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            SettingPreferences.setPrefRemindTime(getContext(), cal.getTime());
        }
        // Update Time String
        updateUI();
        // If reminder switch is turned on, Update the alarm
        if (SettingPreferences.getPrefIsRemindOn(getActivity())) {
            // The alarm is reset only while reminders are on; when they are off, a new time is
            // stored without touching it.
            NotificationService.setServiceAlarm(getActivity(), false);
            NotificationService.setServiceAlarm(getActivity(), true);
        }
    }

    @Override
    public void onDialogPositiveClick(String message) {
        // The dialog's text is stored as given, with no trimming or empty check here, so an empty
        // string is saved too.
        SettingPreferences.setPrefRemindMessage(getContext(), message);
        // Update Message String
        updateUI();
        // If reminder switch is turned on, Update the alarm
        if (SettingPreferences.getPrefIsRemindOn(getActivity())) {
            // As in onTimeSet, the alarm is reset only while reminders are on, after the new
            // message has been saved.
            NotificationService.setServiceAlarm(getActivity(), false);
            NotificationService.setServiceAlarm(getActivity(), true);
        }
    }
}
