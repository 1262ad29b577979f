/*
 * Shows the map position of a F007MarkVisitData record and can open external navigation or draw a
 * route to it. onCreateView inflates the layout and calls initializeUserInterface, which hides
 * both action links, adds a SupportMapFragment to the map container and calls setData. setData
 * waits for the map through getMapAsync and places a marker from the record's VLAT and VLONG. It
 * wires the navigate and directions links only when both coordinates are non-zero. The directions
 * link starts DownloadTask, which fetches the directions JSON off the UI thread and passes it to
 * ParserTask, whose routes are drawn on the map kept in oGoogleMap.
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
import com.lorrotec.fleetmanager.model.F007MarkVisitData;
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

public class F007Locate extends Fragment {
    View mRootView;

    Context mContext;

    /**
     * initializeUserInterface creates this fragment and setData reuses it, so setData puts the
     * same map fragment back into the container instead of building a new one.
     */
    SupportMapFragment mapFragment;
    FragmentManager fragmentManager;
    LinearLayout mapView;
    ProgressBar progressView;
    TextView navigateView, directionView;
    /**
     * This field is assigned only inside onMapReady, and ParserTask reads it to draw the route.
     * The directions link that leads to ParserTask is wired only in that callback, so the field is
     * set before any route is drawn.
     */
    GoogleMap oGoogleMap;

    /**
     * Holds the device's stored position, read under the keys "getLatitude" and "getLongitude"
     * once the map is ready.
     */
    TinyDB oDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_locate, null);
        F007MarkVisitData salesVisitData = (F007MarkVisitData) getArguments().getSerializable("data");
        initializeUserInterface(salesVisitData);
        return mRootView;
    }

    private void initializeUserInterface(F007MarkVisitData salesVisitData){
        mContext = getActivity();
        oDatabase = new TinyDB(mContext);

        mapView = (LinearLayout) mRootView.findViewById(R.id.mapView);
        progressView = (ProgressBar) mRootView.findViewById(R.id.progressView);
        navigateView = (TextView) mRootView.findViewById(R.id.navigate);
        directionView = (TextView) mRootView.findViewById(R.id.directions);

        // Both links stay hidden until onMapReady finds a destination whose latitude and longitude
        // are both non-zero. On the fallback branch they never appear.
        navigateView.setVisibility(View.GONE);
        directionView.setVisibility(View.GONE);

        fragmentManager = getChildFragmentManager();
        mapFragment = SupportMapFragment.newInstance();
        // The child fragment manager ties the map fragment's lifecycle to this fragment. commit is
        // asynchronous, so the map is attached on a later frame, not here.
        fragmentManager.beginTransaction().add(R.id.mapView, mapFragment).commit();

        setData(salesVisitData);
    }

    /**
     * Passes both points to API.getNavigationAPI and opens the resulting URI with ACTION_VIEW in
     * whichever app handles it.
     */
    private void openNavigation(LatLng originLocation, LatLng destinationLocation) {
        Intent navigationIntent = new Intent(Intent.ACTION_VIEW, API.getNavigationAPI(originLocation, destinationLocation));
        startActivity(navigationIntent);
    }

    /**
     * This method is public, but it uses fragmentManager and progressView, which
     * initializeUserInterface sets, so it must run after onCreateView. The progress bar stays
     * visible until onMapReady hides it.
     */
    public void setData(final F007MarkVisitData salesVisitData) {
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
        }

        fragmentManager.beginTransaction().replace(R.id.mapView, mapFragment).commit();

        progressView.setVisibility(View.VISIBLE);

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                oGoogleMap = googleMap;

                progressView.setVisibility(View.GONE);

                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setMapToolbarEnabled(false);

                // A missing stored coordinate defaults to 0, so with nothing saved the origin is
                // (0, 0), and navigation or directions start from that point.
                final LatLng currentLatLng = new LatLng(oDatabase.getDouble("getLatitude", 0), oDatabase.getDouble("getLongitude", 0));

                String striLatitude = salesVisitData.getVLAT();
                String striLongitude = salesVisitData.getVLONG();

                Log.e("destinationLatLng", "" + striLatitude);
                Log.e("destinationLatLng", "" + striLongitude);

                // An empty string leaves its coordinate at 0 instead of failing. A string that
                // isn't numeric makes parseDouble throw NumberFormatException inside the callback.
                double longi = 0 , lati = 0;

                if (!striLongitude.isEmpty()) {
                    longi = Double.parseDouble(striLongitude);
                }

                if (!striLatitude.isEmpty()) {
                    lati = Double.parseDouble(striLatitude);
                }

                final LatLng destinationLatLng = new LatLng(lati, longi);

                // Both coordinates must be non-zero for the site to count as located. For example,
                // VLAT "12.97" with an empty VLONG gives (12.97, 0), which takes the else branch:
                // a not-available marker at that point and no links. A site lying exactly on
                // latitude 0 or longitude 0 is handled the same way.
                if (lati != 0.0 && longi != 0.0) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(destinationLatLng)
                            .title(salesVisitData.getACTIVITY())
                            .snippet(salesVisitData.getZONE())).showInfoWindow();

                    // Both branches use the same camera settings: zoom from Config.MAP_ZOOM_LEVEL,
                    // bearing 90 degrees so the view faces east, and tilt 30 degrees.
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(destinationLatLng)
                            .zoom(Config.MAP_ZOOM_LEVEL)
                            .bearing(90)
                            .tilt(30)
                            .build()));

                    navigateView.setVisibility(View.VISIBLE);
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
                            // Each tap starts a new DownloadTask and adds another "You're here"
                            // marker at the stored origin. A new task is made for each tap because
                            // an AsyncTask instance can execute only once.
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
                    // When a coordinate is missing, the marker still goes to destinationLatLng,
                    // which may be (0, 0), and it carries the not-available title.
                    googleMap.addMarker(new MarkerOptions()
                            .position(destinationLatLng)
                            .title(getString(R.string.LOCATION_NOT_AVAILABLE))).showInfoWindow();

                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(destinationLatLng)
                            .zoom(Config.MAP_ZOOM_LEVEL)
                            .bearing(90)
                            .tilt(30)
                            .build()));
                }
            }
        });
    }

    /**
     * First stage of the directions flow. It shows the progress bar, downloads the URL on a
     * background thread, and then starts ParserTask on the UI thread with whatever text came back.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... url) {
            // This stays empty if downloadUrl throws. The empty string is still handed to
            // ParserTask, where JSONObject rejects it, which leads to the route-failure toast.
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
            parserTask.execute(result);
        }
    }

    /**
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Any failure while connecting or reading is logged and leaves data as "", so callers get
        // an empty string, not an exception. Only the close calls in the finally block can still
        // throw IOException.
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
            // readLine drops line endings and the lines are joined without separators. JSON
            // parsing is unaffected, because newlines there are only whitespace.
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
     * Second stage of the directions flow. It turns the directions JSON into routes with
     * DirectionsJSONParser, where each route is a list of point maps holding "lat" and "lng"
     * strings, and then draws them on oGoogleMap.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // This stays null when the JSON can't be parsed, and onPostExecute treats null the
            // same as an empty result.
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
                // null comes from a parse failure and an empty list from a response with no
                // routes; both show the failure toast.
                if (result == null || result.isEmpty()) {

                    Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
                }
                else if (result.size() > 0){
                    // Each pass builds a new point list and PolylineOptions, so the single
                    // addPolyline after the loop draws the points of the last route in the list.
                    // With one route, that is the whole path.
                    for (int i = 0; i < result.size(); i++) {
                        points = new ArrayList<LatLng>();
                        lineOptions = new PolylineOptions().width(10).color(mContext.getResources().getColor(R.color.colorPrimary));

                        // Fetching i-th route
                        List<HashMap<String, String>> path = result.get(i);

                        // Fetching all the points in i-th route
                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);
                            // A point without "lat" or "lng" gives null, parseDouble throws
                            // NullPointerException, and the catch below turns that into the
                            // failure toast.
                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);
                            points.add(position);
                        }
                        lineOptions.addAll(points);
                    }
                    oGoogleMap.addPolyline(lineOptions);
                }
                else Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();

            } catch (NullPointerException oException) {
                // Any error while drawing ends in the same failure toast as an empty result.
                Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
            } catch (Exception oException) {
                Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
            }
            }
    }
}
