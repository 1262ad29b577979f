package com.lorrotec.fleetmanager.Rest;

/**
 * The client of the screens that name this holder: the same Rest.ApiInterface client on API's
 * server base that Singleton keeps.
 */
public class RetrofitClient {

    private static RetrofitClient sInstance;

    private RetrofitClient() {
    }

    public static synchronized RetrofitClient getSingletonInstance() {
        if (sInstance == null) sInstance = new RetrofitClient();
        return sInstance;
    }

    public ApiInterface getWebServiceOTTClient() {
        return Singleton.getSingletonInstance().getWebServiceClient();
    }
}
