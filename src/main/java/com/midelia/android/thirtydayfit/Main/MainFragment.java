/*
 * Runs a countdown interval timer for one workout profile, with a warm-up, then fight and rest
 * phases for each round, and end-of-phase warnings. onResume picks the profile from preferences.
 * The start button schedules a one-second task that posts countDown to the main thread. countDown
 * routes each tick to the warm-up, fight or rest handler, which changes the shared counters, the
 * phase color, the sounds and the spoken announcements, and then redraws the screen. stopCounting
 * ends a run and resets the counters. It runs when the last round finishes, when the user confirms
 * stop in the popup, or when a StopEvent arrives. For non-premium users it also loads banner and
 * interstitial ads, and after an interstitial closes it offers an upgrade dialog.
 */
package com.midelia.android.thirtydayfit.Main;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.midelia.android.thirtydayfit.BuyAll.BuyAllActivity;
import com.midelia.android.thirtydayfit.ChooseProfile.ChooseProfileActivity;
import com.midelia.android.thirtydayfit.Profile.ProfileActivity;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Settings.SettingsActivity;
import com.midelia.android.thirtydayfit.Stores.ColorStore.Color;
import com.midelia.android.thirtydayfit.Stores.ColorStore.ColorStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;
import com.midelia.android.thirtydayfit.Stores.SoundStore.Sound;
import com.midelia.android.thirtydayfit.Stores.SoundStore.SoundStore;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends Fragment {
    private static final String TAG = "MainFragment";

    private Button mAddButton;
    private Button mEditButton;
    private Button mStartButton;
    private Button mStopButton;
    private Button mListButton;
    private Button mSettingsButton;

    /**
     * mMainCounter is the number of seconds left in the current phase. mRoundCounter is the
     * current round, counted from 1. innerRoundAlertCounter counts fight ticks since the last
     * inner-round alert and goes back to 0 at every phase change.
     */
    private int mMainCounter = 0, mRoundCounter = 1, innerRoundAlertCounter = 0;

    /**
     * When true, the next onResume reloads the profile from preferences and resets the counters.
     * It is set when the view is created and by the buttons that open the profile, add and list
     * screens. The settings button does not set it.
     */
    private boolean mNeedReset;
    /**
     * False until the warm-up has finished. While false, countDown sends each tick to the warm-up
     * path instead of the fight or rest handlers.
     */
    private boolean mIsPrepared = false;
    /**
     * Checked only after mIsPrepared is true, to choose between the fight handler and the rest
     * handler.
     */
    private boolean mIsFighting = false;  // false - Resting
    /**
     * Color value painted by updateUI. A value of 0 leaves the current background and status bar
     * unchanged.
     */
    private int mColor;

    /**
     * A non-null executor means the timer is running. The start button toggles on this, so null
     * covers both paused and stopped.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    private TypeItem mTypeItem;

    private TextView mTitleTextView;
    private TextView mCounterTextView;
    private TextView mRoundTextView;
    private TextView mCurrentTextView;
    private TextView mWorkLabel;
    private TextView mRestLabel;
    private LinearLayout mLinearLayout;

    private MediaPlayer mMediaPlayer;

    private TextToSpeech mTTS;

    AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as the hosting activity's window carries the flag,
        // so the counter stays visible during a workout.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The engine initialises asynchronously. Once it succeeds, the voice language is set to US
        // English. A missing or unsupported language, or an init error, only shows a toast, and
        // the timer still calls speak later.
        mTTS = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS){
                    int result=mTTS.setLanguage(Locale.US);
                    if(result==TextToSpeech.LANG_MISSING_DATA ||
                            result==TextToSpeech.LANG_NOT_SUPPORTED){
                        Toast.makeText(getActivity(),
                                getResources().getText(R.string.main_lang_not_support),
                                Toast.LENGTH_LONG).show();
                    }
                } else if (status == TextToSpeech.ERROR) {
                    Toast.makeText(getActivity(),
                            getResources().getText(R.string.main_lang_error),
                            Toast.LENGTH_LONG).show();
                }
            }
        });



        // Ads are initialised only for non-premium users. The premium flag is read again at each
        // ad step, not cached.
        if (!SettingPreferences.getPrefIapPremium(getActivity())) {
            MobileAds.initialize(getActivity().getApplicationContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
        }

        // Sets up the rating prompt with the thresholds below and starts monitoring. The show call
        // that follows displays the dialog only when those conditions are met, and button clicks
        // are only logged.
        AppRate.with(getActivity())
                .setInstallDays(3)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        Log.d(MainFragment.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

        AppRate.showRateDialogIfMeetsConditions(getActivity());

        // Loads the first interstitial early so it can be ready by the first time a run is
        // stopped.
        if (!SettingPreferences.getPrefIapPremium(getActivity())) {
            requestNewInterstitial();
        }
    }



    /**
     * Loads one interstitial and keeps it in mInterstitialAd. The attached callback requests a
     * replacement and shows the upgrade dialog once the ad is dismissed or fails to show. A failed
     * load starts a new request at once.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                getActivity(),
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                requestNewInterstitial();
                                askForUpgrade();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                requestNewInterstitial();
                                askForUpgrade();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        requestNewInterstitial();
                    }
                });
    }



    /**
     * Called only from stopCounting when the stop did not come from an event. Premium users skip
     * ads entirely.
     */
    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise request a new one.
        if (!SettingPreferences.getPrefIapPremium(getActivity())) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(getActivity());
                // A shown ad is single use; the next stop waits for the one requested after it.
                mInterstitialAd = null;
            } else {
                requestNewInterstitial();
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
    }


    /**
     * Takes no arguments. All state comes from preferences when onResume runs.
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_main, container, false);

        mLinearLayout = (LinearLayout)v.findViewById(R.id.fragment_main_linear_layout);

        mTitleTextView = (TextView)v.findViewById(R.id.fragment_main_profile_text_view);

        // The banner is found and loaded only for non-premium users, so mAdView stays null for
        // premium users. onResume checks for that before hiding it.
        if (!SettingPreferences.getPrefIapPremium(getActivity())) {
            mAdView = (AdView)v.findViewById(R.id.fragment_main_ad_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        mRoundTextView = (TextView)v.findViewById(R.id.fragment_main_round_text_view);
        mCounterTextView = (TextView)v.findViewById(R.id.fragment_main_counter_text_view);
        mWorkLabel = (TextView)v.findViewById(R.id.fragment_main_work_text_view);
        mRestLabel = (TextView)v.findViewById(R.id.fragment_main_rest_text_view);
        mCurrentTextView = (TextView)v.findViewById(R.id.fragment_main_current_text_view);
        // Placeholder label. onResume replaces it through reloadCounter before the first run.
        mCurrentTextView.setText(R.string.main_warm_up);


        mAddButton = (Button)v.findViewById(R.id.fragment_main_add_button);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks a reset so that returning from the new-profile screen reloads the current
                // profile.
                mNeedReset = true;
                Intent intent = ProfileActivity.newIntent(getActivity(), null, true);
                startActivity(intent);
            }
        });
        mEditButton = (Button)v.findViewById(R.id.fragment_main_edit_button);
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNeedReset = true;

                // Opens the profile screen with the current profile's id. This relies on
                // mTypeItem, which onResume has already loaded.
                Intent intent = ProfileActivity.newIntent(getActivity(), mTypeItem.getmId().toString(), false);
                startActivity(intent);
            }
        });

        mStartButton = (Button)v.findViewById(R.id.fragment_main_play_button);
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the timer. With no executor, it starts one. With an executor, it pauses
                // by shutting it down without resetting the counters, so the next press resumes
                // from the same mMainCounter. Buttons disabled here stay disabled while paused,
                // because only stopCounting enables them again.
                if (mScheduledExecutorService == null) {

                    disableButtons();

                    mStartButton.setBackground(getResources().getDrawable(R.drawable.ic_action_isplay));
                    // Create a new ScheduledExecutorService. 1 thread in the pool to
                    // execute background tasks on.
                    mScheduledExecutorService = Executors.newScheduledThreadPool(1);

                    // Create and execute a new recurring task that executes every
                    // 1 second, starting 1 second from now.
                    mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                        private Runnable update = new Runnable() {
                            @Override
                            public void run() {
                                countDown();
                            }
                        };
                        // Each tick fires on the executor's single background thread, so the
                        // reused update runnable is posted to the main thread. Every change to the
                        // counters and views therefore happens on the UI thread.
                        @Override
                        public void run() {
                            // Run the update code on the main thread.
                            getActivity().runOnUiThread(update);

                        }
                    }, 1, 1, TimeUnit.SECONDS);
                } else if (mScheduledExecutorService != null) {
                    // Pausing drops the scheduled ticks and switches the icon back. A new executor
                    // is created on the next start.
                    mScheduledExecutorService.shutdownNow();
                    mScheduledExecutorService = null;
                    mStartButton.setBackground(getResources().getDrawable(R.drawable.ic_action_ispause));
                }
            }
        });
        mStopButton = (Button)v.findViewById(R.id.fragment_main_stop_button);
        mStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup appears only after warm-up or while the timer runs. A reset, idle
                // timer ignores the stop button.
                if (mIsPrepared || mScheduledExecutorService != null) {
                    PopupMenu popupMenu = new PopupMenu(getActivity(), mStopButton);
                    popupMenu.getMenuInflater().inflate(R.menu.fragment_main_stop, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // The stop case falls through into the cancel case, so both items
                                // are reported as handled. Only stop ends the run, which can also
                                // show an interstitial.
                                case R.id.menu_item_fragment_main_stop:
                                    stopCounting(false);
                                case R.id.menu_item_fragment_main_cancel:
                                    return true;
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                }

            }
        });
        mListButton = (Button)v.findViewById(R.id.fragment_main_today_button);
        mListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks a reset so that choosing another profile in the list takes effect on
                // return.
                mNeedReset = true;
                Intent intent = ChooseProfileActivity.newIntent(getActivity());
                startActivity(intent);
            }
        });
        mSettingsButton = (Button)v.findViewById(R.id.fragment_main_settings_button);
        mSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No reset is marked here, so counters and the current run state survive a visit
                // to settings.
                Intent intent = SettingsActivity.newIntent(getActivity());
                startActivity(intent);
            }
        });
        // Makes the first onResume after the view is created load the profile and fill in the
        // labels.
        mNeedReset = true;
        return v;
    }


    /**
     * QUEUE_FLUSH drops anything queued. Stopping the current utterance first makes sure the
     * newest announcement is heard right away.
     */
    private void speak(String message){
        if(mTTS.isSpeaking()){
            mTTS.stop();
        }
        mTTS.speak(message, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop, so a StopEvent is delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Stops with isFromEvent set, so no interstitial is shown for an externally requested stop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopEvent event) {
        Log.d(TAG, "onMessageEvent: ");
        stopCounting(true);
    }



    @Override
    public void onResume() {
        super.onResume();

        getActivity().invalidateOptionsMenu();

        if (mNeedReset) {
            // An out-of-range saved index falls back to the first profile, so the profile list
            // must hold at least one entry.
            if (SettingPreferences.getPrefCurrentProfile(getActivity()) >= DataStore.getInstance(getActivity()).getTypeList().size()) {
                mTypeItem = DataStore.getInstance(getActivity()).getTypeList().get(0);
            } else {
                mTypeItem = DataStore.getInstance(getActivity()).getTypeList().get(SettingPreferences.getPrefCurrentProfile(getActivity()));
            }

            mTitleTextView.setText(mTypeItem.getmName());
            // reloadCounter must run before updateUI, because updateUI reads the counters and
            // mColor that it sets.
            reloadCounter();
            if (SettingPreferences.getPrefIapPremium(getActivity())) {
                if (mAdView != null) {
                    mAdView.setVisibility(View.GONE);
                }
            }
            updateUI();
            mNeedReset = false;
        }

    }


    /**
     * Resets to the start of a run: round 1, not prepared, fighting, with the idle color from the
     * current-color preference. With a zero warm-up the counter shows the full round time and the
     * idle label. Otherwise it shows the warm-up time and the warm-up label.
     */
    private void reloadCounter() {
        mColor = ColorStore.getInstance(getActivity()).getmColorArrayList().get(SettingPreferences.getPrefCurrentColor(getActivity())).getmColorId();
        if (mTypeItem.getTimeOfPrepare() == 0) {
            mMainCounter = mTypeItem.getTimeOfRound();
            mRoundCounter = 1;
            mWorkLabel.setText(textFromNumber(mTypeItem.getTimeOfRound()));
            mRestLabel.setText(textFromNumber(mTypeItem.getTimeOfRest()));
            mCurrentTextView.setText(R.string.main_idle);
            innerRoundAlertCounter = 0;
            mIsFighting = true;
            mIsPrepared = false;
        } else {
            mMainCounter = mTypeItem.getTimeOfPrepare();
            mRoundCounter = 1;
            mWorkLabel.setText(textFromNumber(mTypeItem.getTimeOfRound()));
            mRestLabel.setText(textFromNumber(mTypeItem.getTimeOfRest()));
            mCurrentTextView.setText(R.string.main_warm_up);
            innerRoundAlertCounter = 0;
            mIsFighting = true;
            mIsPrepared = false;
        }
    }


    private void updateUI() {
        // For example, round 2 of a 5-round profile shows "Round 2/5".
        mRoundTextView.setText("Round " + mRoundCounter + "/" + mTypeItem.getNumOfRounds());
        mCounterTextView.setText(textFromNumber(mMainCounter));
        if (mColor != 0) {
            mLinearLayout.setBackgroundColor(mColor);
            mEditButton.setBackgroundColor(mColor);
            changeStatusBar(mColor);
        }
    }


    /**
     * Locks profile and settings changes during a run. Only stopCounting unlocks them, so they
     * stay locked while paused.
     */
    private void disableButtons() {
        mEditButton.setEnabled(false);
        mAddButton.setEnabled(false);
        mSettingsButton.setEnabled(false);
        mListButton.setEnabled(false);

        mEditButton.setAlpha(0.5f);
        mAddButton.setAlpha(0.5f);
        mSettingsButton.setAlpha(0.5f);
        mListButton.setAlpha(0.5f);
    }


    private void enableButtons() {
        mEditButton.setEnabled(true);
        mAddButton.setEnabled(true);
        mSettingsButton.setEnabled(true);
        mListButton.setEnabled(true);

        mEditButton.setAlpha(1f);
        mAddButton.setAlpha(1f);
        mSettingsButton.setAlpha(1f);
        mListButton.setAlpha(1f);
    }


    /**
     * Clears translucency and enables system bar drawing so that setStatusBarColor takes effect.
     */
    private void changeStatusBar(int color) {
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }


    /**
     * Creates a new player on every call without stopping an earlier one, so sounds can overlap.
     * Each player releases itself when it completes, and clears the field only if no newer player
     * has replaced it.
     */
    private void playSound(int id) {
        Log.d(TAG, "playSound " + id);
        Sound sound = SoundStore.getInstance(getActivity()).getSound(id);
        mMediaPlayer = MediaPlayer.create(getActivity(), sound.getResId());
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Free the finished player; keep a newer one untouched.
                mp.release();
                if (mMediaPlayer == mp) {
                    mMediaPlayer = null;
                }
            }
        });
        mMediaPlayer.start();
    }


    /**
     * Runs once per second on the main thread. Before warm-up ends it handles the warm-up or
     * starts round 1. After that it calls the fight or rest handler while rounds remain, and stops
     * once past the last round. The final updateUI repaints whatever state the branch left,
     * including the reset state after a stop.
     */
    private void countDown() {
        if (mIsPrepared == false) {
            // With a zero warm-up the first tick itself starts round 1 at the full round time.
            if (mTypeItem.getTimeOfPrepare() == 0) {
                // Takes the round color from the profile's round color index in the color store.
                mColor = ColorStore.getInstance(getActivity()).getmColorArrayList().get(mTypeItem.getRoundColor()).getmColorId();
                mIsFighting = true;
                mIsPrepared = true;
                mMainCounter = mTypeItem.getTimeOfRound();
                mCurrentTextView.setText(R.string.main_fight);
                updateUI();
                if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
                    speak("Round " +mRoundCounter);
                }
                if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
                    playSound(mTypeItem.getRoundSound());
                }
            } else {
                // The warm-up color is reapplied on every warm-up tick.
                mColor = ColorStore.getInstance(getActivity()).getmColorArrayList().get(mTypeItem.getPrepareColor()).getmColorId();
                warmUpCounting();
            }
        } else {
            // Once mRoundCounter is past the number of rounds, the run is stopped and reset.
            if (mRoundCounter <= mTypeItem.getNumOfRounds()) {
                if (mIsFighting) {
                    roundFightCounting();
                } else {
                    roundRestCounting();
                }
            } else {
                stopCounting(false);
            }
        }

        updateUI();
    }


    /**
     * Counts down the warm-up without going below 0. For example, with a 10-second warm-up, ticks
     * 1 to 9 show 9 down to 1. Tick 10 reaches 0 and switches at once to round 1 at the full round
     * time, so 0 is never displayed.
     */
    private void warmUpCounting() {
        if (mMainCounter > 0) {
            mMainCounter--;
        }
        if (mMainCounter == 0) {
            mColor = ColorStore.getInstance(getActivity()).getmColorArrayList().get(mTypeItem.getRoundColor()).getmColorId();
            mIsPrepared = true;
            mIsFighting = true;
            mMainCounter = mTypeItem.getTimeOfRound();
            mCurrentTextView.setText(R.string.main_fight);
            if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
                speak("Round " +mRoundCounter);
            }
            if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
                playSound(mTypeItem.getRoundSound());
            }
        }
    }


    /**
     * Handles one fight tick. It advances the inner alert, decrements the counter, plays the end
     * warning, and at 0 either finishes the workout, starts the next round directly, or enters
     * rest.
     */
    private void roundFightCounting() {
        //For inner round alert
        if (mTypeItem.getInnerRoundAlertTime() > 0) {
            innerRoundAlertCounter++;
        }
        if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
            if (mTypeItem.getInnerRoundAlertTime() > 0) {
                if (innerRoundAlertCounter >= mTypeItem.getInnerRoundAlertTime()) {
                    Log.d(TAG, "roundFightCounting: mainCounter" + mMainCounter + innerRoundAlertCounter);
                    innerRoundAlertCounter = 0;
                    playSound(mTypeItem.getInnerRoundSound());
                }

            }
        }

        if (mMainCounter > 0) {
            mMainCounter--;
        }

        if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
            // The warning plays on the tick where the counter drops to the warning time. For
            // example, with a 30-second round and a warning of 3, it plays on the 27th tick. A
            // warning time of 0 turns it off.
            if (mMainCounter == mTypeItem.getTimeOfRoundEndWarning() && mTypeItem.getTimeOfRoundEndWarning() > 0) {
                playSound(mTypeItem.getRoundEndWarningSound());
            }
        }
        if (mMainCounter == 0) {
            // The last round is finished. Its end cue plays before stopCounting resets everything.
            if (mRoundCounter == mTypeItem.getNumOfRounds()) {
                if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
                    // The preference chooses between the round sound and a spoken completion of
                    // the profile name.
                    if (SettingPreferences.getPrefSoundInsteadOfCompleteVoice(getActivity())) {
                        playSound(mTypeItem.getRoundSound());
                    } else {
                        speak(mTypeItem.getmName() + " completes");
                    }
                }
                // This reset can also show the interstitial. countDown then repaints the reset
                // counter.
                stopCounting(false);
            } else {
                // A rest time of 0 skips the rest phase, so the next round starts on the same
                // tick.
                if (mTypeItem.getTimeOfRest() == 0) {
                    mRoundCounter++;
                    mColor = ColorStore.getInstance(getActivity()).getmColorArrayList().get(mTypeItem.getRoundColor()).getmColorId();
                    mIsFighting = true;
                    mMainCounter = mTypeItem.getTimeOfRound();
                    mCurrentTextView.setText(R.string.main_fight);
                    innerRoundAlertCounter = 0;
                    if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
                        speak("Round " +mRoundCounter);
                    }
                    if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
                        playSound(mTypeItem.getRoundSound());
                    }
                } else {
                    // Rest begins with the round sound only. Nothing is spoken until the next
                    // round starts.
                    mColor = ColorStore.getInstance(getActivity()).getmColorArrayList().get(mTypeItem.getRestColor()).getmColorId();
                    mIsFighting = false;
                    mMainCounter = mTypeItem.getTimeOfRest();
                    mCurrentTextView.setText(R.string.main_rest);
                    innerRoundAlertCounter = 0;
                    if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
                        playSound(mTypeItem.getRoundSound());
                    }
                }
            }
        }
    }


    /**
     * Same countdown and warning pattern as the fight phase, using the rest warning values. When
     * the counter reaches 0 the round number goes up and the next fight starts at the full round
     * time with an announcement. For example, with a 10-second rest and a warning of 3, the
     * warning plays on the 7th tick and round 3 starts on the 10th.
     */
    private void roundRestCounting() {
        if (mMainCounter > 0) {
            mMainCounter--;
        }

        if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
            if (mMainCounter == mTypeItem.getTimeOfRestEndWarning() && mTypeItem.getTimeOfRestEndWarning() > 0) {
                playSound(mTypeItem.getRestEndWarningSound());
            }
        }

        if (mMainCounter == 0) {
            mRoundCounter++;
            mColor = ColorStore.getInstance(getActivity()).getmColorArrayList().get(mTypeItem.getRoundColor()).getmColorId();
            mIsFighting = true;
            mMainCounter = mTypeItem.getTimeOfRound();
            mCurrentTextView.setText(R.string.main_fight);
            if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
                speak("Round " + mRoundCounter);
            }
            if (SettingPreferences.getPrefIsSoundOn(getActivity())) {
                playSound(mTypeItem.getRoundSound());
            }
        }
    }


    /**
     * Re-enables buttons, resets the start icon, cancels the ticks, and returns the counters and
     * color to the idle start state. The ad is skipped only when isFromEvent is true.
     */
    private void stopCounting(Boolean isFromEvent) {
        Log.d(TAG, "stopCounting: ");
        enableButtons();
        mStartButton.setBackground(getResources().getDrawable(R.drawable.ic_action_ispause));

        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService = null;
        }

        reloadCounter();
        updateUI();

        if (isFromEvent == false) {
            showInterstitial();
        }

    }



    /**
     * Reached after each interstitial is dismissed or fails to show, and only for non-premium
     * users. The positive button opens the purchase screen, and cancel just closes the dialog.
     */
    private void askForUpgrade() {
        if (!SettingPreferences.getPrefIapPremium(getActivity())) {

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

            // Button views are available only once the dialog is showing, so the accent color is
            // applied in onShow.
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


    /**
     * Formats seconds as minutes and seconds, each padded to two digits. For example, 75 gives
     * "01:15", 5 gives "00:05", and 6000 gives "100:00", since the minutes have no upper limit.
     */
    private String textFromNumber(int value) {
        int minutes = value / 60;
        int seconds = value % 60;
        String minutesText;
        String secondsText;

        // Minutes
        if (minutes == 0) {
            minutesText = "00";
        } else {
            if (minutes < 10) {
                minutesText = "0" + minutes;
            } else {
                minutesText = minutes + "";
            }
        }

        // Seconds
        if (seconds == 0) {
            secondsText = "00";
        } else {
            if (seconds < 10) {
                secondsText = "0" + seconds;
            } else {
                secondsText = seconds + "";
            }
        }

        return minutesText + ":" + secondsText;
    }


    /**
     * Shuts down speech and the tick executor so that no further ticks are posted after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if(mTTS != null) {
            mTTS.stop();
            mTTS.shutdown();
        }
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService = null;
        }
        super.onDestroy();
    }
}
