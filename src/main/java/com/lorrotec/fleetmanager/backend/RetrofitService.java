package com.lorrotec.fleetmanager.backend;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes Retrofit 2 services whose paths resolve against baseUrl (must end with "/"); bodies and
 * replies go through Gson, and callbacks run on the main thread, where they touch the views.
 */
public class RetrofitService {

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(serviceClass);
    }
}
