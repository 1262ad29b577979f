/*
 * Supplies the shared Locate tab with the map point of a HomeSummDataF004 visit as four strings.
 */
package com.lorrotec.fleetmanager.fragments.sd;

import com.lorrotec.fleetmanager.model.HomeSummDataF004;

import java.io.Serializable;

/** LOCATE tab of a HomeSummDataF004 record. */
public class LocateF004 extends Locate {

    @Override
    String[] getPoint(Serializable data) {
        HomeSummDataF004 visit = (HomeSummDataF004) data;
        // Order is latitude, longitude, site, location; any other record type fails at the cast
        // above.
        return new String[]{visit.getVLAT(), visit.getVLONG(), visit.getSITE(), visit.getLOCATION()};
    }
}
