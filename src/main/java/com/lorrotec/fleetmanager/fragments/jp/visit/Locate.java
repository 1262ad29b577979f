/*
 * Shows a customer's location on an embedded Google map and offers external navigation and an
 * in-app route to it. The view starts with an empty SupportMapFragment, and the work begins when
 * onDataReceived delivers a Customer. That call puts the map fragment in place, waits for the map,
 * then marks the customer's stored latitude and longitude. When both coordinates are non-zero, two
 * buttons appear: one hands origin and destination to another app through an ACTION_VIEW intent,
 * the other downloads directions with DownloadTask, which chains into ParserTask to turn the reply
 * into points and draw a polyline. The origin is read from TinyDB.
 */
package com.lorrotec.fleetmanager.fragments.jp.visit;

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
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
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

public class Locate extends Fragment implements Dispatcher {

    /**
     * Static handle set on each view creation, through which other code can push the selected
     * customer into onDataReceived.
     */
    public static Dispatcher lCustomerData;
    View mRootView;
    Context mContext;
    /**
     * Local key-value store, read here for the origin coordinates stored under the keys
     * getLatitude and getLongitude.
     */
    TinyDB oDatabase;

    LinearLayout mapView;
    ProgressBar progressView;

    TextView navigateView, directionView;
    FragmentManager fragmentManager;
    SupportMapFragment mapFragment;
    /**
     * Set once the map is ready. ParserTask draws on it, and the button that starts a route only
     * gets its listener inside onMapReady, so the map exists by then.
     */
    GoogleMap oGoogleMap;

