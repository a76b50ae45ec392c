/*
 * Detects whether the current activity's display has a notch (display cutout), and reports its
 * rectangles and its height in pixels; it can also make the activity draw edge to edge into the
 * cutout. On API 28 and above the answer comes from the decor view's window insets; below that, it
 * comes from an OR of vendor probes that use reflection, system features and framework resources.
 * A check goes either through a listener or as a JSON string. Either check sets the shared
 * isHasNotch and sessionOverAndroidPHeight fields. getNotchHeight relies on these fields, so a
 * check must run first, or it returns 0.
 */
package com.obnetia.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.obnetia.openapi.JyslSDK;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; the activity, context, notch flag and inset fields are shared by every
 * caller of getInstance.
 */
public class NotchUtils {
    private static NotchUtils instance;
    Activity mActivity;
    Context mContext;

    public interface NotchListener {
        /**
         * notchRects is null whenever isHasNotch is false, and also on the pre-API-28 path, where
         * no rectangles are available.
         */
        void onResult(boolean isHasNotch, List<Rect> notchRects);
    }

    final String PHONE_MANUFACTURER_XIAOMI = "Xiaomi";
    final String PHONE_MANUFACTURER_REDMI = "Redmi";
    final String PHONE_MANUFACTURER_HUAWEI = "Huawei";
    final String PHONE_MANUFACTURER_NOVA = "NOVA";
    final String PHONE_MANUFACTURER_HONOR = "HONOR";
    final String PHONE_MANUFACTURER_OPPO = "Oppo";
    final String PHONE_MANUFACTURER_VIVO = "Vivo";
    final String PHONE_MANUFACTURER_MEIZU = "Meizu";
    final String PHONE_MANUFACTURER_SAMSUNG = "Samsung";

