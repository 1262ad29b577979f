/*
 * Shows a customer's stored picture and lets the user take a new one with the camera and upload
 * it. onDataReceived(CustomerMaster) keeps the customer and sends a GET_PIC request.
 * onResultReceived decodes the returned Base64 picture into the ImageView, and tapping it hands
 * the bitmap to FullScreenImage through a static field. The update button opens the camera.
 * onActivityResult encodes the captured thumbnail and posts it, and onTaskCompleted shows it once
 * the server accepts it. Views are bound in onCreateView, so data and results must only arrive
 * after it has run.
 */
package com.lorrotec.fleetmanager.fragments.cd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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

import com.dd.CircularProgressButton;
import com.lorrotec.fleetmanager.FullScreenImage;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.ParallelPostProcessor;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.ErrorCode;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the Dispatcher callbacks, only GET_PIC results, UPLOAD_VISIT_IMAGE completions and
 * CustomerMaster data do anything here; the Customer overload and the reset callback are empty.
 */
public class CustomerMasterImage extends Fragment implements Dispatcher, View.OnClickListener {

    View mRootview;

    Context oContext;
    /**
     * Request code matched in onActivityResult to pick out the camera's result from other activity
     * results.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1009;

    // UI Elements
    ProgressBar progressView;
    LinearLayout errorView;
    TextView tvErrorView;
    TextView errorMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    CircularProgressButton updateImage;
    ImageView displayImage;
    /**
     * Static callback target, set to this in initializeUserInterface and passed to Processor and
     * ParallelPostProcessor, so responses reach whichever instance last built its view.
     */
    public static Dispatcher iCustomerData;
    /**
     * Starts as an empty CustomerMaster until onDataReceived replaces it; the upload and the
     * refresh button both read the customer from here.
     */
    private CustomerMaster mCustomer;

