/*
 * Fills a form of MaterialEditText views from the F007MarkVisitData record read out of the "data"
 * argument. onCreateView inflates the tower information layout and passes the record to
 * initializeUserInterface. That method looks up each text view by id, copies one getter into each
 * view, and then decides whether the visit date view is shown. The views get their values only
 * when they are created, and nothing here reads them back or writes to the record.
 */
package com.lorrotec.fleetmanager.fragments.tower;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.F007MarkVisitData;

public class F007Information extends Fragment {

    View mRootview;

    /**
     * This view is handled apart from the others because whether it is shown depends on the record
     * having a visit date.
     */
    MaterialEditText visitDate;
    MaterialEditText etDESIG;
    MaterialEditText etVTTPL_SITE_ID;
    MaterialEditText etACTIVITY;

    MaterialEditText etNEW_SITE_OR_UPGRAD;
    MaterialEditText etIN_CASE_OF_MAST;
    MaterialEditText etGSM_ANTENNAS_INSTALLED;
    MaterialEditText etMW_ANTENNAS_INSTALLED;
    MaterialEditText etRRU_INSTALLED;
    MaterialEditText etTOWER_MODE;
    MaterialEditText etTSP_VENDOR_NAME;

    MaterialEditText etV_SUPERVISOR_NAME;
    MaterialEditText etV_SUPERVISOR_NUMBER;
    MaterialEditText etADDITIONAL_INFORMATION;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootview = inflater.inflate(R.layout.layout_tower_information, null);

        // The "data" argument must hold a F007MarkVisitData, because initializeUserInterface reads
        // from it straight away.
        F007MarkVisitData F007MarkVisitData = (F007MarkVisitData) getArguments().getSerializable("data");
        initializeUserInterface(F007MarkVisitData);

        return mRootview;
    }

    /**
     * Every findViewById must run before any setText, since each view field is null until it has
     * been looked up. The record is only read, one getter for each view.
     */
    private void initializeUserInterface(final F007MarkVisitData F007MarkVisitData){
        etDESIG = (MaterialEditText) mRootview.findViewById(R.id.desig);
        etVTTPL_SITE_ID = (MaterialEditText) mRootview.findViewById(R.id.VTTPL_SITE_ID);
        etACTIVITY = (MaterialEditText) mRootview.findViewById(R.id.ACTIVITY);

        etNEW_SITE_OR_UPGRAD = (MaterialEditText) mRootview.findViewById(R.id.NEW_SITE_OR_UPGRAD);
        etIN_CASE_OF_MAST = (MaterialEditText) mRootview.findViewById(R.id.IN_CASE_OF_MAST);
        etGSM_ANTENNAS_INSTALLED = (MaterialEditText) mRootview.findViewById(R.id.GSM_ANTENNAS_INSTALLED);
        etMW_ANTENNAS_INSTALLED = (MaterialEditText) mRootview.findViewById(R.id.MW_ANTENNAS_INSTALLED);
        etRRU_INSTALLED = (MaterialEditText) mRootview.findViewById(R.id.RRU_INSTALLED);
        etTOWER_MODE = (MaterialEditText) mRootview.findViewById(R.id.TOWER_MODE);
        etTSP_VENDOR_NAME = (MaterialEditText) mRootview.findViewById(R.id.TSP_VENDOR_NAME);

        etV_SUPERVISOR_NAME = (MaterialEditText) mRootview.findViewById(R.id.V_SUPERVISOR_NAME);
        etV_SUPERVISOR_NUMBER = (MaterialEditText) mRootview.findViewById(R.id.V_SUPERVISOR_NUMBER);
        etADDITIONAL_INFORMATION = (MaterialEditText) mRootview.findViewById(R.id.ADDITIONAL_INFORMATION);

        visitDate = (MaterialEditText) mRootview.findViewById(R.id.visit_date);

        etDESIG.setText(F007MarkVisitData.getDESIG());
        etVTTPL_SITE_ID.setText(F007MarkVisitData.getVTTPL_SITE_ID());
        etACTIVITY.setText(F007MarkVisitData.getACTIVITY());
        etNEW_SITE_OR_UPGRAD.setText(F007MarkVisitData.getNEW_SITE_OR_UPGRAD());
        etIN_CASE_OF_MAST.setText(F007MarkVisitData.getIN_CASE_OF_MAST());
        etGSM_ANTENNAS_INSTALLED.setText(F007MarkVisitData.getGSM_ANTENNAS_INSTALLED());
        etMW_ANTENNAS_INSTALLED.setText(F007MarkVisitData.getMW_ANTENNAS_INSTALLED());
        etRRU_INSTALLED.setText(F007MarkVisitData.getRRU_INSTALLED());
        etTOWER_MODE.setText(F007MarkVisitData.getTOWER_MODE());
        etTSP_VENDOR_NAME.setText(F007MarkVisitData.getTSP_VENDOR_NAME());
        etV_SUPERVISOR_NAME.setText(F007MarkVisitData.getV_SUPERVISOR_NAME());
        etV_SUPERVISOR_NUMBER.setText(F007MarkVisitData.getV_SUPERVISOR_NUMBER());
        etADDITIONAL_INFORMATION.setText(F007MarkVisitData.getADDITIONAL_INFORMATION());

        // An empty date string removes the date view from the layout entirely (GONE, not
        // INVISIBLE), so the fields next to it close the gap; any text that isn't empty is shown
        // exactly as given. A null date makes isEmpty throw here.
        if(F007MarkVisitData.getVISIT_DATE().isEmpty()) {
            visitDate.setVisibility(View.GONE);
        } else {
            // Setting VISIBLE here keeps the view shown for a date that isn't empty, whatever
            // visibility the layout gives it by default.
            visitDate.setVisibility(View.VISIBLE);
            visitDate.setText(F007MarkVisitData.getVISIT_DATE());
        }
    }
}
