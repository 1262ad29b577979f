/*
 * Callback contract for request results and customer choices. Single-request processors report
 * through onResultReceived, while id-tagged processors report through onTaskCompleted.
 */
package com.lorrotec.fleetmanager.backend;

import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;

public interface Dispatcher {
    void onResultReceived(RequestSource from, String jsonResult);

    void onTaskCompleted(String strProcessId, RequestSource requestSource, String response);

    void onDataReceived(CustomerMaster item);

    void onDataReceived(Customer item);

    void onResetCustomerSelection();
}
