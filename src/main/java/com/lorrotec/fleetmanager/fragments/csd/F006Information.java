/*
 * Fills a form of text fields from the F006MarkVisitData passed under the argument key "data".
 * NAME, F_DATE, CONTACT_NO and C_DESIG use the literal string "NA" to mean absent, and their field
 * is then hidden with GONE. The visit date uses an empty string for the same purpose. Status,
 * address, meet status, visit purpose and remarks are set unconditionally.
 */
package com.lorrotec.fleetmanager.fragments.csd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.F006MarkVisitData;

public class F006Information extends Fragment {

    View mRootview;
    MaterialEditText etName, etFDate, etStatus, etContact, etAddress, etCDesignation,
            etRemarks, etMeetStatus, etVisitPurpose, visitDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        mRootview = inflater.inflate(R.layout.layout_csd_information, null);
        // Requires arguments holding the record under "data"; without them getArguments() returns
        // null and this line throws.
        initializeUserInterface((F006MarkVisitData) getArguments().getSerializable("data"));
        return mRootview;
    }

    private void initializeUserInterface(F006MarkVisitData data) {
        etName = (MaterialEditText) mRootview.findViewById(R.id.name);
        etFDate = (MaterialEditText) mRootview.findViewById(R.id.f_date);
        etStatus = (MaterialEditText) mRootview.findViewById(R.id.status);
        etContact = (MaterialEditText) mRootview.findViewById(R.id.contact_number);
        etAddress = (MaterialEditText) mRootview.findViewById(R.id.address);
        etCDesignation = (MaterialEditText) mRootview.findViewById(R.id.c_designation);
        etRemarks = (MaterialEditText) mRootview.findViewById(R.id.remarks);
        etMeetStatus = (MaterialEditText) mRootview.findViewById(R.id.meet_status);
        etVisitPurpose = (MaterialEditText) mRootview.findViewById(R.id.visit_purpose);
        visitDate = (MaterialEditText) mRootview.findViewById(R.id.visit_date);

        // equals is called on the value itself, so these getters must not return null. An "NA"
        // value hides the field rather than showing the text "NA".
        if (data.getNAME().equals("NA")) etName.setVisibility(View.GONE);
        else etName.setText(data.getNAME());
        if (data.getF_DATE().equals("NA")) etFDate.setVisibility(View.GONE);
        else etFDate.setText(data.getF_DATE());
        // No "NA" check here, so an "NA" status is displayed as-is.
        etStatus.setText(data.getSTATUS());
        if (data.getCONTACT_NO().equals("NA")) etContact.setVisibility(View.GONE);
        else etContact.setText(data.getCONTACT_NO());
        if (data.getC_DESIG().equals("NA")) etCDesignation.setVisibility(View.GONE);
        else etCDesignation.setText(data.getC_DESIG());

        // The address keeps its lines separated by '|', which become line breaks. For example,
        // "A|B|C" is shown on three lines. The value must be non-null.
        etAddress.setText(data.getADDRESS().replace("|", "\n"));
        etMeetStatus.setText(data.getMEET_STATUS());
        etVisitPurpose.setText(data.getVISIT_PURPOSE());
        etRemarks.setText(data.getREMARKS());

        // The visit date uses an empty string, not "NA", as its missing marker. An "NA" value here
        // would be displayed.
        if (data.getVISIT_DATE().isEmpty()) visitDate.setVisibility(View.GONE);
        else {
            // Set explicitly so the field shows whatever its layout default is.
            visitDate.setVisibility(View.VISIBLE);
            visitDate.setText(data.getVISIT_DATE());
        }


    }
}
