/*
 * Collects a material movement request and sends it to the server. initUi wires the form fields,
 * the three spinners and the submit button, then requests the option lists; onResultReceived fills
 * getMaterialTypeList and getMaterialZoneList from Response and Response1 and binds them to the
 * spinners. Spinner picks are kept as codes in materialC, zoneFCode and zoneTCode, which
 * validation checks along with the text fields before callPostDataApi sends everything in one URL
 * built by API.saveMaterial. Both requests go through a Processor with this fragment as
 * Dispatcher, tagged GetMatLov or saveMaterial, and the shared progress dialog shown before each
 * is dismissed when its result is handled.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.GetMaterialType;
import com.lorrotec.fleetmanager.model.GetMaterialZone;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, spinner-selection and request-result listener, so all three kinds of
 * callback land in this one object.
 */
public class MaterialFragment extends Fragment implements Dispatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {

    Context oContext;
    Dispatcher oDispatcher;
    ProgressDialog progressView;
    TinyDB oDataBase;
    Button submit_btn;
    MaterialEditText matDescription, receiverName, receiverContact, remarks,
            locFrom, locTo;

    MaterialSpinner material_type, zoneFrom, ZoneTo;

    List<GetMaterialType> getMaterialTypeList = new ArrayList<>();
    List<GetMaterialZone> getMaterialZoneList = new ArrayList<>();

