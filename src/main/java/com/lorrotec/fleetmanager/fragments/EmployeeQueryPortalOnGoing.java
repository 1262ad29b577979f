/*
 * Shows the signed-in employee's open queries and lets them answer or rate each one. onCreateView
 * reads the employee code and calls getOnGoingRequest, which fills the list with a
 * QueryHistoryAdapter that reports taps back through onClick. To reply, the employee opens
 * showReplyDialog, optionally showPickerDialog, and then a camera, gallery or file activity.
 * onActivityResult records that result in fileType, uri and photoFile, and uploadReply reads those
 * fields, sends the multipart request and reloads the list. showFeedbackDialog posts a rating and
 * also reloads on success. The attachment fields hold a single pending reply, shared by the
 * dialogs and activity results.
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
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The employee's queries still open (GetRequestList with flag "ONGOING"). A row opens its detail
 * view, answers HR's pending action with remarks and an optional attachment, or rates the reply.
 */
public class EmployeeQueryPortalOnGoing extends Fragment implements onClickQuery {

    View mRootView;
    RecyclerView recycleView;
    TextView errorTxt;
    /**
     * Local key-value store; only "EMP_ID" is read from it.
     */
    TinyDB oDatabase;
    /**
     * One dialog shared by all three network calls; each callback dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * The open reply dialog, kept in a field so the Yes handler can dismiss it.
     */
    AlertDialog alertDialog;
    /**
     * The reply dialog's attach button, kept so onActivityResult can relabel it once a file is
     * chosen; it still points at the last reply dialog after that dialog closes.
     */
    Button btn_No;
    /**
     * Empty until onCreateView loads it; sent as the employee code in the list request and in the
     * upload.
     */
    String empCode = "";
    /**
     * The attachment of the reply being written: "camera" (photoFile), "gallery" or "file" (uri),
     * or "" for none.
     */
    String fileType = "";
    /**
     * The file the camera writes into; uploadReply reads it only when fileType is "camera".
     */
    File photoFile;
    /**
     * For the camera, the FileProvider address of photoFile; for the gallery or file picker, the
     * address of the picked item.
     */
    Uri uri;
    /**
     * The three request codes let onActivityResult tell which picker answered.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int PICKFILE_RESULT_CODE = 2;
    private static final int PICK_IMAGE_REQUEST = 3;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_employee_query_portal_history, container, false);
        oDatabase = new TinyDB(getActivity());
        empCode = oDatabase.getString("EMP_ID");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        errorTxt = (TextView) mRootView.findViewById(R.id.errorTxt);
        recycleView = (RecyclerView) mRootView.findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs on every view creation, so returning to this screen fetches the list again.
        getOnGoingRequest();
        return mRootView;
    }

    private void getOnGoingRequest() {
        EmployeeHistory employeeHistory = new EmployeeHistory();
        employeeHistory.setEmpCode(empCode);
        // The server filters by this flag; "ONGOING" selects open queries.
        employeeHistory.setFlag("ONGOING");
        progressDialog.show();
        RetrofitClient.getSingletonInstance().getWebServiceOTTClient().getRequestList(employeeHistory).enqueue(new Callback<GetHistoryResponse>() {
            @Override
            public void onResponse(Call<GetHistoryResponse> call, Response<GetHistoryResponse> response) {
                // Replies can arrive after the fragment is detached, when getActivity() would be
                // null, so they are dropped.
                if (!isAdded()) return;
                progressDialog.dismiss();
                // A non-2xx reply goes to showHttpError without its body being read.
                if (!response.isSuccessful()) {
                    showHttpError(response.code());
                } else if (response.body().getResponseCode().equalsIgnoreCase("0") && response.body().getDataList() != null && !response.body().getDataList().isEmpty()) {
                    errorTxt.setVisibility(View.GONE);
                    recycleView.setVisibility(View.VISIBLE);
                    // Passing this fragment as the callback routes row taps to onClick.
                    recycleView.setAdapter(new QueryHistoryAdapter(response.body().getDataList(), getActivity(), EmployeeQueryPortalOnGoing.this));
                } else {
                    errorTxt.setVisibility(View.VISIBLE);
                    recycleView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GetHistoryResponse> call, Throwable t) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                // The Throwable's text is appended for diagnosis, for example
                // "failjava.net.SocketTimeoutException".
                Toast.makeText(getActivity(), "fail" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showHttpError(int code) {
        // 404 gives "not found" and 500 gives "server broken"; any other code, such as 401, gives
        // "unknown error".
        Toast.makeText(getActivity(), code == 404 ? "not found" : code == 500 ? "server broken" : "unknown error", Toast.LENGTH_SHORT).show();
    }

    /**
     * Flag "" is the action button, "feedback" the rating button, any other value the request id
     * of the row to view.
     */
    @Override
    public void onClick(Context context, int pos, List<Data> dataList, String type) {
        if (type.equalsIgnoreCase("")) {
            // The row's action becomes the dialog title and is echoed back in the upload.
            showReplyDialog(context, dataList.get(pos).getReqId(), dataList.get(pos).getAction());
        } else if (type.equalsIgnoreCase("feedback")) {
            showFeedbackDialog(context, dataList.get(pos).getReqId());
        } else {
            // Here type already carries the request id, which is forwarded as the "reqId" extra.
            startActivity(new Intent(context, EmployeeQueryPortalView.class).putExtra("reqId", type));
        }
    }

