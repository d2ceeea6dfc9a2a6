// Stand-in for the AMap search SDK's GeocodeResult (not served by Maven Central): address-to-coordinate answer; the stand-in never runs that direction.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
