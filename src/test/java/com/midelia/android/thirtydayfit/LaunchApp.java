/*
 * Runs the app the way a fresh install starts it. Singletons are reset, the launcher activity
 * named by the package's launch intent is started, and the intent it starts next opens
 * MainActivity. The test asserts nothing: it prints four main-screen texts and draws the window
 * into a PNG, so the first screen can be inspected by hand.
 */
package com.midelia.android.thirtydayfit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.midelia.android.thirtydayfit.Main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a fresh install does (`mvn -q test -Dtest=LaunchApp`): the launcher activity,
 * then the screen it hands over to. Prints the main screen's texts and writes
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        FreshInstall.reset();
        // Passes on the intent the launcher hands over, so MainActivity receives the same extras
        // it would on a device.
        Intent next = FreshInstall.launch();
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets posted work finish so the printed texts are the settled ones.
        ShadowLooper.idleMainLooper();

        int[] ids = {R.id.fragment_main_profile_text_view, R.id.fragment_main_round_text_view,
                R.id.fragment_main_counter_text_view, R.id.fragment_main_current_text_view};
        for (int id : ids) {
            System.out.println(((TextView) main.findViewById(id)).getText());
        }

        View screen = main.getWindow().getDecorView();
        // NATIVE graphics mode makes the decor view draw real pixels, and the bitmap takes the
        // laid-out window size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory the tests run in.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
