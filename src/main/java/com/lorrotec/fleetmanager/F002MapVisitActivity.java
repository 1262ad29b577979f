/*
 * Maps F002 visits by giving VisitMapActivity each record's position and marker text.
 */
package com.lorrotec.fleetmanager;

import com.lorrotec.fleetmanager.model.F002VisitData;

/** Map of the F002 visits F002ZoneVisitDetails passes. */
public class F002MapVisitActivity extends VisitMapActivity {

    @Override
    String[] getPoint(Object record) {
        F002VisitData visit = (F002VisitData) record;
        // The index order is fixed by VisitMapActivity: latitude, longitude, title (NAME), snippet
        // (ZONE).
        return new String[]{visit.getVLAT(), visit.getVLONG(), visit.getNAME(), visit.getZONE()};
    }
}
