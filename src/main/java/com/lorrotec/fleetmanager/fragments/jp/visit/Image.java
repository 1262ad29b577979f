/*
 * Loads and shows a customer's picture fetched from the backend as a Base64 string, with a
 * progress bar while waiting and an error panel with a refresh button on failure. A customer
 * arrives either through the constructor (kept in the arguments under "data") or later through
 * onDataReceived. Either path checks connectivity, hides the image and error panel, shows the
 * progress bar and starts a Processor request tagged GET_PIC. The reply returns through
 * onResultReceived, which either shows the decoded picture, tappable to open FullScreenImage, or
 * routes the failure to Commons.displayError. The refresh button reruns the request for the best
 * known customer.
 */
package com.lorrotec.fleetmanager.fragments.jp.visit;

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

public class Image extends Fragment implements Dispatcher, View.OnClickListener {

    /**
     * Static handle to the most recently created view, cleared when that view is destroyed. GET_PIC
     * results return to the instance that asked.
     */
    public static Dispatcher iCustomerData;
    View mRootview;
    Context oContext;
    /**
     * Last customer pushed in through onDataReceived. Refresh uses it only when no customer came
     * from the constructor or the arguments.
     */
    private Customer iCustomer;
    /**
     * Customer given at construction or restored from the arguments. Refresh prefers it over
     * iCustomer.
     */
    private Customer mCustomer;
    ProgressBar progressView;
    LinearLayout errorView;
    ImageView displayImage, errorDrawable;
    TextView errorMessage;
    AppCompatButton refreshView;

    public static Image newInstance() {
        return new Image();
    }

    /**
     * Public no-argument constructor needed when the system recreates the fragment. The customer
     * then comes only from the arguments.
     */
    public Image() {

    }

    public static Image anotherInstance(Customer mCustomer) {
        return new Image(mCustomer);
    }

    /**
     * Stores the customer both in the field and in the arguments under "data", so
     * initializeUserInterface can restore it after recreation.
     */
    public Image(Customer oCustomer) {
        this.mCustomer = oCustomer;
        Bundle args = new Bundle();
        args.putSerializable("data", oCustomer);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        this.mRootview = inflater.inflate(R.layout.layout_image, null);
        initializeUserInterface();
        return this.mRootview;
    }

    @Override
    public void onDestroyView() {
        // Compares by identity, so an instance destroyed after a newer one took over does not
        // clear the newer handle.
        if (iCustomerData == this) {
            iCustomerData = null;
        }
        super.onDestroyView();
    }

