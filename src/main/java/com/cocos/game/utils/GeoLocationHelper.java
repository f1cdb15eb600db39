/*
 * Gets one location fix and hands it to the game through JNI.onGetLocation, racing the GPS and
 * network providers against each other. startLocation registers a listener on each enabled
 * provider and caches the requested coordinate type and altitude flag in static fields. The first
 * listener to get a fix builds a JSON string, optionally shifting the coordinates with
 * wgs84ToGcj02 and, for "bd09", an extra polar step, then unregisters both listeners. The
 * gpsRequesting and networkRequesting flags record which listener is still registered, so a
 * provider that fails reports null only when the other one is not still pending.
 */
package com.cocos.game.utils;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;

import com.cocos.game.JNI;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeoLocationHelper {
    private static final String TAG = Cocos2dxActivity.class.getSimpleName();

    /**
     * semiMajorAxis and ee build the radii that wgs84ToGcj02 uses to turn transform output into
     * degrees; pi is used by the transforms and x_pi by the bd09 step.
     */
    private static double semiMajorAxis = 6378245.0D;
    private static double ee = 0.00669342162296594323D;
    private static double pi = 3.14159265358979324D;
    private static double x_pi = 52.35987755982988;

    /**
     * Set by startLocation before any listener is registered and read on each fix; a later call
     * made while a request is pending overwrites them, and the pending fix then uses the new
     * values.
     */
    private static String coordType;
    private static Boolean needAltitude;

    public GeoLocationHelper() {
    }

    private static LocationManager locationManager;
    /**
     * Each flag is true while its listener is registered; startLocation will not register a
     * running listener again, and each listener clears its own flag and, if it is set, the
     * other's.
     */
    private static Boolean gpsRequesting = false;
    private static Boolean networkRequesting = false;

    private static LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                JSONObject data = new JSONObject();
                try {
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    double[] coord;

                    // coordType must not be null, since equals is called on it; any value other
                    // than "gcj02" or "bd09" leaves the provider's coordinates unchanged.
                    if (coordType.equals("gcj02")) {
                        coord = wgs84ToGcj02(lng, lat);
                        lng = coord[0];
                        lat = coord[1];
                    } else if (coordType.equals("bd09")) {
                        // bd09 starts from the wgs84ToGcj02 result, treats (lng, lat) as a point
                        // in the plane, nudges its radius by 0.00002·sin(lat·x_pi) and its angle
                        // by 0.000003·cos(lng·x_pi), converts back and adds 0.0065 and 0.006. This
                        // still applies outside the wgs84ToGcj02 box, so (0, 0) becomes (0.0065,
                        // 0.006).
                        coord = wgs84ToGcj02(lng, lat);
                        double x, y, z, theta;
                        x = coord[0];
                        y = coord[1];
                        z = sqrt(x * x + y * y) + 0.00002 * sin(y*x_pi);
                        theta = atan2(y, x) + 0.000003 * cos(x*x_pi);
                        coord[0] = z * cos(theta) + 0.0065;
                        coord[1]= z * sin(theta) + 0.006;
                        lng = coord[0];
                        lat = coord[1];
                    }
                    data.put("longitude",lng);
                    data.put("latitude", lat);
                    data.put("speed", location.getSpeed());
                    data.put("accuracy", location.getAccuracy());
                    if (needAltitude) {
                        data.put("altitude", location.getAltitude());
                    }

                    // getVerticalAccuracyMeters exists only from API 26 (Android O); older devices
                    // report 0.0. horizontalAccuracy repeats the accuracy value.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        data.put("verticalAccuracy", location.getVerticalAccuracyMeters());
                    } else {
                        data.put("verticalAccuracy", 0.0f);
                    }
                    data.put("horizontalAccuracy", location.getAccuracy());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JNI.onGetLocation(data.toString());
            } else {
                JNI.onGetLocation(null);
            }
            // Removing itself after the first callback makes this a one-shot request, even though
            // it was registered with zero time and distance. The pending network listener is
            // cancelled too, so only one result reaches JNI.
            locationManager.removeUpdates(this);
            gpsRequesting = false;
            if (networkRequesting) {
                networkRequesting = false;
                locationManager.removeUpdates(networkListener);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Any status other than AVAILABLE ends the GPS request; AVAILABLE keeps it waiting.
            if (status == LocationProvider.AVAILABLE) {
                return;
            }
            // the network request, when running, gives the result
            if (!networkRequesting) {
                JNI.onGetLocation(null);
            }
            locationManager.removeUpdates(this);
            gpsRequesting = false;
        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Handles a fix the same way gpsListener does. It fails on onProviderDisabled instead of on
     * status changes, and reports null there only when GPS is not still pending.
     */
    private static LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                JSONObject data = new JSONObject();
                try {
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    double[] coord;

                    if (coordType.equals("gcj02")) {
                        coord = wgs84ToGcj02(lng, lat);
                        lng = coord[0];
                        lat = coord[1];
                    } else if (coordType.equals("bd09")) {
                        coord = wgs84ToGcj02(lng, lat);
                        double x, y, z, theta;
                        x = coord[0];
                        y = coord[1];
                        z = sqrt(x * x + y * y) + 0.00002 * sin(y*x_pi);
                        theta = atan2(y, x) + 0.000003 * cos(x*x_pi);
                        coord[0] = z * cos(theta) + 0.0065;
                        coord[1]= z * sin(theta) + 0.006;
                        lng = coord[0];
                        lat = coord[1];
                    }
                    data.put("longitude", lng);
                    data.put("latitude", lat);
                    data.put("speed", location.getSpeed());
                    data.put("accuracy", location.getAccuracy());
                    if (needAltitude) {
                        data.put("altitude", location.getAltitude());
                    }

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        data.put("verticalAccuracy", location.getVerticalAccuracyMeters());
                    } else {
                        data.put("verticalAccuracy", 0.0f);
                    }
                    data.put("horizontalAccuracy", location.getAccuracy());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JNI.onGetLocation(data.toString());
            } else {
                JNI.onGetLocation(null);
            }

            // Clears its own flag and, if GPS is still registered, cancels it, so a later GPS fix
            // is not reported as a second result.
            locationManager.removeUpdates(this);
            networkRequesting = false;
            if (gpsRequesting) {
                gpsRequesting = false;
                locationManager.removeUpdates(gpsListener);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {
            if (!gpsRequesting) {
                JNI.onGetLocation(null);
            }
            locationManager.removeUpdates(this);
            networkRequesting = false;
        }
    };

    /**
     * Must be called on a thread with a Looper, such as the main thread, because the listeners are
     * registered without one. If both providers are disabled, null is reported at once and the
     * cached settings are left unchanged.
     */
    public static void startLocation(Activity activity, String coordinateType, boolean requireAltitude) {
        try {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            // get network and gps status
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled && !networkEnabled) {
                JNI.onGetLocation(null);
                return;
            }

            // cache coordinate type and altitude requirement
            GeoLocationHelper.coordType = coordinateType;
            GeoLocationHelper.needAltitude = requireAltitude;

            // Request the first location
            if (gpsEnabled && !gpsRequesting) {
                gpsRequesting = true;
                // Zero minimum time and distance asks for the first fix as soon as possible; the
                // listener unregisters itself after it.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, gpsListener);
            }

            if (networkEnabled && !networkRequesting) {
                networkRequesting = true;
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, networkListener);
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException when location permission is missing,
            // undoes both registrations and clears the flags so a later call can start again, then
            // reports null.
            e.printStackTrace();
            if (locationManager != null) {
                locationManager.removeUpdates(gpsListener);
                locationManager.removeUpdates(networkListener);
            }
            gpsRequesting = false;
            networkRequesting = false;
            JNI.onGetLocation(null);
        }
    }

    private static double[] wgs84ToGcj02(double lng, double lat) {
        // Points outside this longitude/latitude box are returned unchanged; for example, (lng 0,
        // lat 0) gives {0, 0}.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lng, lat};
        }
        double dlat, dlng;
        // Both transforms take the offset from (105, 35), so lng 110, lat 30 is passed in as (5,
        // -5).
        dlat = transformLat(lng - 105.0, lat - 35.0);
        dlng = transformLng(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * pi;
        double magic = sin(radlat);
        // magic is 1 − ee·sin²(lat). The lat step divides by a(1−ee)/magic^1.5 and the lng step by
        // a·cos(lat)/√magic, each times π/180, turning a length in semiMajorAxis units into
        // degrees.
        magic = 1 - ee * magic * magic;
        double sqrtmagic = sqrt(magic);
        dlat = (dlat * 180.0) / ((semiMajorAxis * (1 - ee)) / (magic * sqrtmagic) * pi);
        dlng = (dlng * 180.0) / (semiMajorAxis / sqrtmagic * cos(radlat) * pi);
        return new double[]{lng + dlng, lat + dlat};
    }

    /**
     * A polynomial in the offsets plus sine terms with periods 1/3, 1, 2, 6, 24 and 60; at the
     * origin every sine and the square root vanish, so transformLat(0, 0) is -100.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0D + 2.0D * x + 3.0D * y + 0.2D * y * y + 0.1D * x * y + 0.2D * sqrt(Math.abs(x));
        ret += (20.0D * sin(6.0D * x * pi) + 20.0D * sin(2.0D * x * pi)) * 2.0D / 3.0D;
        ret += (20.0D * sin(y * pi) + 40.0D * sin(y / 3.0D * pi)) * 2.0D / 3.0D;
        ret += (160.0D * sin(y / 12.0D * pi) + 320.0D * sin(y * pi / 30.0D)) * 2.0D / 3.0D;
        return ret;
    }

    /**
     * Same shape as transformLat with its own coefficients and every sine term taken of x;
     * transformLng(0, 0) is 300.
     */
    private static double transformLng(double x, double y) {
        double ret = 300.0D + x + 2.0D * y + 0.1D * x * x + 0.1D * x * y + 0.1D * sqrt(Math.abs(x));
        ret += (20.0D * sin(6.0D * x * pi) + 20.0D * sin(2.0D * x * pi)) * 2.0D / 3.0D;
        ret += (20.0D * sin(x * pi) + 40.0D * sin(x / 3.0D * pi)) * 2.0D / 3.0D;
        ret += (150.0D * sin(x / 12.0D * pi) + 300.0D * sin(x / 30.0D * pi)) * 2.0D / 3.0D;
        return ret;
    }
}
