/*
 * Stand-in for Gaode's search SDK (com.amap.api.services), whose server cannot be reached: the Geocoder suggests no cities.
 */
package com.amap.api.services.core;

public class SuggestionCity {
}
