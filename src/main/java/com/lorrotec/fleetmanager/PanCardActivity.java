/*
 * Asks the user to confirm a PAN number passed in the "pan" extra, or to enter a different one,
 * and saves the answer for the stored EMP_ID through a Retrofit call. A radio group copies the
 * chosen button's label into checkStr and shows the new-number field only for "No". The submit
 * handler turns that choice into apiStr "Y" or "N" and picks which number to send. getPanResponse
 * then sends it and reports the first entry of the server response.
 */
package com.lorrotec.fleetmanager;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrotec.fleetmanager.Rest.Singleton;
import com.lorrotec.fleetmanager.model.GetPanSaveResponse;
import com.lorrotec.fleetmanager.model.GetSavePanStatus;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PanCardActivity extends AppCompatActivity {
    EditText tv_panCard, tv_new_panCard;
    Button submit_btn;
    String apiStr;
    List<GetSavePanStatus> getPanSaveResponses;
    String panCard = "";
    TinyDB oDatabase;
    String EmpCode;
    /**
     * Label of the selected radio button. Empty means no choice has been made yet, and it blocks
     * submission.
     */
    String checkStr = "";
    private RadioGroup radioGroup;
    ProgressDialog progressDialog;
    String panCardStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_card);
        oDatabase = new TinyDB(this);

        panCard = getIntent().getStringExtra("pan");

        tv_panCard = findViewById(R.id.tv_panCard);
        tv_new_panCard = findViewById(R.id.tv_new_panCard);
        submit_btn = findViewById(R.id.submit_btn);
        EmpCode = oDatabase.getString("EMP_ID");
        tv_panCard.setText(panCard);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        radioGroup = findViewById(R.id.groupradio);
        getSupportActionBar().setSubtitle("PAN Card Verification");
        // Starts with nothing selected, so checkStr stays empty until the user picks an option.
        radioGroup.clearCheck();

        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading Data ..");

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                checkStr = (String) radioButton.getText();
                // The label is compared exactly, so the layout text must be "No" for the extra
                // field to appear; any other label hides it.
                if (radioButton.getText().equals("No")) {
                    tv_new_panCard.setVisibility(View.VISIBLE);
                } else {
                    tv_new_panCard.setVisibility(View.GONE);
                }

            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Choice "No" sends the typed number with "N" and refuses an empty field; any
                // other choice sends the original number with "Y".
                if (checkStr.equals("")) {
                    Toast.makeText(PanCardActivity.this, "Please Select atLeast one ", Toast.LENGTH_SHORT).show();
                } else if (checkStr.equals("No")) {
                    apiStr = "N";
                    if (tv_new_panCard.getText().toString().isEmpty()) {
                        Toast.makeText(PanCardActivity.this, "Please Enter correct PAN Card Number ", Toast.LENGTH_SHORT).show();
                    } else {
                        getPanResponse(tv_new_panCard.getText().toString());
                    }


                } else {
                    apiStr = "Y";
                    getPanResponse(tv_panCard.getText().toString());
                }


            }
        });

    }

    public void getPanResponse(String panNumber) {

        getPanSaveResponses = new ArrayList<>();

        progressDialog.show();

        // Retrofit on Android runs these callbacks on the main thread, so toasts and dialogs can
        // be shown directly from them.
        Singleton.getSingletonInstance().getWebServiceClient().getPanSave(EmpCode, panNumber, apiStr).enqueue(new Callback<GetPanSaveResponse>() {
            @Override
            public void onResponse(Call<GetPanSaveResponse> call, Response<GetPanSaveResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Log.e("response", "" + response.body().toString());
                    getPanSaveResponses = response.body().getResponse();
                    // Only the first entry of the response list is read. Code "0" opens the PAN
                    // alert dialog, and any other code shows the message as a toast.
                    String code = getPanSaveResponses.get(0).getRespCode();
                    String msg = getPanSaveResponses.get(0).getRespMsg();

                    if (!code.equals("0")) {
                        progressDialog.dismiss();
                        Toast.makeText(PanCardActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.dismiss();
                        Commons.alertPanDialog(PanCardActivity.this, msg, PanCardActivity.this);
                    }
                } else {


                    // HTTP error replies are reported by status: 404, 500, or a generic message
                    // for any other code.
                    switch (response.code()) {
                        case 404:
                            Toast.makeText(PanCardActivity.this, "not found", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            Toast.makeText(PanCardActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(PanCardActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<GetPanSaveResponse> call, Throwable t) {
                // Network and parsing failures arrive here; the dialog closes and the throwable's
                // text is shown.
                progressDialog.dismiss();
                Toast.makeText(PanCardActivity.this, "fail" + t, Toast.LENGTH_SHORT).show();
            }
        });


    }
}
