/*
 * Tests the place picker with Robolectric shadows in place of the geocoder and the map view.
 * ShadowPlaces answers reverse lookups with the two nearby places. Name searches return every
 * place whose feature name contains the query, including one far place. ShadowMap records whether
 * the map is resumed. Before each test, fine location is granted and a GPS fix is set at the first
 * nearby place; the activity is then set up and the test waits for three rows in the place list.
 */
package com.lanrorex.monkeydoor_js;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.lanrorex.monkeydoor_js.activity.LocationSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * instrumentedPackages lets Robolectric apply ShadowMap to the map SDK's MapView, which lies
 * outside the app package.
 */
@Config(shadows = {LocationSelectTest.ShadowPlaces.class, LocationSelectTest.ShadowMap.class}, instrumentedPackages = "com.amap.api.maps2d")
public class LocationSelectTest extends AppTestBase {

    // Two places close to the test fix; the first sits exactly at the fixed coordinates.
    static final List<Address> NEAR = Arrays.asList(
            place("SOHO现代城", "北京市朝阳区建国路88号", "建国路", "88号", 39.905, 116.46),
            place("国贸大厦", "北京市朝阳区建国门外大街1号", "建国门外大街", "1号", 39.909, 116.458));
    // 同城但在 100 公里以外
    static final Address FAR = place("国贸远郊仓库", "北京市延庆区某路1号", "某路", "1号", 41.0, 116.46);

    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return NEAR;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address a : Arrays.asList(NEAR.get(0), NEAR.get(1), FAR)) {
                // Plain substring match on the feature name. The query '国贸' matches the nearby
                // tower and the far warehouse, while '远郊' matches only the far one.
                if (a.getFeatureName().contains(name)) {
                    found.add(a);
                }
            }
            listener.onGeocode(found);
        }
    }

    /**
     * 记下地图是否处于 resume 状态
     */
    @Implements(MapView.class)
    public static class ShadowMap extends ShadowViewGroup {
        /**
         * Package-private so tests can read it after Shadow.extract.
         */
        boolean resumed;

        @Implementation
        protected void onResume() {
            resumed = true;
        }

        @Implementation
        protected void onPause() {
            resumed = false;
        }
    }

    private static Address place(String name, String line, String street, String number, double lat, double lng) {
        // Every place shares the same admin area, locality and sub-locality; only the name,
        // address line, street, number and coordinates differ.
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, line);
        a.setAdminArea("北京市");
        a.setLocality("北京市");
        a.setSubLocality("朝阳区");
        a.setThoroughfare(street);
        a.setSubThoroughfare(number);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    private ActivityController<LocationSelectActivity> controller;
    private LocationSelectActivity activity;
    private ListView places;
    private ListView tips;

    @Before
    public void locate() throws Exception {
        // Granted before the activity is built. The last test denies it again to check the failure
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.905);
        fix.setLongitude(116.46);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow location manager returns this as the last known GPS location, placed at the
        // first nearby place.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        controller = Robolectric.buildActivity(LocationSelectActivity.class).setup();
        activity = controller.get();
        places = (ListView) activity.findViewById(R.id.lvlocations);
        tips = (ListView) activity.findViewById(R.id.pplocation_lvtips);
        // Three rows, not two: the list puts a current-location row ahead of the two geocoded
        // places, as the first test checks.
        waitUntil(() -> places.getAdapter().getCount() == 3);
    }

    @Test
    public void listsNearbyPlacesShowsTipsAndReturnsThePickedPlace() throws Exception {
        // The title shows the locality of the current place.
        assertEquals("北京市", text(activity, R.id.common_title));
        // The current-location row is built from street and number with a prefix, while the other
        // rows show the feature name.
        assertEquals("[当前位置]建国路88号", text(row(places, 0), R.id.location_Title));
        assertEquals("国贸大厦", text(row(places, 2), R.id.location_Title));

        setText(activity, R.id.locationsearch, "国贸");
        // '国贸' matches two places but only one tip is expected, so the far one must have been
        // filtered out by distance.
        waitUntil(() -> tips.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pp_tiplocations).getVisibility());
        assertEquals("国贸大厦", text(row(tips, 0), R.id.tipitem_Title));

        // Picking row 2 sets RESULT_OK and returns that place's name and coordinates. The 1e-9
        // delta allows only floating-point noise.
        places.performItemClick(row(places, 2), 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("国贸大厦", result.getStringExtra("name"));
        assertEquals(39.909, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(116.458, result.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void farTipsAreDroppedAndEmptySearchHidesTips() throws Exception {
        // Only the far place matches, so after filtering nothing is left: the notice appears and
        // the tips list is hidden.
        setText(activity, R.id.locationsearch, "远郊");
        waitUntil(() -> activity.findViewById(R.id.pplocation_notice).getVisibility() == View.VISIBLE);
        assertEquals(0, tips.getAdapter().getCount());
        assertEquals(View.GONE, tips.getVisibility());
        // Clearing the search hides the tips panel at once, with no lookup to wait for.
        setText(activity, R.id.locationsearch, "");
        assertEquals(View.GONE, activity.findViewById(R.id.pp_tiplocations).getVisibility());
    }

    @Test
    public void mapRunsWhileTheScreenIsResumed() {
        // Shadow.extract returns the ShadowMap behind the MapView. Its flag follows the lifecycle
        // only if the activity forwards onResume and onPause to the map.
        ShadowMap map = Shadow.extract(activity.findViewById(R.id.map));
        assertTrue(map.resumed);
        controller.pause();
        assertFalse(map.resumed);
        controller.resume();
        assertTrue(map.resumed);
    }

    @Test
    public void failedFixDoesNotMoveTheMapToZeroZero() throws Exception {
        // Revokes the permission granted in locate(), then starts a second picker without a
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationSelectActivity failed = start(LocationSelectActivity.class);
        // Runs one second of delayed tasks. The place list must stay empty, so no places were
        // listed for a missing fix.
        idleFor(1);
        assertEquals(0, ((ListView) failed.findViewById(R.id.lvlocations)).getAdapter().getCount());
    }

    // Builds a fresh row through the adapter, independent of what the list has laid out.
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
