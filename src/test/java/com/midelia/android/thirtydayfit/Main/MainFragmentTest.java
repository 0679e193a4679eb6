/*
 * Robolectric tests for the interval timer screen. Each test stores one profile and opens
 * MainActivity on it. The timer is then driven either by real one-second ticks polled through
 * await, or by calling the private countDown directly through tick. The tests check the round,
 * counter and phase texts, the background colours, the sounds played through MediaPlayer, the
 * spoken text, the button states, the stop menu and the upgrade dialog. Every MediaPlayer is
 * recorded as it is created, so played() lists the cues in order.
 */
package com.midelia.android.thirtydayfit.Main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.midelia.android.thirtydayfit.BuyAll.BuyAllActivity;
import com.midelia.android.thirtydayfit.ChooseProfile.ChooseProfileActivity;
import com.midelia.android.thirtydayfit.FreshInstall;
import com.midelia.android.thirtydayfit.Profile.ProfileActivity;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Settings.SettingsActivity;
import com.midelia.android.thirtydayfit.Stores.ColorStore.ColorStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;
import com.midelia.android.thirtydayfit.Stores.SoundStore.SoundStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener set in setUp. The expected cue lists assume one new player for
     * each cue played, so list order is play order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        // Gives every data source a 250 ms duration and no preparation delay, so players can be
        // created for the resource ids the screen uses.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(250, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Stores one profile and opens the timer on it; its end warnings are off. */
    private TypeItem start(int prepare, int rounds, int round, int rest) {
        // Only the name and timings are set, and every other field keeps the TypeItem default.
        TypeItem item = new TypeItem();
        item.setmName("Short");
        item.setTimeOfPrepare(prepare);
        item.setNumOfRounds(rounds);
        item.setTimeOfRound(round);
        item.setTimeOfRest(rest);
        item.setTimeOfRoundEndWarning(0);
        item.setTimeOfRestEndWarning(0);
        DataStore.getInstance(context).addTypeItem(item);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return item;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins round, counter and phase with spaces, as in "Round 1/2 00:02 Warm Up", the form every
     * expected string uses.
     */
    private String screen() {
        return text(R.id.fragment_main_round_text_view) + " " + text(R.id.fragment_main_counter_text_view)
                + " " + text(R.id.fragment_main_current_text_view);
    }

    private int background() {
        return ((ColorDrawable) activity.findViewById(R.id.fragment_main_linear_layout).getBackground()).getColor();
    }

    private int color(int index) {
        return ColorStore.getInstance(context).getmColorArrayList().get(index).getmColorId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the real one-second ticks run until the screen reads as expected. */
    private void await(String expected) throws InterruptedException {
        // Polls 60 times with a 50 ms pause, about three seconds in all, so each expected screen
        // has to appear within roughly three real ticks.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            if (screen().equals(expected)) {
                return;
            }
            Thread.sleep(50);
        }
        fail("expected " + expected + " but the screen shows " + screen());
    }

    /** One tick of the timer, as the running timer posts it to the main thread. */
    private void tick() throws Exception {
        // countDown is private, so it is reached by reflection; this gives exact ticks without
        // waiting a second each, and idling runs what the tick posted.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Method countDown = MainFragment.class.getDeclaredMethod("countDown");
        countDown.setAccessible(true);
        countDown.invoke(fragment);
        ShadowLooper.idleMainLooper();
    }

    private List<Integer> played() {
        List<Integer> ids = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            ids.add(player.getSourceResId());
        }
        return ids;
    }

    /**
     * Maps a profile's sound index to the raw resource id in SoundStore, for comparing with each
     * player's source.
     */
    private int sound(int index) {
        return SoundStore.getInstance(context).getSound(index).getResId();
    }

    private List<String> spoken() {
        // Reads what the most recent TextToSpeech instance has spoken.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    private void clickStopMenu(String title) {
        // The stop button opens a popup. The item is found by its title and clicked as a ListView
        // item, and a title that does not match clicks nothing.
        click(R.id.fragment_main_stop_button);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = FreshInstall.find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void timerRunsEveryPhaseToTheReset() throws Exception {
        // Warm-up of 2, two rounds of 3 and a rest of 1.
        start(2, 2, 3, 1);
        assertEquals("Short", text(R.id.fragment_main_profile_text_view));
        assertEquals("00:03", text(R.id.fragment_main_work_text_view));
        assertEquals("00:01", text(R.id.fragment_main_rest_text_view));
        assertEquals("Round 1/2 00:02 Warm Up", screen());

        click(R.id.fragment_main_play_button);
        // The timer counts down warm-up 2 to 1, then round 1 from 3 to 1, then rest 1, then round
        // 2 from 3 to 1. It ends back on the starting screen. Colour index 0 is the warm-up
        // background, 1 is fight and 3 is rest, which also colours the status bar.
        await("Round 1/2 00:01 Warm Up");
        assertEquals(color(0), background());
        await("Round 1/2 00:03 Fight");
        assertEquals(color(1), background());
        await("Round 1/2 00:02 Fight");
        await("Round 1/2 00:01 Fight");
        await("Round 1/2 00:01 Rest");
        assertEquals(color(3), background());
        assertEquals(color(3), activity.getWindow().getStatusBarColor());
        await("Round 2/2 00:03 Fight");
        assertEquals(color(1), background());
        await("Round 2/2 00:01 Fight");
        await("Round 1/2 00:02 Warm Up");
        assertEquals(color(0), background());
    }

    @Test
    public void zeroWarmUpAndZeroRestSkipTheirPhases() throws Exception {
        // With zero warm-up, the idle label reads Ready instead of Warm Up, and the first tick
        // goes straight to a full two-second Fight.
        start(0, 2, 2, 0);
        assertEquals("Round 1/2 00:02 Ready", screen());

        tick();
        assertEquals("Round 1/2 00:02 Fight", screen());
        assertEquals(color(1), background());
        tick();
        assertEquals("Round 1/2 00:01 Fight", screen());
        tick();
        // With zero rest, round 1's last second leads directly into round 2 at its full time.
        assertEquals("Round 2/2 00:02 Fight", screen());
    }

    @Test
    public void soundOnPlaysTheCuesAndSpeaksTheRounds() throws Exception {
        SettingPreferences.setPrefIsSoundOn(context, true);
        TypeItem item = new TypeItem();
        item.setmName("Short");
        item.setTimeOfPrepare(1);
        item.setNumOfRounds(2);
        item.setTimeOfRound(4);
        item.setRoundSound(1);
        item.setTimeOfRoundEndWarning(2);
        item.setRoundEndWarningSound(2);
        item.setInnerRoundAlertTime(2);
        item.setInnerRoundSound(3);
        item.setTimeOfRest(3);
        item.setTimeOfRestEndWarning(1);
        item.setRestEndWarningSound(4);
        DataStore.getInstance(context).addTypeItem(item);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Twelve ticks take the profile through warm-up 1, two rounds of 4 and the rest of 3
        // between them, ending on the reset screen.
        for (int i = 0; i < 12; i++) {
            tick();
        }

        int round = sound(1), warning = sound(2), inner = sound(3), restEnd = sound(4);
        // Each round plays its start, inner, warning and inner cues, and the rest plays the round
        // sound and then its own end warning. Each round start is spoken, followed by the profile
        // name with "completes" at the end.
        assertEquals(List.of(round, inner, warning, inner, round, restEnd, round, inner, warning, inner), played());
        assertEquals(List.of("Round 1", "Round 2", "Short completes"), spoken());
        assertEquals("Round 1/2 00:01 Warm Up", screen());
    }

    @Test
    public void theFinishIsPlayedInsteadOfSpokenOrNothingSoundsWithSoundOff() throws Exception {
        SettingPreferences.setPrefIsSoundOn(context, true);
        SettingPreferences.setPrefSoundInsteadOfCompleteVoice(context, true);
        // A single one-second round with no warm-up or rest. The first tick plays the round sound
        // and speaks "Round 1", and the second ends the run by playing the round sound instead of
        // speaking.
        TypeItem item = start(0, 1, 1, 0);
        tick();
        tick();
        assertEquals(List.of("Round 1"), spoken());
        assertEquals(List.of(sound(item.getRoundSound()), sound(item.getRoundSound())), played());

        SettingPreferences.setPrefIsSoundOn(context, false);
        tick();
        tick();
        // With sound off, two more ticks add neither a player nor a spoken line.
        assertEquals(2, played().size());
        assertEquals(1, spoken().size());
    }

    @Test
    public void playPausesAndResumesFromTheSameSecond() throws Exception {
        // Warm-up of 5 gives enough seconds to pause and resume before the phase ends.
        start(5, 1, 60, 0);
        click(R.id.fragment_main_play_button);
        await("Round 1/1 00:04 Warm Up");
        click(R.id.fragment_main_play_button);
        // Waiting 1.5 s, longer than one tick, shows the paused counter does not move.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals("Round 1/1 00:04 Warm Up", screen());

        click(R.id.fragment_main_play_button);
        // Resuming continues from 00:04 down to 00:03 rather than restarting. The last click
        // leaves the timer paused.
        await("Round 1/1 00:03 Warm Up");
        click(R.id.fragment_main_play_button);
    }

    @Test
    public void buttonsAreDisabledWhileRunningAndOpenTheirScreens() throws Exception {
        TypeItem item = start(5, 1, 60, 0);
        int[] buttons = {R.id.fragment_main_add_button, R.id.fragment_main_edit_button,
                R.id.fragment_main_today_button, R.id.fragment_main_settings_button};
        // While the timer runs, the add, edit, today and settings buttons are disabled at half
        // opacity.
        click(R.id.fragment_main_play_button);
        for (int id : buttons) {
            assertFalse(activity.findViewById(id).isEnabled());
            assertEquals(0.5f, activity.findViewById(id).getAlpha(), 0f);
        }
        clickStopMenu("Stop");
        Class<?>[] opened = {ProfileActivity.class, ProfileActivity.class, ChooseProfileActivity.class, SettingsActivity.class};
        // After Stop they are enabled again. Add and edit open ProfileActivity, today opens the
        // chooser and settings opens SettingsActivity.
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(activity.findViewById(buttons[i]).isEnabled());
            click(buttons[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(opened[i].getName(), intent.getComponent().getClassName());
        }
        // Edit passes the current profile: its screen opens on that profile.
        ProfileActivity edit = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.newIntent(context, item.getmId().toString(), false)).setup().get();
        // The edit screen's title is the profile's name.
        assertEquals("Short", edit.getTitle().toString());
    }

    @Test
    public void stopMenuCancelKeepsRunningAndStopResetsThenOffersTheUpgrade() throws Exception {
        start(5, 1, 60, 0);
        click(R.id.fragment_main_stop_button);
        // Pressing stop while idle opens no menu.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        click(R.id.fragment_main_play_button);
        await("Round 1/1 00:04 Warm Up");
        clickStopMenu("Cancel");
        // Cancel closes the menu, and the countdown goes on from 00:04 to 00:03.
        await("Round 1/1 00:03 Warm Up");

        clickStopMenu("Stop");
        // Stop resets to the profile's full warm-up and offers the upgrade, whose Go Pro button
        // opens BuyAllActivity.
        assertEquals("Round 1/1 00:05 Warm Up", screen());
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        Button goPro = upgrade.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.dialog_go_pro_button), goPro.getText().toString());
        goPro.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BuyAllActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStopEventOrPremiumStopsWithoutTheUpgradeOffer() throws Exception {
        start(5, 1, 60, 0);
        tick();
        // A StopEvent posted on the default bus resets the timer just like the menu, but shows no
        // upgrade dialog.
        EventBus.getDefault().post(new StopEvent());
        ShadowLooper.idleMainLooper();
        assertEquals("Round 1/1 00:05 Warm Up", screen());
        assertNull(ShadowDialog.getLatestDialog());

        // With premium stored, stopping from the menu resets without offering the upgrade.
        SettingPreferences.setPrefIapPremium(context, true);
        click(R.id.fragment_main_play_button);
        clickStopMenu("Stop");
        assertEquals("Round 1/1 00:05 Warm Up", screen());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCurrentProfilePastTheListFallsBackToTheFirst() {
        // Index 3 lies past the single stored profile, so the screen falls back to the first one.
        SettingPreferences.setPrefCurrentProfile(context, 3);
        start(5, 1, 60, 0);
        assertEquals("Short", text(R.id.fragment_main_profile_text_view));
    }
}
