package com.lorrotec.fleetmanager.Rest;

import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.RetrofitService;

/**
 * Holds one Rest.ApiInterface client on API's server base. It is built again when the base has
 * changed since the last call.
 */
public class RetrofitClient {

    private static RetrofitClient sInstance;
    private ApiInterface mClient;
    private String mBaseUrl;

    private RetrofitClient() {
    }

    public static synchronized RetrofitClient getSingletonInstance() {
        if (sInstance == null) sInstance = new RetrofitClient();
        return sInstance;
    }

    public synchronized ApiInterface getWebServiceOTTClient() {
        String baseUrl = API.getBaseUrl();
        if (mClient == null || !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
            mClient = RetrofitService.createService(ApiInterface.class, baseUrl);
        }
        return mClient;
    }
}
