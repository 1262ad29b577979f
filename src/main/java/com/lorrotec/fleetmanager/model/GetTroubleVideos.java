/*
 * Holds one troubleshooting video entry as Strings: a code, a link, a link name, a thumbnail and a
 * video id.
 */
package com.lorrotec.fleetmanager.model;

public class GetTroubleVideos {
    String CODE;
    String LINK;

    public String getThumbNails() {
        return thumbNails;
    }

    public void setThumbNails(String thumbNails) {
        this.thumbNails = thumbNails;
    }

    /**
     * The fields are declared between the accessors, but declaration order has no effect, and
     * every field has package access.
     */
    String thumbNails;

    public String getV_ID() {
        return V_ID;
    }

    public void setV_ID(String v_ID) {
        V_ID = v_ID;
    }

    String V_ID;

    public String getLINK_NAME() {
        return LINK_NAME;
    }

    public void setLINK_NAME(String LINK_NAME) {
        this.LINK_NAME = LINK_NAME;
    }

    String LINK_NAME;

    public String getLINK() {
        return LINK;
    }

    public void setLINK(String LINK) {
        this.LINK = LINK;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }
}
