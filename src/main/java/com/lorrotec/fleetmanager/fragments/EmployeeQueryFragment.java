/*
 * Lets an employee raise a query and attach a document. When the view is created it loads, for the
 * stored employee code, a list of queries and a flat list of query types. Picking a query fills
 * the second spinner with the types whose parent id matches it. Picking a type sends a save
 * request, and the returned request id is kept in requestCode. An attachment from the camera, the
 * gallery or a PDF file is recorded by onActivityResult in currentPhotoPath, uri and fileType. The
 * submit button then sends one multipart upload that combines the attachment with the request id
 * and remarks, so a type must be saved before submitting.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.Rest.RetrofitClient;
import com.lorrotec.fleetmanager.model.ApiResponse;
import com.lorrotec.fleetmanager.model.GetSaveRequestResponse;
import com.lorrotec.fleetmanager.model.Query;
import com.lorrotec.fleetmanager.model.QueryTypeListResponse;
import com.lorrotec.fleetmanager.model.SaveDattaRequest;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Compressor;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the item-selected listener for both spinners, so onItemSelected tells them apart by
 * view id.
 */
public class EmployeeQueryFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    View mRootView;
    TinyDB oDatabase;
    ProgressDialog progressDialog;
    /**
     * Top-level queries in server order; getQueryArray is built in the same order, so spinner
     * position i maps to element i here.
     */
    List<Query> getQueryList;
    ArrayList<String> getQueryTypeArray;
    ArrayList<String> getQueryArray;
    /**
     * All query types for all queries, unfiltered; each is matched to its query through
     * getParent_Id.
     */
    List<Query> getQueryTypeList;
    /**
     * Id of the query picked in the first spinner, used to tell apart types that share display
     * text under different queries.
     */
    String selectedQueryId = "";
    String empCode = "";
    /**
     * Stays empty until a save request returns response code "0"; the submit button refuses to
     * upload while it is empty.
     */
    String requestCode = "";
    /**
     * Holds the compressed output File, not the compressor itself; only the camera branch of
     * uploadDocument passes it on.
     */
    File compressor = null;
    /**
     * Path of the chosen attachment; while it is empty, uploadDocument sends a null file part.
     */
    String currentPhotoPath = "";
    /**
     * Set as soon as the camera file is created, but copied to currentPhotoPath only on RESULT_OK,
     * so a cancelled capture keeps the previous attachment.
     */
    String pendingPhotoPath = "";
    MaterialEditText tv_remarks;
    /**
     * The three request codes let onActivityResult tell camera, file and gallery results apart.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int PICKFILE_RESULT_CODE = 2;
    private static final int PICK_IMAGE_REQUEST = 3;
    public Uri photoUri;
    AppCompatButton b_action_update_picture, b_action_update_details, b_action_history;
    Uri uri;
    MaterialSpinner query_selector, query_type_selector;
    /**
     * One of "camera", "file" or "gallery" once a source returns; it selects which part builder
     * uploadDocument uses.
     */
    String fileType = "";

    public EmployeeQueryFragment() {
    }

    /**
     * Use this factory method.
     *
     * @return A new instance of fragment EmployeeQueryFragment.
     */
    public static EmployeeQueryFragment newInstance() {
        EmployeeQueryFragment fragment = new EmployeeQueryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_employee_query, null);
        // Every findViewById in initUi runs against the root that was just inflated, so this must
        // follow the inflate call.
        initUi();
        return mRootView;
    }

    private void initUi() {
        oDatabase = new TinyDB(getActivity());
        // The dialog must exist before getStatusRequest, which shows it immediately.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        // The same employee code is sent with the lookup, the save request and the upload.
        empCode = oDatabase.getString("EMP_ID");
        // The spinner fields are assigned below this call, but Retrofit delivers the callback to
        // the main thread later, after initUi has returned.
        getStatusRequest(empCode);
        query_selector = mRootView.findViewById(R.id.query_selector);
        query_type_selector = mRootView.findViewById(R.id.query_type_selector);
        tv_remarks = mRootView.findViewById(R.id.tv_remarks);
        b_action_update_picture = mRootView.findViewById(R.id.b_action_update_picture);
        b_action_update_details = mRootView.findViewById(R.id.b_action_update_details);
        b_action_history = mRootView.findViewById(R.id.b_action_history);

        query_selector.setOnItemSelectedListener(this);
        query_type_selector.setOnItemSelectedListener(this);


        // BUTTON CLICK LISTENERS
        b_action_update_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
            }
        });

        b_action_update_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty request code means no query type has been saved yet, hence the
                // query-type prompt.
                if (requestCode.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Select  Query Type".trim(), Toast.LENGTH_SHORT).show();
                } else if (tv_remarks.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Enter Remarks".trim(), Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();
                    // An empty currentPhotoPath here still submits the remarks, just without a
                    // file.
                    uploadDocument(currentPhotoPath);
                }
            }
        });

    }

    /**
     * Resets the lists and fetches queries and query types in one response. The dropdown is built
     * from getQueryArray, which is rebuilt here.
     */
    private void getStatusRequest(String empCode) {
        getQueryList = new ArrayList<>();
        getQueryTypeList = new ArrayList<>();
        getQueryArray = new ArrayList<>();
        progressDialog.show();
        Call<QueryTypeListResponse> dataCall = RetrofitClient.getSingletonInstance().getWebServiceOTTClient().getGetQuery(empCode);
        dataCall.enqueue(new Callback<QueryTypeListResponse>() {
            @Override
            public void onResponse(Call<QueryTypeListResponse> call, Response<QueryTypeListResponse> response) {
                // Once the fragment is detached, getActivity() and the views can no longer be
                // used, so late callbacks are dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    getQueryList = response.body().getQueryList();

                    // Builds the labels in list order, so onItemSelected can index getQueryList by
                    // spinner position.
                    for (int i = 0; i < getQueryList.size(); i++) {
                        getQueryArray.add(getQueryList.get(i).getProcess());
                    }

                    ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, getQueryArray.toArray());
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    query_selector.setAdapter(adapter);
                    query_selector.setPaddingSafe(0, 0, 0, 0);

                    // Stored without filtering; onItemSelected filters by parent id each time a
                    // query is picked.
                    getQueryTypeList = response.body().getQueryTypeList();

                    Log.e("response", "" + getQueryList);
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    // Error statuses show a toast: 404 and 500 get specific text, and any other
                    // code gets a generic message.
                    switch (response.code()) {
                        case 404:
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "not found", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "server broken", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "unknown error", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryTypeListResponse> call, Throwable t) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "fail" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * For the query spinner, position i picks getQueryList.get(i) and keeps types whose parent id
     * equals its id, ignoring case. For example, a query with id "3" and types whose parents are
     * "3", "3" and "5" shows two type entries. For the type spinner, it resolves the chosen text
     * to a type id and sends a save request.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        switch (adapterView.getId()) {
            case R.id.query_selector:
                getQueryTypeArray = new ArrayList<>();
                // A negative position means there is no valid item to index into the lists.
                if (position >= 0) {
                    adapterView.getItemAtPosition(position).toString();
                    selectedQueryId = getQueryList.get(position).getQuery_id();

                    // keep only the query types that belong to the selected query
                    for (int i = 0; i < getQueryTypeList.size(); i++) {
                        // Both ids are compared as strings, ignoring case.
                        if (getQueryTypeList.get(i).getParent_Id().equalsIgnoreCase(getQueryList.get(position).getQuery_id())) {
                            getQueryTypeArray.add(getQueryTypeList.get(i).getProcess());
                        }
                    }

                    Log.e("data", "" + getQueryTypeArray);

                    // The type spinner is made visible here, once a query has been picked, and
                    // gets a new adapter each time.
                    query_type_selector.setVisibility(View.VISIBLE);
                    ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, getQueryTypeArray.toArray());
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    query_type_selector.setAdapter(adapter);
                    query_type_selector.setPaddingSafe(0, 0, 0, 0);
                }

                break;
            case R.id.query_type_selector:
                if (position >= 0) {
                    String data = adapterView.getItemAtPosition(position).toString();
                    String queryId = "";
                    // Matches the type of the selected query by its display text, ignoring case.
                    // If several types share a text, the last one wins. If none match, queryId
                    // stays "" and is still sent.
                    for (int i = 0; i < getQueryTypeList.size(); i++) {
                        if (getQueryTypeList.get(i).getProcess().equalsIgnoreCase(data)
                                && getQueryTypeList.get(i).getParent_Id().equalsIgnoreCase(selectedQueryId)) {
                            queryId = getQueryTypeList.get(i).getQuery_id();
                        }
                    }

                    Log.e("queryId", "" + queryId);
                    // Each type selection sends another save request, so requestCode holds the id
                    // from the latest successful one.
                    getSubmitRequest(queryId);
                }
                break;

            default:
                break;
        }


    }

    /**
     * Posts the chosen type id with the employee code. A body code of "0" stores req_id in
     * requestCode. Any other code shows the server message and leaves the previous requestCode in
     * place.
     */
    private void getSubmitRequest(String queryId) {

        SaveDattaRequest request = new SaveDattaRequest();
        request.setQuery_id(queryId);
        request.setEmp_Code(empCode);

        progressDialog.show();
        Call<GetSaveRequestResponse> dataCall = RetrofitClient.getSingletonInstance().getWebServiceOTTClient().submitData(request);
        dataCall.enqueue(new Callback<GetSaveRequestResponse>() {
            @Override
            public void onResponse(Call<GetSaveRequestResponse> call, Response<GetSaveRequestResponse> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // Success is the string "0" here, while the upload response compares an int
                    // with 0.
                    if (response.body().getResponseCode().equalsIgnoreCase("0")) {
                        // String.valueOf turns the returned id into the text that is later sent as
                        // a form field.
                        requestCode = String.valueOf(response.body().getReq_id());
                        Log.e("response", "" + String.valueOf(response.body()));
                    } else {
                        Toast.makeText(getActivity(), response.body().getResponseMsg(), Toast.LENGTH_SHORT).show();
                    }

                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    switch (response.code()) {
                        case 404:
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "not found", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "server broken", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "unknown error", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<GetSaveRequestResponse> call, Throwable t) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "fail" + t, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * The picker is limited to PDF documents, and its result arrives under PICKFILE_RESULT_CODE.
     */
    private void openFile() {
        Intent chooseFile;
        Intent intent;
        chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.setType("application/pdf");
        intent = Intent.createChooser(chooseFile, "Choose a file");
        startActivityForResult(intent, PICKFILE_RESULT_CODE);
    }


    /**
     * Starts the camera only when an app can handle the intent and the target file was created.
     * Otherwise nothing starts. The camera writes the full image to photoUri, and no bitmap comes
     * back in the result.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // FileProvider requires this authority to match a provider declared for the app,
                // and the file to sit under one of that provider's configured paths.
                photoUri = FileProvider.getUriForFile(getActivity(),
                        "com.lorrotec.fleetmanager.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // The result comes back through onActivityResult under REQUEST_IMAGE_CAPTURE.
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Creates an empty file in the app's external Pictures directory. Its name is "JPEG_", a
     * yyyyMMdd_HHmmss stamp, "_", random digits added by createTempFile, and ".jpg", so each
     * capture gets its own file.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path of the photo until the camera returns a result
        pendingPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Only a successful capture promotes the pending path to the active attachment.
            currentPhotoPath = pendingPhotoPath;
            Log.d("currentPhotoPath", currentPhotoPath);
            if (currentPhotoPath != null) {
                fileType = "camera";
                b_action_update_picture.setText("File Uploaded".trim());

            }
        }
        if (requestCode == PICKFILE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            // For file and gallery sources the part is later built from uri. The path only needs
            // to be non-empty so uploadDocument attaches a part.
            uri = data.getData();
            currentPhotoPath=uri.getPath();
            fileType = "file";
            b_action_update_picture.setText("File Uploaded".trim());
        }
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            uri = data.getData();
            currentPhotoPath=uri.getPath();
            fileType = "gallery";
            b_action_update_picture.setText("File Uploaded".trim());
        }
    }

    /**
     * Sends the remarks and fixed form fields with an optional file part. For a non-empty path it
     * first compresses the file into the public Pictures directory. If that throws, a camera
     * upload aborts with a toast, while file and gallery uploads continue with parts built from
     * uri.
     */
    private void uploadDocument(String pic) {
        MultipartBody.Part body = null;
        if (!pic.equalsIgnoreCase("")) {
            try {
                File file = new File(pic);

                // The image is scaled to fit within 640x480 and written as PNG, where the quality
                // value is usually ignored.
                compressor = new Compressor(getActivity())
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .compressToFile(file);
            } catch (IOException e) {
                e.printStackTrace();
                // Only the camera branch uses the compressed file, so only that source stops when
                // compression fails.
                if (fileType.equalsIgnoreCase("camera")) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), getString(R.string.FAILED_TO_ATTACH), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (fileType.equalsIgnoreCase("file")) {
                body = Commons.prepareDocPart("file", uri, getActivity().getContentResolver());
            } else if (fileType.equalsIgnoreCase("gallery")) {
                body = Commons.prepareGalleryPart("file", uri, getActivity().getContentResolver());

            } else {
                // This branch handles the camera source and any other fileType value.
                body = Commons.prepareFilePart(getActivity(), "file", compressor, uri, fileType);
            }

        }

        RequestBody empCode1 =
                Commons.getMultiPartFormRequestBody(empCode);

        RequestBody reqId =
                Commons.getMultiPartFormRequestBody(String.valueOf(requestCode));

        RequestBody remarks =
                Commons.getMultiPartFormRequestBody(tv_remarks.getText().toString().trim());

        // Stage type, request type and user type are always "Document", "INIT" and "EMP".
        RequestBody StageType =
                Commons.getMultiPartFormRequestBody("Document");

        RequestBody reqType =
                Commons.getMultiPartFormRequestBody("INIT");

        RequestBody usrType =
                Commons.getMultiPartFormRequestBody("EMP");

        // The button already showed the dialog; showing it again keeps it up when the camera path
        // did not stop early.
        progressDialog.show();



        // The arguments are positional, and each form field is a RequestBody, so a swap would
        // still compile; the order must follow uploadFile's parameters.
        Call<ApiResponse> call = RetrofitClient.getSingletonInstance().getWebServiceOTTClient().uploadFile(body,
                reqId, remarks, StageType, empCode1, usrType, reqType);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {

                    // Code 0 shows the server message in the success dialog, and any other code
                    // shows it as an error.
                    if (response.body().getResponseCode() == 0) {
                        Commons.alertDialogFrag(getActivity(), response.body().getResponseMsg(), getActivity());
                    } else {
                        Commons.showErrorDialog(getActivity(), response.body().getResponseMsg());
                    }
                    Log.e("response", "" + String.valueOf(response.body()));
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    switch (response.code()) {
                        case 404:
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "not found", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "server broken", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "unknown error", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "fail" + t, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Asks for a single image from any app that handles image picking. The result arrives under
     * PICK_IMAGE_REQUEST.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(Intent.createChooser(intent, "Select an Image"), PICK_IMAGE_REQUEST);
    }

    // Lets the user pick the source of the document: camera, gallery or file
    private void showCustomDialog() {
        // Each source button starts its picker and then closes the dialog. The result comes back
        // through onActivityResult, and cancel only closes the dialog.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.file_picker_design, null);
        alertDialog.setView(view);
        // The dialog is created before the listeners are attached so that each click handler can
        // capture it and dismiss it.
        final AlertDialog alertDialog1 = alertDialog.create();

        AppCompatButton b_action_camera = view.findViewById(R.id.b_action_camera);
        AppCompatButton b_action_file = view.findViewById(R.id.b_action_file);
        AppCompatButton b_action_cancel = view.findViewById(R.id.b_action_cancel);
        AppCompatButton b_action_gallery = view.findViewById(R.id.b_action_gallery);
        b_action_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                alertDialog1.dismiss();
            }
        });
        b_action_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                alertDialog1.dismiss();
            }
        });
        b_action_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile();
                alertDialog1.dismiss();
            }
        });
        b_action_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
        alertDialog1.show();
    }
}