    private void initializeUserInterface() {
        // Written before the request below, which passes this static handle; at that moment it
        // points to this instance.
        this.iCustomerData = this;
        this.oContext = getActivity();

        this.displayImage = (ImageView) this.mRootview.findViewById(R.id.display_image);

        this.progressView = (ProgressBar) this.mRootview.findViewById(R.id.progressView);
        this.errorView = (LinearLayout) this.mRootview.findViewById(R.id.errorView);
        this.progressView = (ProgressBar) this.mRootview.findViewById(R.id.progressView);
        this.errorMessage = (TextView) this.mRootview.findViewById(R.id.errorMessage);
        this.errorDrawable = (ImageView) this.mRootview.findViewById(R.id.errorDrawable);

        this.refreshView = (AppCompatButton) this.mRootview.findViewById(R.id.refreshView);
        // The fragment itself is the click listener, and onClick tells views apart by id.
        this.refreshView.setOnClickListener(this);

        // A fragment recreated by the system gets its customer back from the arguments.
        if (this.mCustomer == null && getArguments() != null) {
            this.mCustomer = (Customer) getArguments().getSerializable("data");
        }
        if (this.mCustomer != null) {
            // Without a network no request is sent: the error panel shows the internet message and
            // the image stays hidden.
            if (Commons.isNetworkAvailable(this.oContext)) {
                String mCustomerID = this.mCustomer.getCUST_ID();
                this.errorView.setVisibility(View.GONE);
                this.displayImage.setVisibility(View.GONE);
                this.progressView.setVisibility(View.VISIBLE);
                Log.e("mCustomerID ", mCustomerID);
                try {
                    // Processor delivers its reply to onResultReceived tagged
                    // RequestSource.GET_PIC; any other source is ignored there.
                    new Processor(iCustomerData, RequestSource.GET_PIC).
                            execute(API.
                                    fGetPicture(mCustomerID, "P", ""));
                } catch (Exception e) {

                }
            } else {
                displayImage.setVisibility(View.GONE);
                Commons.
                        displayError(this.errorView,
                                this.errorDrawable,
                                ErrorCode.INTERNET,
                                this.errorMessage,
                                getActivity().
                                        getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        }
    }

    @Override
    public void onResultReceived(RequestSource from, final String result) {
        if (from == RequestSource.GET_PIC) {
            try {
                // The progress bar is hidden first, so every outcome below, including the
                // exception handlers, ends with it gone.
                this.progressView.setVisibility(View.GONE);
                if (result == null || result.isEmpty()) {
                    Commons.
                            displayError(this.errorView,
                                    this.errorDrawable,
                                    ErrorCode.EXCEPTION,
                                    this.errorMessage,
                                    getString(R.string.INVALID_RESPONSE));
                } else {

                    JSONObject jsonObject = new JSONObject(result);
                    // A top-level errorCode key means the backend rejected the call, and its
                    // errorMessage text is shown unchanged.
                    if (jsonObject.has("errorCode")) {
                        String errorMessage = jsonObject.getString("errorMessage");
                        Commons.
                                displayError(this.errorView,
                                        this.errorDrawable,
                                        ErrorCode.EXCEPTION,
                                        this.errorMessage,
                                        errorMessage);
                    } else {
                        // Without a Response key, or without resp_code in its first element,
                        // nothing more happens. The progress bar is gone, and the image and error
                        // panel stay as the request left them, both hidden.
                        if (jsonObject.has("Response")) {

                            JSONArray rObject = null;
                            rObject = jsonObject.getJSONArray("Response");
                            // Only the first element is read. An empty array makes getJSONObject
                            // throw a JSONException, which the handler below reports with its
                            // fixed JSON message.
                            JSONObject iGetObject = rObject.getJSONObject(0);
                            if (iGetObject.has("resp_code")) {

                                int respCode = iGetObject.getInt("resp_code");
                                String respMsg = iGetObject.getString("RESP_MSG");

                                // A resp_code of 0 is the success case. Any other value, for
                                // example 1, shows RESP_MSG from the same element instead.
                                if (respCode != 0) {
                                    Commons.
                                            displayError(this.errorView,
                                                    this.errorDrawable,
                                                    ErrorCode.EXCEPTION,
                                                    this.errorMessage,
                                                    respMsg);

                                } else {
                                    String imageURL = iGetObject.getString("pic");
                                    // The pic value is decoded as Base64 into raw image bytes.
                                    // Malformed input throws IllegalArgumentException, which the
                                    // generic handler at the end catches.
                                    byte[] decodedString = Base64.decode(imageURL, Base64.DEFAULT);
                                    // decodeByteArray returns null for bytes that are not a
                                    // supported image, so the view then shows nothing instead of
                                    // throwing.
                                    final Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    displayImage.setImageBitmap(decodedByte);
                                    // The listener is replaced on each successful load, so a tap
                                    // opens the bitmap from the latest reply.
                                    this.displayImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), FullScreenImage.class);
                                            // The decoded bitmap is handed to FullScreenImage
                                            // directly; it is too large for an extra.
                                            FullScreenImage.image = decodedByte;
                                            startActivity(intent);
                                        }
                                    });
                                    this.displayImage.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                // Each handler shows a fixed text naming the exception type, so the panel tells
                // JSON errors, null dereferences and other failures apart.
                Commons.
                        displayError(this.errorView,
                                this.errorDrawable,
                                ErrorCode.EXCEPTION,
                                this.errorMessage,
                                "JSONException Caught@Image");
            } catch (NullPointerException e) {
                Commons.
                        displayError(this.errorView,
                                this.errorDrawable,
                                ErrorCode.EXCEPTION,
                                this.errorMessage,
                                "NullPointerException Caught@Image");
            } catch (Exception e) {
                Commons.
                        displayError(this.errorView,
                                this.errorDrawable,
                                ErrorCode.EXCEPTION,
                                this.errorMessage,
                                "Exception Caught@Image");
            }
        }
    }

    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onDataReceived(Customer oCustomer) {
        // Remembered so that refresh can repeat the request for this customer when no constructor
        // customer exists.
        iCustomer = oCustomer;
        // Follows the same flow as the initial load, but the reply goes to this instance directly
        // rather than through the static handle.
        if (Commons.isNetworkAvailable(this.oContext)) {
            String iCustomerID = oCustomer.getCUST_ID();
            this.errorView.setVisibility(View.GONE);
            this.displayImage.setVisibility(View.GONE);
            this.progressView.setVisibility(View.VISIBLE);
            Log.e("iCustomerID ", iCustomerID);
            try {
                new Processor(this, RequestSource.GET_PIC).
                        execute(API.
                                fGetPicture(iCustomerID, "P", ""));
            } catch (Exception e) {

            }
        } else {
            displayImage.setVisibility(View.GONE);
            Commons.
                    displayError(this.errorView,
                            this.errorDrawable,
                            ErrorCode.INTERNET,
                            this.errorMessage,
                            getActivity().
                                    getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onClick(View v) {
        // Refresh prefers the constructor customer. For example, a fragment built with
        // anotherInstance(c) reloads c even after onDataReceived has pushed a different customer
        // d; d is used only when the fragment was created without one.
        if (R.id.refreshView == v.getId()) {
            if (mCustomer != null) {
                onDataReceived(mCustomer);
            } else {
                onDataReceived(iCustomer);
            }
        }
    }
}
