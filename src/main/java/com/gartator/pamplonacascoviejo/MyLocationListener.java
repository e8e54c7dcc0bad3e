/*
 * Location listener that drops a map marker at each new position it receives, on the map fragment
 * with id R.id.map in the owning activity.
 */
package com.gartator.pamplonacascoviejo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

@SuppressLint("NewApi")
public class MyLocationListener implements LocationListener {
    GoogleMap mapa;
    Context contexto;
    Activity act;

    /**
     * The context must be an Activity, because the cast fails otherwise, and the activity is
     * needed to find the map fragment.
     */
    public MyLocationListener (Context con){
        this.contexto=con;
        act = (Activity) con;
    }

    @Override
    @SuppressLint("NewApi")
	public void onLocationChanged(Location loc)     {
        // The map is looked up again on every fix, and each call adds another marker without
        // removing earlier ones.
        this.mapa = ((MapFragment) act.getFragmentManager().findFragmentById(R.id.map)).getMap();

        double lati = loc.getLatitude();
        double longi = loc.getLongitude();

        // Marcador en la nueva posicion
        MarkerOptions markerOpt = new MarkerOptions().
        position(new LatLng(lati,longi)).title("Hello Maps ");
        mapa.addMarker(markerOpt);
    }
    /**
     * Provider and status changes are ignored.
     */
    @Override
    public void onProviderDisabled(String provider)     {    }    
    @Override
    public void onProviderEnabled(String provider)     {    }    
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)     {    }
}
