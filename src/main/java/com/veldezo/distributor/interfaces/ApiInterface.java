/*
 * Declares the Retrofit HTTP endpoints for login and registration, center, hub and type lookups,
 * consignment inward entries, rate and pincode queries, and profile reads and updates. Each method
 * only describes a request: Retrofit turns its arguments into form-encoded POST fields, URL path
 * segments or an Authorization header. The returned Call sends nothing until it is executed or
 * enqueued. Every endpoint except Login and Register takes the token as an Authorization header
 * argument.
 */
package com.veldezo.distributor.interfaces;

import com.veldezo.distributor.Models.CenterListResult;
import com.veldezo.distributor.Models.CentersDetailList;
import com.veldezo.distributor.Models.ConsTypeListResult;
import com.veldezo.distributor.Models.GetPinCode;
import com.veldezo.distributor.Models.GetRate;
import com.veldezo.distributor.Models.GetStateCode;
import com.veldezo.distributor.Models.HubListResult;
import com.veldezo.distributor.Models.InwardSearchResult;
import com.veldezo.distributor.Models.LoginResult;
import com.veldezo.distributor.Models.NetworkList;
import com.veldezo.distributor.Models.PostInwardResult;
import com.veldezo.distributor.Models.RegisterResult;
import com.veldezo.distributor.Models.UpdateDetails;
import com.veldezo.distributor.Models.UserDetail;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {

    /**
     * The server sees the annotation names Username, Pwd, Mobile and DeviceID, not the Java
     * parameter names, so only changing an annotation value alters the request.
     */
    @FormUrlEncoded
    @POST("Login")
    Call<LoginResult> getLoginResult(@Field("Username") String username,
                                     @Field("Pwd") String password,
                                     @Field("Mobile") String mobile,
                                     @Field("DeviceID") String deviceID
                                    );

    /**
     * Same form layout as login plus a Person field, and likewise sent without an Authorization
     * header.
     */
    @FormUrlEncoded
    @POST("Register")
    Call<RegisterResult> getRegisterResult(@Field("Username") String username,
                                           @Field("Pwd") String password,
                                           @Field("Mobile") String mobile,
                                           @Field("Person") String person,
                                           @Field("DeviceID") String deviceID
    );

    /**
     * Page and PageSize are ints that Retrofit writes as decimal text, so page 2 with size 20 is
     * sent as Page=2&PageSize=20 alongside SearchText.
     */
    @FormUrlEncoded
    @POST("Network")
    Call<NetworkList> getCenterDetail(@Field("SearchText") String searchText ,
                                      @Field ("Page") int page,
                                      @Field("PageSize") int pageSize,
                                      @Header("Authorization") String token);

    /**
     * The Center, Type, Hub and state lookups all share this shape: a GET whose only input is the
     * token header.
     */
    @GET("Center")
    Call<CenterListResult> getCenterList(@Header("Authorization") String token);

    @GET("Type")
    Call<ConsTypeListResult> getConsTypeList(@Header("Authorization") String token);

    /**
     * Every value, including weight, date and coordinates, travels as a string, so the caller must
     * format them. The longitude field is literally named long.
     */
    @FormUrlEncoded
    @POST("Inward")
    Call<PostInwardResult> postInward(@Header("Authorization") String token,
                                     @Field("CenterID") String centerID,
                                     @Field("InwardFrom") String inwardFrom,
                                     @Field("SourceId") String sourceId,
                                     @Field("UserID") String userId,
                                     @Field("ConsNo") String consno,
                                     @Field("Weight") String weight,
                                     @Field("EntryDate") String entryDate,
                                     @Field("TypeID") String consTypeID,
                                     @Field("lat") String latitude,
                                     @Field("long") String longitude
    );

    /**
     * Hub variant of the inward post: it targets InOutHub with HubId and EntryType instead of
     * CenterID and InwardFrom, spells the source field SourceID, and reuses PostInwardResult.
     */
    @FormUrlEncoded
    @POST("InOutHub")
    Call<PostInwardResult> postInwardRO(@Header("Authorization") String token,
                                      @Field("HubId") String hubId,
                                      @Field("EntryType") String entryType,
                                      @Field("SourceID") String sourceId,
                                      @Field("UserID") String userId,
                                      @Field("ConsNo") String consno,
                                      @Field("Weight") String weight,
                                      @Field("EntryDate") String entryDate,
                                      @Field("TypeID") String consTypeID,
                                      @Field("lat") String latitude,
                                      @Field("long") String longitude
    );

    @GET("Hub")
    Call<HubListResult> getHubList(@Header("Authorization") String token);

    @GET("state")
    Call<GetStateCode> getStateCode(@Header("Authorization") String token);

    /**
     * POSTs to Pincode, while getPinCodeDetails GETs Pincode/{id}, so the HTTP method and path
     * shape tell the two requests apart.
     */
    @FormUrlEncoded
    @POST("Pincode")
    Call<GetRate> getRate(@Header("Authorization") String token,
                          @Field("BookingPincode") String bookingPincode,
                          @Field("DeliveryPincode") String deliveryPincode,
                          @Field("ConsignmentType") String ConsignmentType,
                          @Field("Weight") String weight);

    @FormUrlEncoded
    @POST("SearchInward")
    Call<InwardSearchResult> getInwardSearch(@Header("Authorization") String token,
                                             @Field("CenterID") String centerID,
                                             @Field("ConsNo") String consNo
                                             );

    /**
     * The pincode string fills the {id} segment, so 400001 yields Pincode/400001.
     */
    @GET("Pincode/{id}")
    Call<GetPinCode> getPinCodeDetails(@Path("id") String pinCode,
                                       @Header("Authorization") String token);

    @GET("Profile/{id}")
    Call<UserDetail> getUserDetails(@Path("id") String userID,
                                    @Header("Authorization") String token);

    /**
     * Sends the whole profile as one form body of 25 fields; Retrofit leaves out any field whose
     * argument is null instead of sending an empty value. The header can come last because
     * Retrofit matches parameters by annotation, not position.
     */
    @FormUrlEncoded
    @POST("Profile")
    Call<UpdateDetails> updateUserDetails(
                                          @Field("Cnt_Id") String cnt_id,
                                          @Field("Companyname") String companyName,
                                          @Field("OwnerName") String ownerName,
                                          @Field("S_ID") String stateId,
                                          @Field("ContactPerson") String person,
                                          @Field("Add1") String add1,
                                          @Field("Add2") String add2,
                                          @Field("City") String city,
                                          @Field("O_ID") String oId,
                                          @Field("LandLine") String landline,
                                          @Field("LandLine2") String landline2,
                                          @Field("LandLine3") String landline3,
                                          @Field("Mobile") String mobile,
                                          @Field("Email") String email,
                                          @Field("Pincode") String pincode,
                                          @Field("PAN") String pan,
                                          @Field("GSTIN") String gstin,
                                          @Field("StateCode") String statecode,
                                          @Field("AadharNumber") String aadhar,
                                          @Field("Birthdate") String birthdate,
                                          @Field("Photo") String photo,
                                          @Field("BankName") String bankname,
                                          @Field("BankBranchName") String bankbranch,
                                          @Field("AccountNo") String account,
                                          @Field("IFSCode") String ifscode,
                                          @Header("Authorization") String token
                                         );

    /**
     * Here the id is an int, written as decimal text into Network/{id}.
     */
    @GET("Network/{id}")
    Call<CentersDetailList> getSingleCenterDetail(@Path("id") int centerID,
                                                  @Header("Authorization") String token);



}
