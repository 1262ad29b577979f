/*
 * Shows an employee's query history from the server as a list and lets the employee reply to an
 * entry, rate it, or open it. initUi reads the employee id from TinyDB and calls
 * getHistoryRequest, whose adapter reports row taps back through onClick; onClick then opens a
 * reply dialog, a feedback dialog or a detail screen. A reply may carry one attachment, chosen
 * through showCustomDialog. The camera, gallery and file pickers return through onActivityResult,
 * which sets the shared fields currentPhotoPath, uri and fileType that uploadDocument reads later.
 * A reply or feedback that the server accepts reloads the history, and a single ProgressDialog is
 * shown and dismissed around each request.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.Rest.RetrofitClient;
import com.lorrotec.fleetmanager.adapter.QueryHistoryAdapter;
import com.lorrotec.fleetmanager.callback.onClickQuery;
import com.lorrotec.fleetmanager.model.ApiResponse;
import com.lorrotec.fleetmanager.model.Data;
import com.lorrotec.fleetmanager.model.EmployeeHistory;
import com.lorrotec.fleetmanager.model.FeedBackResponse;
import com.lorrotec.fleetmanager.model.FeedbackRequest;
import com.lorrotec.fleetmanager.model.GetHistoryResponse;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Compressor;
import com.lorrotec.fleetmanager.utils.TinyDB;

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
 * Implements onClickQuery so that the QueryHistoryAdapter built in getHistoryRequest can hand row
 * taps back to this fragment.
 */
public class EmployeeQueryPortalHistory extends Fragment implements onClickQuery {

    View mRootView;
    /**
     * empCode comes from the TinyDB key "EMP_ID" in initUi and is sent with history requests and
     * reply uploads, but not with feedback.
     */
    String empCode = "", requestCode = "";
    RecyclerView recycleView;
    /**
     * Holds this fragment as the callback given to each new adapter, because inside the anonymous
     * Callback "this" would mean the callback itself.
     */
    onClickQuery onClickQuery;
    /**
     * Replaced by the server's list on each successful load; onClick works on the list the adapter
     * passes in rather than on this field.
     */
    List<Data> dataList;
    /**
     * showDialog and showFeedbackDialog share the builder and alertDialog, so the buttons always
     * dismiss the dialog created most recently.
     */
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    TinyDB oDatabase;
    /**
     * Kept as a field so onActivityResult can relabel it "File Uploaded". Pickers are reached only
     * through this button, so it is set before any picker result comes back.
     */
    Button btn_No;
    ProgressDialog progressDialog;

    TextView errorTxt;
    /**
     * An empty path means "no attachment", and uploadDocument then sends a null file part. It is
     * set by createImageFile or by the picker results and is cleared once a reply is sent.
     */
    String currentPhotoPath = "";
    /**
     * photoUri is the FileProvider uri handed to the camera app; uri is what uploadDocument passes
     * to the Commons part builders.
     */
    private Uri photoUri;
    Uri uri;
    /**
     * These request codes let onActivityResult tell the camera, PDF and gallery results apart.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int PICKFILE_RESULT_CODE = 2;
    private static final int PICK_IMAGE_REQUEST = 3;
    /**
     * Holds the compressed copy of the picked image made in uploadDocument, which prepareFilePart
     * receives.
     */
    File compressor = null;
    /**
     * Set to "camera" or "file" by onActivityResult; uploadDocument chooses a part builder from
     * this value.
     */
    String fileType = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        mRootView = inflater.inflate(R.layout.activity_employee_query_portal_history, null);

