/*
 * Fills a form layout with the fields of one tower visit record passed in the fragment arguments.
 * onCreateView inflates the layout, takes the record from the arguments and hands it to
 * initializeUserInterface. That method first binds every field view and then copies the record's
 * strings into them. The visit date is the only field whose visibility depends on the data, and
 * nothing is written back to the record.
 */
package com.lorrotec.fleetmanager.fragments.tower;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.F007TowerVisitData;

/**
 * Fragment showing the details of a tower visit
 */

public class F007TowerInformation extends Fragment {


    /**
     * Inflated root, assigned before initializeUserInterface runs so that method can look up its
     * child views.
     */
    View mRootview;

    /**
     * One text field per attribute of the visit record; each is bound in initializeUserInterface
     * and then filled from the matching getter.
     */
    MaterialEditText etDESIG, etNEAREST_TOWER_DISTANCE;
    MaterialEditText etAVAIL_OF_TEMP_EBCONN;
    MaterialEditText etEB_LINE_AVAIL_DIST, etWALL_THICKNESS, etVZONE, etCITY;
    MaterialEditText etSITE_NAME, etOWNER_CONTACT_NO, etADDRESS;
    MaterialEditText etNOMINATION_BY_OPCO, etSITEACCESS, etLAT_ASPER_NOMINAL;
    MaterialEditText etLONG_ASPER_NOMINAL, etLAT_SURVEYED, etLONG_SURVEYED;
    MaterialEditText etTYPE_OF_TOWER, etBUILDING_HEIGHT,
            etAVAILABLE_AREA;
    MaterialEditText etCOLUMN_SIZE, etOWNER_NAME;
    MaterialEditText etAGREED_RENT_PERMONTH, etREMARKS;
    MaterialEditText visitDate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent the layout's root is not attached here and its XML layout parameters
        // are not resolved against container; the fragment framework attaches the returned view.
        mRootview = inflater.inflate(R.layout.layout_f7tower_information, null);

        // Requires an arguments bundle carrying an F007TowerVisitData under the key "data";
        // without arguments getArguments() returns null and this line throws.
        F007TowerVisitData salesVisitData = (F007TowerVisitData) getArguments().getSerializable("data");

        initializeUserInterface(salesVisitData);
        return mRootview;
    }


    /***
     * UI initialization
     */
    private void initializeUserInterface(F007TowerVisitData data) {

        // All views are looked up before any text is set, so the setText block below can reach
        // every field; an id missing from the layout yields null and its setText call throws.
        etDESIG = mRootview.findViewById(R.id.desig);

        etVZONE = mRootview.findViewById(R.id.VZONE);

        etCITY = mRootview.findViewById(R.id.CITY);

        etSITE_NAME = mRootview.findViewById(R.id.SITE_NAME);

        etNOMINATION_BY_OPCO = mRootview.findViewById(R.id.NOMINATION_BY_OPCO);

        etADDRESS = mRootview.findViewById(R.id.ADDRESS);

        etAVAIL_OF_TEMP_EBCONN = mRootview.findViewById(R.id.AVAIL_OF_TEMP_EBCONN);

        etLAT_ASPER_NOMINAL = mRootview.findViewById(R.id.LAT_ASPER_NOMINAL);

        etLONG_ASPER_NOMINAL = mRootview.findViewById(R.id.LONG_ASPER_NOMINAL);

        etLAT_SURVEYED = mRootview.findViewById(R.id.LAT_SURVEYED);

        etLONG_SURVEYED = mRootview.findViewById(R.id.LONG_SURVEYED);

        etTYPE_OF_TOWER = mRootview.findViewById(R.id.TYPE_OF_TOWER);

        etBUILDING_HEIGHT = mRootview.findViewById(R.id.BUILDING_HEIGHT);

        etAVAILABLE_AREA = mRootview.findViewById(R.id.AVAILABLE_AREA);

        etWALL_THICKNESS = mRootview.findViewById(R.id.WALL_THICKNESS);

        etCOLUMN_SIZE = mRootview.findViewById(R.id.COLUMN_SIZE);

        etEB_LINE_AVAIL_DIST = mRootview.findViewById(R.id.EB_LINE_AVAIL_DIST);

        etNEAREST_TOWER_DISTANCE = mRootview.findViewById(R.id.NEAREST_TOWER_DISTANCE);

        etSITEACCESS = mRootview.findViewById(R.id.SITEACCESS);

        etOWNER_NAME = mRootview.findViewById(R.id.OWNER_NAME);

        etOWNER_CONTACT_NO = mRootview.findViewById(R.id.OWNER_CONTACT_NO);

        etAGREED_RENT_PERMONTH = mRootview.findViewById(R.id.AGREED_RENT_PERMONTH);

        etREMARKS = mRootview.findViewById(R.id.REMARKS);

        visitDate = mRootview.findViewById(R.id.visit_date);


        // Each value is shown exactly as the getter returns it, with no formatting or unit
        // conversion.
        etDESIG.setText(data.getDESIG());

        etNEAREST_TOWER_DISTANCE.setText(data.getNEAREST_TOWER_DISTANCE());

        etAVAIL_OF_TEMP_EBCONN.setText(data.getAVAIL_OF_TEMP_EBCONN());

        etEB_LINE_AVAIL_DIST.setText(data.getEB_LINE_AVAIL_DIST());

        etWALL_THICKNESS.setText(data.getWALL_THICKNESS());

        etVZONE.setText(data.getVZONE());

        etCITY.setText(data.getCITY());

        etSITE_NAME.setText(data.getSITE_NAME());

        etNOMINATION_BY_OPCO.setText(data.getNOMINATION_BY_OPCO());

        etADDRESS.setText(data.getADDRESS());

        etSITEACCESS.setText(data.getSITEACCESS());

        etLAT_ASPER_NOMINAL.setText(data.getLAT_ASPER_NOMINAL());

        etLONG_ASPER_NOMINAL.setText(data.getLONG_ASPER_NOMINAL());

        etLAT_SURVEYED.setText(data.getLAT_SURVEYED());

        etLONG_SURVEYED.setText(data.getLONG_SURVEYED());

        etTYPE_OF_TOWER.setText(data.getTYPE_OF_TOWER());

        etBUILDING_HEIGHT.setText(data.getBUILDING_HEIGHT());

        etWALL_THICKNESS.setText(data.getWALL_THICKNESS());

        etCOLUMN_SIZE.setText(data.getCOLUMN_SIZE());

        etAVAILABLE_AREA.setText(data.getAVAILABLE_AREA());

        etOWNER_NAME.setText(data.getOWNER_NAME());

        etOWNER_CONTACT_NO.setText(data.getOWNER_CONTACT_NO());

        etAGREED_RENT_PERMONTH.setText(data.getAGREED_RENT_PERMONTH());

        etREMARKS.setText(data.getREMARKS());

        // An empty visit date removes the field from the layout, since GONE takes no space;
        // otherwise the field is shown with the date text. The getter must not return null,
        // because isEmpty is called on it directly.
        if (data.getVISIT_DATE().isEmpty()) {

            visitDate.setVisibility(View.GONE);

        } else {

            visitDate.setVisibility(View.VISIBLE);

            visitDate.setText(data.getVISIT_DATE());
        }

    }

}
