/*
 * Maps customer visits by giving VisitMapActivity each record's position and marker text.
 */
package com.lorrotec.fleetmanager;

import com.lorrotec.fleetmanager.model.MarkVisitData;

/** Map of the customer visits ZoneVisitDetails passes. */
public class MapVisitActivity extends VisitMapActivity {

    @Override
    String[] getPoint(Object record) {
        MarkVisitData visit = (MarkVisitData) record;
        // The index order is fixed by VisitMapActivity: latitude, longitude, title (CUST_NAME),
        // snippet (CUST_ZONE).
        return new String[]{visit.getVLAT(), visit.getVLONG(), visit.getCUST_NAME(), visit.getCUST_ZONE()};
    }
}
