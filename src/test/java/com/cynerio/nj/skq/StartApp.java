/*
 * Drives the app under Robolectric from the launcher screen through the welcome screen to the main
 * screen, then prints what the main screen shows. Robolectric records started activities but does
 * not launch them, so each screen is built from the intent the previous one recorded. The main
 * looper is advanced between steps so delayed starts and posted work run. print then walks the
 * final view tree depth first.
 */
package com.cynerio.nj.skq;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynerio.nj.skq.ui.act.EntryActivity;
import com.cynerio.nj.skq.ui.act.MainActivity;
import com.cynerio.nj.skq.ui.act.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): TestApplication starts the replacement
 * server, then the app starts from EntryActivity as the launcher starts it, with the permissions
 * granted, and the texts of the screen it reaches are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("hospital server: " + TestApplication.server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Two seconds of looper time let the entry screen's delayed start of the next screen run;
        // with less, getNextStartedActivity would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent welcome = shadowOf(entry).getNextStartedActivity();
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        // The welcome screen's recorded intent is passed straight in, so the main screen gets
        // whatever extras welcome set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(w).getNextStartedActivity()).setup().get();
        // Runs what the main screen posted during setup, so the printed texts reflect it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView());
    }

    /**
     * Depth-first walk that prints non-empty texts. A view that is not VISIBLE is skipped together
     * with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
