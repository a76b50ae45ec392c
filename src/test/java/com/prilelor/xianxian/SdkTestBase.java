package com.prilelor.xianxian;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obnetia.openapi.JyslSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;

/**
 * Runs the game's part for the tests: an Activity, the stand-in server, and the result codes
 * that JyslSDK's callback hears.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * These are parallel lists: payloads.get(i) came with codes.get(i).
     */
    protected final List<Integer> codes = new ArrayList<>();
    protected final List<JSONObject> payloads = new ArrayList<>();
    protected Activity activity;

    @Before
    public void startHost() {
        // Only the first test in the JVM starts the server. Its accounts and orders stay across
        // tests.
        StandInServer.start(StandInServer.PORT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The game's start; the privacy dialog is answered with the given button.
     */
    protected void startSdk(int privacyButton) {
        JyslSDK.getInstance().init(activity, (code, data) -> {
            codes.add(code);
            payloads.add(data);
        });
        click(privacyButton);
    }

    protected JSONObject payloadOf(int code) {
        // Gives the payload of the latest such code. A code never heard gives index -1 and an
        // exception.
        return payloads.get(codes.lastIndexOf(code));
    }

    /**
     * Clicks a button of the dialog that shows last.
     */
    protected static void click(int button) {
        // Idling before the click lets a dialog posted to the main looper show. Idling after it
        // runs the work the click posts.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for the answers of the stand-in server.
     */
    protected static void await(BooleanSupplier condition) {
        // 10 s limit, polled every 5 ms. The server answers on its own threads, and anything
        // posted to the main looper runs only when it is idled.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more, so a condition met right at the deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static final int AGREE = DialogInterface.BUTTON_POSITIVE;
}
