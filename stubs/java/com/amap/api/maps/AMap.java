/*
 * Stand-in for the AMap 3D map SDK's map controller (com.amap.api.maps.AMap). The real SDK draws
 * with native libraries that cannot load here; the app only declares a field of this type.
 */
package com.amap.api.maps;

public class AMap {
}
