/*
 * Displays the fields of a visit record that arrives in the fragment arguments under "data".
 * onCreateView inflates the layout and reads the record, then initializeUserInterface finds each
 * MaterialEditText by id and copies one getter's value into it. The visit date view is hidden when
 * the record has no date.
 */
package com.lorrotec.fleetmanager.fragments.cv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.MarkVisitData;

public class Information extends Fragment {

    View mRootview;
    /**
     * One view per displayed value, each assigned in initializeUserInterface after inflation, so
     * all are null before onCreateView runs.
     */
    MaterialEditText etCustomerName, etCustomerZone, etBRANCH, etCity, etCATEGORY, etSubcategory, etRemarks, etVoc, visitDate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.layout_information, null);
        // Requires a Bundle with a MarkVisitData under "data"; with no arguments, getArguments()
        // returns null and this line throws.
        MarkVisitData selectedAssignment = (MarkVisitData) getArguments().getSerializable("data");
        initializeUserInterface(selectedAssignment);
        return mRootview;
    }

    private void initializeUserInterface(MarkVisitData oSelectedAssignment) {
        etCustomerName = mRootview.findViewById(R.id.cust_name);
        etCustomerZone = mRootview.findViewById(R.id.cust_zone);
        etBRANCH = mRootview.findViewById(R.id.branch);
        etCity = mRootview.findViewById(R.id.city);
        etCATEGORY = mRootview.findViewById(R.id.category);
        etSubcategory = mRootview.findViewById(R.id.subcategory);
        etRemarks = mRootview.findViewById(R.id.remarks);
        etVoc = mRootview.findViewById(R.id.voc);
        visitDate = mRootview.findViewById(R.id.visit_date);

        // Values are copied as they are, with no formatting or defaults.
        etCustomerName.setText(oSelectedAssignment.getCUST_NAME());
        etCustomerZone.setText(oSelectedAssignment.getCUST_ZONE());
        etBRANCH.setText(oSelectedAssignment.getBRANCH());
        etCity.setText(oSelectedAssignment.getCITY());
        etCATEGORY.setText(oSelectedAssignment.getCATEGORY());
        etSubcategory.setText(oSelectedAssignment.getSUBCATEGORY());
        etVoc.setText(oSelectedAssignment.getVOC());
        etRemarks.setText(oSelectedAssignment.getREMARKS());
        // getVISIT_DATE() must not be null, since isEmpty is called on it; an empty date removes
        // the view from the layout (GONE) instead of showing a blank field.
        if (oSelectedAssignment.getVISIT_DATE().isEmpty()){
            visitDate.setVisibility(View.GONE);
        }else {
            // Set explicitly so the result does not depend on the visibility given in the layout.
            visitDate.setVisibility(View.VISIBLE);
            visitDate.setText(oSelectedAssignment.getVISIT_DATE());
        }

    }
}
