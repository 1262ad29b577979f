package com.lorrotec.fleetmanager.utils;

import android.content.Context;

/**
 * Image compressor of the query portal uploads; the work is done by id.zelory's Compressor.
 */
public class Compressor extends id.zelory.compressor.Compressor {
    public Compressor(Context context) {
        super(context);
    }
}
