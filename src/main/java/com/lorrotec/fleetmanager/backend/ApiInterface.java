/*
 * Declares server endpoints for Retrofit in two styles. The first method uses the older callback
 * style: it posts URL-encoded form fields and delivers the result asynchronously through a
 * Callback. The other two post a Gson JsonObject as a JSON body and return a Call that the caller
 * must execute or enqueue to send anything.
 */
package com.lorrotec.fleetmanager.backend;

import com.google.gson.JsonObject;
import com.lorrotec.fleetmanager.model.ResponseAttReg;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("/AttLeaveRegulariztion")
    public void AttLeaveRegulariztion(
            @Field("reqType") String reqType,
            @Field("msidn") String msidn,
            @Field("taskID") String taskID,
            @Field("jsonStrParam") String jsonStrParam,
            Callback<ResponseAttReg> callback);

    @Headers({"Accept: application/json","Content-Type: application/json"})
    @retrofit2.http.POST("AttLeaveRegulariztion")
    Call<ResponseAttReg> AttLeaveRegulariztionNew(@Body JsonObject jsonStrParam);


    @Headers({"Accept: application/json","Content-Type: application/json"})
    @retrofit2.http.POST("InsertSiteRentStatusVarificationDetail")
    Call<ResponseAttReg> InsertSiteRentStatusVarificationDetail(@Body JsonObject jsonStrParam);
}
