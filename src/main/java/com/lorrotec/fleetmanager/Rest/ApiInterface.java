/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface. Retrofit builds the
 * implementation at runtime and resolves each relative path against the base URL set on the
 * Retrofit instance. Each method only returns a Call, so nothing is sent until the caller runs
 * execute or enqueue on it. GET methods carry every argument in the URL query string. The POST
 * methods send one object written by the converter configured on that instance, and one multipart
 * POST uploads a file with text fields.
 */
package com.lorrotec.fleetmanager.Rest;

import com.lorrotec.fleetmanager.model.ApiResponse;
import com.lorrotec.fleetmanager.model.ApplyLeave;
import com.lorrotec.fleetmanager.model.ApplyLeaveMainResponse;
import com.lorrotec.fleetmanager.model.EmployeeHistory;
import com.lorrotec.fleetmanager.model.FeedBackResponse;
import com.lorrotec.fleetmanager.model.FeedbackRequest;
import com.lorrotec.fleetmanager.model.GetActivityMainResponse;
import com.lorrotec.fleetmanager.model.GetAttendenceDetailMainResponse;
import com.lorrotec.fleetmanager.model.GetConnectionParameter;
import com.lorrotec.fleetmanager.model.GetHistoryResponse;
import com.lorrotec.fleetmanager.model.GetLoginResponse;
import com.lorrotec.fleetmanager.model.GetMedicalResp;
import com.lorrotec.fleetmanager.model.GetOttResp;
import com.lorrotec.fleetmanager.model.GetPanSaveResponse;
import com.lorrotec.fleetmanager.model.GetPanStatus;
import com.lorrotec.fleetmanager.model.GetResignationData;
import com.lorrotec.fleetmanager.model.GetRespConnection;
import com.lorrotec.fleetmanager.model.GetSaveRequestResponse;
import com.lorrotec.fleetmanager.model.LeaveTypeMainResponse;
import com.lorrotec.fleetmanager.model.MedicalDataUpload;
import com.lorrotec.fleetmanager.model.OttPlanDataPost;
import com.lorrotec.fleetmanager.model.QueryTypeListResponse;
import com.lorrotec.fleetmanager.model.QueryViewData;
import com.lorrotec.fleetmanager.model.RentSpinnerMainResponse;
import com.lorrotec.fleetmanager.model.ResiginationMainResponse;
import com.lorrotec.fleetmanager.model.ResiginationRequest;
import com.lorrotec.fleetmanager.model.SaveAttendenceResponse;
import com.lorrotec.fleetmanager.model.SaveDattaRequest;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Retrofit leaves out any query parameter whose value is null, so a null msisdn, deviceId or
     * tokenId is simply not sent.
     */
    @GET("getLoginDetails_1?")
    Call<GetLoginResponse> getLoginDetails(@Query("msisdn") String msisdn, @Query("deviceId") String deviceId, @Query("tokenId") String tokenId);

    @GET("getPancardDetails?")
    Call<GetPanStatus> getPanDetails(@Query("emp_code") String emp_code);

    /**
     * The PAN number and status are sent as query parameters, so they appear in the request URL.
     */
    @GET("savePancardDetails?")
    Call<GetPanSaveResponse> getPanSave(@Query("emp_code") String emp_code, @Query("pan_no") String pan_no, @Query("status") String status);

    /**
     * The Java parameter names differ from the wire names: MObileNO is sent as userId and Day as
     * day.
     */
    @GET("getDailyAttendanceDetail?")
    Call<GetAttendenceDetailMainResponse> getAttendenceDetails(@Query("userId") String MObileNO, @Query("flag") String flag, @Query("day") String Day);

    @GET("getActivityDetails?")
    Call<GetActivityMainResponse> getActivityDetails(@Query("finCode") String finCode);

    /**
     * The response body is a JSON array, decoded into an ArrayList with one
     * RentSpinnerMainResponse per element.
     */
    @GET("getBasicData/?")
    Call<ArrayList<RentSpinnerMainResponse>> getRentSpinner(@Query("Identifier") String Identifier, @Query("DeviceId") String DeviceId, @Query("Token") String Token);


    @GET("OTT_PACK/GETOTT_Pack_Status?")
    Call<GetOttResp> getOttStatus(@Query("Emp_Code") String Emp_Code);




    /**
     * Returns the same response type as getActivityDetails, and the emp_name argument is sent
     * under the emp_code key.
     */
    @GET("Lead_API?")
    Call<GetActivityMainResponse> getLeadDetails(@Query("emp_code") String emp_name);

    /**
     * userCode is sent as userId and remakes as remarks. Retrofit's string conversion turns the
     * latitude and longitude doubles into text before they go into the query.
     */
    @GET("saveAttendance?")
    Call<SaveAttendenceResponse> saveAttendence(@Query("userId") String userCode, @Query("day") String day, @Query("value") String value, @Query("remarks") String remakes, @Query("latitude") double latitude, @Query("longitude") double longitude);


    @GET("QueryPortal/GetQuery")
    Call<QueryTypeListResponse> getGetQuery(@Query("Emp_Code") String emp_code);


    /**
     * The empCode argument is sent as Req_id, the id of the request whose detail is fetched.
     */
    @GET("QueryPortal/RequestDetail")
    Call<QueryViewData> getGetQueryView(@Query("Req_id") String empCode);

    @GET("LeaveType?")
    Call<LeaveTypeMainResponse> getLeaveType(@Query("EmpCode") String EmpCode,@Query("DeviceId")String DeviceId,@Query("Token")String Token);

    /**
     * The unnamed file part must already be a MultipartBody.Part carrying its own part name and
     * filename. Each text field must be wrapped by the caller in a RequestBody and is sent under
     * the name in its annotation.
     */
    @Multipart
    @POST("QueryPortal/InputRequestDetail")
    Call<ApiResponse> uploadFile(
            @Part MultipartBody.Part file,
            @Part("Req_Id") RequestBody Req_Id,
            @Part("Remarks") RequestBody Remarks,
            @Part("File_Name") RequestBody File_Name,
            @Part("Emp_Code") RequestBody Emp_Code,
            @Part("Stage") RequestBody Stage,
            @Part("Action") RequestBody Action
    );

    /**
     * For this and the other POST methods, the converter set on the Retrofit instance writes the
     * body object, not this interface.
     */
    @POST("ResignationRequest")
    Call<ResiginationMainResponse> resigiationRequest(@Body ResiginationRequest body);

    @POST("ApplyForBroadbandConnection")
    Call<GetRespConnection> responseConnection(@Body GetConnectionParameter body);

    @POST("Upload")
    Call<GetMedicalResp> medicalRequest(@Body MedicalDataUpload body);

    /**
     * Shares GetOttResp with getOttStatus, so the status lookup and the save are read into one
     * response shape.
     */
    @POST("OTT_PACK/PostOTT_Pack")
    Call<GetOttResp> ottSaveRequest(@Body OttPlanDataPost body);

    @GET("getQuestionList?")
    Call<GetResignationData> getQuestions(@Query("DeviceId") String DeviceId,@Query("Token")String Token,@Query("EmpCode")String EmpCode);

    @POST("ApplyLeave")
    Call<ApplyLeaveMainResponse> applyLeave(@Body ApplyLeave applyLeave);

    /**
     * The request list is read with a POST whose body holds the EmployeeHistory object, not with
     * query parameters.
     */
    @POST("QueryPortal/GetRequestList")
    Call<GetHistoryResponse> getRequestList(@Body EmployeeHistory employeeHistory);

    @POST("QueryPortal/SubmitRequest")
    Call<GetSaveRequestResponse> submitData(@Body SaveDattaRequest saveDattaRequest);

    @POST("QueryPortal/SubmitFeedBack")
    Call<FeedBackResponse> submitFeedBack(@Body FeedbackRequest feedbackRequest);

}
