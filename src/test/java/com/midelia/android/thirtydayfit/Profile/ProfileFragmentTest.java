/*
 * Drives the profile editor and the colour and sound pickers it opens, checking results against
 * the DataStore. setUp resets to a fresh install and stores one TypeItem named "Classic".
 * openProfile opens the editor on that item, and every later store lookup uses its id. tap clicks
 * a row and drains the main looper, and value reads the value text of a row. The tests check four
 * things. Edits reach the store as soon as they are answered. A new draft is added when the editor
 * opens and is dropped when the editor is left unsaved. A picker writes its choice only on Done.
 * The editor shows the new value after it resumes.
 */
package com.midelia.android.thirtydayfit.Profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midelia.android.thirtydayfit.ColorVC.ColorListActivity;
import com.midelia.android.thirtydayfit.FreshInstall;
import com.midelia.android.thirtydayfit.Main.MainActivity;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.SoundVC.SoundListActivity;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Calls DataStore.getInstance on every use instead of keeping it in a field, so each assertion
     * reads through the same lookup the app uses.
     */
    private final DataStore store() {
        return DataStore.getInstance(context);
    }
    /**
     * The one profile seeded by setUp. Its id opens the editor and keys each getTypeItem check.
     */
    private TypeItem classic;

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        classic = new TypeItem();
        classic.setmName("Classic");
        store().addTypeItem(classic);
    }

    /**
     * Rows show their value in either a colour value view or a chevron value view. This reads the
     * colour one if the row has it, else the chevron one. A row with neither throws on getText.
     */
    private String value(AppCompatActivity activity, int position) {
        View row = FreshInstall.row(activity.findViewById(R.id.fragment_profile_recycler_view), position);
        TextView value = row.findViewById(R.id.list_profile_color_value_text_view);
        return (value != null ? value : (TextView) row.findViewById(R.id.list_profile_chevron_value_text_view)).getText().toString();
    }

    private void tap(AppCompatActivity activity, int recyclerId, int position) {
        View row = FreshInstall.row(activity.findViewById(recyclerId), position);
        row.performClick();
        // Runs work the click posted to the main thread, such as starting an activity or showing a
        // prompt, before the caller inspects it.
        ShadowLooper.idleMainLooper();
    }

    private ActivityController<ProfileActivity> openProfile() {
        // Opens an existing profile by its id string with false as the third argument. The
        // new-profile test passes a null id and true.
        return Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.newIntent(context, classic.getmId().toString(), false)).setup();
    }

    @Test
    public void addAndSaveMakesTheNewProfileCurrent() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Captures the intent the add button starts, then pauses and stops MainActivity as if the
        // editor now covered it.
        main.get().findViewById(R.id.fragment_main_add_button).performClick();
        Intent add = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();

        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class, add).setup();
        RecyclerView rows = profile.get().findViewById(R.id.fragment_profile_recycler_view);
        // The defaults come from these rows: 0 is the name, 2 is "00:05", 5 is "12" and 6 is
        // "03:00". The store already holds 2 types, so the draft is added as soon as the editor
        // opens.
        assertEquals(18, rows.getAdapter().getItemCount());
        assertEquals("New Profile", value(profile.get(), 0));
        assertEquals("00:05", value(profile.get(), 2));
        assertEquals("12", value(profile.get(), 5));
        assertEquals("03:00", value(profile.get(), 6));
        assertEquals(2, store().getTypeList().size());

        shadowOf(profile.get()).clickMenuItem(R.id.menu_item_fragment_profile_save);
        assertTrue(profile.get().isFinishing());
        profile.pause().stop().destroy();
        // 1 is the second slot of the two-item type list, the place the new profile takes after
        // Classic.
        assertEquals(1, SettingPreferences.getPrefCurrentProfile(context));

        // Bringing MainActivity back to the front must make it show the newly current profile's
        // name.
        main.restart().start().resume();
        assertEquals("New Profile", ((TextView) main.get().findViewById(R.id.fragment_main_profile_text_view)).getText());
    }

    @Test
    public void aNewProfileKeepsItsEditsOnRotationAndLeavingWithoutSaveRemovesTheDraft() {
        // A null id with true opens a new draft. Opening it grows the store from 1 to 2 types.
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.newIntent(context, null, true)).setup();
        assertEquals(2, store().getTypeList().size());

        tap(profile.get(), R.id.fragment_profile_recycler_view, 0);
        FreshInstall.answer("Sparring");
        // recreate stands in for a rotation. The edited name must survive it, and the count
        // staying at 2 shows no second draft was added.
        profile.recreate();
        assertEquals("Sparring", value(profile.get(), 0));
        assertEquals(2, store().getTypeList().size());

        // Destroying the editor without Save must remove the draft and leave only Classic.
        profile.pause().stop().destroy();

        // Wrapping the name in a list makes a failure print the name itself.
        assertEquals(List.of("Classic"), List.of(store().getTypeList().get(0).getmName()));
        assertEquals(1, store().getTypeList().size());
    }

    @Test
    public void editingTheNameAndNumbersStoresThemAndRefusesZeroRounds() {
        AppCompatActivity profile = openProfile().get();
        assertEquals("Classic", profile.getTitle().toString());

        // Answering the name prompt writes straight to the store, with no Save needed.
        tap(profile, R.id.fragment_profile_recycler_view, 0);
        FreshInstall.answer("Sparring");
        assertEquals("Sparring", store().getTypeItem(classic.getmId()).getmName());
        assertEquals("Sparring", value(profile, 0));

        // Rows 5 (round count) and 6 (round time) refuse 0, so the stored 12 and 180 stay. 180 s
        // is the "03:00" shown earlier.
        tap(profile, R.id.fragment_profile_recycler_view, 5);
        FreshInstall.answer("0");
        tap(profile, R.id.fragment_profile_recycler_view, 6);
        FreshInstall.answer("0");
        assertEquals(12, store().getTypeItem(classic.getmId()).getNumOfRounds());
        assertEquals(180, store().getTypeItem(classic.getmId()).getTimeOfRound());

        tap(profile, R.id.fragment_profile_recycler_view, 5);
        FreshInstall.answer("8");
        // Row 2 (prepare time) accepts 0, unlike the round rows. Row 16 takes 75 s and shows it as
        // "01:15", since 75 = 1 × 60 + 15.
        tap(profile, R.id.fragment_profile_recycler_view, 2);
        FreshInstall.answer("0");
        tap(profile, R.id.fragment_profile_recycler_view, 16);
        FreshInstall.answer("75");
        TypeItem stored = store().getTypeItem(classic.getmId());
        assertEquals(8, stored.getNumOfRounds());
        assertEquals(0, stored.getTimeOfPrepare());
        assertEquals(75, stored.getTimeOfRestEndWarning());
        assertEquals("8", value(profile, 5));
        assertEquals("01:15", value(profile, 16));
    }

    @Test
    public void aColourPickedIsSavedByDoneAndNotByBack() {
        ActivityController<ProfileActivity> profile = openProfile();
        // Row 3 opens ColorListActivity. The same pick intent is used again below for the back-out
        // case.
        tap(profile.get(), R.id.fragment_profile_recycler_view, 3);
        Intent pick = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(ColorListActivity.class.getName(), pick.getComponent().getClassName());

        AppCompatActivity colors = Robolectric.buildActivity(ColorListActivity.class, pick).setup().get();
        RecyclerView grid = colors.findViewById(R.id.fragment_list_recycler_view);
        // The grid has 10 colours, and the check starts on 0. Clicking cell 4 must move the check
        // there and hide it on 0.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, FreshInstall.row(grid, 0).findViewById(R.id.grid_color_image_view).getVisibility());
        FreshInstall.row(grid, 4).findViewById(R.id.grid_item_color_relative_layout).performClick();
        assertEquals(View.VISIBLE, FreshInstall.row(grid, 4).findViewById(R.id.grid_color_image_view).getVisibility());
        assertEquals(View.INVISIBLE, FreshInstall.row(grid, 0).findViewById(R.id.grid_color_image_view).getVisibility());
        // Done must finish the picker and store 4 as the prepare colour.
        shadowOf(colors).clickMenuItem(R.id.menu_item_list_done);
        assertTrue(colors.isFinishing());
        assertEquals(4, store().getTypeItem(classic.getmId()).getPrepareColor());

        // A second picker moves the selection to 7 and is finished without Done, so the stored
        // colour must stay 4.
        AppCompatActivity back = Robolectric.buildActivity(ColorListActivity.class, pick).setup().get();
        RecyclerView backGrid = back.findViewById(R.id.fragment_list_recycler_view);
        FreshInstall.row(backGrid, 7).findViewById(R.id.grid_item_color_relative_layout).performClick();
        back.finish();
        assertEquals(4, store().getTypeItem(classic.getmId()).getPrepareColor());

        // Pausing and resuming refreshes the editor, and row 3 must then show "Blue" for colour 4.
        profile.pause().resume();
        assertEquals("Blue", value(profile.get(), 3));
    }

    @Test
    public void aSoundTappedIsPreviewedAndSavedByDone() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source reports a 250 ms duration. Each created player's shadow is collected
        // in creation order, so players.get(0) is the first preview.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(250, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<ProfileActivity> profile = openProfile();
        tap(profile.get(), R.id.fragment_profile_recycler_view, 7);
        Intent pick = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(SoundListActivity.class.getName(), pick.getComponent().getClassName());

        AppCompatActivity sounds = Robolectric.buildActivity(SoundListActivity.class, pick).setup().get();
        RecyclerView list = sounds.findViewById(R.id.fragment_list_recycler_view);
        // The sound list has 16 rows, and row 2 is "Triple Tap". The first tap plays
        // R.raw.tripletap and shows its mark.
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals("Triple Tap", ((TextView) FreshInstall.row(list, 2).findViewById(R.id.list_sound_title_text_view)).getText());
        tap(sounds, R.id.fragment_list_recycler_view, 2);
        assertEquals(R.raw.tripletap, players.get(0).getSourceResId());
        assertTrue(players.get(0).isReallyPlaying());
        assertEquals(View.VISIBLE, FreshInstall.row(list, 2).findViewById(R.id.list_sound_image_view).getVisibility());
        // A second tap on the playing row must stop it and must not create a new player, so the
        // count stays 1.
        tap(sounds, R.id.fragment_list_recycler_view, 2);
        assertFalse(players.get(0).isReallyPlaying());
        assertEquals(1, players.size());
        tap(sounds, R.id.fragment_list_recycler_view, 3);
        // Tapping row 3 creates a second player. Advancing 300 ms, past the 250 ms clip, comes
        // before tapping row 2, after which players.get(1) must be in END, the state of a released
        // player.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        tap(sounds, R.id.fragment_list_recycler_view, 2);
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());

        // Done stores 2, the row tapped last, as the round sound. The editor then shows its title
        // after a resume.
        shadowOf(sounds).clickMenuItem(R.id.menu_item_list_done);
        assertEquals(2, store().getTypeItem(classic.getmId()).getRoundSound());
        profile.pause().resume();
        assertEquals("Triple Tap", value(profile.get(), 7));
    }
}
