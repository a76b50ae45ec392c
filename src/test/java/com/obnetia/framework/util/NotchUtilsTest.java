/*
 * Tests NotchUtils under Robolectric by handing the window display cutouts. The check returns JSON
 * with a notch flag and its rects, and the notch height follows the inset on the side the
 * orientation puts it. The listener form posts its answer to the main looper. On API 27 a vendor
 * system feature marks the notch instead. setUp points JyslSDK at a fresh Activity and clears the
 * NotchUtils singleton, and tearDown puts both back.
 */
package com.obnetia.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.ViewRootImpl;
import android.view.WindowManager;

import com.obnetia.openapi.JyslSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotchUtilsTest {
    private Activity activity;
    private Object sdkActivity;
    private NotchUtils notch;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The no-argument check needs an Activity, which the test hands over through JyslSDK's
        // private field; the old value is kept for tearDown.
        sdkActivity = field(JyslSDK.class, "activity").get(JyslSDK.getInstance());
        field(JyslSDK.class, "activity").set(JyslSDK.getInstance(), activity);
        // Clearing the singleton makes each test build NotchUtils against its own Activity.
        field(NotchUtils.class, "instance").set(null, null);
        notch = NotchUtils.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        field(JyslSDK.class, "activity").set(JyslSDK.getInstance(), sdkActivity);
        field(NotchUtils.class, "instance").set(null, null);
    }

    @Test
    public void checkGivesNotchJsonAndInsetPerOrientation() {
        // Before any check the view height is 0, and with no cutout the JSON says no notch with an
        // empty rect string and height 0.
        assertEquals(0, notch.getScreenViewHeight());
        assertEquals("{\"Notch\":false,\"Notch_rect\":\"\"}", notch.checkIsHasNotch());
        assertEquals(0, notch.getNotchHeight());

        // Unspecified orientation, shown in portrait: the top inset.
        cutout(Insets.of(0, 60, 0, 0), new Rect(130, 0, 190, 60));
        assertEquals("{\"Notch\":true,\"Notch_rect\":\"[Rect(130, 0 - 190, 60)]\"}",
                notch.checkIsHasNotch());
        // In portrait the notch height is the top inset, 60.
        assertEquals(60, notch.getNotchHeight());

        RuntimeEnvironment.setQualifiers("+land");
        // In landscape the height comes from the right inset, 90.
        cutout(Insets.of(0, 0, 90, 0), new Rect(230, 0, 320, 40));
        notch.checkIsHasNotch();
        assertEquals(90, notch.getNotchHeight());

        // A cutout with no rect counts as no notch, even with a top inset of 60.
        cutout(Insets.of(0, 60, 0, 0), null);
        assertEquals("{\"Notch\":false,\"Notch_rect\":\"\"}", notch.checkIsHasNotch());
        assertEquals(0, notch.getNotchHeight());
    }

    @Test
    public void listenerIsPostedAndFullViewOpensCutout() {
        List<Object> heard = new ArrayList<>();
        NotchUtils.NotchListener listener = (has, rects) -> heard.addAll(Arrays.asList(has, rects));
        // The answer is posted, so nothing is heard until the looper runs; the first call then
        // reports false with null rects.
        notch.checkIsHasNotch(activity, listener);
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        cutout(Insets.of(0, 90, 0, 0), new Rect(120, 0, 200, 90));
        notch.checkIsHasNotch(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, null, true, Arrays.asList(new Rect(120, 0, 200, 90))),
                heard);
        // After the listener check the notch height and the view width and height are filled in.
        assertEquals(90, notch.getNotchHeight());
        assertEquals(320, notch.getScreenViewWidth());
        assertEquals(470, notch.getScreenViewHeight());

        // Another activity than the one the check stored.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // fullView acts on the Activity it is given, not the stored one, setting short-edge cutout
        // mode and the expected UI visibility flags.
        notch.fullView(game);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertEquals(1280, game.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void below28TheVendorCheckFindsTheNotch() {
        int sdk = Build.VERSION.SDK_INT;
        // Fakes API 27, restored in finally; on this path the check uses the brand and a vendor
        // system feature instead of the cutout.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            ShadowBuild.setBrand("Oppo");
            // The brand alone is not enough; the vendor feature must be present as well.
            assertEquals("{\"Notch\":false,\"Notch_rect\":\"\"}", notch.checkIsHasNotch());
            shadowOf(activity.getPackageManager())
                    .setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
            assertEquals("{\"Notch\":true,\"Notch_rect\":\"\"}", notch.checkIsHasNotch());
            // The vendor path reports a height of 80 and an empty rect string.
            assertEquals(80, notch.getNotchHeight());
            List<Object> heard = new ArrayList<>();
            notch.checkIsHasNotch(activity, (has, rects) -> heard.add(has));
            // Here the listener is called at once, with no looper run needed.
            assertEquals(Arrays.asList(true), heard);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Hands the window a display cutout, as the system does on an insets change. */
    private void cutout(Insets insets, Rect rect) {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // Copies the current insets state with the new cutout and hands it to the insets
        // controller, then runs the looper so the window sees the change.
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        state.setDisplayCutout(new DisplayCutout(insets, null, rect, null, null));
        root.getInsetsController().onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
