/*
 * Maps F007 visits by giving VisitMapActivity each record's position and marker text.
 */
package com.lorrotec.fleetmanager;

import com.lorrotec.fleetmanager.model.F007MarkVisitData;

/** Map of the F007 visits F007ZoneVisitDetails passes. */
public class F007MapVisitActivity extends VisitMapActivity {

    @Override
    String[] getPoint(Object record) {
        F007MarkVisitData visit = (F007MarkVisitData) record;
        // The index order is fixed by VisitMapActivity: latitude, longitude, title (ACTIVITY),
        // snippet (ZONE).
        return new String[]{visit.getVLAT(), visit.getVLONG(), visit.getACTIVITY(), visit.getZONE()};
    }
}
