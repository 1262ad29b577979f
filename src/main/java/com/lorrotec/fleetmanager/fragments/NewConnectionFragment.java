/*
 * Collects a broadband connection request, checks it on the device and sends it through the shared
 * Retrofit client. onCreateView binds the fields and builds the progress dialog. onClick runs the
 * checks and calls applyForConnection only when all of them pass. applyForConnection adds the
 * stored employee and device ids and the API token to the entered values, then posts the request.
 * Its callbacks close the dialog and report the result.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.Rest.Singleton;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.model.GetConnectionParameter;
import com.lorrotec.fleetmanager.model.GetRespConnection;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An employee's application for a broadband connection (ApplyForBroadbandConnection). Name and
 * mobile start from the login's values and can be changed.
 */
public class NewConnectionFragment extends Fragment implements View.OnClickListener {

    /**
     * Local key-value store that supplies the prefilled values and the EMP_ID and deviceId sent
     * with the request.
     */
    TinyDB oDatabase;
    ProgressDialog progressView;
    MaterialEditText et_name, et_mobile, et_address, et_city, et_remarks;
    Button submit_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_connection, container, false);
        oDatabase = new TinyDB(getActivity());
        et_name = (MaterialEditText) view.findViewById(R.id.et_name);
        et_mobile = (MaterialEditText) view.findViewById(R.id.et_mobile);
        et_address = (MaterialEditText) view.findViewById(R.id.et_address);
        et_city = (MaterialEditText) view.findViewById(R.id.et_city);
        et_remarks = (MaterialEditText) view.findViewById(R.id.et_remarks);
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        et_name.setText(oDatabase.getString("USER_NAME"));
        et_mobile.setText(oDatabase.getString("MOBILE_NO"));
        submit_btn.setOnClickListener(this);
        // The dialog cannot be cancelled, so it stays until one of the request callbacks dismisses
        // it.
        progressView = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
        return view;
    }

    @Override
    public void onClick(View view) {
        Commons.hideSoftKeyboard(getActivity(), view);
        // The checks run in order and stop at the first failure, so only one toast appears per
        // click.
        if (et_name.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please Enter Name", Toast.LENGTH_SHORT).show();
        } else if (!et_mobile.getText().toString().trim().matches("\\d{10}")) {
            Toast.makeText(getActivity(), getString(R.string.WRONG_MOBILE_NUMBER), Toast.LENGTH_SHORT).show();
        } else if (et_address.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please Enter Address", Toast.LENGTH_SHORT).show();
        } else if (et_city.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please Enter City", Toast.LENGTH_SHORT).show();
        } else if (!Commons.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_SHORT).show();
        } else {
            applyForConnection();
        }
    }

    private void applyForConnection() {
        GetConnectionParameter parameter = new GetConnectionParameter();
        parameter.setEmp_Code(oDatabase.getString("EMP_ID"));
        parameter.setName(et_name.getText().toString().trim());
        parameter.setMobile_No(et_mobile.getText().toString().trim());
        parameter.setAddress(et_address.getText().toString().trim());
        parameter.setCity(et_city.getText().toString().trim());
        // Remarks has no check, so it may be sent as an empty string.
        parameter.setRemarks(et_remarks.getText().toString().trim());
        parameter.setDeviceId(oDatabase.getString("deviceId"));
        parameter.setToken(API.AUTH_TOKEN);
        progressView.show();
        Singleton.getSingletonInstance().getWebServiceClient().responseConnection(parameter).enqueue(new Callback<GetRespConnection>() {
            @Override
            public void onResponse(Call<GetRespConnection> call, Response<GetRespConnection> response) {
                // The response can arrive after the fragment is detached, when getActivity()
                // returns null. The callback then returns without touching the dialog or the
                // views.
                if (!isAdded()) return;
                progressView.dismiss();
                if (!response.isSuccessful()) {
                    // Only the HTTP status decides the message here, and the body is not read. For
                    // example, 404 shows "not found", 500 shows "server broken" and 503 shows
                    // "unknown error".
                    Toast.makeText(getActivity(), response.code() == 404 ? "not found" : response.code() == 500 ? "server broken" : "unknown error", Toast.LENGTH_SHORT).show();
                } else if ("0".equals(response.body().getRESP_CODE())) {
                    et_address.setText("");
                    et_city.setText("");
                    et_remarks.setText("");
                    Commons.alertDialogFrag(getActivity(), response.body().getRESP_MSG(), getActivity());
                } else {
                    Commons.showErrorDialog(getActivity(), response.body().getRESP_MSG());
                }
            }

            @Override
            public void onFailure(Call<GetRespConnection> call, Throwable t) {
                if (!isAdded()) return;
                progressView.dismiss();
                // Runs on transport or parsing failures. The toast appends the throwable's
                // toString to "fail".
                Toast.makeText(getActivity(), "fail" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
