package com.lorrotec.fleetmanager.utils;

public class Config {
    // Login
    public static final int MOBILE_NUMBER_LENGTH = 10;
    public static final int OTP_LENGTH = 6;
    public static final int OTP_EXPIRY_TIME = 5; // minutes

    // Delays in milliseconds
    public static final int SPLASH_DELAY_TIME = 2000;
    public static final int POST_DELAY_TIME = 1500;
    public static final long REQUEST_LOCATION_UPDATE_INTERVAL = 10000;

    // CircularProgressButton states
    public static final int RESET_PROGRESS = 0;
    public static final int UPDATE_PROGRESS = 50;
    public static final int COMPLETE_PROGRESS = 100;
    public static final int INTERRUPT_PROGRESS = -1;

    // Map camera zoom: one place / two places (customer and visit) in view
    public static final float MAP_ZOOM_LEVEL = 15f;
    public static final float MAP_ZOOM_LEVEL_DOUBLE = 13f;

    // Journey plan date pickers: {first, last} day offset from today (Commons.getDates)
    public static final int[] CREATE_DATES = {0, 6};
    public static final int[] VIEW_DATES = {-7, 7};
    public static final int[] APPROVE_DATES = {0, 6};
}
