/*
 * Stand-in for Gaode's search SDK (com.amap.api.services), whose server cannot be reached: the app never geocodes a name.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
