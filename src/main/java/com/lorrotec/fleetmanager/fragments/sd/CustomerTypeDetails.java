/*
 * Shows the sale status, customer status, customer type and products of a SalesVisitData, read
 * from the Serializable argument "data", in four MaterialEditText fields.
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

public class CustomerTypeDetails extends Fragment {

    View mRootview;

    MaterialEditText etSaleStatus,etCustomerStatus,etCustomerType,etProducts;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.layout_customer_type_details, null);

       // The argument must be present and be a SalesVisitData, or the cast or the field filling
       // fails.
       SalesVisitData oSalesVisitData=(SalesVisitData) getArguments().getSerializable("data");

        initializeUserInterface(oSalesVisitData);

        return mRootview;
    }

    /**
     * Binds the four fields and then sets each one's text from the matching getter; setting the
     * text order does not matter.
     */
    private void initializeUserInterface(SalesVisitData oSalesVisitData) {
        etSaleStatus= (MaterialEditText) mRootview.findViewById(R.id.sale_status);
        etCustomerStatus= (MaterialEditText) mRootview.findViewById(R.id.customer_status);
        etCustomerType= (MaterialEditText) mRootview.findViewById(R.id.customer_type);
        etProducts= (MaterialEditText) mRootview.findViewById(R.id.products);

        etSaleStatus.setText(oSalesVisitData.getSALE_STATUS());
        etCustomerStatus.setText(oSalesVisitData.getCUSTOMER_STATUS());
        etProducts.setText(oSalesVisitData.getPRODUCTS());
        etCustomerType.setText(oSalesVisitData.getCUSTOMER_TYPE());


    }
}
