/*
 * Holds a two-string reply, a code and a message; with no annotations, any mapping by field name
 * has to use the exact keys RESP_CODE and RESP_MSG.
 */
package com.lorrotec.fleetmanager.model;

public class ResponseAttReg {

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