        initUi();
        return mRootView;
    }

    private void initUi() {

        // The callback is stored before getHistoryRequest runs, so the first adapter already
        // receives a non-null listener.
        onClickQuery = this;
        oDatabase = new TinyDB(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        empCode = oDatabase.getString("EMP_ID");
        errorTxt = (TextView) mRootView.findViewById(R.id.errorTxt);
        recycleView = (RecyclerView) mRootView.findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(linearLayoutManager);
        dataList = new ArrayList<>();

        // The history is fetched each time the view is created, for example when the fragment
        // returns from the back stack.
        getHistoryRequest();
    }

    private void getHistoryRequest() {
        EmployeeHistory employeeHistory = new EmployeeHistory();
        employeeHistory.setEmpCode(empCode);
        // The flag "HISTORY" tells the shared getRequestList endpoint to return this employee's
        // past queries.
        employeeHistory.setFlag("HISTORY");


        progressDialog.show();
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views directly.
        final Call<GetHistoryResponse> list_call = RetrofitClient.getSingletonInstance().getWebServiceOTTClient().getRequestList(employeeHistory);

        list_call.enqueue(new Callback<GetHistoryResponse>() {
            @Override
            public void onResponse(Call<GetHistoryResponse> call, Response<GetHistoryResponse> response) {
                // The reply can arrive after the fragment is detached, when getActivity would be
                // null; in that case it is dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    // Only the string code "0" counts as success. Any other code hides the list
                    // and shows errorTxt instead of an empty list.
                    if (response.body().getResponseCode().equalsIgnoreCase("0")) {
                        dataList = response.body().getDataList();
                        errorTxt.setVisibility(View.GONE);
                        recycleView.setVisibility(View.VISIBLE);
                        recycleView.setAdapter(new QueryHistoryAdapter(dataList, getActivity(), onClickQuery));
                    } else {
                        errorTxt.setVisibility(View.VISIBLE);
                        recycleView.setVisibility(View.GONE);
                    }
                } else {
                    progressDialog.dismiss();
                    // HTTP errors become short toasts: 404 shows "not found", 500 shows "server
                    // broken", and any other status shows "unknown error".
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
            public void onFailure(Call<GetHistoryResponse> call, Throwable t) {
                // A network or parsing failure shows the Throwable's text after "fail", for
                // example "failjava.net.SocketTimeoutException".
                if (!isAdded()) return;
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "fail" + t, Toast.LENGTH_SHORT).show();

            }
        });
    }


    @Override
    public void onClick(Context context, int pos, List<Data> dataList, String type) {

        // The adapter's type string chooses the action. An empty string opens the reply dialog for
        // that row, "feedback" opens the rating dialog, and any other value is passed as the
        // "reqId" extra to EmployeeQueryPortalView.
        if (type.equalsIgnoreCase("")) {
            showDialog(context, dataList.get(pos).getReqId(), dataList.get(pos).getAction());

        } else if (type.equalsIgnoreCase("feedback")) {
            showFeedbackDialog(context, dataList.get(pos).getReqId());

        } else {
            startActivity(new Intent(context, EmployeeQueryPortalView.class).putExtra("reqId", type));

        }
    }

    /**
     * Builds the reply dialog for one request. requestId and action are captured by the Yes
     * listener and sent to uploadDocument unchanged.
     */
    public void showDialog(final Context context, final int requestId, final String action) {
        dialogBuilder = new AlertDialog.Builder(context);
        View contactPopupView = getLayoutInflater().inflate(R.layout.dialog_employeehistory, null);
        TextView text_title = (TextView) contactPopupView.findViewById(R.id.text_title);
        btn_No = (Button) contactPopupView.findViewById(R.id.btn_No);
        Button btn_Yes = (Button) contactPopupView.findViewById(R.id.btn_Yes);
        MaterialEditText tv_remarks = (MaterialEditText) contactPopupView.findViewById(R.id.tv_remarks);
        text_title.setAllCaps(true);

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remarks are required and the attachment is optional. A remark of exactly "" is
                // rejected here, but a remark made only of spaces passes.
                if (tv_remarks.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Enter Remarks", Toast.LENGTH_SHORT).show();
                } else {
                    // The field path is passed and then cleared, so the attachment is sent only
                    // with this reply.
                    uploadDocument(currentPhotoPath, requestId, action, tv_remarks.getText().toString());
                    currentPhotoPath = "";
                    alertDialog.dismiss();
                }

            }
        });

        // The No button does not close the dialog; it opens the attachment picker, and the
        // picker's result later relabels this button.
        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCustomDialog();

            }
        });

        dialogBuilder.setView(contactPopupView);
        // Overwrites the shared alertDialog field, which the Yes listener dismisses after
        // uploading.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The capture intent is launched only if some app can handle it and the target file was
     * created. EXTRA_OUTPUT makes the camera write the full-size image into that file instead of
     * returning a thumbnail.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
                // getUriForFile needs this authority to match a FileProvider declared by the app;
                // the content uri lets the camera app write into app-private storage.
                photoUri = FileProvider.getUriForFile(getActivity(),
                        "com.lorrotec.fleetmanager.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Creates an empty file in the app's external Pictures directory. Its name is "JPEG_" plus a
     * yyyyMMdd_HHmmss timestamp, and createTempFile adds digits to keep the name unique.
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

        // Save the path for the later upload
        currentPhotoPath = image.getAbsolutePath();
        // The path is set before the camera runs, which is why onActivityResult must clear it when
        // the capture is cancelled.
        return image;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, except that a cancelled camera clears the path of its unused
        // file. A cancelled pick otherwise leaves the earlier uri, path and fileType in place.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode != Activity.RESULT_OK) {
            currentPhotoPath = "";
        }
        // On success the file named by currentPhotoPath now holds the photo, so the path stays as
        // it is and only uri and fileType are set.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            Log.d("currentPhotoPath", currentPhotoPath);
            if (currentPhotoPath != null) {
                // The camera usually returns no intent when EXTRA_OUTPUT was given
                uri = data != null ? data.getData() : photoUri;
                fileType = "camera";
                btn_No.setText("File Uploaded");
            }

        }
        // A PDF chosen through openFile. The uri's path serves mainly to make currentPhotoPath
        // non-empty, so that uploadDocument attaches a part built from uri by prepareDocPart.
        if (requestCode == PICKFILE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            uri = data.getData();
            currentPhotoPath = uri.getPath();
            fileType = "file";
            btn_No.setText("File Uploaded");
        }

        // A gallery image is tagged "camera", so uploadDocument compresses it and builds its part
        // with prepareFilePart, as it does for camera photos.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            uri = data.getData();
            currentPhotoPath = uri.getPath();
            fileType = "camera";

            btn_No.setText("File Uploaded");

        }
    }

    /**
     * Sends one reply as a multipart request: an optional file part plus six text parts. A
     * successful result triggers a history reload, so the new reply shows in the list.
     */
    private void uploadDocument(String currentPhotoPath, int requestId, String action, String remarks) {
        MultipartBody.Part filePart = null;

        // An empty path means no attachment. The compression and part building below run only when
        // a path is present.
        if (!currentPhotoPath.equalsIgnoreCase("")) {
            try {
                File file = new File(currentPhotoPath);
                // Scales the image down to fit within 640 by 480 and writes a PNG copy into the
                // shared public Pictures directory. On IOException the stack trace is printed and
                // upload continues with the current compressor value.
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
            }
            // "file" (a PDF) goes to prepareDocPart, "gallery" goes to prepareGalleryPart, and any
            // other value, including "camera", goes to prepareFilePart with the compressed copy.
            if (fileType.equalsIgnoreCase("file")) {
                filePart = Commons.prepareDocPart("file", uri, getActivity().getContentResolver());
            } else if (fileType.equalsIgnoreCase("gallery")) {
                filePart = Commons.prepareGalleryPart("file", uri, getActivity().getContentResolver());
            } else {
                filePart = Commons.prepareFilePart(getActivity(), "file", compressor, uri, fileType);
            }

        } else {
            filePart = null;
        }


        // Each text value is wrapped as its own form part. The request type is always "Document",
        // the flag is always "EMP", and requestId is sent in decimal form, so 42 becomes "42".
        RequestBody reqCode = Commons.getMultiPartFormRequestBody(empCode);
        RequestBody reqId = Commons.getMultiPartFormRequestBody(String.valueOf(requestId));
        RequestBody mRemarks =  Commons.getMultiPartFormRequestBody(remarks);
        RequestBody requestType = Commons.getMultiPartFormRequestBody("Document");
        RequestBody mAction = Commons.getMultiPartFormRequestBody(action);
        RequestBody mFlag = Commons.getMultiPartFormRequestBody("EMP");

        progressDialog.show();
        // The arguments are passed positionally, so their order must match the parameter order of
        // uploadFile in the service interface.
        final Call<ApiResponse> list_call = RetrofitClient.getSingletonInstance().getWebServiceOTTClient().uploadFile(filePart, reqId, mRemarks, requestType, reqCode, mFlag, mAction);
        list_call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // Unlike the history and feedback replies, this response code is compared as a
                    // number, so success is 0 rather than "0".
                    if (response.body().getResponseCode() == 0) {
                        getHistoryRequest();
                        Toast.makeText(getActivity(), response.body().getResponseMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The server's own message is shown in an error dialog, so the employee
                        // sees why the reply was refused.
                        Commons.showErrorDialog(getActivity(), response.body().getResponseMsg());
                    }
                    Log.e("response", "" + response.body());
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
     * Asks for any image through a chooser. The result comes back as PICK_IMAGE_REQUEST with a
     * content uri in data.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);

    }

    /**
     * Offers camera, gallery, file or cancel in a platform AlertDialog. Each option starts its
     * picker first and then closes this dialog, leaving the reply dialog open below it.
     */
    private void showCustomDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        final View view = getLayoutInflater().inflate(R.layout.file_picker_design, null);
        builder.setView(view);
        final android.app.AlertDialog alertDialog = builder.create();
        AppCompatButton b_action_camera = view.findViewById(R.id.b_action_camera);
        AppCompatButton b_action_file = view.findViewById(R.id.b_action_file);
        AppCompatButton b_action_cancel = view.findViewById(R.id.b_action_cancel);
        AppCompatButton b_action_gallery = view.findViewById(R.id.b_action_gallery);

        b_action_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // camera
                openCamera();
                alertDialog.dismiss();
            }
        });
        b_action_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                alertDialog.dismiss();
            }
        });
        b_action_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // file
                openFile();
                alertDialog.dismiss();
            }
        });
        b_action_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

    /**
     * Only PDFs are offered; the result comes back as PICKFILE_RESULT_CODE.
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICKFILE_RESULT_CODE);

    }

    /**
     * Builds the rating dialog for one request. Remarks are required here too, but the rating is
     * not.
     */
    public void showFeedbackDialog(final Context context, final int requestId) {
        dialogBuilder = new AlertDialog.Builder(context);
        View contactPopupView = getLayoutInflater().inflate(R.layout.dialog_employeefeedback, null);
        TextView text_title = (TextView) contactPopupView.findViewById(R.id.text_title);
        Button btn_submit_feedback = (Button) contactPopupView.findViewById(R.id.btn_submit_feedback);
        RatingBar ratingBar = (RatingBar) contactPopupView.findViewById(R.id.ratingBar);
        ImageView iv_close = (ImageView) contactPopupView.findViewById(R.id.iv_clos);

        // A one-element array lets the anonymous listener write the rating. It stays "" if the bar
        // is never touched; 3.5 stars would give "3.5".
        final String[] ratingStr = {""};

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingStr[0] = String.valueOf(rating);
            }
        });
        MaterialEditText tv_remarks = (MaterialEditText) contactPopupView.findViewById(R.id.tv_remarks);
        text_title.setAllCaps(true);

        btn_submit_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_remarks.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Enter Remarks", Toast.LENGTH_SHORT).show();

                } else {
                    // Remarks are trimmed before sending, although the emptiness check above used
                    // the untrimmed text.
                    getFeedBackRequest(tv_remarks.getText().toString().trim(), ratingStr[0], String.valueOf(requestId));
                    alertDialog.dismiss();

                }

            }
        });

        // Closing discards the entered remarks and rating without sending anything.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

        dialogBuilder.setView(contactPopupView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends only feedback, rating and request id. A "0" reply reloads the history, and other codes
     * show a "Feedback not submitted" toast.
     */
    private void getFeedBackRequest(String feedback, String rating, String requestId) {
        // The request carries only feedback, rating and request id, all as strings, with no
        // employee code.
        FeedbackRequest employeeFeedBack = new FeedbackRequest();
        employeeFeedBack.setFeedback(feedback);
        employeeFeedBack.setRating(rating);
        employeeFeedBack.setReqId(requestId);

        progressDialog.show();
        final Call<FeedBackResponse> feedback_call = RetrofitClient.getSingletonInstance().getWebServiceOTTClient().submitFeedBack(employeeFeedBack);
        feedback_call.enqueue(new Callback<FeedBackResponse>() {
            @Override
            public void onResponse(Call<FeedBackResponse> call, Response<FeedBackResponse> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    // The response code is compared as the string "0" here, as in
                    // getHistoryRequest.
                    if (response.body().getResponseCode().equalsIgnoreCase("0")) {
                        getHistoryRequest();
                    } else {
                        Toast.makeText(getActivity(), "Feedback not submitted", Toast.LENGTH_SHORT).show();
                    }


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
            public void onFailure(Call<FeedBackResponse> call, Throwable t) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "fail" + t, Toast.LENGTH_SHORT).show();
            }
        });


    }
}
