// Stand-in for Google Play services under Robolectric: on a phone the Play services program draws the map behind
// a GoogleMap. Here the GoogleMap's delegate (and the camera and bitmap factories) are proxies that record what the
// app draws: markers, polylines, other shapes, camera moves, map and UI settings, listeners. Tests read them back.
package com.lorrotec.fleetmanager.stubs.playservices;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.internal.maps.zzz;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzc;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class RecordedMap {
    public final GoogleMap googleMap;
    private final Map<String, List<Object>> drawn = new HashMap<>();
    private final List<CameraPosition> cameraMoves = new ArrayList<>();
    private final Item map = new Item(null, false);
    private Item infoWindow;
    private int ids;

    RecordedMap() {
        // what MapsInitializer does on a phone once the map is up
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, m, a) -> ObjectWrapper.wrap(new Object[]{m.getName(), a})));
        BitmapDescriptorFactory.zza(proxy(zze.class, (p, m, a) -> ObjectWrapper.wrap(a == null ? m.getName() : a[0])));
        map.props.put("CameraPosition", new CameraPosition(new LatLng(0, 0), 2, 0, 0));
        map.props.put("MapType", GoogleMap.MAP_TYPE_NORMAL);
        // Zoom limits are fixed here, and camera() lets zoom go past them; on a phone the limits
        // depend on map type and area, and the map keeps the camera's zoom inside them.
        map.props.put("MaxZoomLevel", 21f);
        map.props.put("MinZoomLevel", 2f);
        map.props.put("BuildingsEnabled", true);
        map.props.put("IndoorEnabled", true);
        googleMap = new GoogleMap(proxy(IGoogleMapDelegate.class, map));
    }

    /** Markers on the map now, in the order added (removed and cleared ones left out). */
    public List<Marker> markers() {
        return drawn("addMarker").stream().map(d -> new Marker((zzt) d)).collect(Collectors.toList());
    }

    public List<Polyline> polylines() {
        return drawn("addPolyline").stream().map(d -> new Polyline((zzz) d)).collect(Collectors.toList());
    }

    /** Raw delegates of other shapes, by the GoogleMap method that added them ("addCircle", "addPolygon", ...). */
    public List<Object> drawn(String addMethod) {
        return new ArrayList<>(drawn.getOrDefault(addMethod, new ArrayList<>()));
    }

    /** Camera position after each moveCamera/animateCamera, oldest first. */
    public List<CameraPosition> cameraMoves() {
        return new ArrayList<>(cameraMoves);
    }

    /** A value the app set on the map, named as its setter without "set": "MapType", "MyLocationEnabled", "Padding",
     *  "OnMapClickListener" (the listener's binder wrapper), ... */
    public Object get(String property) {
        return map.props.get(property);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler h) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, h);
    }

    private static String prop(String getter) {
        return getter.substring(getter.startsWith("is") ? 2 : 3);
    }

    private static CameraPosition camera(String n, Object[] a, CameraPosition c) {
        LatLng t = c.target;
        float z = c.zoom;
        switch (n) {
            case "newCameraPosition": return (CameraPosition) a[0];
            case "newLatLngZoom": z = (Float) a[1]; // and on to the target
            case "newLatLng": t = (LatLng) a[0]; break;
            // Only the target moves, to the bounds' center, and zoom stays as it was; a phone also
            // picks the zoom that fits the bounds. zoomByWithFocus likewise ignores its focus
            // point.
            case "newLatLngBounds": case "newLatLngBoundsWithSize": t = ((LatLngBounds) a[0]).getCenter(); break;
            case "zoomIn": z++; break;
            case "zoomOut": z--; break;
            case "zoomTo": z = (Float) a[0]; break;
            case "zoomBy": case "zoomByWithFocus": z += (Float) a[0]; break;
        }
        return new CameraPosition(t, z, c.tilt, c.bearing);
    }

    /** One drawn thing (or the map, or its UiSettings): setters store, getters read back. */
    private final class Item implements InvocationHandler {
        final Map<String, Object> props = new HashMap<>();
        final List<Object> list;
        final boolean onByDefault;

        Item(List<Object> list, boolean onByDefault) {
            this.list = list;
            this.onByDefault = onByDefault;
        }

        @Override
        public Object invoke(Object self, Method m, Object[] a) throws Exception {
            String n = m.getName();
            Class<?> r = m.getReturnType();
            int k = a == null ? 0 : a.length;
            switch (n) {
                case "equals": return self == a[0];
                case "hashCode": return System.identityHashCode(self);
                case "toString": return props.toString();
                case "remove": list.remove(self); return null;
                case "clear": drawn.clear(); return null;
                case "showInfoWindow":
                    // one info window at a time, as on a phone
                    if (infoWindow != null) infoWindow.props.put("InfoWindowShown", false);
                    infoWindow = this;
                    props.put("InfoWindowShown", true);
                    return null;
                case "hideInfoWindow": props.put("InfoWindowShown", false); return null;
                case "moveCamera": case "animateCamera": case "animateCameraWithCallback": case "animateCameraWithDurationAndCallback":
                    Object[] u = (Object[]) ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                    CameraPosition c = camera((String) u[0], (Object[]) u[1], (CameraPosition) props.get("CameraPosition"));
                    props.put("CameraPosition", c);
                    cameraMoves.add(c);
                    // The camera jumps at once, so tests must idle the main looper to see the
                    // callback. Unlike a phone, there is no animation and the callback never gets
                    // onCancel.
                    if (a[k - 1] instanceof zzc) new Handler(Looper.getMainLooper()).post(() -> {
                        try { ((zzc) a[k - 1]).onFinish(); } catch (Exception e) { throw new RuntimeException(e); }
                    });
                    return null;
                case "zze": props.put("Tag", a[0]); return null;   // Marker/Polyline.setTag
                case "zzk": return props.get("Tag");                  // getTag
                case "zzg": props.put("Icon", a[0]); return null;   // Marker.setIcon
                case "zzj": if (k == 0) return System.identityHashCode(self); // hashCode
            }
            if (k == 1 && r == boolean.class && m.getParameterTypes()[0] == m.getDeclaringClass()) return self == a[0]; // equals
            if (n.startsWith("add") && k == 1) {
                List<Object> l = drawn.computeIfAbsent(n, x -> new ArrayList<>());
                Item it = new Item(l, false);
                for (Method g : a[0].getClass().getDeclaredMethods()) {
                    if (g.getParameterCount() == 0 && (g.getName().startsWith("get") || g.getName().startsWith("is"))
                            && java.lang.reflect.Modifier.isPublic(g.getModifiers())) {
                        Object v = g.invoke(a[0]);
                        it.props.put(prop(g.getName()), v instanceof List ? new ArrayList<>((List<?>) v) : v);
                    }
                }
                it.props.put("Id", n.substring(3, 4).toLowerCase() + ids++);
                Object d = proxy(r, it);
                l.add(d);
                return d;
            }
            if (n.startsWith("set") && k > 0) {
                props.put(n.substring(3), k == 1 ? a[0] : a);
                // Boolean setters always report success here, so setMapStyle with a bad style
                // still yields true, unlike on a phone.
                return r == boolean.class ? true : null;
            }
            if ((n.startsWith("get") || n.startsWith("is")) && k == 0) {
                Object v = props.get(prop(n));
                // getProjection gives a recording proxy whose conversions fall through to null or
                // zero, where a phone's projection computes screen points and coordinates.
                if (v == null && r.isInterface()) props.put(prop(n), v = proxy(r, new Item(null, true))); // getUiSettings, getProjection
                if (v != null) return v;
                if (r == boolean.class) return onByDefault && !n.equals("isZoomControlsEnabled");
            }
            return r == boolean.class ? false : r == int.class ? 0 : r == float.class ? 0f : r == long.class ? 0L : null;
        }
    }
}
