/*
 * Supplies the shared Locate tab with the map point of a HomeSummDataF003 visit as four strings.
 */
package com.lorrotec.fleetmanager.fragments.sd;

import com.lorrotec.fleetmanager.model.HomeSummDataF003;

import java.io.Serializable;

/** LOCATE tab of a HomeSummDataF003 record. */
public class LocateF003 extends Locate {

    @Override
    String[] getPoint(Serializable data) {
        HomeSummDataF003 visit = (HomeSummDataF003) data;
        // Order is latitude, longitude, visit purpose, location; any other record type fails at
        // the cast above.
        return new String[]{visit.getVLAT(), visit.getVLONG(), visit.getVISIT_PURPOSE(), visit.getLOCATION()};
    }
}