    private void showReplyDialog(Context context, final int requestId, final String action) {
        View view = getLayoutInflater().inflate(R.layout.dialog_employeehistory, null);
        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        text_title.setText(action);
        btn_No = (Button) view.findViewById(R.id.btn_No);
        final MaterialEditText tv_remarks = (MaterialEditText) view.findViewById(R.id.tv_remarks);
        // Cleared for each dialog so that an attachment picked for an earlier reply is not sent
        // with this one.
        fileType = "";
        btn_No.setOnClickListener(v -> showPickerDialog());
        view.findViewById(R.id.btn_Yes).setOnClickListener(v -> {
            // Remarks are required, and whitespace-only text counts as empty; the attachment is
            // optional.
            if (tv_remarks.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), "Enter Remarks", Toast.LENGTH_SHORT).show();
            } else {
                uploadReply(requestId, action, tv_remarks.getText().toString().trim());
                // The upload is already queued, so closing the dialog does not cancel it.
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(context).setView(view).create();
        alertDialog.show();
    }

    private void showPickerDialog() {
        View view = getLayoutInflater().inflate(R.layout.file_picker_design, null);
        final android.app.AlertDialog picker = new android.app.AlertDialog.Builder(getActivity()).setView(view).create();
        ((AppCompatButton) view.findViewById(R.id.b_action_camera)).setOnClickListener(v -> {
            openCamera();
            picker.dismiss();
        });
        ((AppCompatButton) view.findViewById(R.id.b_action_gallery)).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            picker.dismiss();
        });
        ((AppCompatButton) view.findViewById(R.id.b_action_file)).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf");
            startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICKFILE_RESULT_CODE);
            picker.dismiss();
        });
        ((AppCompatButton) view.findViewById(R.id.b_action_cancel)).setOnClickListener(v -> picker.dismiss());
        picker.show();
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera app nothing opens, and fileType keeps its current value.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) == null) return;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // createTempFile inserts random characters, so two shots in the same second still get
            // distinct files in the app's external pictures folder.
            photoFile = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            // Without a file the camera has nowhere to write, so the capture is abandoned.
            return;
        }
        // The authority must match the app's declared FileProvider for the lookup to succeed.
        uri = FileProvider.getUriForFile(getActivity(), "com.lorrotec.fleetmanager.fileprovider", photoFile);
        // With EXTRA_OUTPUT the camera writes into photoFile, so the camera branch in
        // onActivityResult reads nothing from data.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves fileType and the button label as they were.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            fileType = "camera";
        } else if (requestCode == PICK_IMAGE_REQUEST || requestCode == PICKFILE_RESULT_CODE) {
            // For both pickers the chosen item comes back as the data Intent's URI.
            uri = data.getData();
            fileType = requestCode == PICK_IMAGE_REQUEST ? "gallery" : "file";
        } else {
            return;
        }
        // btn_No is null only if no reply dialog has been shown yet.
        if (btn_No != null) btn_No.setText("File Uploaded");
    }

    /**
     * Sends the reply as the query portal's multipart upload: stage "EMP" and the row's action.
     */
    private void uploadReply(int requestId, String action, String remarks) {
        MultipartBody.Part filePart = null;
        if (fileType.equalsIgnoreCase("camera")) {
            File compressed = null;
            try {
                // Shrinks the photo to at most 640x480 before upload; with PNG output the quality
                // 75 has no effect, because Bitmap's PNG compression is lossless.
                compressed = new Compressor(getActivity())
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .compressToFile(photoFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If compression fails, the original full-size photo is sent instead.
            filePart = Commons.prepareFilePart(getActivity(), "file", compressed != null ? compressed : photoFile, uri, fileType);
        } else if (fileType.equalsIgnoreCase("gallery")) {
            filePart = Commons.prepareGalleryPart("file", uri, getActivity().getContentResolver());
        } else if (fileType.equalsIgnoreCase("file")) {
            filePart = Commons.prepareDocPart("file", uri, getActivity().getContentResolver());
        }
        // Cleared once read, so the next reply starts without an attachment.
        fileType = "";
        progressDialog.show();
        // filePart stays null when no attachment was chosen. The six text parts are positional
        // (request id, remarks, the fixed "Document", employee code, "EMP", action), and their
        // order must match the uploadFile declaration.
        RetrofitClient.getSingletonInstance().getWebServiceOTTClient().uploadFile(filePart,
                Commons.getMultiPartFormRequestBody(String.valueOf(requestId)),
                Commons.getMultiPartFormRequestBody(remarks),
                Commons.getMultiPartFormRequestBody("Document"),
                Commons.getMultiPartFormRequestBody(empCode),
                Commons.getMultiPartFormRequestBody("EMP"),
                Commons.getMultiPartFormRequestBody(action)).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                if (!response.isSuccessful()) {
                    showHttpError(response.code());
                } else if (response.body().getResponseCode() == 0) {
                    Toast.makeText(getActivity(), response.body().getResponseMsg(), Toast.LENGTH_SHORT).show();
                    // Reloads the list so that it reflects the reply just sent.
                    getOnGoingRequest();
                } else {
                    Commons.showErrorDialog(getActivity(), response.body().getResponseMsg());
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

    private void showFeedbackDialog(Context context, final int requestId) {
        View view = getLayoutInflater().inflate(R.layout.dialog_employeefeedback, null);
        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        final MaterialEditText tv_remarks = (MaterialEditText) view.findViewById(R.id.tv_remarks);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        ((ImageView) view.findViewById(R.id.iv_clos)).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btn_submit_feedback).setOnClickListener(v -> {
            if (tv_remarks.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), "Enter Remarks", Toast.LENGTH_SHORT).show();
                return;
            }
            FeedbackRequest feedbackRequest = new FeedbackRequest();
            feedbackRequest.setFeedback(tv_remarks.getText().toString().trim());
            // An unrated reply (0 stars) sends ""; otherwise the float's text is sent, so 3.5
            // stars gives "3.5" and 4 gives "4.0".
            feedbackRequest.setRating(ratingBar.getRating() > 0 ? String.valueOf(ratingBar.getRating()) : "");
            feedbackRequest.setReqId(String.valueOf(requestId));
            // The dialog closes before the call, so after a failure the typed remarks are gone and
            // must be entered again.
            dialog.dismiss();
            progressDialog.show();
            RetrofitClient.getSingletonInstance().getWebServiceOTTClient().submitFeedBack(feedbackRequest).enqueue(new Callback<FeedBackResponse>() {
                @Override
                public void onResponse(Call<FeedBackResponse> call, Response<FeedBackResponse> response) {
                    if (!isAdded()) return;
                    progressDialog.dismiss();
                    if (!response.isSuccessful()) {
                        showHttpError(response.code());
                    } else if (response.body().getResponseCode().equalsIgnoreCase("0")) {
                        // On success the list is fetched again; the dialog has already closed.
                        getOnGoingRequest();
                    } else {
                        Toast.makeText(getActivity(), "Feedback not submitted", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FeedBackResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "fail" + t, Toast.LENGTH_SHORT).show();
                }
            });
        });
        dialog.show();
    }
}
