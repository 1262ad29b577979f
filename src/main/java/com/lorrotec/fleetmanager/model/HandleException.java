/*
 * Pairs a message with a default error code.
 */
package com.lorrotec.fleetmanager.model;

import com.lorrotec.fleetmanager.utils.ErrorCode;

public class HandleException {
    private int errorCode = ErrorCode.EXCEPTION;
    private String errorMessage;

    public HandleException(String errorMessage){
        // "Timeout" becomes "Timeout Please try again!", and a null message gives "null Please try
        // again!".
        this.errorMessage = errorMessage+" Please try again!";
    }

}
