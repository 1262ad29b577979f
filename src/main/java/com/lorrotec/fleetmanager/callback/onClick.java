/*
 * Click callback that receives only an Android Context.
 */
package com.lorrotec.fleetmanager.callback;

import android.content.Context;

public interface onClick {
    void onClick(Context pContext);
}
