/*
 * Turns accelerometer and magnetometer readings into two tilt angles and passes them to a Tiltable
 * listener. start registers this object for both sensors and stop unregisters it. Each sensor
 * event updates one smoothed vector, and then both vectors feed a rotation matrix and an
 * orientation. The roll and pitch from that orientation are remapped by displayRotation before
 * onTilt is called.
 */
package com.soldelio.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class TiltSensor implements  SensorEventListener {

    Tiltable listener;

    private SensorManager sensorManager = null;
    private float[] geomagnetic = new float[3];
    private float[] gravity = new float[3];
    private float[] orientation = new float[3];
    private float[] rotationMatrix = new float[9];
    /**
     * Read on every event. The values 0, 1 and 2 each pick their own axis mapping, and any other
     * value uses the last branch.
     */
    public int displayRotation;

    public TiltSensor(Tiltable listener, SensorManager sm){
        this.listener = listener;
        sensorManager = sm;
    }


    public final void start() {
        sensorManager.registerListener(this , sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) , SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this , sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) , SensorManager.SENSOR_DELAY_UI);
    }

     public final void stop() {
         sensorManager.unregisterListener(this);
     }


    /**
     * Low-pass filter to smooth out any noise in the sensor values.
     *
     * @param input the new sensor values
     * @param output the previous filtered values, updated in place
     * @return the filtered values, or input when output is null
     */
    private static float[] lowPassFilter(float[] input, float[] output) {
        // The fields passed in start as three-element arrays, so in this class the filter always
        // updates them in place.
        if (output == null) {
            return input;
        }

        // Each step moves the stored value a quarter of the way to the new one: stored 0 and input
        // 4 give 1, then another input of 4 gives 1.75.
        final float alpha = 0.25f;
        for (int i = 0; i < input.length; i++) {

            output[i] += alpha * (input[i] - output[i]);
        }
        return output;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:

                gravity = lowPassFilter(event.values.clone(),gravity);

                break;
            case Sensor.TYPE_MAGNETIC_FIELD:

                geomagnetic= lowPassFilter(event.values.clone(),geomagnetic);
                break;
            default:
                break;
        }




        // Runs for either sensor type, so each event combines the newest filtered value of one
        // vector with the last stored value of the other.
        SensorManager.getRotationMatrix(rotationMatrix, null,
                gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix , orientation);

        // The radian angles are scaled by 90, not converted to degrees: a roll of 0.5 rad gives
        // 45.
        float roll = orientation[2] * 90;
        float pitch = orientation[1] * 90;

        float angleX, angleY;

        if (this.displayRotation == 0) {
            angleX = roll;
            angleY = -pitch;
        } else if (this.displayRotation == 1) {
            angleX = -pitch;
            angleY = -roll;
        } else if (this.displayRotation == 2) {
            angleX = -roll;
            angleY = pitch;
        } else {
            angleX = pitch ;
            angleY = roll;
        }

        listener.onTilt(angleX , angleY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
