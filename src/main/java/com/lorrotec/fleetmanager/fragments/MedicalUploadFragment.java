/*
 * Lets the user attach one medical document and send it with remarks through the Retrofit
 * web-service client. The attach button opens a picker; its camera, gallery or PDF choice starts
 * an activity for result. onActivityResult turns that result into base64 text and a file name,
 * held in fileAsString and fileName. Submit first checks for a document, remarks and a network.
 * uploadDocument then posts them with the employee, device and token fields, and on success clears
 * the form so the next upload needs a new document.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.Rest.Singleton;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.model.GetMedicalResp;
import com.lorrotec.fleetmanager.model.MedicalDataUpload;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads a medical document (camera photo, gallery image or PDF) with remarks. The document goes
 * as base64 text in UPLOAD_FILE, its name in File_Name.
 */
public class MedicalUploadFragment extends Fragment implements View.OnClickListener {

    /**
     * These request codes tell onActivityResult which picker answered; results with any other code
     * are passed over.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int PICKFILE_RESULT_CODE = 2;
    private static final int PICK_IMAGE_REQUEST = 3;
    TinyDB oDatabase;
    ProgressDialog progressView;
    MaterialEditText et_remarks;
    Button b_attach, submit_btn;
    TextView tv_fileName;
    /**
     * Empty text means nothing is attached, and onClick refuses to submit while fileAsString is
     * empty.
     */
    String fileAsString = "", fileName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_upload, container, false);
        oDatabase = new TinyDB(getActivity());
        et_remarks = (MaterialEditText) view.findViewById(R.id.et_remarks);
        b_attach = (Button) view.findViewById(R.id.b_attach);
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        tv_fileName = (TextView) view.findViewById(R.id.tv_fileName);
        b_attach.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        progressView = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        // Not cancelable, so the spinner stays up while the upload runs; both callbacks dismiss
        // it.
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
        return view;
    }

    @Override
    public void onClick(View view) {
        // Any view other than b_attach is treated as the submit button. Its checks run in order:
        // attachment, then remarks, then network.
        if (view.getId() == R.id.b_attach) {
            showPickerDialog();
        } else if (fileAsString.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Please Upload the Document", Toast.LENGTH_SHORT).show();
        } else if (et_remarks.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please Enter Remarks", Toast.LENGTH_SHORT).show();
        } else if (!Commons.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_SHORT).show();
        } else {
            uploadDocument();
        }
    }

    private void showPickerDialog() {
        View view = getLayoutInflater().inflate(R.layout.file_picker_design, null);
        final AlertDialog picker = new AlertDialog.Builder(getActivity()).setView(view).create();
        view.findViewById(R.id.b_action_camera).setOnClickListener(v -> {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no camera app can handle the intent, nothing starts, but the picker still closes.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            picker.dismiss();
        });
        view.findViewById(R.id.b_action_gallery).setOnClickListener(v -> {
            startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK).setType("image/*"), "Select Picture"), PICK_IMAGE_REQUEST);
            picker.dismiss();
        });
        view.findViewById(R.id.b_action_file).setOnClickListener(v -> {
            startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf"), "Choose a file"), PICKFILE_RESULT_CODE);
            picker.dismiss();
        });
        view.findViewById(R.id.b_action_cancel).setOnClickListener(v -> picker.dismiss());
        picker.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE && requestCode != PICK_IMAGE_REQUEST && requestCode != PICKFILE_RESULT_CODE) return;
        // Any previous attachment is cleared first, so a cancelled or failed pick leaves nothing
        // attached rather than the old document.
        fileAsString = "";
        fileName = "";
        try {
            // A resultCode other than RESULT_OK leaves both strings empty, and the check below
            // reports that as a failed attach.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {
                // Without EXTRA_OUTPUT the camera hands back a small bitmap in "data".
                fileAsString = Commons.getBitMapAsString((Bitmap) data.getExtras().get("data"));
                // A camera image has no name of its own, so one is made from the current time in
                // milliseconds.
                fileName = "Medical_" + System.currentTimeMillis() + ".jpg";
            } else if (resultCode == Activity.RESULT_OK) {
                // Gallery and PDF picks both return a content URI; its bytes are read in full and
                // its display name is looked up.
                fileAsString = readAsBase64(data.getData());
                fileName = displayName(data.getData());
            }
        } catch (Exception e) {
            // Any read error, such as a null URI, stream or extras, ends with no attachment.
            fileAsString = "";
        }
        if (fileAsString.equalsIgnoreCase("")) {
            Commons.displayTastyToast(getActivity(), 1, getString(R.string.FAILED_TO_ATTACH));
            b_attach.setText("Attach Document");
        } else {
            b_attach.setText("Document Attached");
        }
        tv_fileName.setText(fileName);
    }

    private String readAsBase64(Uri uri) throws IOException {
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in chunks of up to 8192 bytes until read returns no more, so the
            // whole file sits in memory before encoding.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // NO_WRAP keeps the base64 on one line, without line breaks, so it goes into the
            // request as a single string.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }

    private String displayName(Uri uri) {
        // Falls back to the URI's last path segment when the provider returns no cursor, no row or
        // a null name, or when the query throws.
        try (Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (Exception e) {
            // fall back to the path's last segment
        }
        return uri.getLastPathSegment();
    }

    private void uploadDocument() {
        MedicalDataUpload upload = new MedicalDataUpload();
        upload.setEmp_Code(oDatabase.getString("EMP_ID"));
        upload.setFile_Name(fileName);
        upload.setUPLOAD_FILE(fileAsString);
        upload.setRemarks(et_remarks.getText().toString().trim());
        upload.setDeviceId(oDatabase.getString("deviceId"));
        upload.setToken(API.AUTH_TOKEN);
        progressView.show();
        Singleton.getSingletonInstance().getWebServiceClient().medicalRequest(upload).enqueue(new Callback<GetMedicalResp>() {
            @Override
            public void onResponse(Call<GetMedicalResp> call, Response<GetMedicalResp> response) {
                // The reply can arrive after the user has left. Once the fragment is detached,
                // getActivity returns null, so nothing is touched.
                if (!isAdded()) return;
                progressView.dismiss();
                // HTTP errors show a short toast chosen by status code. A successful reply carries
                // its own RESP_CODE, where the text "0" means accepted.
                if (!response.isSuccessful()) {
                    Toast.makeText(getActivity(), response.code() == 404 ? "not found" : response.code() == 500 ? "server broken" : "unknown error", Toast.LENGTH_SHORT).show();
                } else if ("0".equals(response.body().getRESP_CODE())) {
                    // On success the attachment and remarks are reset, so submit is refused until
                    // a new document is attached.
                    fileAsString = "";
                    fileName = "";
                    tv_fileName.setText("");
                    b_attach.setText("Attach Document");
                    et_remarks.setText("");
                    Commons.alertDialogFrag(getActivity(), response.body().getRESP_MSG(), getActivity());
                } else {
                    // Any other RESP_CODE shows the server's message and keeps the attachment and
                    // remarks for another try.
                    Commons.showErrorDialog(getActivity(), response.body().getRESP_MSG());
                }
            }

            @Override
            public void onFailure(Call<GetMedicalResp> call, Throwable t) {
                if (!isAdded()) return;
                progressView.dismiss();
                // Network and conversion failures end here, and the toast shows the throwable's
                // text.
                Toast.makeText(getActivity(), "fail" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
