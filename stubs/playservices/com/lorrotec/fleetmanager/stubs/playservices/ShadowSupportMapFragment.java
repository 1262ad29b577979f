// Stand-in for Google Play services under Robolectric: on a phone Play services loads the map and calls back
// OnMapReadyCallback; Robolectric has no Play services, so getMapAsync would never answer. This shadow hands back,
// on the main looper, one recording GoogleMap per fragment (see RecordedMap).
package com.lorrotec.fleetmanager.stubs.playservices;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {
    private static final List<RecordedMap> maps = new ArrayList<>();
    private static Object app; // each test has its own Application: maps of earlier tests are dropped
    private RecordedMap map;

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) current().add(map = new RecordedMap());
        RecordedMap m = map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(m.googleMap));
    }

    /** The map last handed out in this test, or null. */
    public static RecordedMap lastMap() {
        List<RecordedMap> m = current();
        return m.isEmpty() ? null : m.get(m.size() - 1);
    }

    /** Every map handed out in this test, oldest first. */
    public static List<RecordedMap> maps() {
        return new ArrayList<>(current());
    }

    private static List<RecordedMap> current() {
        if (app != RuntimeEnvironment.getApplication()) {
            maps.clear();
            app = RuntimeEnvironment.getApplication();
        }
        return maps;
    }
}
