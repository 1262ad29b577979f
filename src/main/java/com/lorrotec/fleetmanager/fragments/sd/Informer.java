/*
 * Declares one callback through which an implementer receives a SalesVisitData record.
 */
package com.lorrotec.fleetmanager.fragments.sd;

import com.lorrotec.fleetmanager.model.SalesVisitData;

public interface Informer {

    public void setData(SalesVisitData oSalesVisitData);

}
