/*
 * Callback for a multi-select prompt that returns either the chosen customer indices or a
 * cancellation.
 */
package com.lorrotec.fleetmanager.backend;

import java.util.ArrayList;

public interface MultiCustomerSelector {
    public void onOkay(ArrayList<Integer> customerIndex);
    public void onCancel();
}
