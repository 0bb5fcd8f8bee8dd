/*
 * Orders stores by their distance from a fixed point given to the constructor, as a Comparator for
 * sorting. compare parses each store's latitude and longitude strings and ranks the stores by the
 * great-circle distance in miles from distFrom, which rounds that distance to two decimals before
 * returning it.
 */
package com.rsa.rsagroceryshop.utils;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;

import java.text.NumberFormat;
import java.util.Comparator;

public class SortPlaces implements Comparator<ResponseGetStoreList.GetClientStores> {

    LatLng currentLoc;

    public SortPlaces(LatLng latLng) {
        this.currentLoc = latLng;
    }

    /**
     * Haversine formula scaled by a radius in meters. The inputs go straight into Math.sin and
     * Math.cos, which take radians.
     */
    public double distance(double fromLat, double fromLon, double toLat, double toLon) {
        double radius = 6378137;   // approximate Earth radius, *in meters*
        double deltaLat = toLat - fromLat;
        double deltaLon = toLon - fromLon;
        double angle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(deltaLat / 2), 2) + Math.cos(fromLat) * Math.cos(toLat) * Math.pow(Math.sin(deltaLon / 2), 2)));
        return radius * angle;
    }

    @Override
    public int compare(ResponseGetStoreList.GetClientStores o1, ResponseGetStoreList.GetClientStores o2) {

        // Double.parseDouble throws NumberFormatException for a non-numeric coordinate and
        // NullPointerException for null, and either exception propagates out of compare.
        double lat1 = Double.parseDouble(o1.getLatitude());
        double lng1 = Double.parseDouble(o1.getLongitude());

        double lat2 = Double.parseDouble(o2.getLatitude());
        double lng2 = Double.parseDouble(o2.getLongitude());

        // The distances in miles are compared directly, so stores less than a mile apart still
        // sort nearest first.
        return Double.compare(distFrom(currentLoc.latitude, currentLoc.longitude, lat1, lng1),
                distFrom(currentLoc.latitude, currentLoc.longitude, lat2, lng2));
    }


    public double distFrom(double currentLat, double currentLng, double lat1, double lng1) {

        // degrees to radians, taking pi as 3.14
        double degToRad = 0.017444444444444446;

        double halfDLat = (currentLat - lat1) * degToRad / 2;

        double sindLatSquared = Math.sin(halfDLat) * Math.sin(halfDLat);

        double cosProduct = Math.cos(lat1 * degToRad) * Math.cos(currentLat * degToRad);

        double halfDLng = (currentLng - lng1) * degToRad / 2;

        double va1 = sindLatSquared + cosProduct * Math.sin(halfDLng) * Math.sin(halfDLng);

        // great-circle distance in km, converted to miles
        double dist = Math.atan2(Math.sqrt(va1), Math.sqrt(1 - va1)) * 2 * 6371.0 * 0.621371;

        // Formatting with the default locale to exactly two decimals rounds the distance, for
        // example 1.23456 to "1.23". Distances closer together than that rounding step can
        // therefore compare equal.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setGroupingUsed(false);
        String distance = numberFormat.format(dist);

        Log.v("TAG", "SortPlaces : " + distance);

        // Grouping is off, so the only possible comma is a locale's decimal separator. For
        // example, "1,23" from a comma locale becomes 1.23 here.
        return Double.parseDouble(distance.replace(",", "."));
    }

}
