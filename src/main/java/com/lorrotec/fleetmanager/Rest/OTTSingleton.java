package com.lorrotec.fleetmanager.Rest;

/**
 * The client of the screens that name this holder: the same Rest.ApiInterface client on API's
 * server base that Singleton keeps.
 */
public class OTTSingleton {

    private static OTTSingleton sInstance;

    private OTTSingleton() {
    }

    public static synchronized OTTSingleton getSingletonInstance() {
        if (sInstance == null) sInstance = new OTTSingleton();
        return sInstance;
    }

    public ApiInterface getWebServiceOTTClient() {
        return Singleton.getSingletonInstance().getWebServiceClient();
    }
}
