/*
 * Robolectric tests for the profile chooser list. Tapping a row makes it current and moves the
 * marker. Swiping a row deletes that profile from DataStore, and the marker stays on the same
 * profile. Removing the current profile makes the first one current, and the only profile left
 * cannot be swiped away. The helpers seed profiles, read the stored names back, find the marked
 * row by its visible image, and call the swipe callback directly.
 */
package com.midelia.android.thirtydayfit.ChooseProfile;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.midelia.android.thirtydayfit.FreshInstall;
import com.midelia.android.thirtydayfit.Main.MainActivity;
import com.midelia.android.thirtydayfit.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseProfileFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
    }

    /**
     * Stores the profiles in argument order, and the tests rely on that order matching list
     * positions: add("Boxing", "MMA", "Kick") puts Kick at position 2.
     */
    private void add(String... names) {
        for (String name : names) {
            TypeItem item = new TypeItem();
            item.setmName(name);
            DataStore.getInstance(context).addTypeItem(item);
        }
    }

    /**
     * Reads the names from DataStore rather than the adapter, so the asserts check what was really
     * removed.
     */
    private List<String> stored() {
        List<String> names = new ArrayList<>();
        for (TypeItem item : DataStore.getInstance(context).getTypeList()) {
            names.add(item.getmName());
        }
        return names;
    }

    /**
     * Returns the row whose check image is visible, or -1 when none is. If several were visible,
     * the last index wins.
     */
    private int marked(RecyclerView list) {
        int marked = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (FreshInstall.row(list, i).findViewById(R.id.list_choose_profile_image_view).getVisibility() == View.VISIBLE) {
                marked = i;
            }
        }
        return marked;
    }

    /** A swipe as ItemTouchHelper reports it once the row has left the screen. */
    private void swipe(RecyclerView list, int position) throws Exception {
        // The ItemTouchHelper sits among the item decorations. Its callback is the private field
        // mCallback, read by reflection so onSwiped can be called as if the swipe had finished.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                // row() scrolls to the position and lays the list out, so a view holder exists for
                // it.
                RecyclerView.ViewHolder holder = list.findContainingViewHolder(FreshInstall.row(list, position));
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i))).onSwiped(holder, ItemTouchHelper.LEFT);
                // Runs the deletion and any dialog the callback posts before the caller asserts.
                ShadowLooper.idleMainLooper();
            }
        }
    }

    @Test
    public void aTapMakesAProfileCurrentAndASwipeRemovesOne() throws Exception {
        add("Boxing", "MMA", "Kick");
        // The current profile is stored as a list index: 1 here is MMA.
        SettingPreferences.setPrefCurrentProfile(context, 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Opens the chooser the way a user does, from the main screen's today button, so the main
        // screen can be resumed later.
        main.get().findViewById(R.id.fragment_main_today_button).performClick();
        ActivityController<ChooseProfileActivity> choose = Robolectric.buildActivity(ChooseProfileActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        // Stops main while the chooser is on top, so the restart below goes through its resume
        // path again.
        main.pause().stop();
        RecyclerView list = choose.get().findViewById(R.id.fragment_maintain_recycler_view);
        assertEquals("Kick", ((TextView) FreshInstall.row(list, 2).findViewById(R.id.list_choose_profile_title_text_view)).getText());
        assertEquals(1, marked(list));
        assertNull(ShadowDialog.getLatestDialog());

        FreshInstall.row(list, 2).findViewById(R.id.list_choose_profile_relative_layout).performClick();
        assertEquals(2, SettingPreferences.getPrefCurrentProfile(context));
        // Tapping Kick stores index 2, and the marker moves with it.
        assertEquals(2, marked(list));

        // Removing Boxing shifts the rows up, so Kick moves from 2 to 1. The stored index follows
        // it, and Kick stays current.
        swipe(list, 0);
        assertEquals(List.of("MMA", "Kick"), stored());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, marked(list));

        choose.get().onBackPressed();
        assertTrue(choose.get().isFinishing());
        main.restart().start().resume();
        // After returning, main shows Kick, so it reads the stored index again on resume.
        assertEquals("Kick", ((TextView) main.get().findViewById(R.id.fragment_main_profile_text_view)).getText());
    }

    @Test
    public void removingTheCurrentProfileMakesTheFirstCurrent() throws Exception {
        add("Boxing", "MMA", "Kick");
        // Index 2 makes the last profile, Kick, current.
        SettingPreferences.setPrefCurrentProfile(context, 2);
        RecyclerView list = Robolectric.buildActivity(ChooseProfileActivity.class).setup().get()
                .findViewById(R.id.fragment_maintain_recycler_view);
        swipe(list, 2);
        // Removing the current profile stores index 0, so Boxing becomes current.
        assertEquals(0, SettingPreferences.getPrefCurrentProfile(context));
        assertEquals(0, marked(list));
    }

    @Test
    public void theLastProfileIsKeptAndTheHintExplainsSwiping() throws Exception {
        add("Boxing");
        AppCompatActivity choose = Robolectric.buildActivity(ChooseProfileActivity.class).setup().get();
        // With a single profile, opening the chooser shows the hint dialog and the scroll view.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals(View.VISIBLE, choose.findViewById(R.id.fragment_maintain_scroll_view).getVisibility());
        hint.dismiss();

        RecyclerView list = choose.findViewById(R.id.fragment_maintain_recycler_view);
        swipe(list, 0);

        // The only profile stays in both the store and the list. A second, separate dialog shows
        // the one-default message instead.
        assertEquals(List.of("Boxing"), stored());
        assertEquals(1, list.getAdapter().getItemCount());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused != hint && refused.isShowing());
        assertEquals(context.getString(R.string.choose_profile_one_default),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
    }
}
