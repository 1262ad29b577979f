/*
 * Shows a tower visit's location on a Google map and offers navigation and an in-map route to it
 * from the device position kept in TinyDB. initializeUserInterface binds the views, adds a
 * SupportMapFragment as a child and calls setData, which waits for the map asynchronously before
 * placing a marker and moving the camera. The navigate and directions buttons are shown only when
 * both destination coordinates are nonzero. Directions runs DownloadTask and then ParserTask on
 * AsyncTask background threads, and the route is drawn on the map stored in oGoogleMap on the main
 * thread.
 */
package com.lorrotec.fleetmanager.fragments.tower;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.model.F007TowerVisitData;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.DirectionsJSONParser;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class F007TowerLocate extends Fragment {


    View mRootView;
    Context mContext;
    LinearLayout mapView;
    TextView navigateView;
    TextView directionView;
    ProgressBar progressView;
    /**
     * Read for the device position under the keys "getLatitude" and "getLongitude", with 0 used
     * for any missing value.
     */
    TinyDB oDatabase;
    /**
     * Set only inside onMapReady. ParserTask draws onto it, which can only happen after that
     * callback because the directions listener is installed there.
     */
    GoogleMap oGoogleMap;
    /**
     * Child map fragment placed in the mapView container; setData creates a new one only if it is
     * null.
     */
    SupportMapFragment mapFragment;
    FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_locate, null);


        // Same precondition as the information fragment: the arguments must hold an
        // F007TowerVisitData under "data".
        F007TowerVisitData salesVisitData = (F007TowerVisitData) getArguments().getSerializable("data");

        initializeUserInterface(salesVisitData);

        return mRootView;
    }

    /***
     * UI initialization
     */
    private void initializeUserInterface(F007TowerVisitData salesVisitData) {

        // Kept in a field because ParserTask needs it for toasts and resources after the download
        // finishes.
        mContext = getActivity();
        oDatabase = new TinyDB(mContext);

        mapView = mRootView.findViewById(R.id.mapView);
        progressView = mRootView.findViewById(R.id.progressView);
        navigateView = mRootView.findViewById(R.id.navigate);
        directionView = mRootView.findViewById(R.id.directions);

        // Both actions stay hidden until onMapReady finds usable coordinates, so they cannot be
        // tapped before the map exists.
        navigateView.setVisibility(View.GONE);
        directionView.setVisibility(View.GONE);

        fragmentManager = getChildFragmentManager();
        mapFragment = SupportMapFragment.newInstance();
        fragmentManager.beginTransaction().add(R.id.mapView, mapFragment).commit();

        setData(salesVisitData);
    }

    /***
     * Opens a view intent for navigating the route
     *
     * @param originLocation      start of the route
     * @param destinationLocation end of the route
     */
    private void openNavigation(LatLng originLocation, LatLng destinationLocation) {
        // The Uri built by API.getNavigationAPI from both points goes to whichever activity
        // handles ACTION_VIEW for it; the origin is (0, 0) when no position is stored.
        Intent intent = new Intent(Intent.ACTION_VIEW, API.getNavigationAPI(originLocation, destinationLocation));
        startActivity(intent);
    }

    /***
     * Rendering map
     *
     * @param salesVisitData data model
     */
    public void setData(final F007TowerVisitData salesVisitData) {

        // setData is public and may run again with another record; the null check reuses the
        // existing fragment, and replace puts it back into the mapView container.
        if (mapFragment == null)
            mapFragment = SupportMapFragment.newInstance();

        fragmentManager.beginTransaction()
                .replace(R.id.mapView, mapFragment)
                .commit();

        progressView.setVisibility(View.VISIBLE);

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {

                oGoogleMap = googleMap;

                progressView.setVisibility(View.GONE);

                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                googleMap.getUiSettings()
                        .setMapToolbarEnabled(false);

                // Origin captured once when the map becomes ready; both click listeners use this
                // value, so later changes to the stored position are not seen.
                final LatLng currentLatLng = new LatLng(oDatabase.getDouble("getLatitude", 0), oDatabase.getDouble("getLongitude", 0));

                String vend_cust_lat = salesVisitData.getVLAT();
                String vend_cust_lng = salesVisitData.getVLONG();

                Log.e("destinationLatLng", "" + vend_cust_lat);
                Log.e("destinationLatLng", "" + vend_cust_lng);

                // An empty string falls back to 0; any other text goes through Double.parseDouble,
                // which throws NumberFormatException if it is not a number. The getters must not
                // return null.
                final double destinationLongitude;
                if (!vend_cust_lng.isEmpty())
                    destinationLongitude = Double.parseDouble(vend_cust_lng);
                else
                    destinationLongitude = 0;

                final double destinationLatitude;
                if (!vend_cust_lat.isEmpty())
                    destinationLatitude = Double.parseDouble(vend_cust_lat);
                else
                    destinationLatitude = 0;

                final LatLng destinationLatLng = new LatLng(destinationLatitude, destinationLongitude);

                // A coordinate of exactly 0 counts as missing. For example, VLAT "12.97" with
                // VLONG "" gives (12.97, 0), which fails this test, so the else branch marks
                // (12.97, 0) as not available and no buttons appear.
                if (destinationLatitude != 0 && destinationLongitude != 0) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(destinationLatLng)
                            .title(salesVisitData.getTYPE_OF_TOWER())
                            .snippet(salesVisitData.getZONE()))
                            .showInfoWindow();

                    // Zoom comes from Config.MAP_ZOOM_LEVEL; the bearing of 90 degrees and tilt of
                    // 30 degrees are the same in both branches.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(destinationLatLng)
                            .zoom(Config.MAP_ZOOM_LEVEL)
                            .bearing(90)
                            .tilt(30)
                            .build();

                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    navigateView.setVisibility(View.VISIBLE);
                    navigateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openNavigation(currentLatLng, destinationLatLng);
                        }
                    });

                    directionView.setVisibility(View.VISIBLE);
                    directionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap needs a new AsyncTask because an instance can execute only
                            // once. Each tap also adds another "You're here" marker and, on
                            // success, another polyline.
                            String url = API.getDirectionsUrl(currentLatLng, destinationLatLng);
                            DownloadTask downloadTask = new DownloadTask();
                            downloadTask.execute(url);
                            googleMap.addMarker(new MarkerOptions().position(currentLatLng).title("You're here")).showInfoWindow();
                        }
                    });
                } else {
                    // The marker still goes at destinationLatLng, which may be (0, 0) or have one
                    // nonzero coordinate.
                    googleMap.addMarker(new MarkerOptions()
                            .position(destinationLatLng)
                            .title(getString(R.string.LOCATION_NOT_AVAILABLE)))
                            .showInfoWindow();

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(destinationLatLng)
                            .zoom(Config.MAP_ZOOM_LEVEL)
                            .bearing(90)
                            .tilt(30)
                            .build();

                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });
    }

    /***
     * Reads the whole response body of the given URL
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Any failure while connecting or reading is caught and logged, and the empty string is
        // then returned; only closing the stream in finally can throw IOException to the caller.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine drops line breaks, so the lines are joined without them; JSON text keeps
            // its meaning.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception url", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * Runs downloadUrl off the main thread. onPreExecute and onPostExecute run on the main thread
     * and show and hide the progress bar around it.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressView.setVisibility(View.GONE);

            ParserTask parserTask = new ParserTask();

            // Even an empty result is passed on; ParserTask then fails to build a JSONObject and
            // shows the route failure toast.
            parserTask.execute(result);
        }
    }

    /**
     * Parses the directions JSON into routes, each a list of points stored as maps with string
     * values under "lat" and "lng", then draws them as a polyline.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                // Any parse error leaves routes null, which onPostExecute treats the same as an
                // empty result.
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {

            ArrayList<LatLng> points;
            PolylineOptions lineOptions = new PolylineOptions();

            try {
                if (result == null || result.isEmpty()) {
                    Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
                    return;
                }
                if (result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        points = new ArrayList<>();
                        // Lines are 10 screen pixels wide and use the app's primary color.
                        lineOptions = new PolylineOptions()
                                .width(10)
                                .color(mContext.getResources().
                                        getColor(R.color.colorPrimary));
                        List<HashMap<String, String>> path = result.get(i);

                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);
                            // A missing key makes parseDouble throw NullPointerException, and bad
                            // text throws NumberFormatException; both land in the catch blocks,
                            // which show the failure toast instead of crashing.
                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));

                            points.add(new LatLng(lat, lng));
                        }
                        lineOptions.addAll(points);
                    }

                    oGoogleMap.addPolyline(lineOptions);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException e) {
                Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
            }
        }
    }

}