    /**
     * Codes of the current spinner picks; an empty string means nothing chosen and is exactly what
     * validation tests for, so they start empty and are reset to empty when a negative position is
     * reported.
     */
    String materialC = "", zoneFCode = "", zoneTCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material, container, false);
        initUi(view);
        return view;
    }

    private void initUi(View view) {
        oDispatcher = this;
        oContext = getActivity();
        oDataBase = new TinyDB(oContext);
        material_type = (MaterialSpinner) view.findViewById(R.id.material_type);
        zoneFrom = (MaterialSpinner) view.findViewById(R.id.zoneFrom);
        ZoneTo = (MaterialSpinner) view.findViewById(R.id.ZoneTo);
        matDescription = (MaterialEditText) view.findViewById(R.id.matDescription);
        locFrom = (MaterialEditText) view.findViewById(R.id.locFrom);
        locTo = (MaterialEditText) view.findViewById(R.id.locTo);
        receiverName = (MaterialEditText) view.findViewById(R.id.receiverName);
        receiverContact = (MaterialEditText) view.findViewById(R.id.receiverContact);
        remarks = (MaterialEditText) view.findViewById(R.id.remarks);
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        progressView = new ProgressDialog(oContext, R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");

        // One listener serves all three spinners; onItemSelected tells them apart by view id.
        submit_btn.setOnClickListener(this);
        material_type.setOnItemSelectedListener(this);
        zoneFrom.setOnItemSelectedListener(this);
        ZoneTo.setOnItemSelectedListener(this);

        // The option lists are requested once each time the view is created.
        callApiGetMatLov(view);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit_btn) {
            Commons.hideSoftKeyboard(oContext, view);
            validation(view);
        }
    }

    /**
     * Position i indexes straight into the list that backs the spinner, since the adapters are
     * built from these same list objects. For example picking position 2 of material_type stores
     * getMaterialTypeList.get(2).getCode() in materialC. A negative position clears the code, so
     * validation rejects the form.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            switch (adapterView.getId()){
                case R.id.material_type:
                    if (i >= 0) {
                        materialC = getMaterialTypeList.get(i).getCode();
                    } else {
                        materialC = "";
                    }
                    break;

                // zoneFrom and ZoneTo both read from getMaterialZoneList because both spinners are
                // bound to that one list.
                case R.id.zoneFrom:
                    if (i >= 0) {
                        zoneFCode = getMaterialZoneList.get(i).getCode();
                    } else {
                        zoneFCode = "";
                    }
                    break;

                case R.id.ZoneTo:
                    if (i >= 0) {
                        zoneTCode = getMaterialZoneList.get(i).getCode();
                    } else {
                        zoneTCode = "";
                    }
                    break;
            }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case GetMatLov:
                try {
                    // Dismissed before any parsing so the non-cancelable dialog closes even when
                    // the reply fails to parse.
                    progressView.dismiss();
                    // Both lists are cleared before parsing so a repeated load replaces entries
                    // instead of appending, keeping spinner positions aligned with list indexes.
                    getMaterialTypeList.clear();
                    getMaterialZoneList.clear();
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("RESP_CODE");
                    String respMsg = jsonObject.getString("RESP_MSG");
                    // Only RESP_CODE "0" proceeds; each entry must carry code and description keys
                    // or getString throws into the catch. Types are bound before Response1 is
                    // read, so a failure there leaves the type spinner filled and the zone
                    // spinners unchanged.
                    if (respCode.equalsIgnoreCase("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Response");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject myObject = jsonArray.getJSONObject(i);
                            GetMaterialType getMaterialType = new GetMaterialType();
                            getMaterialType.setCode(myObject.getString("code"));
                            getMaterialType.setDescription(myObject.getString("description"));
                            getMaterialTypeList.add(getMaterialType);
                        }
                        setMaterialType(getMaterialTypeList);

                        JSONArray jsonArray2 = jsonObject.getJSONArray("Response1");
                        for (int k = 0; k < jsonArray2.length(); k++) {
                            JSONObject myObject2 = jsonArray2.getJSONObject(k);
                            GetMaterialZone getMaterialZone = new GetMaterialZone();
                            getMaterialZone.setCode(myObject2.getString("code"));
                            getMaterialZone.setDescription(myObject2.getString("description"));
                            getMaterialZoneList.add(getMaterialZone);
                        }
                        // The same zone list backs both the from and to spinners, so one parse
                        // feeds both pickers.
                        setMaterialZoneList(getMaterialZoneList);
                        setMaterialZoneListFrom(getMaterialZoneList);
                    } else {
                        Toast.makeText(oContext, respMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case saveMaterial:
                try {
                    progressView.dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("RESP_CODE");
                    String respMsg = jsonObject.getString("RESP_MSG");
                    // Both branches pass RESP_MSG to Commons.alertDialogFrag with the activity, so
                    // the user sees the server's message whatever RESP_CODE is.
                    if (respCode.equalsIgnoreCase("0")) {
                        Commons.alertDialogFrag(oContext, respMsg, getActivity());
                    } else {
                        Commons.alertDialogFrag(oContext,respMsg,getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * ArrayAdapter labels each row with the item's toString, so GetMaterialType's toString decides
     * what the spinner shows.
     */
    private void setMaterialType(List<GetMaterialType> getMaterialTypeList) {
        ArrayAdapter<GetMaterialType> dataAdapter = new ArrayAdapter<GetMaterialType>(oContext,
                android.R.layout.simple_spinner_item, getMaterialTypeList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        material_type.setAdapter(dataAdapter);
        material_type.setPaddingSafe(0, 0, 0, 0);
    }

    /**
     * Binds the zone list to zoneFrom; the next method binds the same list to ZoneTo.
     */
    private void setMaterialZoneList(List<GetMaterialZone> getMaterialZoneList) {
        ArrayAdapter<GetMaterialZone> dataAdapter = new ArrayAdapter<GetMaterialZone>(oContext,
                android.R.layout.simple_spinner_item, getMaterialZoneList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zoneFrom.setAdapter(dataAdapter);
        zoneFrom.setPaddingSafe(0, 0, 0, 0);
    }

    private void setMaterialZoneListFrom(List<GetMaterialZone> getMaterialZoneList) {
        ArrayAdapter<GetMaterialZone> dataAdapter = new ArrayAdapter<GetMaterialZone>(oContext,
                android.R.layout.simple_spinner_item, getMaterialZoneList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ZoneTo.setAdapter(dataAdapter);
        ZoneTo.setPaddingSafe(0, 0, 0, 0);
    }

    private void callApiGetMatLov(View v) {
        try {
            if (Commons.isNetworkAvailable(oContext)) {
                progressView.show();
                String uUid = oDataBase.getString("USER_UID");
                String url = API.getMatLov(uUid);
                new Processor(oDispatcher, RequestSource.GetMatLov).execute(url);
            } else {
                Commons.displaySnackbar(oContext, v, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks run in a fixed order and stop at the first gap, showing one snackbar per tap. Text
     * fields count as empty after trim, so "   " in matDescription gives "Please Enter Material
     * Description.". Only when every check passes is the request sent.
     */
    private void validation(View view) {
        if (materialC.equalsIgnoreCase("")) {
            Commons.displaySnackbar(oContext, view, "Please choose Material Type.");
        } else if (matDescription.getText().toString().trim().equalsIgnoreCase("")) {
            Commons.displaySnackbar(oContext, view, "Please Enter Material Description.");
        } else if (zoneFCode.equalsIgnoreCase("")) {
            Commons.displaySnackbar(oContext, view, "Please choose Zone From.");
        } else if (zoneTCode.equalsIgnoreCase("")) {
            Commons.displaySnackbar(oContext, view, "Please choose Zone To.");
        } else if (locFrom.getText().toString().trim().equalsIgnoreCase("")) {
            Commons.displaySnackbar(oContext, view, "Please Enter Location  From.");
        } else if (locTo.getText().toString().trim().equalsIgnoreCase("")) {
            Commons.displaySnackbar(oContext, view, "Please Enter Location  To.");
        } else if (receiverName.getText().toString().trim().equalsIgnoreCase("")) {
            Commons.displaySnackbar(oContext, view, "Please Enter Receiver Name.");
        } else if (receiverContact.getText().toString().trim().equalsIgnoreCase("")) {
            Commons.displaySnackbar(oContext, view, "Please Enter Receiver Contact.");
        } else if (remarks.getText().toString().trim().equalsIgnoreCase("")) {
            Commons.displaySnackbar(oContext, view, "Please Enter Remarks.");
        } else {
            callPostDataApi(view);
        }
    }

    private void callPostDataApi(View view) {
        try {
            if (Commons.isNetworkAvailable(oContext)) {
                progressView.show();
                String uUid = oDataBase.getString("USER_UID");

                // Ampersands, spaces and percent signs are stripped from each trimmed field before
                // it goes into API.saveMaterial, so spaces inside values are lost too: "Main St &
                // 5%" becomes "MainSt5".
                String matDescript = matDescription.getText().toString().trim().replaceAll("[& %]", "");
                String locF = locFrom.getText().toString().trim().replaceAll("[& %]", "");
                String locT = locTo.getText().toString().trim().replaceAll("[& %]", "");
                String recName = receiverName.getText().toString().trim().replaceAll("[& %]", "");
                String recContact = receiverContact.getText().toString().trim().replaceAll("[& %]", "");
                String mRemarks = remarks.getText().toString().trim().replaceAll("[& %]", "");
                // Spinner codes are passed as stored, without the stripping applied to typed text.
                String url = API.saveMaterial(uUid, materialC, matDescript, zoneFCode, locF, zoneTCode, locT, recName, recContact, mRemarks);
                // The reply comes back tagged saveMaterial and is handled in onResultReceived,
                // where the dialog shown above is dismissed.
                new Processor(oDispatcher, RequestSource.saveMaterial).execute(url);


            } else {
                Commons.displaySnackbar(oContext, view, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onResetCustomerSelection() {

    }
}
