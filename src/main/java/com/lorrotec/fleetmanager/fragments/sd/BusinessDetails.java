/*
 * Shows the business fields of a SalesVisitData, passed as the Serializable argument "data", in
 * five MaterialEditText fields: opportunity, competition detail, VOC, revenue and segment.
 */
package com.lorrotec.fleetmanager.fragments.sd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.SalesVisitData;

public class BusinessDetails extends Fragment {

    View mRootview;

    MaterialEditText etOpportunity,etCompetitionDetail,etVOC,etRevenue,etSegment;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.layout_business_details, null);

        // Requires an arguments bundle whose "data" entry is a SalesVisitData; without one the
        // cast or the later getters fail.
        SalesVisitData oSalesVisitData=(SalesVisitData) getArguments().getSerializable("data");

        initializeUserInterface(oSalesVisitData);

        return mRootview;
    }

    /**
     * Views must be bound before the values are set, so the lookups come first; each getter's
     * value is shown as returned.
     */
    private void initializeUserInterface(SalesVisitData oSalesVisitData) {
        etOpportunity= (MaterialEditText) mRootview.findViewById(R.id.opportunity);
        etCompetitionDetail= (MaterialEditText) mRootview.findViewById(R.id.competition_detail);
        etVOC= (MaterialEditText) mRootview.findViewById(R.id.voc);
        etRevenue= (MaterialEditText) mRootview.findViewById(R.id.revenue);
        etSegment= (MaterialEditText) mRootview.findViewById(R.id.segment);

        etOpportunity.setText(oSalesVisitData.getOPPORTUNITY());
        etCompetitionDetail.setText(oSalesVisitData.getCOMPETITION_DETAIL());
        etVOC.setText(oSalesVisitData.getVOC());
        etRevenue.setText(oSalesVisitData.getREVENUE());
        etSegment.setText(oSalesVisitData.getSEGMENT());

    }



}
