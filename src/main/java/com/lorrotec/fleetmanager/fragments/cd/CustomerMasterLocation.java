/*
 * Shows a customer's saved location on a Google map next to the user's stored position, and lets
 * the user send their position as the customer's new location. onDataReceived(CustomerMaster) puts
 * a map fragment into the layout. When the map is ready, it places the markers, moves the camera
 * and records both positions. The update button checks location services, the availability flag,
 * the network and the stored coordinates, then sends an UPDATE_CUSTOMER_MASTER request.
 * onResultReceived reports the outcome on the button and in the message view. The user's position
 * comes from TinyDB keys "getLatitude" and "getLongitude", so the button can only succeed once the
 * map callback has run and found a nonzero position.
 */
package com.lorrotec.fleetmanager.fragments.cd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dd.CircularProgressButton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorrotec.fleetmanager.MainActivity;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.net.MalformedURLException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only callbacks that do anything here are UPDATE_CUSTOMER_MASTER results and CustomerMaster
 * data; the other Dispatcher methods are empty.
 */
public class CustomerMasterLocation extends Fragment implements Dispatcher, View.OnClickListener {

    View mRootView;

    LinearLayout mapView;
    GoogleMap oGoogleMap;
    LatLng currentLocation, customerLocation;
    FragmentManager fragmentManager;
    SupportMapFragment mapFragment;

    Context mContext;
    TextView errorView;
    ProgressBar progressView;
    /**
     * Static callback target, set in initializeUserInterface and cleared in onDestroy only while
     * it still points at this instance, so a newer instance's registration is not wiped.
     */
    public static Dispatcher lCustomerData;

    CircularProgressButton updateLocation;
    String strCustomerId, strUpdatedBy;
    /**
     * Stays false until the map callback finds nonzero stored coordinates; onClick refuses to send
     * an update while it is false.
     */
    boolean isCurrentLocationAvailable;
    TinyDB oDatabase;

