/*
 * Callback that receives a Context and the ID of a claim to delete.
 */
package com.lorrotec.fleetmanager.callback;

import android.content.Context;

public interface onDeleteClaim {
    void onDeleteClaimData(Context pContext, String ClaimID);
}
