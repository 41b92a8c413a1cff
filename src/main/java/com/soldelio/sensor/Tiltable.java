package com.soldelio.sensor;

/**
 * Receives tilt angles from {@link TiltSensor}.
 */
public interface Tiltable {

  void onTilt(float x,float y);
}
