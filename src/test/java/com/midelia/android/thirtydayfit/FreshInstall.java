package com.midelia.android.thirtydayfit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.midelia.android.thirtydayfit.Stores.BillingStore.BillingStore;
import com.midelia.android.thirtydayfit.Stores.ColorStore.ColorStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;
import com.midelia.android.thirtydayfit.Stores.SoundStore.SoundStore;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import hotchemi.android.rate.AppRate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers. Robolectric gives every test a new application but keeps static fields, so
 * reset() drops the process-wide singletons as a new process would.
 */
public class FreshInstall {

    public static void reset() throws Exception {
        Object[][] statics = {
                {DataStore.class, "sDataStore"}, {SoundStore.class, "sSoundStore"},
                {ColorStore.class, "sColorStore"}, {BillingStore.class, "sBillingStore"},
                {AppRate.class, "singleton"}, {EventBus.class, "defaultInstance"}};
        for (Object[] pair : statics) {
            Field field = ((Class<?>) pair[0]).getDeclaredField((String) pair[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        SettingPreferences.setmIsStartNow(false);
    }

    /** The first view of the given type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row at the given position of a list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the text into the shown dialog's field and presses OK. */
    public static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits up to five seconds for the activity that the given one starts next. */
    public static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Starts the app from its launcher activity and returns the intent it hands over with. */
    @SuppressWarnings("unchecked")
    public static Intent launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> splash =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(splash, launcher).setup().get();
        return nextStartedActivity(activity);
    }
}
