/*
 * Maps F003 visits by giving VisitMapActivity each record's position and marker text.
 */
package com.lorrotec.fleetmanager;

import com.lorrotec.fleetmanager.model.HomeSummDataF003;

/** Map of the F003 visits HomeDataF003ZoneSaleDetails passes. */
public class F003MapActivity extends VisitMapActivity {

    @Override
    String[] getPoint(Object record) {
        HomeSummDataF003 visit = (HomeSummDataF003) record;
        // The index order is fixed by VisitMapActivity: latitude, longitude, title
        // (VISIT_PURPOSE), snippet (LOCATION).
        return new String[]{visit.getVLAT(), visit.getVLONG(), visit.getVISIT_PURPOSE(), visit.getLOCATION()};
    }
}
