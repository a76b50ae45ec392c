/*
 * Watches device tilt and tells one registered listener when the display rotation has changed,
 * passing the sensor angle snapped to 0, 90, 180 or 270. Each event is checked against the last
 * display rotation held in mOrientation, so tilting alone does nothing until the display itself
 * rotates. getInstance shares one instance per live Activity, and the caller must still call
 * enable() and set a listener before anything is delivered.
 */
package com.prilelor.gameapi.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.obnetia.framework.util.DcLogUtil;

/**
 * 用于监听android系统的设置的旋转屏幕功能
 */
public class ScreenOrientationUtils extends OrientationEventListener {
    /**
     * Holds a Surface rotation constant from Display.getRotation, not degrees; it changes only
     * when onOrientationChanged sees a different rotation.
     */
    int mOrientation;
    OnOrientationChangeListener mOnOrientationChangedListener;
    /**
     * getInstance calls isDestroyed on this Activity to decide whether the shared instance must be
     * replaced.
     */
    Activity mActivity;
    Context mContext;

    /**
     * The context must be an Activity or the cast throws ClassCastException. The starting rotation
     * is read here, so the first callback waits for a real change.
     */
    public ScreenOrientationUtils(Context context) {
        super(context);
        mContext=context;
        mActivity = (Activity) context;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        mOrientation = windowManager.getDefaultDisplay().getRotation();
    }

    /**
     * Passes a sensor rate to the superclass; getInstance uses SENSOR_DELAY_NORMAL.
     */
    public ScreenOrientationUtils(Context context, int rate) {
        super(context, rate);
        mContext=context;
        mActivity = (Activity) context;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        mOrientation = windowManager.getDefaultDisplay().getRotation();
    }

    private static ScreenOrientationUtils instance;

    /**
     * The first caller's Context is kept while its Activity lives; later calls ignore their
     * argument and return that same instance. Once that Activity is destroyed, the old instance
     * is disabled and the next call makes a new one for its own Context.
     */
    public static ScreenOrientationUtils getInstance(Context context){
        if (null==instance || instance.mActivity.isDestroyed()){
            // The test is repeated under the class lock so two threads passing the outer test do
            // not both create an instance.
            synchronized (ScreenOrientationUtils.class){
                if (null==instance || instance.mActivity.isDestroyed()){
                    if (null!=instance){
                        instance.disable();
                    }
                    // The new instance starts disabled, so no events arrive until enable() is
                    // called on it.
                    instance=new ScreenOrientationUtils(context,SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
        return instance;
    }
    /**
     * 当屏幕方向切换时执行的事件
     */
    public interface OnOrientationChangeListener {
        /**
         * 当屏幕方向切换时执行的事件 方向参数为 0 为竖屏 90 为反向横屏 270 为正向横屏 180 为反向竖屏
         */
        public void onOrientationChanged(int orientation);
    }

    /**
     * 设置屏幕方向切换监听
     */
    public void setOnOrientationChangedListener(
            OnOrientationChangeListener listener) {
        this.mOnOrientationChangedListener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN is reported when the device lies flat, so it is skipped.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Events at an unchanged display rotation return here; a new rotation is stored before the
        // angle is snapped.
        if (rotation == mOrientation) {
            return;
        } else {
            DcLogUtil.d("onOrientationChanged, orientation2: " + rotation + ", orientation: " + orientation);
            mOrientation = rotation;
        }
        // Each bucket spans 45 degrees either side of its centre: 100 becomes 90, 200 becomes 180,
        // 300 becomes 270, and 350 or 20 become 0.
        int factor = 45;
        if(orientation < factor + 90 && orientation >=  90 - factor){
            orientation = 90;
        }
        if(orientation < factor + 180 && orientation >= 180 - factor){
            orientation = 180;
        }
        if(orientation < factor + 270 && orientation >= 270 - factor){
            orientation = 270;
        }
        if(orientation < factor || orientation >= 360 - factor){
            orientation = 0;
        }
        if(orientation == 90 || orientation == 180 || orientation == 270 || orientation == 0){
            if (mOnOrientationChangedListener != null ) {
                mOnOrientationChangedListener.onOrientationChanged(orientation);
                DcLogUtil.e( "onOrientationChanged, orientation: " + orientation);
            }
        }
    }
}
