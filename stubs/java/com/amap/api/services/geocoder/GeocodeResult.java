/*
 * Stand-in for the AMap search SDK's forward-geocoding result
 * (com.amap.api.services.geocoder.GeocodeResult). The app never starts a forward search; the type
 * only appears in the listener.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
