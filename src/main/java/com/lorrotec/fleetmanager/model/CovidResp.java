/*
 * Holds a reply's response code and message as two strings, each null until set, with no
 * interpretation of either value.
 */
package com.lorrotec.fleetmanager.model;

public class CovidResp {
    private String RESP_CODE;
    private String RESP_MSG;

    public String getRESP_CODE() {
        return RESP_CODE;
    }

    public void setRESP_CODE(String RESP_CODE) {
        this.RESP_CODE = RESP_CODE;
    }

    public String getRESP_MSG() {
        return RESP_MSG;
    }

    public void setRESP_MSG(String RESP_MSG) {
        this.RESP_MSG = RESP_MSG;
    }
}