    public static Locate newInstance() {
        return new Locate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.fragment_locate, null);
        initializeUserInterface();
        return this.mRootView;
    }

    private void initializeUserInterface() {
        this.lCustomerData = this;
        this.mContext = getActivity();
        this.oDatabase = new TinyDB(this.mContext);
        this.mapView = (LinearLayout) mRootView.findViewById(R.id.mapView);
        this.progressView = (ProgressBar) mRootView.findViewById(R.id.progressView);

        this.navigateView = (TextView) mRootView.findViewById(R.id.navigate);
        this.directionView = (TextView) mRootView.findViewById(R.id.directions);
        // Both buttons stay hidden until a customer with usable coordinates is shown.
        this.navigateView.setVisibility(View.GONE);
        this.directionView.setVisibility(View.GONE);

        // A child fragment manager ties the map fragment's lifecycle to this fragment rather than
        // to the activity.
        this.fragmentManager = getChildFragmentManager();
        this.mapFragment = SupportMapFragment.newInstance();
        this.fragmentManager.beginTransaction().add(R.id.mapView, this.mapFragment).commit();
    }

    /**
     * The URI comes from API.getNavigationAPI, and whichever app handles ACTION_VIEW for it does
     * the navigation. If no such app exists, startActivity throws ActivityNotFoundException.
     */
    private void openNavigation(LatLng originLocation, LatLng destinationLocation) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                API.getNavigationAPI(originLocation, destinationLocation));
        startActivity(intent);
    }

    @Override
    public void onDataReceived(final Customer oCustomer) {
        // mapFragment is normally set by initializeUserInterface; a new one is made only when it
        // is null.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
        }
        this.fragmentManager.beginTransaction().replace(R.id.mapView, this.mapFragment).commit();
        // The progress bar covers the wait for the asynchronous map and is hidden again in
        // onMapReady.
        this.progressView.setVisibility(View.VISIBLE);
        // getMapAsync calls back on the main thread once the map is ready, so the view changes
        // inside need no thread switch.
        this.mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                oGoogleMap = googleMap;
                double destinationLatitude, destinationLongitude;
                progressView.setVisibility(View.GONE);
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                // Missing stored coordinates default to 0.0, so the origin can be (0, 0).
                final LatLng currentLatLng = new LatLng(oDatabase.getDouble("getLatitude", 0.0),
                        oDatabase.getDouble("getLongitude", 0.0));
                String destinationLat = oCustomer.getLOC_LAT();
                String destinationLng = oCustomer.getLOC_LONG();
                Log.e("destinationLatLng", "" + destinationLat);
                Log.e("destinationLatLng", "" + destinationLng);
                // Empty strings become 0.0. For example, LOC_LAT "12.97" with LOC_LONG "" gives
                // (12.97, 0.0), which the check below sends to the else branch.
                destinationLongitude = !destinationLng.isEmpty() ? Double.parseDouble(destinationLng) : 0.0;
                destinationLatitude = !destinationLat.isEmpty() ? Double.parseDouble(destinationLat) : 0.0;
                final LatLng destinationLatLng = new LatLng(destinationLatitude, destinationLongitude);
                // A zero in either coordinate counts as no location, so a point lying exactly on
                // the equator or the prime meridian is also handled as missing.
                if (destinationLatitude != 0.0D
                        && destinationLongitude != 0.0D) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(destinationLatLng)
                            .title(oCustomer.getNAME())
                            .snippet(oCustomer.getADDRESS_1()))
                            .showInfoWindow();
                    // Moves the camera to the destination at Config.MAP_ZOOM_LEVEL, turned to a
                    // 90-degree bearing and tilted 30 degrees.
                    googleMap.
                            animateCamera(CameraUpdateFactory.
                                    newCameraPosition(new CameraPosition.
                                            Builder().
                                            target(destinationLatLng).
                                            zoom(Config.MAP_ZOOM_LEVEL).
                                            bearing(90.0f).
                                            tilt(30.0f).
                                            build()));
                    navigateView.setVisibility(View.VISIBLE);
                    navigateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both points are captured when the map loads, so every later tap uses
                            // the origin read at that time.
                            openNavigation(currentLatLng, destinationLatLng);
                        }
                    });
                    directionView.setVisibility(View.VISIBLE);
                    directionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap starts a fresh download-and-parse chain and adds a marker
                            // at the origin; markers and lines from earlier taps are not removed.
                            String url = API.getDirectionsUrl(currentLatLng, destinationLatLng);
                            DownloadTask downloadTask = new DownloadTask();
                            downloadTask.execute(url);
                            googleMap.addMarker(new MarkerOptions()
                                    .position(currentLatLng)
                                    .title("You're here"))
                                    .showInfoWindow();
                        }
                    });
                } else {
                    // Without usable coordinates, the marker shows the not-available text at the
                    // parsed position, such as (0, 0), and both buttons stay hidden.
                    googleMap.addMarker(new MarkerOptions()
                            .position(destinationLatLng)
                            .title(getString(R.string.LOCATION_NOT_AVAILABLE)))
                            .showInfoWindow();
                    googleMap.
                            animateCamera(CameraUpdateFactory.
                                    newCameraPosition(new CameraPosition.
                                            Builder().
                                            target(destinationLatLng).
                                            zoom(Config.MAP_ZOOM_LEVEL).
                                            bearing(90.0f).
                                            tilt(30.0f).
                                            build()));
                }
            }
        });
    }

    @Override
    public void onResultReceived(RequestSource from, String result) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    /**
     * Reads the whole response body into one string, joining lines with no separator. Any
     * exception inside the try is logged and yields "", so callers get an empty string rather than
     * an error. Only closing the stream in the finally block can throw IOException out of the
     * method.
     */
    private String downloadUrl(String strUrl) throws IOException {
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
     * A class to download data from Google Directions URL
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the progress bar
            // appears before the download starts.
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {

            // For storing data from web service
            String data = "";

            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            // A failed download returns "". ParserTask then cannot parse it, which ends in the
            // failure toast.
            return data;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressView.setVisibility(View.GONE);
            // Parsing runs as a second background task, started only after the download has
            // finished and this callback is back on the UI thread.
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }

    /**
     * A class to parse the Google Directions response in JSON format
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // Stays null when parsing fails, and onPostExecute reports that with a toast.
            List<List<HashMap<String, String>>> routes = null;

            try {
                // An empty string from a failed download makes the JSONObject constructor throw,
                // leaving routes null.
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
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
                // A null result and an empty list both mean there is nothing to draw, and both
                // show the same failure toast.
                if (result == null) {

                    Toast.makeText(mContext,
                            mContext.getString(R.string.ROUTE_DRAW_FAILURE),
                            Toast.LENGTH_LONG).show();

                } else {
                    if (result.isEmpty()) {
                        Toast.makeText(mContext,
                                mContext.getString(R.string.ROUTE_DRAW_FAILURE),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Traversing through all the routes
                        if (result.size() > 0) {
                            for (int i = 0; i < result.size(); i++) {
                                points = new ArrayList<LatLng>();
                                lineOptions = new PolylineOptions();

                                // Fetching i-th route
                                List<HashMap<String, String>> path = result.get(i);

                                // Fetching all the points in i-th route
                                for (int j = 0; j < path.size(); j++) {
                                    // Each point map carries lat and lng as strings. A missing key
                                    // gives null, so parseDouble throws NullPointerException,
                                    // which the handler below turns into the same toast.
                                    HashMap<String, String> point = path.get(j);

                                    double lat = Double.parseDouble(point.get("lat"));
                                    double lng = Double.parseDouble(point.get("lng"));
                                    LatLng position = new LatLng(lat, lng);

                                    points.add(position);
                                }

                                // Adding all the points in the route to LineOptions
                                lineOptions.addAll(points);
                                lineOptions.width(10);
                                lineOptions.color(mContext.getResources().getColor(R.color.colorPrimary));
                            }

                            // The polyline is added once, after the loop, using the options built
                            // in its final pass.
                            oGoogleMap.addPolyline(lineOptions);

                        } else {

                            Toast.makeText(mContext,
                                    mContext.getString(R.string.ROUTE_DRAW_FAILURE),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (NullPointerException e) {

                // Any failure while drawing, such as a bad number in a point, ends in the same
                // failure toast rather than a crash.
                Toast.makeText(mContext,
                        mContext.getString(R.string.ROUTE_DRAW_FAILURE),
                        Toast.LENGTH_LONG).show();

            } catch (Exception e) {

                Toast.makeText(mContext,
                        mContext.getString(R.string.ROUTE_DRAW_FAILURE),
                        Toast.LENGTH_LONG).show();

            }
        }
    }
}
