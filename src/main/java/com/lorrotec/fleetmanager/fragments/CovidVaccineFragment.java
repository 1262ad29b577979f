/*
 * Records which Covid-19 vaccine dose the user has and uploads a photo of the certificate with it.
 * initUi wires the dose spinner, the attach button and the submit button to this class. The attach
 * button opens a dialog offering gallery or camera. That launches an intent whose result arrives
 * in onActivityResult, where the image is turned into a string held in bitmapAsString. Submit
 * checks that a dose is chosen and an image is attached. It then posts both through a
 * PostProcessor tagged COVIDSTATUS, and onResultReceived shows the first message of the reply.
 */
package com.lorrotec.fleetmanager.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.PostProcessor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.CovidResp;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CovidVaccineFragment extends Fragment implements Dispatcher, AdapterView.OnItemSelectedListener, View.OnClickListener {

    View view;
    MaterialSpinner covid_status;
    TextView datetxt, reductionDate;
    /**
     * status holds the text of the selected dose entry and starts empty.
     */
    String currentDate, status = "";
    LinearLayout leyDate;
    /**
     * clicked_image is the attach button; its text changes to "Certificate Uploaded" once an image
     * is converted.
     */
    Button submit_btn, clicked_image;
    Dispatcher oDispatcher;
    TinyDB oDatabase;
    Gson oGson;
    List<CovidResp> covidResps;
    ProgressDialog progressView;
    /**
     * Set to 1 after an image is converted and back to 0 when an attach fails or is cancelled.
     */
    private int flagPhotoStatus;
    /**
     * Encoded certificate image; an empty string means nothing is attached, and validation blocks
     * submission in that case.
     */
    private String bitmapAsString = "";
    /**
     * Request codes that tell camera results from gallery results in onActivityResult.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1001;
    public static final int REQUEST_IMAGE_CAPTURE_GALLARY = 1002;
    boolean hideView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.covid_vaccine_layout, container, false);
        initUi();
        return view;
    }

    private void initUi() {
        oDatabase = new TinyDB(getActivity());
        oDispatcher = this;
        oGson = new Gson();
        submit_btn = view.findViewById(R.id.submit_btn);
        clicked_image = view.findViewById(R.id.clicked_image);
        covid_status = view.findViewById(R.id.covid_status);
        covid_status.setOnItemSelectedListener(this);
        clicked_image.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

        // Entries come from covidDoseArr; validation treats "Covid-19 Vaccine Status" as no real
        // choice.
        String[] items = getResources().getStringArray(R.array.covidDoseArr);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        covid_status.setAdapter(adapter);
        covid_status.setPaddingSafe(0, 0, 0, 0);

        progressView = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
        if (adapterView.getId() == R.id.covid_status) {
            // Only the dose spinner is tracked; its selected text is sent as the status.
            status = adapterView.getItemAtPosition(index).toString();
        }
    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        // Handled just like the status screen: dismiss progress, parse the "Response" array into
        // CovidResp rows, then use the first row's code and message. An empty array or unparsable
        // reply ends up in an error dialog.
        switch (from) {
            case COVIDSTATUS:
                try {
                    progressView.dismiss();
                    covidResps = new ArrayList<>();
                    JSONObject jresponse = new JSONObject(result);
                    JSONArray jArry = jresponse.getJSONArray("Response");
                    for (int i = 0; i < jArry.length(); i++) {
                        JSONObject jObject = jArry.getJSONObject(i);
                        String respMain = jObject.toString();
                        CovidResp arrayRow = oGson.fromJson(respMain, CovidResp.class);
                        covidResps.add(arrayRow);
                    }
                    // RESP_CODE "0" shows RESP_MSG in an alert dialog; any other code shows it as
                    // a toast.
                    if (covidResps.get(0).getRESP_CODE().equalsIgnoreCase("0")) {
                        Commons.alertDialogFrag(getActivity(), covidResps.get(0).getRESP_MSG(), getActivity());
                    } else {
                        Toast.makeText(getActivity(), covidResps.get(0).getRESP_MSG(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException ex) {
                    Commons.ResponseDialog(getActivity(), ex.getMessage(), "Error");
                } catch (NullPointerException ex) {
                    Commons.ResponseDialog(getActivity(), ex.getMessage(), "Error");
                } catch (Exception ex) {
                    Commons.ResponseDialog(getActivity(), ex.getMessage(), "Error");
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                validation();
                break;
            case R.id.clicked_image:
                GalleryPickDialog(getActivity());
                break;
        }
    }

    private void validation() {
        // Checks run in order: a dose must be chosen, then a certificate must be attached, and
        // only then is the request sent.
        if (status.equalsIgnoreCase("Covid-19 Vaccine Status")) {
            Toast.makeText(getActivity(), "Please Select the Covid-19 Vaccine Status", Toast.LENGTH_SHORT).show();
        } else if (bitmapAsString.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Please Upload the Certificate!!", Toast.LENGTH_SHORT).show();
        } else {
            submitApi();
        }
    }

    /**
     * Starts the camera through the activity on behalf of this fragment, so the result comes back
     * to this fragment's onActivityResult with REQUEST_IMAGE_CAPTURE. If no camera app can handle
     * the intent, nothing happens.
     */
    public void capturePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityFromFragment(
                    this,
                    takePictureIntent,
                    REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Opens the system image picker on external media; the chosen image's Uri returns with
     * REQUEST_IMAGE_CAPTURE_GALLARY. It does nothing when no app can handle ACTION_PICK.
     */
    public void pickGallary() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK , android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (pickPhoto.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityFromFragment(
                    this ,
                    pickPhoto, REQUEST_IMAGE_CAPTURE_GALLARY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery result: the returned Uri is loaded as a full bitmap through the content
        // resolver, then encoded.
        if (requestCode == REQUEST_IMAGE_CAPTURE_GALLARY) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedimg = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedimg);
                    // The target size equals the source size, so the image is not resized before
                    // encoding.
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                    bitmapAsString = Commons.getBitMapAsString(bitmap);
                    Log.d("base64", bitmapAsString);
                    flagPhotoStatus = 1;
                    clicked_image.setText("Certificate Uploaded");
                } catch (IOException e) {
                    // On failure any earlier attachment is cleared and the user is told the attach
                    // failed.
                    e.printStackTrace();
                    flagPhotoStatus = 0;
                    bitmapAsString = "";
                    Commons.displayTastyToast(getActivity(), 1, getString(R.string.FAILED_TO_ATTACH));
                }
            } else {
                flagPhotoStatus = 0;
                bitmapAsString = "";
                Commons.displayTastyToast(getActivity(), 1, getString(R.string.FAILED_TO_ATTACH));
            }
        }

        // Camera result: with no output Uri supplied, ACTION_IMAGE_CAPTURE returns only a small
        // preview bitmap in the "data" extra, and that is what gets encoded.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                bitmapAsString = Commons.getBitMapAsString(bitmap);
                Log.d("base64", bitmapAsString);
                flagPhotoStatus = 1;
                clicked_image.setText("Certificate Uploaded");
            } else {
                // Cancelling the camera likewise clears the attachment and shows the failure
                // toast.
                flagPhotoStatus = 0;
                bitmapAsString = "";
                Commons.displayTastyToast(getActivity(), 1, getString(R.string.FAILED_TO_ATTACH));
            }
        }
    }

    private void submitApi() {
        try {
            if (Commons.isNetworkAvailable(getActivity())) {
                progressView.show();
                // Uses the same COVIDSTATUS tag as the status screen, so the reply is handled by
                // that case in onResultReceived. The processor receives two strings: one from
                // fUpdateSaveImageAPI and one built from the stored EMP_ID and MOBILE_NO, the dose
                // status and the encoded image.
                new PostProcessor(oDispatcher, RequestSource.COVIDSTATUS).execute(new String[]{
                        API.fUpdateSaveImageAPI(),
                        API.saveVaccineStatus(oDatabase.getString("EMP_ID"), oDatabase.getString("MOBILE_NO"), status,
                                bitmapAsString)
                });
            } else {
                // Offline, only a toast is shown and no request or progress dialog starts.
                Toast.makeText(getActivity(), getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception i) {

        }


    }

    /**
     * Shows a chooser dialog with gallery and camera icons; each icon starts its intent and then
     * closes the dialog.
     */
    public void GalleryPickDialog(Context mContext) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because an AlertDialog supplies its own container; the
        // annotation silences the lint warning about that.
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.pick_dailog_layout, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.show();
        // Not cancelable, so back presses and outside taps do not close it; only the two icons
        // dismiss it.
        dialog.setCancelable(false);
        ImageView gallery = dialogView.findViewById(R.id.gallery);
        ImageView camera = dialogView.findViewById(R.id.camera);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickGallary();
                dialog.dismiss();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePicture();
                dialog.dismiss();
            }
        });
    }

}
