/*
 * Holds the Maps receive permission name as a constant string.
 */
package com.gartator.pamplonacascoviejo;

public final class Manifest {
  public static final class permission {
    public final static String MAPS_RECEIVE = "info.androidhive.googlemapsv2.permission.MAPS_RECEIVE";
  }
}