    /**
     * The instance is created lazily; the second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static NotchUtils getInstance() {
        if (instance == null) {
            synchronized (NotchUtils.class) {
                if (instance == null) {
                    instance = new NotchUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 全面屏模式，即沉浸式显示
     */
    public void fullView(Context context) {
        // The given activity is used; for any other context it falls back to the stored activity,
        // or to the SDK's current one when either field is unset, which must be an Activity.
        if (context instanceof Activity) {
            mContext = context;
            mActivity = (Activity) context;
        } else if (mActivity == null || mContext == null) {
            mContext = JyslSDK.getInstance().getActivity();
            mActivity = (Activity) mContext;
        }

        if (mActivity == null) {
            return;
        }

        // SHORT_EDGES lets the window extend into a cutout on the short screen edges; the field
        // exists only from API 28, hence the guard, while the attributes are written back on every
        // level.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        mActivity.getWindow().setAttributes(lp);
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lays content out behind the status bar without
        // hiding the bar itself.
        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Holds the safe inset in pixels read by the last API-28+ check; getNotchHeight returns it
     * unchanged on those levels.
     */
    int sessionOverAndroidPHeight = 0;
    boolean isHasNotch = false;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. On API 28+ the
     * listener is called later on the UI thread; below that it is called before this method
     * returns.
     */
    public void checkIsHasNotch(Context context, NotchListener notchListener) {
        mContext = context;
        mActivity = (Activity) context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View decorView = mActivity.getWindow().getDecorView();

            // Posting defers the insets read until the decor view is attached, since
            // getRootWindowInsets returns null for a detached view.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    DisplayCutout cutout = decorView.getRootWindowInsets().getDisplayCutout();
                    if (cutout == null || cutout.equals("")) {
                        isHasNotch = false;
                        notchListener.onResult(isHasNotch, null);
                    } else {
                        // Shown in portrait, whatever orientation was requested, the top inset is
                        // read; otherwise the side insets.
                        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            sessionOverAndroidPHeight = cutout.getSafeInsetTop();
                        } else {
                            // In landscape the right inset is checked last, so it wins when both
                            // sides are nonzero: left 80 and right 90 give 90, and left 80 with
                            // right 0 gives 80. If both are 0, the previous value is kept.
                            int left = cutout.getSafeInsetLeft();
                            int right = cutout.getSafeInsetRight();

                            if (left > 0)
                                sessionOverAndroidPHeight = left;

                            if (right > 0)
                                sessionOverAndroidPHeight = right;
                        }

                        // A cutout object with no bounding rectangles still counts as no notch, so
                        // the listener gets false even though an inset may have been stored above.
                        List<Rect> rectList = cutout.getBoundingRects();
                        if (rectList == null || rectList.size() <= 0) {
                            isHasNotch = false;
                            notchListener.onResult(isHasNotch, null);
                        } else {
                            isHasNotch = true;
                            notchListener.onResult(isHasNotch, rectList);
                        }
                    }
                }
            });
        } else {
            // Below API 28 only the vendors' own notch checks can tell.
            sessionOverAndroidPHeight = 0;
            isHasNotch = isNotchMIUI() || isNotchUIHW() || isNotchUIOPPO() || isNotchUIVIVO() || isNotchUISamSung() || isNotchUIMeizu();
            notchListener.onResult(isHasNotch, null);
        }
    }

    /**
     * This synchronous variant returns a JSON string with keys Notch (boolean) and Notch_rect, for
     * example {"Notch":false,"Notch_rect":""}. It always uses the SDK's current activity and
     * overwrites mContext, but not mActivity.
     */
    public String checkIsHasNotch() {
        mContext = JyslSDK.getInstance().getActivity();
        JSONObject jsonObject = new JSONObject();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                final View decorView = ((Activity) mContext).getWindow().getDecorView();

                // Before the view is attached there are no insets, so the previous isHasNotch
                // value is reported unchanged, which is false if no check has run yet.
                if (decorView.getRootWindowInsets() == null || decorView.getRootWindowInsets().equals("")) {
                    jsonObject.put("Notch", isHasNotch);
                    jsonObject.put("Notch_rect", "");
                    return jsonObject.toString();
                }
                DisplayCutout cutout = decorView.getRootWindowInsets().getDisplayCutout();
                if (cutout == null || cutout.equals("")) {
                    isHasNotch = false;
                    jsonObject.put("Notch", isHasNotch);
                    jsonObject.put("Notch_rect", "");
                    return jsonObject.toString();
                } else {
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        sessionOverAndroidPHeight = cutout.getSafeInsetTop();
                    } else {
                        int left = cutout.getSafeInsetLeft();
                        int right = cutout.getSafeInsetRight();

                        if (left > 0)
                            sessionOverAndroidPHeight = left;

                        if (right > 0)
                            sessionOverAndroidPHeight = right;
                    }

                    List<Rect> rectList = cutout.getBoundingRects();
                    if (rectList == null || rectList.size() <= 0) {
                        isHasNotch = false;
                        jsonObject.put("Notch", isHasNotch);
                        jsonObject.put("Notch_rect", "");
                        return jsonObject.toString();
                    } else {
                        isHasNotch = true;
                        jsonObject.put("Notch", isHasNotch);
                        // The rectangles are serialized with List.toString, so Notch_rect is a
                        // single display string, not a JSON array.
                        jsonObject.put("Notch_rect", rectList.toString());
                        return jsonObject.toString();
                    }
                }
            } else {
                sessionOverAndroidPHeight = 0;
                isHasNotch = isNotchMIUI() || isNotchUIHW() || isNotchUIOPPO() || isNotchUIVIVO() || isNotchUISamSung() || isNotchUIMeizu();
                jsonObject.put("Notch", isHasNotch);
                jsonObject.put("Notch_rect", "");
                return jsonObject.toString();
            }
        } catch (JSONException e) {
            // If a put fails, the object is returned with whatever keys were added before the
            // failure.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public boolean isNotchMIUI() {
        boolean ret = false;
        try {
            // SystemProperties is a hidden framework class reached by reflection; the property is
            // read with a default of 0, and only a value of exactly 1 counts as a notch. Any
            // reflection failure is logged and gives false.
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            ret = (1 == (int) get.invoke(null, "ro.miui.notch", 0));
        } catch (Exception e) {
            DcLogUtil.e("isNotchMIUI error: " + e.toString());
        }
        return ret;
    }

    /**
     * 判断是否是华为的刘海（反射）
     */
    private boolean isNotchUIHW() {
        boolean ret = false;
        try {
            ClassLoader cl = mContext.getClassLoader();
            // Loaded through the context's class loader; on devices without this class the load
            // throws, and the method logs and returns false.
            Class clazz = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = clazz.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(clazz);
        } catch (Exception e) {
            DcLogUtil.e("isNotchUIHW failed. error: " + e.getMessage());
        }
        return ret;
    }

    /**
     * 判断是否是OPPO的刘海
     */
    private boolean isNotchUIOPPO() {
        boolean ret = false;
        try {
            // A plain package-manager feature query; the result is true only when the system
            // declares this feature name.
            ret = mContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            DcLogUtil.e("isNotchUIOppo failed. error: " + e.getMessage());
        }
        return ret;
    }

    /**
     * 判断是否是VIVO的刘海
     */
    private boolean isNotchUIVIVO() {
        boolean ret = false;
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class clazz = cl.loadClass("android.util.FtFeature");
            // The flag is passed to the class's isFeatureSupport method, called as a static
            // method, and its boolean result is returned.
            int code = 0x00000020; //是否有凹槽
            Method get = clazz.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(clazz, code);
        } catch (Exception e) {
            DcLogUtil.e("isNotchUIVIVO failed. error: " + e.getMessage());
        }
        return ret;
    }

    /**
     * 判断是否有三星的刘海
     */
    private boolean isNotchUISamSung() {
        boolean ret = false;
        try {
            Resources res = mContext.getResources();
            // The brand is not checked here: any device whose framework defines a nonempty
            // config_mainBuiltInDisplayCutout string resource reports a notch. A missing resource
            // gives id 0 and therefore false.
            int resourceId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            if (resourceId > 0) {
                spec = res.getString(resourceId);
            }
            if ((spec != null) && !TextUtils.isEmpty(spec)) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception e) {
            DcLogUtil.e("isNotchUISamSung failed. error: " + e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断是否有魅族的刘海
     */
    private boolean isNotchUIMeizu() {
        boolean ret = false;
        try {
            Class cls = Class.forName("flyme.config.FlymeFeature");
            Field s = cls.getDeclaredField("IS_FRINGE_DEVICE");
            // The field is static, so it is read with a null receiver. A missing class or field is
            // logged and gives false.
            ret = (boolean) s.get(null);
        } catch (Exception e) {
            DcLogUtil.e("isNotchUIMeizu ERROR: " + e.toString());
        }
        return ret;
    }

    /**
     * Returns 0 when no activity is stored, and also before the decor view's first layout, when
     * its height is still 0.
     */
    public int getScreenViewHeight() {
        if (mActivity == null) {
            return 0;
        }
        View view = mActivity.getWindow().getDecorView();
        return view.getHeight();
    }

    public int getScreenViewWidth() {
        if (mActivity == null) {
            return 0;
        }
        View view = mActivity.getWindow().getDecorView();
        return view.getWidth();
    }

    public int getNotchHeight() {
        if (!isHasNotch) {
            return 0;
        }
        // Replaces whatever activity a check stored with the SDK's current one; the helpers below
        // read mContext and mActivity.
        mContext = JyslSDK.getInstance().getActivity();
        mActivity = (Activity) mContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return sessionOverAndroidPHeight;
        } else {
            // Brands are compared without regard to case, and the first match wins. The HONOR
            // constant is compared with MANUFACTURER rather than BRAND. A brand not listed here
            // gets 0 even when a probe found a notch.
            if (Build.BRAND.equalsIgnoreCase(PHONE_MANUFACTURER_XIAOMI) ||
                    Build.BRAND.equalsIgnoreCase(PHONE_MANUFACTURER_REDMI)) {
                return getStatusBarHeightXiaomi();
            } else if (Build.BRAND.equalsIgnoreCase(PHONE_MANUFACTURER_HUAWEI) ||
                    Build.BRAND.equalsIgnoreCase(PHONE_MANUFACTURER_NOVA) ||
                    Build.MANUFACTURER.equalsIgnoreCase(PHONE_MANUFACTURER_HONOR)) {
                return getStatusBarHeightHuawei();
            } else if (Build.BRAND.equalsIgnoreCase(PHONE_MANUFACTURER_OPPO)) {
                return getNotchHeightOppo();
            } else if (Build.BRAND.equalsIgnoreCase(PHONE_MANUFACTURER_VIVO)) {
                return getNotchHeightVivo();
            } else if (Build.BRAND.equalsIgnoreCase(PHONE_MANUFACTURER_MEIZU)) {
                return getNotchHeightMeizu();
            } else if (Build.BRAND.equalsIgnoreCase(PHONE_MANUFACTURER_SAMSUNG)) {
                return getNotchHeightSamsung();
            }
            return 0;
        }
    }

    private int getStatusBarHeightXiaomi() {
        DcLogUtil.d("getStatusBarHeightXiaomi start.");
        int result = 0;
        // Called for its side effect on the window before the dimension is read; it fails silently
        // on builds without the method.
        setNotchStateXiaomi(mActivity);
        int resourceId = mContext.getResources().getIdentifier("notch_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        // A missing notch_height resource, or a value of 0, falls back to the status bar height.
        if (result <= 0) {
            return getStatusBarHeight();
        }
        return result;
    }


    private void setNotchStateXiaomi(Activity mActivity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // MIUI-specific extra window flags that allow drawing into the notch area
                Method addFlag = Window.class.getMethod("addExtraFlags", int.class);
                final int FLAG_NOTCH_PROPERTY = 0x00000100;
                final int FLAG_NOTCH_SUPPORT = 0x00000200;
                final int FLAG_NOTCH_LANDSCAPE = 0x00000400;
                // The three flags combine to 0x700 and are applied in one call; the invoke result
                // is only logged.
                String str = String.valueOf(addFlag.invoke(mActivity.getWindow(), FLAG_NOTCH_PROPERTY | FLAG_NOTCH_SUPPORT | FLAG_NOTCH_LANDSCAPE));
                DcLogUtil.d("getScreenValueXiaomi, str: " + str);
            }
        } catch (Exception e) {

        }
    }

    private int getStatusBarHeightHuawei() {
        DcLogUtil.d("getStatusBarHeightHuawei start.");
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class clazz = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = clazz.getMethod("getNotchSize");
            // The second element of the returned array is taken as the height.
            ret = (int[]) get.invoke(clazz);
        } catch (ClassNotFoundException e) {
            DcLogUtil.e("getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            DcLogUtil.e("getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            DcLogUtil.e("getNotchSize Exception");
        } finally {
            // Because the finally block returns, it runs after any caught exception as well. A
            // ret[1] of 0, including the default when reflection failed, falls back to the status
            // bar height.
            if (ret[1] == 0)
                return getStatusBarHeight();
            return ret[1];
        }
    }

    private int getNotchHeightOppo() {
        DcLogUtil.d("getNotchHeightOppo start.");
        // A fixed 80 pixels, whatever the device density or screen size.
        return 80;
    }

    private int getNotchHeightVivo() {
        DcLogUtil.d("getNotchHeightVivo start.");
        int statusheight = getStatusBarHeight();
        if (statusheight <= 0) {
            // Fallback of 32 dp converted to pixels at the current density; for example, a density
            // of 3.0 gives 96 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    32, mContext.getResources().getDisplayMetrics());
        }
        return statusheight;
    }

    private int getNotchHeightMeizu() {
        DcLogUtil.d("getNotchHeightMeizu start.");
        int result = 0;
        // Same pattern as the notch_height lookup: a framework dimen resource by name, then the
        // status bar height when it is absent or 0.
        int resourceId = mContext.getResources().getIdentifier("fringe_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        if (result <= 0) {
            return getStatusBarHeight();
        }
        return result;
    }

    private int getNotchHeightSamsung() {
        DcLogUtil.d("getNotchHeightSamsung start.");
        int result = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        try {

            Method getDisplayCutout = WindowInsets.class.getMethod("getDisplayCutout");
            // getRootWindowInsets needs API 23, which explains the M guard. getDisplayCutout is
            // reached by reflection; if it returns null, the next line throws and the catch
            // returns 0.
            Object displayCutout = getDisplayCutout.invoke(((Activity) mContext).getWindow().getDecorView().getRootWindowInsets());
            Class displayCutoutCls = displayCutout.getClass();
            // Uses the requested orientation, not the current configuration. Only
            // SCREEN_ORIENTATION_PORTRAIT reads the top inset; sensor or unspecified requests read
            // the left inset instead.
            if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Method getSafeInsetTopMethod = displayCutoutCls.getMethod("getSafeInsetTop");
                result = (int) getSafeInsetTopMethod.invoke(displayCutout);
            } else {
                Method getSafeInsetLeftMethod = displayCutoutCls.getMethod("getSafeInsetLeft");
                result = (int) getSafeInsetLeftMethod.invoke(displayCutout);
            }
            if (result <= 0) {
                return getStatusBarHeight();
            }
        } catch (Exception e) {
            DcLogUtil.e("getNotchHeightSamsung failed. error: " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }


    private List<Rect> getNotchRectSamsung() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        List<Rect> realRects = null;
        try {
            Method getDisplayCutout = WindowInsets.class.getMethod("getDisplayCutout");
            Object displayCutout = getDisplayCutout.invoke(((Activity) mContext).getWindow().getDecorView().getRootWindowInsets());
            realRects = new ArrayList<>();
            Class<?> displayCutoutClass = displayCutout.getClass();
            // Copies the cutout's rectangles into a fresh ArrayList, so callers get their own
            // list.
            realRects.addAll((List<Rect>) displayCutoutClass.getDeclaredMethod("getBoundingRects").invoke(displayCutout));
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (Throwable e) {

        } finally {
            // Returning from finally discards any exception raised or rethrown above, so callers
            // get null, an empty list or the copied list, and never an exception.
            return realRects;
        }
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looked up by name in the framework's resources; returns 0 when the resource is absent.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