    public static CustomerMasterLocation anInstance() {
        return new CustomerMasterLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_location, null);
        initializeUserInterface();
        return mRootView;
    }

    private void initializeUserInterface() {
        lCustomerData = this;
        mContext = getActivity();
        oDatabase = new TinyDB(mContext);
        // The signed-in user's id, read once from TinyDB and sent as the "updated by" value.
        strUpdatedBy = oDatabase.getString("USER_UID");

        mapView = (LinearLayout) mRootView.findViewById(R.id.mapView);
        errorView = (TextView) mRootView.findViewById(R.id.errorView);
        progressView = (ProgressBar) mRootView.findViewById(R.id.progressView);
        updateLocation = (CircularProgressButton) mRootView.findViewById(R.id.b_action_update_location);
        updateLocation.setIndeterminateProgressMode(true);
        updateLocation.setOnClickListener(this);

    }

    @Override
    public void onResultReceived(RequestSource requestSource, String strResponse) {
        // Only UPDATE_CUSTOMER_MASTER replies are handled; here errorView is a plain TextView used
        // for every message.
        if (requestSource == RequestSource.UPDATE_CUSTOMER_MASTER) {
            try {
                if (strResponse == null || strResponse.isEmpty()) {
                    triggerInterrupt(getString(R.string.INVALID_RESPONSE));
                    return;
                } else {
                    JSONObject oJSONObject = new JSONObject(strResponse);
                    if (oJSONObject.has("errorCode")) {
                        String errorMessage = oJSONObject.getString("errorMessage");
                        triggerInterrupt(errorMessage);
                    } else if (oJSONObject.has("Response")) {
                        // Only the first Response element is read; an empty array throws
                        // JSONException and is reported by the catch below.
                        JSONObject Value = oJSONObject.getJSONArray("Response").getJSONObject(0);
                        oJSONObject.getJSONArray("Response");
                        if (Value.has("RESP_CODE")) {
                            int resp_code = Value.getInt("RESP_CODE");
                            String resp_message = Value.getString("RESP_MSG");
                            switch (resp_code) {
                                // Success reuses the error TextView for the server message,
                                // recoloured green. Clickability, set to false by onClick, is
                                // restored here.
                                case 0:
                                    Commons.dispatchError(errorView, resp_message);
                                    errorView.setTextColor(getResources().getColor(R.color.green));
                                    updateLocation.setProgress(Config.COMPLETE_PROGRESS);
                                    updateLocation.setClickable(true);
                                    return;
                                // Code 102 shows the server's message; any other code shows a
                                // generic text. Both go through triggerInterrupt, which re-enables
                                // the button.
                                case 102:
                                    triggerInterrupt(resp_message);
                                    return;
                                default:
                                    triggerInterrupt("Unknown Response Code");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Each exception type is turned into a fixed message, and the button is restored.
                triggerInterrupt("JSONException Caught");
            } catch (NullPointerException e) {
                triggerInterrupt("NullPointerException Caught");
            } catch (Exception e) {
                triggerInterrupt("Exception Caught");
            }
        }
    }


    @Override
    public void onDataReceived(final CustomerMaster oCustomer) {
        // The customer id is kept for the update request that onClick sends later.
        strCustomerId = oCustomer.getCUST_ID();
        updateLocation.setProgress(Config.RESET_PROGRESS);
        // Each call creates a new SupportMapFragment inside this fragment's child manager; the
        // final replace leaves the mapView container holding only this map.
        fragmentManager = getChildFragmentManager();
        mapFragment = SupportMapFragment.newInstance();
        fragmentManager.beginTransaction().add(R.id.mapView, mapFragment).commit();
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
        }
        fragmentManager.beginTransaction().replace(R.id.mapView, mapFragment).commit();
        // The spinner stays visible until onMapReady runs.
        progressView.setVisibility(View.VISIBLE);
        // The map is delivered asynchronously on the main thread, so every field set inside this
        // callback stays unset until then.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                oGoogleMap = googleMap;
                progressView.setVisibility(View.GONE);
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setMapToolbarEnabled(true);
                String strLOC_LAT = oCustomer.getLOC_LAT();
                String strLOC_LONG = oCustomer.getLOC_LONG();

                // Any LOC_FLAG other than "Y" hides the update button for this customer.
                if(!oCustomer.getLOC_FLAG().equals("Y")){
                    updateLocation.setVisibility(View.GONE);
                }

                // An empty coordinate string becomes 0.0, while non-numeric text makes parseDouble
                // throw NumberFormatException.
                double getStrLOC_LONG = strLOC_LONG.isEmpty() ? 0.0 : Double.parseDouble(strLOC_LONG);
                double getStrLOC_LAT = strLOC_LAT.isEmpty() ? 0.0 : Double.parseDouble(strLOC_LAT);
                // These are the user's last stored coordinates, with 0.0 when none were saved.
                double getCurrentLatitude = oDatabase.getDouble("getLatitude", 0.0);
                double getCurrentLongitude = oDatabase.getDouble("getLongitude", 0.0);

                // Either coordinate being exactly 0.0 counts as unavailable; for example, latitude
                // 12.5 with longitude 0.0 sets the flag false.
                if (getCurrentLatitude == 0.0 || getCurrentLongitude == 0.0) {
                    isCurrentLocationAvailable = false;
                } else {
                    isCurrentLocationAvailable = true;
                }

                LatLng curentLocation = new LatLng(getCurrentLatitude, getCurrentLongitude);
                LatLng lng = new LatLng(getStrLOC_LAT, getStrLOC_LONG);

                // Both positions are kept in fields: onClick sends currentLocation, and the
                // distance title uses both.
                currentLocation = curentLocation;
                customerLocation = lng;

                // Only latitude decides which branch runs. With latitude "12.5" and an empty
                // longitude, the customer marker goes to (12.5, 0.0).
                if (!strLOC_LAT.isEmpty()) {
                    Marker customerMarker = googleMap.addMarker(new MarkerOptions()
                            .position(lng)
                            .title(oCustomer.getNAME()));
                    Marker usersMarker = googleMap.addMarker(new MarkerOptions()
                            .position(curentLocation)
                            .title("You're " + Commons.getDistance(currentLocation, customerLocation) + " away!"));
                    usersMarker.showInfoWindow();
                    // The map shows one info window at a time, so opening the customer's window
                    // last leaves that one visible.
                    customerMarker.showInfoWindow();
                    // The camera centres on the customer at Config.MAP_ZOOM_LEVEL with a fixed
                    // bearing of 90 and tilt of 30.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(lng)
                            .zoom(Config.MAP_ZOOM_LEVEL)
                            .bearing(90)
                            .tilt(30)
                            .build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {
                    // With no saved latitude, a marker still goes to latitude 0.0 and the parsed
                    // longitude, which is (0,0) when both strings are empty.
                    Marker customerLocationNotAvailableMarker = googleMap.addMarker(new MarkerOptions()
                            .position(lng)
                            .title("Location is not Available!"));
                    customerLocationNotAvailableMarker.showInfoWindow();
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(lng)
                            .zoom(Config.MAP_ZOOM_LEVEL)
                            .bearing(90)
                            .tilt(30)
                            .build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });

    }

    @Override
    public void onDataReceived(final Customer oCustomer) {
    }

    @Override
    public void onResetCustomerSelection() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_action_update_location:
                // Any previous message is hidden before the checks run.
                errorView.setVisibility(View.GONE);
                if (Commons.isLocationEnabled(getActivity())) {
                    if (isCurrentLocationAvailable == true) {
                        if (Commons.isNetworkAvailable(getActivity())) {
                            double liveLatitude = oDatabase.getDouble("getLatitude", 0.0);
                            double liveLongitude = oDatabase.getDouble("getLongitude", 0.0);
                            // The stored coordinates are read again here, but the request below
                            // sends currentLocation, which was captured when the map loaded.
                            if (liveLatitude != 0.0 && liveLongitude != 0.0) {
                                updateLocation.setProgress(Config.UPDATE_PROGRESS);
                                updateLocation.setClickable(false);
                                try {
                                    // The location is sent under the field "LOC" as latitude and
                                    // longitude joined by "|"; for example, 1.5 and 2.25 become
                                    // "1.5|2.25". The reply comes back through onResultReceived.
                                    new Processor(lCustomerData, RequestSource.UPDATE_CUSTOMER_MASTER).execute(API.fUpdateCustomerMaster(strCustomerId, strUpdatedBy, "LOC", currentLocation.latitude + "|" + currentLocation.longitude));
                                } catch (MalformedURLException e) {
                                    // Failures to build the URL restore the button through
                                    // triggerInterrupt.
                                    triggerInterrupt("MalformedURLException Caught");
                                } catch (URISyntaxException e) {
                                    triggerInterrupt("URISyntaxException Caught");
                                }
                                // Reaching this point requires the flag to be true already, so
                                // setting it again leaves it unchanged.
                                isCurrentLocationAvailable = true;
                            } else {
                                isCurrentLocationAvailable = false;
                                Commons.displaySnackbar(mContext, mRootView, "Your Current Location is not Available!");
                            }
                        } else {
                            Commons.displaySnackbar(mContext, mRootView, getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                    } else {
                        Commons.displaySnackbar(mContext, mRootView, "Your Current Location is not Available!");
                    }
                } else {
                    // With location services off, a snackbar appears along with a non-cancellable
                    // dialog. Enable calls MainActivity.mRefresher.refresh(), while Close or the
                    // back key starts MainActivity and finishes the current activity.
                    Commons.displaySnackbar(mContext, mRootView, "Please enable Location Services!");
                    new AlertDialog.Builder(mContext)
                            .setCancelable(false)
                            .setTitle(getString(R.string.app_name) + " says,")
                            .setMessage(getString(R.string.LOCATION_ACCESS_DENIED))
                            .setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.mRefresher.refresh();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivity(new Intent(mContext, MainActivity.class));
                                    getActivity().finish();
                                }
                            })
                            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface arg0, int keyCode,
                                                     KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        arg0.dismiss();
                                        startActivity(new Intent(mContext, MainActivity.class));
                                        getActivity().finish();
                                    }
                                    // Returning true for every key means the dialog consumes all
                                    // key events; back is handled just above.
                                    return true;
                                }
                            })
                            .show();
                }

            // The update case has no break, so it falls through here and then stops.
            default:
                break;
        }


    }

    @Override
    public void onDestroy() {
        // Only this instance's own registration is cleared, which leaves one set by a newer
        // instance in place.
        if (lCustomerData == this) {
            lCustomerData = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTaskCompleted(String fileToUpload, RequestSource requestSource, String strResponse) {

    }

    /**
     * The button shows the interrupted state, becomes clickable again and displays the message;
     * after Config.POST_DELAY_TIME it returns to idle.
     */
    private void triggerInterrupt(String strErrorMessage) {
        updateLocation.setProgress(Config.INTERRUPT_PROGRESS);
        updateLocation.setClickable(true);
        Commons.dispatchError(errorView, strErrorMessage);
        Handler postDelayHandler = new Handler();
        postDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLocation.setProgress(Config.RESET_PROGRESS);
            }
        }, Config.POST_DELAY_TIME);
    }
}
