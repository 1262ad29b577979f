package com.lorrotec.fleetmanager.utils;

/**
 * Kinds of failure shown through Commons.displayError; EXCEPTION is also the "errorCode" of the
 * client-made error JSON (model/HandleException).
 */
public class ErrorCode {
    public static final int INTERNET = 100;
    public static final int EXCEPTION = 101;
}
