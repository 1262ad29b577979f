/*
 * Maps F008 visits by giving VisitMapActivity each record's position and marker text.
 */
package com.lorrotec.fleetmanager;

import com.lorrotec.fleetmanager.model.MarkVisitF008Data;

/** Map of the F008 visits HomeDataF008VisitDetails passes. */
public class F008MapActivity extends VisitMapActivity {

    @Override
    String[] getPoint(Object record) {
        MarkVisitF008Data visit = (MarkVisitF008Data) record;
        // The index order is fixed by VisitMapActivity: latitude, longitude, title (VISITPURPOSE),
        // snippet (LOCATION).
        return new String[]{visit.getVLAT(), visit.getVLONG(), visit.getVISITPURPOSE(), visit.getLOCATION()};
    }
}
