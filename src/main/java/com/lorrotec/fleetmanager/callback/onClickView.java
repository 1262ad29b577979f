/*
 * Single-method callback that receives a claim status string.
 */
package com.lorrotec.fleetmanager.callback;

public interface onClickView {
    void onClick(String claim_status);
}
