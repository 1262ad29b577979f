/*
 * Maps tower visits by giving VisitMapActivity each record's position and marker text.
 */
package com.lorrotec.fleetmanager;

import com.lorrotec.fleetmanager.model.F007TowerVisitData;

/** Map of the tower visits TowerVisitDetails passes. */
public class F007TowerMapVisitActivity extends VisitMapActivity {

    @Override
    String[] getPoint(Object record) {
        F007TowerVisitData visit = (F007TowerVisitData) record;
        // The index order is fixed by VisitMapActivity: latitude, longitude, title
        // (TYPE_OF_TOWER), snippet (ZONE).
        return new String[]{visit.getVLAT(), visit.getVLONG(), visit.getTYPE_OF_TOWER(), visit.getZONE()};
    }
}
