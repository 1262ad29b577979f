/*
 * Holds one row of per-zone figures as four strings. Without Gson annotations, any reflective JSON
 * mapping must use the exact capitalised field names Zone, Routed, Pending and Total.
 */
package com.lorrotec.fleetmanager.model;

public class ZoneWiseF002
{
    private String Zone;
    private String Routed;
    private String Pending;
    /**
     * Total is set independently and is never computed from Routed and Pending here.
     */
    private String Total;

    public String getZone() {
        return Zone;
    }

    public void setZone(String zone) {
        Zone = zone;
    }

    public String getRouted() {
        return Routed;
    }

    public void setRouted(String routed) {
        Routed = routed;
    }

    public String getPending() {
        return Pending;
    }

    public void setPending(String pending) {
        Pending = pending;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

}
