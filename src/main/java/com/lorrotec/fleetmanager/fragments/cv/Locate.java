/*
 * Shows a visit's location on a map and offers navigation and a drawn route from the device's
 * stored position. onCreateView reads the record from the arguments, and initializeUserInterface
 * adds a SupportMapFragment as a child before calling setData. setData waits for the map, places a
 * marker and wires two buttons. The navigate button starts an ACTION_VIEW intent. The directions
 * button starts DownloadTask, which fetches the directions text off the main thread and passes it
 * to ParserTask, which parses it into routes and adds a polyline to oGoogleMap.
 */
package com.lorrotec.fleetmanager.fragments.cv;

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
import com.lorrotec.fleetmanager.model.MarkVisitData;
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

public class Locate extends Fragment {

    View mRootView;
    LinearLayout mapView;
    SupportMapFragment mapFragment;
    FragmentManager fragmentManager;
    /**
     * Assigned in onMapReady; ParserTask draws on it, which works because the directions button
     * that starts the tasks is only wired inside that callback.
     */
    GoogleMap oGoogleMap;
    ProgressBar progressView;
    TextView navigateView, directionView;

    Context mContext;
    /**
     * Read for the current position under the keys "getLatitude" and "getLongitude", each
     * defaulting to 0.
     */
    TinyDB oDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_locate, null);
        MarkVisitData selectedAssignment = (MarkVisitData) getArguments().getSerializable("data");
        initializeUserInterface(selectedAssignment);
        return mRootView;
    }

    private void initializeUserInterface(MarkVisitData oSelectedAssignment) {
        mContext = getActivity();
        oDatabase = new TinyDB(mContext);
        mapView = mRootView.findViewById(R.id.mapView);
        progressView = mRootView.findViewById(R.id.progressView);
        navigateView = mRootView.findViewById(R.id.navigate);
        directionView = mRootView.findViewById(R.id.directions);

        navigateView.setVisibility(View.GONE);
        directionView.setVisibility(View.GONE);

        fragmentManager = getChildFragmentManager();
        mapFragment = SupportMapFragment.newInstance();
        // Adds the map fragment to the container; setData then runs a replace on the same
        // container with this same instance.
        fragmentManager.beginTransaction().add(R.id.mapView, mapFragment).commit();

        setData(oSelectedAssignment);
    }

    /**
     * Starts whichever app handles the URI built by API.getNavigationAPI; if no app handles it,
     * startActivity throws ActivityNotFoundException.
     */
    private void openNavigation(LatLng currentLocation, LatLng destinationLocation){
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                API.getNavigationAPI(currentLocation, destinationLocation));
        startActivity(intent);
    }

    /**
     * Uses fragmentManager and progressView, so it may only be called after
     * initializeUserInterface has set them.
     */
    public void setData(final MarkVisitData salesVisitData) {
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
        }
        fragmentManager.beginTransaction().replace(R.id.mapView, mapFragment).commit();

        // The progress bar stays visible until onMapReady hides it.
        progressView.setVisibility(View.VISIBLE);

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                oGoogleMap = googleMap;
                progressView.setVisibility(View.GONE);
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setMapToolbarEnabled(false);

                // With nothing stored, the current position is (0, 0).
                final LatLng currentLatLng = new LatLng(oDatabase.getDouble("getLatitude", 0), oDatabase.getDouble("getLongitude", 0));


                String vLATITUDE = salesVisitData.getVLAT();
                String vLONGITUDE = salesVisitData.getVLONG();
                Log.e("destinationLatLng", vLATITUDE + "");
                Log.e("destinationLatLng", vLONGITUDE + "");
                // An empty string leaves its coordinate at 0; a null string throws on isEmpty and
                // a non-numeric one makes parseDouble throw NumberFormatException.
                double longitude = 0, latitude = 0;
                if (!vLONGITUDE.isEmpty())
                    longitude = Double.parseDouble(vLONGITUDE);
                if (!vLATITUDE.isEmpty())
                    latitude = Double.parseDouble(vLATITUDE);

                final LatLng destinationLatLng = new LatLng(latitude, longitude);

                // Both coordinates must be nonzero; for example VLAT "12.9" with an empty VLONG
                // gives (12.9, 0) and takes the else branch, and so does any real point on the
                // equator or the prime meridian.
                if (latitude != 0 && longitude != 0) {
                    googleMap.addMarker(new MarkerOptions().position(destinationLatLng).title(salesVisitData.getCUST_NAME()).snippet(salesVisitData.getCUST_ZONE())).showInfoWindow();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(destinationLatLng).zoom(Config.MAP_ZOOM_LEVEL).bearing(90).tilt(30).build()));
                    navigateView.setVisibility(View.VISIBLE);
                    navigateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // currentLatLng was captured when the map became ready, so later
                            // changes to the stored position are not seen here.
                            openNavigation(currentLatLng, destinationLatLng);
                        }
                    });
                    directionView.setVisibility(View.VISIBLE);
                    directionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String url = API.getDirectionsUrl(currentLatLng, destinationLatLng);
                            // Each click starts a new download and adds another "You're here"
                            // marker; routes drawn earlier stay on the map.
                            new Locate.DownloadTask().execute(url);
                            googleMap.addMarker(new MarkerOptions().position(currentLatLng).title("You're here")).showInfoWindow();
                        }
                    });
                } else {
                    // Marks the point that was read, (0, 0) or a partial one, under the
                    // location-not-available title.
                    googleMap.addMarker(new MarkerOptions().position(destinationLatLng).title(getString(R.string.LOCATION_NOT_AVAILABLE))).showInfoWindow();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(destinationLatLng).zoom(Config.MAP_ZOOM_LEVEL).bearing(90).tilt(30).build()));
                }
            }
        });
    }

    /**
     * Shows the progress bar while the download runs and always hands the result to ParserTask,
     * even when it is empty.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... url) {
            // Stays empty if downloadUrl throws, which later makes the JSON parse fail.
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
            // An empty string makes new JSONObject("") throw in ParserTask, so routes stays null
            // and the failure toast appears.
            parserTask.execute(result);
        }
    }

    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            // Stays null on any parse failure, and onPostExecute reports that as a failed route
            // draw.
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
            ArrayList<LatLng> points;
            PolylineOptions lineOptions = new PolylineOptions();
            try {
                // A null or empty route list shows the failure toast and draws nothing.
                if (result == null || result.isEmpty()) {
                    Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
                } else {
                    if (result.size() > 0) {
                        for (int i = 0; i < result.size(); i++) {
                            points = new ArrayList<LatLng>();
                            // lineOptions is replaced for every route, so the single addPolyline
                            // after the loop draws only the last route in result.
                            lineOptions = new PolylineOptions();
                            lineOptions.width(10).color(mContext.getResources().getColor(R.color.colorPrimary));
                            List<HashMap<String, String>> path = result.get(i);
                            for (int j = 0; j < path.size(); j++) {
                                HashMap<String, String> point = path.get(j);
                                // A point without a "lat" or "lng" entry makes parseDouble(null)
                                // throw NullPointerException, which the catch below turns into the
                                // failure toast.
                                double lat = Double.parseDouble(point.get("lat"));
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
                }
            } catch (NullPointerException e) {
                Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(mContext, mContext.getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the whole response body line by line and joins the lines without separators, so "{\n}"
     * becomes "{}". Exceptions inside the try are logged and leave the empty string as the result;
     * only close() in the finally block can throw IOException to the caller.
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
            // Runs only on success; the finally block closes the stream and disconnects on every
            // path where they were opened.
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
}
