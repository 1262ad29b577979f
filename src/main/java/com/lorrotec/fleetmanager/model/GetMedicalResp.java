package com.lorrotec.fleetmanager.model;

/**
 * RESP_CODE "0" means accepted; RESP_MSG is shown to the user.
 */
public class GetMedicalResp {

    private String RESP_CODE;
    private String RESP_MSG;

    public String getRESP_CODE() {
        return RESP_CODE;
    }

    public String getRESP_MSG() {
        return RESP_MSG;
    }
}
