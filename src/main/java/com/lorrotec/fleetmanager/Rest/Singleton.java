package com.lorrotec.fleetmanager.Rest;

import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.RetrofitService;

/**
 * Holds one Rest.ApiInterface client on API's server base. It is built again when the base has
 * changed since the last call.
 */
public class Singleton {

    private static Singleton sInstance;
    private ApiInterface mClient;
    private String mBaseUrl;

    private Singleton() {
    }

    public static synchronized Singleton getSingletonInstance() {
        if (sInstance == null) sInstance = new Singleton();
        return sInstance;
    }

    public synchronized ApiInterface getWebServiceClient() {
        String baseUrl = API.getBaseUrl();
        if (mClient == null || !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
            mClient = RetrofitService.createService(ApiInterface.class, baseUrl);
        }
        return mClient;
    }
}
