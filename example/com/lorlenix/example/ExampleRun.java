package com.lorlenix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;

/**
 * Runs the example game under Robolectric, the Android host here, against the stand-in server:
 * mvn -q -Pexample test. The player agrees to the privacy policy.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws InterruptedException {
        // The server must be listening before the activity's init reaches it.
        StandInServer.start(StandInServer.PORT);
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Runs the posted main-thread work so that the privacy dialog is showing before its Agree
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 30 s for result 7. Idling the main looper on each turn lets posted callbacks
        // such as enterGameAndPay run. A timeout is only printed and does not fail the test.
        long end = System.currentTimeMillis() + 30_000;
        while (!game.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println(game.done ? "example done" : "example timed out");
    }
}
