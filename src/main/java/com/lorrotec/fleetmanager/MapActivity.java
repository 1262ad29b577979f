/*
 * Places a marker for each sales visit passed in "mapData" and draws driving routes between visits
 * that follow each other in the list. setData waits for the map asynchronously. For each visit it
 * adds a marker, moves the camera there, and, for each pair of neighbouring visits, starts a
 * DownloadTask on a directions URL. DownloadTask fetches the reply on a background thread and
 * passes the text to a ParserTask, which converts it into points and adds a polyline to
 * oGoogleMap. Each pair runs its own pair of tasks, and they may finish in any order.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.model.SalesVisitData;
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

public class MapActivity extends AppCompatActivity {

    Context mContext;
    TinyDB oDatabase;
    ProgressBar progressView;
    TextView directionView;
    LinearLayout mapView;
    FragmentManager fragmentManager;
    SupportMapFragment mapFragment;
    /**
     * Set once the map is ready. ParserTask draws on it later, and the download tasks are started
     * only after this assignment, so it is never read before being set.
     */
    GoogleMap oGoogleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate);
        // "mapData" must be present, because setData calls size() on this list without a null
        // check.
        ArrayList<SalesVisitData> salesVisitDataArrayList = (ArrayList<SalesVisitData>) getIntent().getSerializableExtra("mapData");
        initializeUserInterface(salesVisitDataArrayList);
    }

    private void initializeUserInterface(ArrayList<SalesVisitData> salesVisitData) {
        mContext = this;
        oDatabase = new TinyDB(mContext);
        progressView = findViewById(R.id.progressView);
        // The map fragment is declared in the layout, so it is looked up there rather than created
        // here.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        setData(salesVisitData);
    }

    public void setData(final ArrayList<SalesVisitData> salesVisitData) {
        // The progress bar covers the wait for getMapAsync and is hidden as soon as the map is
        // ready.
        progressView.setVisibility(View.VISIBLE);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(final GoogleMap googleMap) {
                oGoogleMap = googleMap;
                LatLng latLng;

                progressView.setVisibility(View.GONE);
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setMapToolbarEnabled(false);

                for (int x = 0; x < salesVisitData.size(); x++) {

                    String vlat = salesVisitData.get(x).getVLAT();
                    String vlong = salesVisitData.get(x).getVLONG();
                    Log.e("destinationLatLng", "" + vlat);
                    Log.e("destinationLatLng", "" + vlong);
                    Log.e("salesVisitData", salesVisitData.get(x).getCONTACT_NAME());

                    // Empty coordinate strings fall back to 0. Any other value must parse as a
                    // double, or parseDouble throws and stops the loop.
                    double longi = 0;
                    double lati = 0;

                    if (!vlong.isEmpty()) {
                        longi = Double.parseDouble(vlong);
                    }

                    if (!vlat.isEmpty()) {
                        lati = Double.parseDouble(vlat);
                    }

                    latLng = new LatLng(lati, longi);

                    googleMap.addMarker(new MarkerOptions().position(latLng).title(salesVisitData.get(x).getCONTACT_NAME()).snippet(salesVisitData.get(x).getADDRESS()));

                    // The camera is moved on every iteration, so the last call in the loop decides
                    // where it ends, which is the last visit in the list.
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(Config.MAP_ZOOM_LEVEL)
                            .bearing(90)
                            .tilt(30)
                            .build()));

                    // Routes join each visit to the next one only: with three visits this starts
                    // two downloads, for 0→1 and 1→2, and the last visit starts none.
                    if ((x < (salesVisitData.size() - 1))) {
                        String vlat1 = salesVisitData.get(x + 1).getVLAT();
                        String vlong1 = salesVisitData.get(x + 1).getVLONG();
                        Log.e("destinationLatLng", "" + vlat1);
                        Log.e("destinationLatLng", "" + vlong1);
                        double longi1 = 0;
                        double lati1 = 0;

                        if (!vlong1.isEmpty()) {
                            longi1 = Double.parseDouble(vlong1);
                        }

                        if (!vlat1.isEmpty()) {
                            lati1 = Double.parseDouble(vlat1);
                        }

                        LatLng destinationLatLng = new LatLng(lati1, longi1);
                        String url = API.getDirectionsUrl(latLng, destinationLatLng);
                        Log.e("url", "" + url);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(url);
                    }
                }
            }
        });
    }

    /**
     * Joins the response lines without line breaks, which JSON parsing does not need. A failed
     * request is logged and returns "", while the finally block still closes the stream and
     * disconnects. Only a failure in closing propagates as IOException.
     */
    private String downloadUrl(String stringUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(stringUrl);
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
     * Runs downloadUrl off the main thread, then passes the text on to a new ParserTask. With
     * several routes, whichever download finishes first hides the progress bar while others may
     * still be running.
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
            parserTask.execute(result);
        }
    }

    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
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

        /**
         * Each route gets a new PolylineOptions and its own point list. addPolyline runs once,
         * after the loop, with the options built in the final iteration.
         */
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points;
            PolylineOptions lineOptions = new PolylineOptions();

            try {
                if ((result != null) && (!result.isEmpty())) {
                    if ((result.size() > 0)) {
                        for (int i = 0; i < result.size(); i++) {
                            points = new ArrayList<>();
                            lineOptions = new PolylineOptions().width(10).color(getResources().getColor(R.color.colorPrimary));

                            List<HashMap<String, String>> path = result.get(i);

                            for (int j = 0; j < path.size(); j++) {
                                HashMap<String, String> point = path.get(j);
                                // Points come as string maps with "lat" and "lng" keys. A missing
                                // key makes parseDouble throw, and the handlers below turn that
                                // into the route failure toast.
                                double lat = Double.parseDouble(point.get("lat"));
                                double lng = Double.parseDouble(point.get("lng"));
                                LatLng position = new LatLng(lat, lng);
                                points.add(position);
                            }
                            lineOptions.addAll(points);
                        }
                        oGoogleMap.addPolyline(lineOptions);
                    } else {
                        Toast.makeText(mContext, getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException e1) {
                Toast.makeText(mContext, getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(mContext, getString(R.string.ROUTE_DRAW_FAILURE), Toast.LENGTH_LONG).show();
            }
        }
    }
}
