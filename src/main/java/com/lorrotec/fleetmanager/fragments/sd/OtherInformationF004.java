/*
 * Shows one F004 site-visit record as a read-only form of MaterialEditText fields covering
 * equipment, readings, location and activity values. onCreateView inflates the F004 layout and
 * reads the HomeSummDataF004 passed under the "data" argument key. It then calls
 * initializeUserInterface, which first looks up every view and then fills them. Most fields follow
 * the same rule: an empty value hides the field with GONE, and any other value becomes its text.
 * Each field is handled on its own, so the order of the blocks has no effect on the result.
 */
package com.lorrotec.fleetmanager.fragments.sd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.HomeSummDataF004;

public class OtherInformationF004 extends Fragment {
    View mRootview;
    /**
     * The fields are grouped only for declaration; each one maps to a same-named getter on
     * HomeSummDataF004 and a view id in the layout.
     */
    MaterialEditText etBATCH_ID,etBRANCH,etCITY,etDISTANCE,etCUST_ID,etDG_STATUS,etDG,etPLC2,etPLC1;
    MaterialEditText etAC1,etAC2,etAC3,etAC4,etAC5,etACT_START_TIME,etSPD_PP,etACTIVITY,etSUBACTIVITY,etVCITY,etLOCATION;
    MaterialEditText etREMARKS,etSITE,visitDate,etEB_METER_READING,etPP1_DC_LOAD,etPP1_DC_VOL,etPP2_DC_LOAD,etPP2_DC_VOL;
    MaterialEditText etTHERMOSTAT,etLOUVERSEF,etEXHAUSTFAN,etBB_WATER_LEVEL,etMCP;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment host attaches the returned view.
        mRootview = inflater.inflate(R.layout.layout_other_information_f004, null);
        Bundle bundle = this.getArguments();
        // An arguments Bundle holding a HomeSummDataF004 under "data" is required. If the Bundle
        // is absent, this throws NullPointerException, and a value of another type throws
        // ClassCastException.
        HomeSummDataF004 data = (HomeSummDataF004) bundle.getSerializable("data");
        initializeUserInterface(data);
        return mRootview;
    }

    private void initializeUserInterface(HomeSummDataF004 data) {
        // All lookups finish before any value is applied, so the binding blocks below can use any
        // field in any order.
        etBATCH_ID = mRootview.findViewById(R.id.batch_id);
        etBRANCH = mRootview.findViewById(R.id.branch);
        etCITY = mRootview.findViewById(R.id.city);
        etDISTANCE = mRootview.findViewById(R.id.distance);
        etCUST_ID = mRootview.findViewById(R.id.cust_id);
        etDG_STATUS = mRootview.findViewById(R.id.DG_STATUS);
        etDG = mRootview.findViewById(R.id.DG);
        etPLC2 = mRootview.findViewById(R.id.PLC2);
        etPLC1 = mRootview.findViewById(R.id.PLC1);
        etAC1 = mRootview.findViewById(R.id.AC1);
        etAC2 = mRootview.findViewById(R.id.AC2);
        etAC3 = mRootview.findViewById(R.id.AC3);
        etAC4 = mRootview.findViewById(R.id.AC4);
        etAC5 = mRootview.findViewById(R.id.AC5);
        etACT_START_TIME = mRootview.findViewById(R.id.ACT_START_TIME);
        etSPD_PP = mRootview.findViewById(R.id.SPD_PP);
        etACTIVITY = mRootview.findViewById(R.id.ACTIVITY);
        etSUBACTIVITY = mRootview.findViewById(R.id.SUBACTIVITY);
        etVCITY = mRootview.findViewById(R.id.VCITY);
        etLOCATION = mRootview.findViewById(R.id.LOCATION);
        etREMARKS = mRootview.findViewById(R.id.REMARKS);
        etSITE = mRootview.findViewById(R.id.SITE);

        // These readings and equipment fields are looked up like the rest; the blank line only
        // separates them visually.
        etEB_METER_READING = mRootview.findViewById(R.id.EB_METER_READING);
        etPP1_DC_LOAD = mRootview.findViewById(R.id.PP1_DC_LOAD);
        etPP1_DC_VOL = mRootview.findViewById(R.id.PP1_DC_VOL);
        etPP2_DC_LOAD = mRootview.findViewById(R.id.PP2_DC_LOAD);
        etPP2_DC_VOL = mRootview.findViewById(R.id.PP2_DC_VOL);
        etTHERMOSTAT = mRootview.findViewById(R.id.THERMOSTAT);
        etLOUVERSEF = mRootview.findViewById(R.id.LOUVERSEF);
        etEXHAUSTFAN = mRootview.findViewById(R.id.EXHAUSTFAN);
        etBB_WATER_LEVEL = mRootview.findViewById(R.id.BB_WATER_LEVEL);
        etMCP = mRootview.findViewById(R.id.MCP);
        visitDate= mRootview.findViewById(R.id.visit_date);


        // isEmpty is called on each getter result, so every getter used below must return
        // non-null. A zero-length value hides the field, while a value such as "0" or " " is shown
        // as text.
        if(data.getTHERMOSTAT().isEmpty())
            etTHERMOSTAT.setVisibility(View.GONE);
        else
            etTHERMOSTAT.setText(data.getTHERMOSTAT());

        if(data.getPP1_DC_VOL().isEmpty())
            etPP1_DC_VOL.setVisibility(View.GONE);
        else
            etPP1_DC_VOL.setText(data.getPP1_DC_VOL());
        if(data.getPP2_DC_VOL().isEmpty())
            etPP2_DC_VOL.setVisibility(View.GONE);
        else
            etPP2_DC_VOL.setText(data.getPP2_DC_VOL());

        if(data.getPP1_DC_LOAD().isEmpty())
            etPP1_DC_LOAD.setVisibility(View.GONE);
        else
            etPP1_DC_LOAD.setText(data.getPP1_DC_LOAD());

        if(data.getPP2_DC_LOAD().isEmpty())
            etPP2_DC_LOAD.setVisibility(View.GONE);
        else
            etPP2_DC_LOAD.setText(data.getPP2_DC_LOAD());

        if(data.getEB_METER_READING().isEmpty())
            etEB_METER_READING.setVisibility(View.GONE);
        else
            etEB_METER_READING.setText(data.getEB_METER_READING());

        if(data.getLOUVERSEF().isEmpty())
            etLOUVERSEF.setVisibility(View.GONE);
        else
            etLOUVERSEF.setText(data.getLOUVERSEF());

        if(data.getEXHAUSTFAN().isEmpty())
            etEXHAUSTFAN.setVisibility(View.GONE);
        else
            etEXHAUSTFAN.setText(data.getEXHAUSTFAN());

        if(data.getBB_WATER_LEVEL().isEmpty())
            etBB_WATER_LEVEL.setVisibility(View.GONE);
        else
            etBB_WATER_LEVEL.setText(data.getBB_WATER_LEVEL());

        if(data.getMCP().isEmpty())
            etMCP.setVisibility(View.GONE);
        else
            etMCP.setText(data.getMCP());

        // The identification and location blocks start here and follow the same hide-or-fill rule
        // as the readings above.
        if(data.getBATCH_ID().isEmpty())
            etBATCH_ID.setVisibility(View.GONE);
        else
            etBATCH_ID.setText(data.getBATCH_ID());


        // GONE removes the field from layout entirely, so hidden fields leave no blank space in
        // the form.
        if(data.getCITY().isEmpty())
            etCITY.setVisibility(View.GONE);
        else
            etCITY.setText(data.getCITY());
        if(data.getBRANCH().isEmpty())
            etBRANCH.setVisibility(View.GONE);
        else
            etBRANCH.setText(data.getBRANCH());
        if(data.getDISTANCE().isEmpty())
            etDISTANCE.setVisibility(View.GONE);
        else
            etDISTANCE.setText(data.getDISTANCE());
        if(data.getCUST_ID().isEmpty())
            etCUST_ID.setVisibility(View.GONE);
        else
            etCUST_ID.setText(data.getCUST_ID());
        if(data.getDG_STATUS().isEmpty())
            etDG_STATUS.setVisibility(View.GONE);
        else
            etDG_STATUS.setText(data.getDG_STATUS());
        if(data.getDG().isEmpty())
            etDG.setVisibility(View.GONE);
        else
            etDG.setText(data.getDG());
        if(data.getPLC2().isEmpty())
            etPLC2.setVisibility(View.GONE);
        else
            etPLC2.setText(data.getPLC2());
        if(data.getPLC1().isEmpty())
            etPLC1.setVisibility(View.GONE);
        etPLC1.setText(data.getPLC1());
        // The five AC fields are handled independently, so for example AC1 and AC3 can be shown
        // while AC2 is hidden.
        if(data.getAC1().isEmpty())
            etAC1.setVisibility(View.GONE);
        else
            etAC1.setText(data.getAC1());
        if(data.getAC2().isEmpty())
            etAC2.setVisibility(View.GONE);
        else
            etAC2.setText(data.getAC2());
        if(data.getAC3().isEmpty())
            etAC3.setVisibility(View.GONE);
        else
            etAC3.setText(data.getAC3());
        if(data.getAC4().isEmpty())
            etAC4.setVisibility(View.GONE);
        else
            etAC4.setText(data.getAC4());
        if(data.getAC5().isEmpty())
            etAC5.setVisibility(View.GONE);
        else
            etAC5.setText(data.getAC5());
        // The activity start time is shown as the raw string the data object holds, with no
        // parsing or formatting.
        if(data.getACT_START_TIME().isEmpty())
            etACT_START_TIME.setVisibility(View.GONE);
        else
            etACT_START_TIME.setText(data.getACT_START_TIME());
        if(data.getSPD_PP().isEmpty())
            etSPD_PP.setVisibility(View.GONE);
        else
            etSPD_PP.setText(data.getSPD_PP());
        if(data.getACTIVITY().isEmpty())
            etACTIVITY.setVisibility(View.GONE);
        else
            etACTIVITY.setText(data.getACTIVITY());
        if(data.getSUBACTIVITY().isEmpty())
            etSUBACTIVITY.setVisibility(View.GONE);
        else
            etSUBACTIVITY.setText(data.getSUBACTIVITY());
        // The blank line does not end the if: the next statement is still its body, so the else
        // below pairs with this if.
        if(data.getVCITY().isEmpty())

            etVCITY.setVisibility(View.GONE);
        else
            etVCITY.setText(data.getVCITY());
        if(data.getLOCATION().isEmpty())
            etLOCATION.setVisibility(View.GONE);
        else
            etLOCATION.setText(data.getLOCATION());
        if(data.getREMARKS().isEmpty())
            etREMARKS.setVisibility(View.GONE);
        else
            etREMARKS.setText(data.getREMARKS());
        // SITE is the last single-value field before the visit date.
        if(data.getSITE().isEmpty())
            etSITE.setVisibility(View.GONE);
        else
            etSITE.setText(data.getSITE());

        // The visit date is the only field that is also made visible explicitly, so it shows even
        // if its layout starts it hidden.
        if(data.getVISIT_DATE().isEmpty())
            visitDate.setVisibility(View.GONE);
        else {
            visitDate.setVisibility(View.VISIBLE);
            visitDate.setText(data.getVISIT_DATE());
        }
    }
}
