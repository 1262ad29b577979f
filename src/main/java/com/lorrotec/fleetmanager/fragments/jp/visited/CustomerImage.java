/*
 * Shows one customer picture fetched from the backend. Visited passes a Customer through the
 * static iCustomerData hook; onDataReceived stores it and starts a GET_PIC request through
 * Processor, and onResultReceived decodes the base64 "pic" field into a bitmap or shows the error
 * panel. The view must exist before a customer arrives, because initializeUserInterface both binds
 * the widgets and registers the instance in iCustomerData. The refresh button replays the last
 * stored Customer, and tapping a loaded image opens FullScreenImage with the bitmap handed over
 * through a static field.
 */
package com.lorrotec.fleetmanager.fragments.jp.visited;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.lorrotec.fleetmanager.FullScreenImage;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerImage extends Fragment implements Dispatcher, View.OnClickListener {


    /**
     * Points at the most recently created view of this fragment, and Visited calls it directly. It
     * stays null until some CustomerImage has run onCreateView, and a newer instance replaces an
     * older one. It returns to null when the view it points at is destroyed.
     */
    public static Dispatcher iCustomerData;
    /**
     * Inflated layout; every widget field below is looked up from it in initializeUserInterface.
     */
    View mRootview;
    Context oContext;
    LinearLayout errorView;
    ProgressBar progressView;
    TextView errorMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    ImageView displayImage;

    /**
     * Last customer passed to onDataReceived, kept so the refresh button can repeat the request;
     * null until the first call.
     */
    private Customer iCustomer;


    public static CustomerImage newInstance() {
        CustomerImage fragment = new CustomerImage();
        return fragment;
    }

    /**
     * The returned fragment holds no customer, so its picture loads only once onDataReceived
     * supplies one.
     */
    public static CustomerImage anotherInstance(Customer mCustomer) {
        CustomerImage fragment = new CustomerImage(mCustomer);
        return fragment;
    }

    public CustomerImage() {

    }

    public CustomerImage(Customer oCustomer) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.layout_image, null);
        initializeUserInterface();
        return mRootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only while the hook still points here, so destroying an older view does not drop
        // a newer fragment's registration.
        if (iCustomerData == this) {
            iCustomerData = null;
        }
    }

    private void initializeUserInterface() {
        // Registration happens on each view creation, so the most recently created view is the one
        // Visited reaches.
        iCustomerData = this;
        oContext = getActivity();
        displayImage= mRootview.findViewById(R.id.display_image);
        progressView = mRootview.findViewById(R.id.progressView);
        errorView = mRootview.findViewById(R.id.errorView);
        progressView = mRootview.findViewById(R.id.progressView);
        errorMessage = mRootview.findViewById(R.id.errorMessage);
        errorDrawable = mRootview.findViewById(R.id.errorDrawable);
        refreshView = mRootview.findViewById(R.id.refreshView);
        refreshView.setOnClickListener(this);
        // The spinner stays up until Visited delivers a customer, and its result or an error
        // replaces it.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        // Results from any other request source are ignored.
        if (from == RequestSource.GET_PIC) {
            try {
                // Hidden before parsing, so the spinner is gone on every path below, including the
                // catch blocks.
                progressView.setVisibility(View.GONE);
                if (result != null && !result.isEmpty()) {

                    JSONObject res = new JSONObject(result);

                    // A top-level errorCode wins over any Response payload, and its errorMessage
                    // text is shown.
                    if (res.has("errorCode")) {

                        String errorMsg = res.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, errorMsg);

                    } else if (res.has("Response")) {

                        JSONArray jab = res.getJSONArray("Response");
                        // Only the first Response entry is read. If it lacks resp_code, neither an
                        // image nor an error is shown.
                        JSONObject data = jab.getJSONObject(0);

                        if (data.has("resp_code")) {
                            int responseCode = data.getInt("resp_code");
                            String responseMsg = data.getString("RESP_MSG");
                            if (responseCode != 0) {
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, responseMsg);
                            } else {
                                String base64String = data.getString("pic");
                                // If the decoded bytes are not a readable image, decodeByteArray
                                // returns null and the view is left without a picture.
                                byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
                               final Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                displayImage.setImageBitmap(decodedByte);
                                // The listener captures this bitmap, so each successful result
                                // installs a new listener for the newest image.
                                displayImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), FullScreenImage.class);
                                        // The bitmap is handed to FullScreenImage directly;
                                        // it is too large for an extra.
                                        FullScreenImage.image = decodedByte;
                                        startActivity(intent);
                                    }
                                });
                                displayImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                }
            } catch (JSONException e) {
                // Each exception type maps to a fixed message naming that type.
                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@Image");

            } catch (NullPointerException e) {
                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@Image");

            } catch (Exception e) {
                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@Image");

            }
        }
    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onDataReceived(Customer oCustomer) {
        // Stored before the network check, so refresh can retry once connectivity returns.
        iCustomer=oCustomer;
        progressView.setVisibility(View.GONE);
        if (Commons.isNetworkAvailable(oContext)) {
            String customerID = oCustomer.getCUST_ID();
            // CUST_FUNCTION carries the batch id here; Visited fills it from BATCH_ID. It is sent
            // with the fixed "V" argument.
            String batchID = oCustomer.getCUST_FUNCTION();
            // Any earlier error or image is hidden while the spinner shows, until onResultReceived
            // answers.
            errorView.setVisibility(View.GONE);
            displayImage.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            Log.e("iCustomerID ", customerID);

            try {
                // Exceptions while building or starting the request are swallowed, and the spinner
                // then stays visible.
                new Processor(this, RequestSource.GET_PIC)
                        .execute(API.fGetPicture(customerID, "V", batchID));
            } catch (Exception e) {

            }

        } else {
            displayImage.setVisibility(View.GONE);
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getActivity().getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    @Override
    public void onClick(View view) {
        // Refresh repeats the request with the stored customer instead of waiting for Visited.
        if (R.id.refreshView == view.getId()) {
            onDataReceived(iCustomer);
        }
    }
}
