/*
 * Immutable pair of a zone name and its user count. The count stays text, so sorting by it needs
 * parsing.
 */
package com.lorrotec.fleetmanager.model;

/**
 * Number of users of one zone.
 */
public class ZoneCount {

    private String ZoneName;
    private String Count;

    public ZoneCount(String zoneName, String count) {
        ZoneName = zoneName;
        Count = count;
    }

    public String getZoneName() {
        return ZoneName;
    }

    public String getCount() {
        return Count;
    }
}
