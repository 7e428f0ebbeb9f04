/*
 * Watches accelerometer readings and treats a value above 13 on any axis as a shake. On a shake it
 * asks the manager to open the big window, unregisters itself so one shake acts once, and vibrates
 * for 100 ms. Events from other sensor types are ignored, and accuracy changes are only logged.
 */
package app.camera.floatwindow;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 摇晃手机切换窗口
 */
public class ShakeListener implements SensorEventListener {
    public final FloatWindowManager manager;

    public ShakeListener(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 【x，y，z】分别表示X轴，Y轴，Z轴
            float xValue = sensorEvent.values[0];
            float yValue = sensorEvent.values[1];
            float zValue = sensorEvent.values[2];

            FloatWindowManager.getLog().debug("SensorEventListener, onSensorChanged, X:{}, Y:{}, Z:{} ", xValue, yValue, zValue);
            // The threshold is in m/s²; gravity alone reads about 9.8, so a phone lying still
            // stays below it.
            float threshold = 13.0F;
           
            if (Math.abs(xValue) > threshold || Math.abs(yValue) > threshold || Math.abs(zValue) > threshold) {
                FloatWindowManager.getLog().info("SensorEventListener, onSensorChanged, more than {} ", threshold);

                manager.switchToBigWindow();

                manager.unregisterShakeListener();
                FloatWindowManager.getVibrator(manager).vibrate(100);
            }
        }
    }

    @Override

    public void onAccuracyChanged(Sensor sensor, int accuracy) {

        FloatWindowManager.getLog().debug("SensorEventListener, onAccuracyChanged ");
    }
}
