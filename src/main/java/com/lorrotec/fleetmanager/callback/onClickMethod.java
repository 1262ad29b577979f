/*
 * Click callback carrying a Context, a user email string and a notify string.
 */
package com.lorrotec.fleetmanager.callback;

import android.content.Context;

public interface onClickMethod {
    void onClick(Context context, String useremail, String could_notify);
}