    public static CustomerMasterImage anInstance() {
        return new CustomerMasterImage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.layout_customer_master_image, null);
        // All view fields are bound here, and every callback below dereferences them.
        initializeUserInterface();
        return mRootview;
    }

    private void initializeUserInterface() {
        oContext = getActivity();
        iCustomerData = this;
        mCustomer = new CustomerMaster();

        displayImage = (ImageView) mRootview.findViewById(R.id.display_image);
        progressView = (ProgressBar) mRootview.findViewById(R.id.progressView);
        errorView = (LinearLayout) mRootview.findViewById(R.id.errorView);
        tvErrorView = (TextView) mRootview.findViewById(R.id.tvErrorView);
        progressView = (ProgressBar) mRootview.findViewById(R.id.progressView);
        errorMessage = (TextView) mRootview.findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) mRootview.findViewById(R.id.errorDrawable);
        refreshView = (AppCompatButton) mRootview.findViewById(R.id.refreshView);
        updateImage = (CircularProgressButton) mRootview.findViewById(R.id.b_action_update_image);
        // In indeterminate mode the button shows a spinning indicator for the in-progress value
        // instead of a fractional arc.
        updateImage.setIndeterminateProgressMode(true);
        updateImage.setOnClickListener(this);
        refreshView.setOnClickListener(this);
    }

    @Override
    public void onResultReceived(RequestSource requestSource, String strResponse) {
        if (requestSource == RequestSource.GET_PIC) {
            try {
                // The spinner is hidden before any parsing, so it disappears on every outcome,
                // including the exception branches.
                progressView.setVisibility(View.GONE);
                if (strResponse == null || strResponse.isEmpty()) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    return;
                } else {
                    JSONObject oJSONObject = new JSONObject(strResponse);
                    // The local errorMessage string shadows the TextView field of the same name,
                    // which is why the view is reached through this.errorMessage.
                    if (oJSONObject.has("errorCode")) {
                        String errorMessage = oJSONObject.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, errorMessage);
                        return;
                    } else if (oJSONObject.has("Response")) {
                        // Only the first element of the Response array is read; an empty array
                        // makes getJSONObject(0) throw JSONException, which ends in the catch
                        // below.
                        JSONObject Value = oJSONObject.getJSONArray("Response").getJSONObject(0);
                        if (Value.has("resp_code")) {
                            int response_code = Value.getInt("resp_code");
                            String response_message = Value.getString("RESP_MSG");
                            switch (response_code) {
                                case 0: {
                                    // The "pic" field is Base64 image bytes; BitmapFactory returns
                                    // null for bytes it cannot decode as an image.
                                    byte[] decodedString = Base64.decode(Value.getString("pic"), Base64.DEFAULT);
                                    final Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    displayImage.setImageBitmap(decodedByte);
                                    // The listener captures this particular bitmap, so each
                                    // successful load replaces the image that tapping opens.
                                    displayImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), FullScreenImage.class);
                                            // The decoded bitmap is handed to FullScreenImage
                                            // directly; it is too large for an extra.
                                            FullScreenImage.image = decodedByte;
                                            startActivity(intent);
                                        }
                                    });
                                    displayImage.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // Code 1 shows the server message and also hides the refresh
                                // button, so no retry is offered; any other nonzero code leaves
                                // the refresh button as displayError set it.
                                case 1:
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, response_message);
                                    refreshView.setVisibility(View.GONE);
                                    return;
                                default:
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, response_message);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Each exception type maps to a fixed message naming the class; a missing
                // "RESP_MSG" or "pic" key also lands here as a JSONException.
                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@CustomerMasterImage");
            } catch (NullPointerException e) {
                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@CustomerMasterImage");
            } catch (Exception e) {
                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@CustomerMasterImage");
            }
        }
    }

    @Override
    public void onDataReceived(Customer oCustomer) {
    }

    @Override
    public void onResetCustomerSelection() {
    }

    @Override
    public void onTaskCompleted(String strResponseImage, RequestSource requestSource, String strResponse) {
        // strResponseImage is the Base64 picture that was uploaded; showing it on success avoids
        // fetching the picture again.
        if (requestSource == RequestSource.UPLOAD_VISIT_IMAGE) {
            try {
                if (strResponse == null || strResponse.isEmpty()) {
                    uploadInterrupt(getString(R.string.INVALID_RESPONSE));
                    return;
                } else {
                    JSONObject oJSONObject = new JSONObject(strResponse);
                    if (oJSONObject.has("errorCode")) {
                        String errorMessage = oJSONObject.getString("errorMessage");
                        uploadInterrupt(errorMessage);
                    } else if (oJSONObject.has("Response")) {
                        JSONObject Value = oJSONObject.getJSONArray("Response").getJSONObject(0);
                        oJSONObject.getJSONArray("Response");
                        // The upload reply uses upper-case "RESP_CODE", whereas the picture fetch
                        // reads lower-case "resp_code".
                        if (Value.has("RESP_CODE")) {
                            int resp_code = Value.getInt("RESP_CODE");
                            String resp_message = Value.getString("RESP_MSG");
                            switch (resp_code) {
                                case 0: {
                                    byte[] decodedString = Base64.decode(strResponseImage, Base64.DEFAULT);
                                    final Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    displayImage.setImageBitmap(decodedByte);
                                    displayImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), FullScreenImage.class);
                                            FullScreenImage.image = decodedByte;
                                            startActivity(intent);
                                        }
                                    });
                                    displayImage.setVisibility(View.VISIBLE);
                                    // The button shows completion, then after
                                    // Config.POST_DELAY_TIME returns to its idle state and becomes
                                    // clickable again; onActivityResult disabled it when the
                                    // upload started.
                                    updateImage.setProgress(Config.COMPLETE_PROGRESS);
                                    // A Handler created without arguments posts to the looper of
                                    // the thread that runs this callback.
                                    Handler postDelayHandler = new Handler();
                                    postDelayHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateImage.setProgress(Config.RESET_PROGRESS);
                                            updateImage.setClickable(true);
                                        }
                                    }, Config.POST_DELAY_TIME);
                                    return;
                                }
                                // Code 102 surfaces the server's own message; every other code
                                // gets a generic text.
                                case 102:
                                    uploadInterrupt(resp_message);
                                    return;
                                default:
                                    uploadInterrupt("Unknown Response Code");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                uploadInterrupt("JSONException Caught");
            } catch (NullPointerException e) {
                uploadInterrupt("NullPointerException Caught");
            } catch (Exception e) {
                uploadInterrupt("Exception Caught");
            }
        }
    }


    @Override
    public void onDataReceived(CustomerMaster oCustomer) {
        mCustomer = oCustomer;
        // Each newly selected customer clears whatever state the update button was left in.
        updateImage.setProgress(Config.RESET_PROGRESS);
        if (Commons.isNetworkAvailable(oContext)) {
            String strCustomerID = oCustomer.getCUST_ID();
            Log.e("strCustomerID", strCustomerID);
            // The old error and image are hidden and the spinner is shown until onResultReceived
            // handles the GET_PIC reply.
            errorView.setVisibility(View.GONE);
            displayImage.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            try {
                // The arguments passed to fGetPicture are the customer id, "P" and an empty
                // string. Any exception from building or starting the request is discarded here.
                new Processor(iCustomerData, RequestSource.GET_PIC).execute(API.fGetPicture(strCustomerID, "P", ""));
            } catch (Exception e) {
            }
        } else {
            // When offline, no request is sent: the image is hidden and the internet error is
            // shown instead.
            displayImage.setVisibility(View.GONE);
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getActivity().getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_action_update_image:
                // Both error views are cleared before the camera opens, so a message left from an
                // earlier upload does not linger.
                updateImage.setProgress(Config.RESET_PROGRESS);
                errorView.setVisibility(View.GONE);
                tvErrorView.setVisibility(View.GONE);
                capturePicture();
                break;
            case R.id.refreshView:
                if (mCustomer != null) {
                    // Refresh re-runs onDataReceived with the stored customer, which repeats the
                    // network check and the picture fetch.
                    onDataReceived(mCustomer);
                } else {
                    onDataReceived(mCustomer);
                }
                break;
        }
    }

    private void capturePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is launched only if some app can handle ACTION_IMAGE_CAPTURE; otherwise the
        // click does nothing.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Starting the intent through the activity on behalf of this fragment routes the
            // result back to this fragment's onActivityResult with REQUEST_IMAGE_CAPTURE.
            getActivity().startActivityFromFragment(this, intent, REQUEST_IMAGE_CAPTURE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                // Without EXTRA_OUTPUT the camera returns only a small thumbnail Bitmap in the
                // "data" extra, and that thumbnail is what gets uploaded.
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                // The bitmap is scaled to its own width and height, so its dimensions stay
                // unchanged.
                Bitmap bitmap = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), false);
                String PictureInBit64 = Commons.getBitMapAsString(bitmap);
                if (Commons.isNetworkAvailable(oContext)) {
                    // The button is disabled while uploading; it is re-enabled either after the
                    // delay on success or by uploadInterrupt.
                    updateImage.setClickable(false);
                    updateImage.setProgress(Config.UPDATE_PROGRESS);
                    // The visit id is the customer id followed by today's date as eight digits
                    // (day, month, four-digit year) with no separators, so captures for one
                    // customer on the same day share a visit id.
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("ddMMyyyy");
                    Date d = new Date();
                    String dueDate = dateFormatter.format(d);
                    String strVisitID = mCustomer.getCUST_ID() + dueDate;
                    // The Base64 string is passed both as the payload for onTaskCompleted and
                    // inside the request parameters; the reply arrives as UPLOAD_VISIT_IMAGE.
                    new ParallelPostProcessor(iCustomerData, RequestSource.UPLOAD_VISIT_IMAGE, PictureInBit64).execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(mCustomer.getCUST_ID(), strVisitID, PictureInBit64, "P"));
                } else {
                    uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                }
            } else {
                // A cancelled or failed capture is reported through the same path as a failed
                // upload.
                uploadInterrupt(getString(R.string.FAILED_TO_ATTACH));
            }
        }
    }

    /**
     * Re-enables the button, puts it in the interrupted state and shows the message in
     * tvErrorView; the button stays in that state until the next click or customer resets it.
     */
    private void uploadInterrupt(String strErrorMessage) {
        updateImage.setClickable(true);
        updateImage.setProgress(Config.INTERRUPT_PROGRESS);
        Commons.dispatchError(tvErrorView, strErrorMessage);
    }

}
