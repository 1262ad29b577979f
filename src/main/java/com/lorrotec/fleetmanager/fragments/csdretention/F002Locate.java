/*
 * Shows a visit's location on a Google map and offers routing to it from the device's stored
 * position. onCreateView reads the visit from the "data" argument, and initializeUserInterface
 * sets up the views and a child SupportMapFragment. setData then waits for the map to load, places
 * a marker and wires the navigate and directions buttons. Tapping directions starts DownloadTask,
 * which fetches the directions JSON off the main thread and hands the text to ParserTask.
 * ParserTask parses it into route points and draws them as a polyline on the map stored in
 * oGoogleMap.
 */
package com.lorrotec.fleetmanager.fragments.csdretention;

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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.model.F002VisitData;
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

public class F002Locate extends Fragment {

    LinearLayout mapView;
    View mRootView;
    Context mContext;
    TextView navigateView, directionView;
    TinyDB oDatabase;
    /**
     * Set only in onMapReady. ParserTask draws on it, which can happen only after the map is
     * ready, because the directions button is wired there too.
     */
    GoogleMap oGoogleMap;
    FragmentManager fragmentManager;
    SupportMapFragment mapFragment;
    ProgressBar progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_locate, null);
        F002VisitData modelData = (F002VisitData) getArguments().getSerializable("data");
        initializeUserInterface(modelData);

        return mRootView;
    }

    private void initializeUserInterface(F002VisitData modelData) {
        mContext = getActivity();
        oDatabase = new TinyDB(mContext);
        mapView = (LinearLayout) mRootView.findViewById(R.id.mapView);
        progressView = (ProgressBar) mRootView.findViewById(R.id.progressView);
        navigateView = (TextView) mRootView.findViewById(R.id.navigate);
        directionView = (TextView) mRootView.findViewById(R.id.directions);
        // Both buttons stay hidden until onMapReady finds a usable destination.
        navigateView.setVisibility(View.GONE);
        directionView.setVisibility(View.GONE);

        // fragmentManager must be assigned before setData runs, because setData uses it to put the
        // map fragment into mapView; the replace there swaps in the same instance added here.
        fragmentManager = getChildFragmentManager();
        mapFragment = SupportMapFragment.newInstance();
        fragmentManager.beginTransaction().add(R.id.mapView, mapFragment).commit();
        setData(modelData);
    }


    private void openNavigation(LatLng originLocation, LatLng destinationLocation) {
        // API.getNavigationAPI turns the origin and destination into a URI, which is passed to
        // whatever activity handles ACTION_VIEW for it.
        Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW, API.getNavigationAPI(originLocation, destinationLocation));
        startActivity(intent2);
    }

    /**
     * First stage of the directions chain: downloads the response body as a string and always
     * hands it to ParserTask, even when it is empty after a failed download.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar covers the download only; it is hidden again before parsing starts.
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                // downloadUrl already turns most failures into an empty string; this catch covers
                // the IOException it can still throw when closing the stream.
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
            parserTask.execute(result);

        }

    }


    /**
     * Parses the directions JSON into route points on a background thread and draws the route
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // Stays null when the JSON cannot be built or parsed, for example from an empty
            // download, which onPostExecute reports as a failed route.
            List<List<HashMap<String, String>>> routes = null;

            try {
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
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = new PolylineOptions();
            try {

                // Runs on the main thread, so the map may be changed here; a null or empty result
                // shows the ROUTE_DRAW_FAILURE toast and draws nothing.
                if (result == null || result.isEmpty()) {
                    Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
                    return;
                }
                if (result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        points = new ArrayList<>();
                        // Each route gets a fresh point list and a 10-pixel line in the primary
                        // colour, with each point read from the "lat" and "lng" strings of its
                        // map.
                        lineOptions = new PolylineOptions().width(10).color(mContext.getResources().getColor(R.color.colorPrimary));
                        List<HashMap<String, String>> path = result.get(i);

                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);

                            double lat = Double.parseDouble(point.get("lat"));
                            // A point with a missing or non-numeric value throws here, and the
                            // catches below turn that into the same failure toast.
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);
                            points.add(position);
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

    /**
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Returns an empty string rather than throwing when the connection or read fails, since
        // the catch below only logs; only closing the stream can still throw.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                // Lines are joined without their separators, which the JSON parser does not need.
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
     * Maps text that is not a number to 0.0; for example "abc" gives 0.0, which setData treats as
     * a missing coordinate.
     */
    private static double parseCoordinate(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Must be called only after initializeUserInterface, since it uses fragmentManager and
     * progressView set there. The progress bar stays visible until the map callback arrives.
     */
    public void setData(final F002VisitData salesVisitData) {
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
        }
        fragmentManager.beginTransaction().replace(R.id.mapView, mapFragment).commit();
        progressView.setVisibility(View.VISIBLE);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                // Add a marker in customer location and move the camera
                oGoogleMap = googleMap;
                progressView.setVisibility(View.GONE);
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setMapToolbarEnabled(false);

                // The origin is read from TinyDB under the keys "getLatitude" and "getLongitude",
                // falling back to 0 when nothing is stored.
                final LatLng currentLatLng = new LatLng(oDatabase.getDouble("getLatitude", 0), oDatabase.getDouble("getLongitude", 0));
                final double destinationLongitude, destinationLatitude;
                String vlat = salesVisitData.getVLAT();
                String vlong = salesVisitData.getVLONG();
                Log.e("destinationLatLng", vlat + "");
                Log.e("destinationLatLng", vlong + "");
                // Null or empty text gives 0.0 for that coordinate, the same as text that does not
                // parse.
                if (vlong != null && !vlong.isEmpty())
                    destinationLongitude = parseCoordinate(vlong);
                else
                    destinationLongitude = 0.0;

                if (vlat != null && !vlat.isEmpty())
                    destinationLatitude = parseCoordinate(vlat);
                else
                    destinationLatitude = 0.0;
                final LatLng destinationLatLng = new LatLng(destinationLatitude, destinationLongitude);
                // A zero in either coordinate counts as no location: vlat "12.5" with an empty
                // vlong gives (12.5, 0.0) and takes the else branch.
                if (destinationLatitude != 0.0 && destinationLongitude != 0.0) {
                    googleMap.addMarker(new MarkerOptions().position(destinationLatLng)
                            .title(salesVisitData.getNAME())
                            .snippet(salesVisitData.getZONE())).showInfoWindow();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(destinationLatLng).zoom(Config.MAP_ZOOM_LEVEL).bearing(90).tilt(30).build()));
                    navigateView.setVisibility(View.VISIBLE);
                    // currentLatLng and destinationLatLng are captured when the map loads, so
                    // these buttons do not see a later change to the stored position.
                    navigateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openNavigation(currentLatLng, destinationLatLng);
                        }
                    });
                    directionView.setVisibility(View.VISIBLE);
                    directionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = API.getDirectionsUrl(currentLatLng, destinationLatLng);
                            DownloadTask downloadTask = new DownloadTask();
                            // Each tap starts a new download and adds another "You're here" marker
                            // at the origin.
                            downloadTask.execute(url);
                            Marker marker = googleMap.addMarker(new MarkerOptions().position(currentLatLng).title("You're here"));
                            marker.showInfoWindow();
                        }
                    });
                } else {
                    // Without a usable location, the marker still goes at the computed point,
                    // titled with LOCATION_NOT_AVAILABLE, and neither button is shown.
                    googleMap.addMarker(new MarkerOptions().position(destinationLatLng)
                            .title(getString(R.string.LOCATION_NOT_AVAILABLE))).showInfoWindow();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(destinationLatLng).zoom(Config.MAP_ZOOM_LEVEL).bearing(90).tilt(30).build()));
                }

            }
        });
    }

}
