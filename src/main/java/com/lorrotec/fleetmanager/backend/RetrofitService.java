package com.lorrotec.fleetmanager.backend;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes Retrofit 2 services whose paths resolve against baseUrl (must end with "/"); bodies and
 * replies go through Gson.
 */
public class RetrofitService {

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }
}
