/*
 * Tests ScreenOrientationUtils: getInstance keeps one instance while its Activity lives, and the
 * orientation listener hears 0, 90, 180 or 270 only when the display rotation has really changed.
 */
package com.prilelor.gameapi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Surface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class ScreenOrientationUtilsTest {
    /**
     * Clears the singleton after each test; the test also calls it first, since an earlier test
     * may have left one set.
     */
    @After
    public void resetSingleton() throws Exception {
        Field f = ScreenOrientationUtils.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void onlyRealRotationChangesReportSnappedDegrees() throws Exception {
        resetSingleton();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ScreenOrientationUtils utils = ScreenOrientationUtils.getInstance(first.get());
        // A second Activity still gets the first instance while the first one lives.
        assertSame(utils, ScreenOrientationUtils.getInstance(
                Robolectric.buildActivity(Activity.class).get()));
        List<Integer> heard = new ArrayList<>();
        utils.setOnOrientationChangedListener(heard::add);

        // Angles without a display rotation change report nothing, and neither does -1; the first
        // angle after each rotate() reports that rotation once, so 200 after 134 adds nothing.
        utils.onOrientationChanged(134);
        rotate(Surface.ROTATION_90);
        utils.onOrientationChanged(-1);
        utils.onOrientationChanged(134);
        utils.onOrientationChanged(200);
        rotate(Surface.ROTATION_180);
        utils.onOrientationChanged(135);
        rotate(Surface.ROTATION_270);
        utils.onOrientationChanged(300);
        rotate(Surface.ROTATION_0);
        utils.onOrientationChanged(330);
        assertEquals(Arrays.asList(90, 180, 270, 0), heard);

        // Once the first Activity is destroyed, getInstance builds a new instance bound to the
        // next one.
        first.destroy();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenOrientationUtils again = ScreenOrientationUtils.getInstance(next);
        assertNotSame(utils, again);
        assertSame(next, again.mActivity);
    }

    private static void rotate(int rotation) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
    }
}
