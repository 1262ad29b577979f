/*
 * Maps F006 visits by giving VisitMapActivity each record's position and marker text.
 */
package com.lorrotec.fleetmanager;

import com.lorrotec.fleetmanager.model.F006MarkVisitData;

/** Map of the F006 visits F006ZoneVisitDetails passes. */
public class F006MapVisitActivity extends VisitMapActivity {

    @Override
    String[] getPoint(Object record) {
        F006MarkVisitData visit = (F006MarkVisitData) record;
        // The index order is fixed by VisitMapActivity: latitude, longitude, title (NAME), snippet
        // (ZONE).
        return new String[]{visit.getVLAT(), visit.getVLONG(), visit.getNAME(), visit.getZONE()};
    }
}
