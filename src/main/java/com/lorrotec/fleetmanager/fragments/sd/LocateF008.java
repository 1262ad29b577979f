/*
 * Supplies the shared Locate tab with the map point of a MarkVisitF008Data visit as four strings.
 */
package com.lorrotec.fleetmanager.fragments.sd;

import com.lorrotec.fleetmanager.model.MarkVisitF008Data;

import java.io.Serializable;

/** LOCATE tab of a MarkVisitF008Data record. */
public class LocateF008 extends Locate {

    @Override
    String[] getPoint(Serializable data) {
        MarkVisitF008Data visit = (MarkVisitF008Data) data;
        // Order is latitude, longitude, visit purpose, location; any other record type fails at
        // the cast above.
        return new String[]{visit.getVLAT(), visit.getVLONG(), visit.getVISITPURPOSE(), visit.getLOCATION()};
    }
}
