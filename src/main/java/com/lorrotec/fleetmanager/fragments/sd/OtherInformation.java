/*
 * onCreateView inflates the layout and keeps its root in mRootview. It then passes each visit
 * value to setField, which finds that field's view inside the root.
 */
package com.lorrotec.fleetmanager.fragments.sd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.SalesVisitData;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * OTHER INFORMATION tab of a sales visit (argument "data"): follow-up, help required, remarks and
 * visit date; a field without a value is hidden.
 */
public class OtherInformation extends Fragment {

    /**
     * Set in onCreateView before any setField call, because setField looks its views up here.
     */
    View mRootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the XML root are not resolved against the
        // container.
        mRootview = inflater.inflate(R.layout.layout_other_information, null);
        // The arguments must hold a SalesVisitData under "data". Missing arguments or another type
        // make this throw.
        SalesVisitData oSalesVisitData = (SalesVisitData) getArguments().getSerializable("data");
        setField(R.id.follow_up, oSalesVisitData.getFOLLOW_UP());
        setField(R.id.help_required, oSalesVisitData.getHELP_REQUIRED());
        setField(R.id.remarks, oSalesVisitData.getREMARKS());
        setField(R.id.visit_date, oSalesVisitData.getVISIT_DATE());
        return mRootview;
    }

    private void setField(int id, String value) {
        MaterialEditText field = mRootview.findViewById(id);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the field. GONE also
        // frees the field's space in the layout.
        if (TextUtils.isEmpty(value))
            field.setVisibility(View.GONE);
        else
            field.setText(value);
    }
}
