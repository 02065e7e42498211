/*
 * Declares the app's server endpoints as a Retrofit interface; Retrofit builds the implementation,
 * so each method only describes one HTTP request. Every path starts with "?", so by standard URL
 * resolution it keeps the base URL's path and replaces its query, and the g, m and a query values
 * select the server action. Methods returning Observable send their request only when subscribed
 * and need an RxJava call adapter on the Retrofit instance. Methods returning Call do nothing
 * until execute or enqueue is called, and each Call object can run only once. Many methods also
 * carry a "secret" header taken from the caller.
 */
package com.talribex.swingers.api;

import androidx.collection.ArrayMap;

import com.talribex.swingers.model.response.ActDetailResponse;
import com.talribex.swingers.model.response.ActVisitorResponse;
import com.talribex.swingers.model.response.AppCertResponse;
import com.talribex.swingers.model.response.ChatFakeResponse;
import com.talribex.swingers.model.response.DynamicResponse;
import com.talribex.swingers.model.response.GetVerifyCodeResponse;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.LoginResponse;
import com.talribex.swingers.model.response.MyInviteResponse;
import com.talribex.swingers.model.response.MyPhotoResponse;
import com.talribex.swingers.model.response.NearbyActsResponse;
import com.talribex.swingers.model.response.NearbyUserResponse;
import com.talribex.swingers.model.response.PaymentResponse;
import com.talribex.swingers.model.response.PrivacySettingResponse;
import com.talribex.swingers.model.response.PrivilegeResponse;
import com.talribex.swingers.model.response.ProductCodeResponse;
import com.talribex.swingers.model.response.ProductResponse;
import com.talribex.swingers.model.response.SameCityUserResponse;
import com.talribex.swingers.model.response.StrangerResponse;
import com.talribex.swingers.model.response.SwMessageResponse;
import com.talribex.swingers.model.response.SwTokenResponse;
import com.talribex.swingers.model.response.TaskResponse;
import com.talribex.swingers.model.response.TimelineGreetResponse;
import com.talribex.swingers.model.response.TokenResponse;
import com.talribex.swingers.model.response.UpdateResponse;
import com.talribex.swingers.model.response.UrlResponse;
import com.talribex.swingers.model.response.UserDetailResponse;
import com.talribex.swingers.model.response.UserDynamicResponse;
import com.talribex.swingers.model.response.UserPhotoDetailResponse;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.model.response.UsersResponse;
import com.talribex.swingers.model.response.VerifyResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Swingers Api
 */
public interface SwingersApi {

    /**
     * Sends account, device_id and pwd as a form-encoded body, with the secret in a header.
     * LoginResponse is the same result type that loginWithToken and register return, so callers
     * can handle all three logins the same way.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Account&a=login_v6")
    Observable<LoginResponse> login(
            @Header("secret") String secret,
            @Field("account") String account,
            @Field("device_id") String deviceId,
            @Field("pwd") String pwd
    );

    /**
     * Unlike login, the body holds only device_id, with no account or password fields.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Account&a=login_with_token_v5")
    Observable<LoginResponse> loginWithToken(@Header("secret") String secret,
                                             @Field("device_id") String deviceId);

    /**
     * Uses the same email, email_code and pwd field names as modifyEmail, and resetPwdUnLogin uses
     * the same email and email_code names. A code sent by requestEmailCode can therefore be passed
     * the same way to all three.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Account&a=reg_v7")
    Observable<LoginResponse> register(
            @Header("secret") String secret,
            @Field("device_id") String deviceId,
            @Field("email") String email,
            @Field("email_code") String emailCode,
            @Field("pwd") String pwd
    );

    /**
     * Sends the same field names as register but returns a plain HttpResponse instead of a
     * LoginResponse.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Account&a=modify_email")
    Observable<HttpResponse> modifyEmail(
            @Header("secret") String secret,
            @Field("device_id") String deviceId,
            @Field("email") String email,
            @Field("email_code") String emailCode,
            @Field("pwd") String pwd
    );

    /**
     * Each entry of options becomes one more query parameter after g, m and a. Values are turned
     * into text with toString. Retrofit throws if the map holds a null key or value.
     */
    @GET("?g=SWG&m=Dynamic&a=home")
    Call<DynamicResponse> getHomeDynamics(@Header("secret") String secret,
                                          @QueryMap ArrayMap<String, Object> options);

    /**
     * file_names is one string, so several uploaded names must already be joined by the caller.
     * Retrofit writes the doubles with String.valueOf; for example, lat 31.5 is sent as "31.5".
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Timeline&a=send_v2")
    Observable<HttpResponse> sendTimeline(@Header("secret") String secret,
                                          @Field("content") String content,
                                          @Field("file_names") String fileNames,
                                          @Field("lat") double lat,
                                          @Field("lng") double lng);

    /**
     * Takes no parameters and no secret header; the query names only g and a.
     */
    @GET("?g=SWG&a=update")
    Observable<UpdateResponse> checkUpdate();

    @GET("?g=SWG&m=Me&a=private_setting")
    Call<PrivacySettingResponse> getPrivacySetting();

    /**
     * A POST with no body parameters, so Retrofit sends an empty request body.
     */
    @POST("?g=SWG&m=Im&a=getmsg")
    Observable<SwMessageResponse> getMessages();

    @GET("?g=SWG&m=Grow&a=task_list")
    Call<TaskResponse> getTaskList(@Query("select") String select);

    /**
     * albumType is sent as the type query value, written in decimal.
     */
    @GET("?g=SWG&m=Photo&a=upload_photo_token_v4")
    Observable<TokenResponse> getUploadPhotoToken(@Header("secret") String secret,
                                                  @Query("type") int albumType);

    /**
     * The delete is a GET, with only timeline_id in the query.
     */
    @GET("?g=SWG&m=Timeline&a=delete")
    Observable<HttpResponse> deleteTimeline(@Query("timeline_id") String timelineId);

    /**
     * Sends the file name as a form field; the file itself is not part of this request.
     */
    @FormUrlEncoded
    @POST("?g=SWG&&m=Photo&a=up_load")
    Observable<HttpResponse> upLoadPhoto(@Header("secret") String secret,
                                         @Field("filename") String filename);

    @FormUrlEncoded
    @POST("?g=SWG&&m=Photo&a=notice_upload_photo")
    Observable<HttpResponse> noticeUploadPhoto(@Header("secret") String secret,
                                               @Field("f_nickname") String fromNickname,
                                               @Field("t_uid") String toUid);

    /**
     * No header or parameters; the response describes the current session's own photos.
     */
    @GET("?g=SWG&m=Photo&a=my_photos")
    Call<MyPhotoResponse> getMyPhotos();

    /**
     * Fetches another user's photos, selected by the uid query value.
     */
    @GET("?g=SWG&m=Photo&a=get_photos_v4")
    Call<UserPhotoDetailResponse> getUserPhotos(@Header("secret") String secret,
                                                @Query("uid") String uid);

    @GET("?g=SWG&m=Im&a=upload_token")
    Observable<SwTokenResponse> getUploadToken();

    @GET("?g=SWG&m=Grow&a=get_prize")
    Observable<UserResponse> getPrize(@Query("task_name") String taskName);

    /**
     * If pid, see_id or uid is null, Retrofit leaves that query parameter out instead of sending
     * an empty value.
     */
    @GET("?g=SWG&m=Photo&a=get_photo_url")
    Observable<UrlResponse> getPhotoUrl(@Header("secret") String secret,
                                        @Query("pid") String pid,
                                        @Query("see_id") String seeId,
                                        @Query("uid") String uId);

    /**
     * applySee, passApply and refuseApply take the same arguments and differ only in the a value
     * of the query.
     */
    @GET("?g=SWG&&m=Photo&a=apply_see")
    Observable<HttpResponse> applySee(@Header("secret") String secret, @Query("uid") String uid);

    @GET("?g=SWG&&m=Photo&a=pass_apply")
    Observable<HttpResponse> passApply(@Header("secret") String secret, @Query("uid") String uid);

    @GET("?g=SWG&&m=Photo&a=refuse_apply")
    Observable<HttpResponse> refuseApply(@Header("secret") String secret, @Query("uid") String uid);

    @GET("?g=SWG&&m=Photo&a=del_photo")
    Observable<HttpResponse> delPhoto(@Query("pid") String pid);

    /**
     * used_num is sent as a decimal integer; the caller reads the ChatFakeResponse it gets back.
     */
    @GET("?g=SWG&&m=Easemob&a=chat_num_use")
    Call<ChatFakeResponse> checkChatNumUse(@Query("used_num") int used_num);

    /**
     * The password and reason go in a form body, with the secret in a header.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Account&a=destroy_account")
    Observable<HttpResponse> destroyAccount(@Header("secret") String secret,
                                            @Field("pwd") String pwd,
                                            @Field("reason") String reason);

    /**
     * Unlike most account calls, this one has no secret header. sourceId is written as a decimal
     * integer.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=User&a=greet")
    Observable<UserResponse> greet(@Field("content") String content,
                                   @Field("source_id") int sourceId,
                                   @Field("timeline_id") String timelineId,
                                   @Field("uid") String uid);

    /**
     * Reports a screenshot for the user in t_uid; type is a plain integer code supplied by the
     * caller.
     */
    @GET("?g=SWG&m=Photo&a=screenshot")
    Observable<HttpResponse> photoScreenshot(@Query("t_uid") String uid, @Query("type") int type);

    /**
     * Paged by count and cursor. A null cursor is left out of the query, which is how a caller can
     * ask without one.
     */
    @GET("?g=SWG&m=Dynamic&a=person")
    Call<UserDynamicResponse> getUserDynamics(@Header("secret") String secret,
                                              @Query("count") int count,
                                              @Query("cursor") String cursor,
                                              @Query("uid") String uid);

    /**
     * Uses the same count and cursor paging as getUserDynamics but has no uid, and it returns the
     * DynamicResponse type that getHomeDynamics also uses.
     */
    @GET("?g=SWG&m=Dynamic&a=friend")
    Call<DynamicResponse> getFriendDynamics(@Header("secret") String secret,
                                            @Query("count") int count,
                                            @Query("cursor") String cursor);

    /**
     * Fetches one user's details, selected by uid, with the secret in a header.
     */
    @GET("?g=SWG&m=User&a=user_details_v4")
    Call<UserDetailResponse> getUserDetail(@Header("secret") String secret,
                                           @Query("uid") String uid);

    @GET("?g=SWG&m=AccountVerify&a=verify_info_v4")
    Call<VerifyResponse> getVerifyInfo();

    /**
     * photo_name names a photo that is already stored; type is sent as a decimal integer.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=AccountVerify&a=commit_verify_v4")
    Observable<HttpResponse> commitVerify(@Header("secret") String secret,
                                          @Field("photo_name") String photoName,
                                          @Field("type") int type);

    @GET("?g=SWG&m=Sys&a=verify_privilege")
    Call<PrivilegeResponse> getVerifyPrivilege();

    @GET("?g=SWG&m=Sys&a=vip_privilege")
    Call<PrivilegeResponse> getVipPrivilege();

    /**
     * payType is sent as the type query value next to product_id; the result is a
     * ProductCodeResponse.
     */
    @GET("?g=SWG&m=Purchase&a=get_purchase_code")
    Call<ProductCodeResponse> getPurchaseCode(@Header("secret") String secret,
                                              @Query("product_id") String productId,
                                              @Query("type") int payType);

    // 隐私设置
    @FormUrlEncoded
    @POST("?g=SWG&m=Me&a=save_private_setting")
    Observable<HttpResponse> savePrivateSetting(@FieldMap Map<String, Object> settingData);

    /**
     * Each map entry becomes one form field, with its value turned into text by toString. A null
     * key or value makes Retrofit throw before anything is sent.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Me&a=save_user_info_v4")
    Observable<HttpResponse> saveUserInfo(@FieldMap Map<String, Object> userInfo);

    /**
     * Sends the coordinates as query values through a GET and returns a full UserResponse.
     */
    @GET("?g=SWG&m=Me&a=update_location")
    Observable<UserResponse> updateUserLocation(@Header("secret") String secret,
                                                @Query("lat") double lat,
                                                @Query("lng") double lng);

    /**
     * Takes its filters as an ArrayMap turned into query parameters, the same way getNearbyUsers
     * and getNearbyActs do.
     */
    @GET("?g=SWG&m=User&a=users_db")
    Call<SameCityUserResponse> getSameCityUsers(@Header("secret") String secret,
                                                @QueryMap ArrayMap<String, Object> condition);

    @GET("?g=SWG&m=NearUsers&a=near_users")
    Call<NearbyUserResponse> getNearbyUsers(@Header("secret") String secret,
                                            @QueryMap ArrayMap<String, Object> condition);

    /**
     * Accepts any Map rather than an ArrayMap, but Retrofit encodes it the same way.
     */
    @GET("?g=SWG&m=CPUser&a=select_users")
    Call<StrangerResponse> getStrangers(@Header("secret") String secret,
                                        @QueryMap Map<String, Object> condition);

    /**
     * The server parameter is named theyuid; the Java parameter name does not change what is sent.
     */
    @GET("?g=SWG&m=Matching&a=remove_visitor")
    Call<HttpResponse> removeVisitor(@Query("theyuid") String theirUid);

    /**
     * Both values go in a form body; there is no secret header.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Dynamic&a=report")
    Observable<HttpResponse> reportDynamic(@Field("reason") String reason, @Field("timeline_id") String timelineId);

    //打招呼
    @GET("?g=SWG&m=User&a=greet_reply")
    Observable<HttpResponse> greetReply(@Query("uid") String uid);

    /**
     * type is a String, not an int, so it is sent exactly as given.
     */
    @GET("?g=SWG&m=Account&a=req_email_code")
    Observable<GetVerifyCodeResponse> requestEmailCode(@Header("secret") String secret, @Query("email") String email, @Query("device_id") String deviceId, @Query("type") String type);

    /**
     * Both the old and the new password go in the form body next to device_id.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Account&a=reset_pwd_logined")
    Observable<HttpResponse> resetPwdLogined(@Header("secret") String secret, @Field("device_id") String deviceId, @Field("o_pwd") String oldPwd, @Field("n_pwd") String newPwd);

    /**
     * Works without a login: the email plus email_code take the place of the old password.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Account&a=reset_pwd_unlogin")
    Observable<HttpResponse> resetPwdUnLogin(@Header("secret") String secret, @Field("device_id") String deviceId, @Field("email") String email, @Field("email_code") String emailCode, @Field("n_pwd") String newPwd);

    /**
     * Each map entry becomes a form field, with the same null rules as saveUserInfo.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Me&a=save_partner_info")
    Observable<HttpResponse> savePartnerInfo(@FieldMap Map<String, Object> partnerInfo);

    /**
     * The relation form field takes its value from the parameter named loginFlag.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Me&a=partner_bind")
    Observable<HttpResponse> partnerBind(@Header("secret") String secret, @Field("account") String account, @Field("pwd") String pwd, @Field("relation") int loginFlag);

    /**
     * Takes no parameters and no secret header.
     */
    @GET("?g=SWG&m=Me&a=partner_unbind")
    Observable<HttpResponse> partnerUnbind();

    // 举报
    @FormUrlEncoded
    @POST("?g=SWG&m=Sys&a=report")
    Observable<HttpResponse> report(@Field("des") String des, @Field("reported_uid") String reported_uid);

    /**
     * Returns UserResponse, the same type that getPrize, greet and updateUserLocation return.
     */
    @GET("?g=SWG&m=Me&a=user_info_v4")
    Call<UserResponse> getUserInfo();
    // 打招呼
    @GET("?g=SWG&m=Me&a=greet_list")
    Call<TimelineGreetResponse> getTimeGreetList(@Query("cursor") String cursor);

    // 获取下载APP认证证书
    @GET("https://cert-host.example/?a=ssl_cer")
    Observable<AppCertResponse> getAppCert();

    // 下载文件
    @Streaming
    @GET
    Call<okhttp3.ResponseBody> downloadFile(@Url String url);

    /**
     * Looks up the user on the other side of a chat, selected by uid.
     */
    @GET("?g=SWG&m=User&a=conversation_user_v5")
    Observable<UserResponse> getConversationUser(@Header("secret") String secret, @Query("uid") String uid);

    /**
     * Its query names only m and a.
     */
    @GET("?m=Im&a=start_chat")
    Observable<HttpResponse> startChat(@Query("uid") String uid);

    /**
     * Undoes a block for the user in uid.
     */
    @GET("?g=SWG&m=User&a=remove_black")
    Observable<HttpResponse> removeBlack(@Query("uid") String uid);

    /**
     * Paged by a page number; getMyFriends pages the same way and returns the same type.
     */
    @GET("?g=SWG&m=Me&a=black_list")
    Call<UsersResponse> getBlackList(@Query("page") int page);

    @GET("?g=SWG&m=Me&a=my_friends")
    Call<UsersResponse> getMyFriends(@Query("page") int page);

    /**
     * blackList is sent as a decimal integer next to uid.
     */
    @GET("?g=SWG&m=User&a=remove_friend")
    Observable<HttpResponse> removeFriend(@Header("secret") String secret,@Query("black_list") int blackList, @Query("uid") String uid);

    /**
     * The nickname is URL-encoded by Retrofit as a query value.
     */
    @GET("?g=SWG&m=User&a=search")
    Observable<UsersResponse> searchUser(@Header("secret") String secret,@Query("nickname") String nickname);

    /**
     * Selects one activity by act_id; getActVisitors and deleteAct use the same key.
     */
    @GET("?g=SWG&m=Activity&a=details")
    Call<ActDetailResponse> getActDetail(@Header("secret") String secret, @Query("act_id") String actId);

    /**
     * Pages visitors with cursor; a null cursor is left out of the query.
     */
    @GET("?g=SWG&m=Activity&a=visitors")
    Call<ActVisitorResponse> getActVisitors(@Header("secret") String secret,
                                            @Query("act_id") String actId,
                                            @Query("cursor") String cursor);

    /**
     * The condition map is turned into query parameters the same way as in getSameCityUsers.
     */
    @GET("?g=SWG&m=Activity&a=near")
    Call<NearbyActsResponse> getNearbyActs(@Header("secret") String secret,
                                           @QueryMap ArrayMap<String, Object> condition);

    /**
     * The delete is a GET with act_id in the query.
     */
    @GET("?g=SWG&m=Activity&a=delete")
    Observable<HttpResponse> deleteAct(@Header("secret") String secret, @Query("act_id") String actId);

    /**
     * sendImage and sendText post to_uid and ext; sendImage adds a url field, while sendText adds
     * msg.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Im&a=sendimg")
    Observable<HttpResponse> sendImage(@Header("secret") String secret,
                                       @Field("to_uid") String uid,
                                       @Field("url") String url,
                                       @Field("ext") String ext);

    /**
     * ext is an already prepared string, sent as it is.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Im&a=sendtxt")
    Observable<HttpResponse> sendText(@Header("secret") String secret,
                                      @Field("to_uid") String uid,
                                      @Field("msg") String msg,
                                      @Field("ext") String ext);

    /**
     * The activity fields come from the map, one form field per entry, with the secret in a
     * header.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Activity&a=save")
    Observable<HttpResponse> saveActivity(@Header("secret") String secret,
                                          @FieldMap Map<String, Object> actInfo);


    /**
     * Takes no header or parameters.
     */
    @GET("?g=SWG&m=Invite&a=info_v4")
    Call<MyInviteResponse> getMyInviteInfo();

    // 支付商品列表
    @GET("?g=SWG&m=Purchase&a=item_list")
    Call<ProductResponse> getProducts();

    /**
     * Returns a PaymentResponse; getProducts, in the same Purchase group, returns the item list.
     */
    @GET("?g=SWG&m=Purchase&a=payments")
    Call<PaymentResponse> getPayments();

    /**
     * Posts the purchased pid with the secret in a header.
     */
    @FormUrlEncoded
    @POST("?g=SWG&m=Purchase&a=purchase_success")
    Observable<HttpResponse> purchaseSuccess(@Header("secret") String secret, @Field("pid") String pid);

    /**
     * Even though this call returns a plain HttpResponse, it is a Call, so the caller must execute
     * or enqueue it.
     */
    @GET("?g=SWG&m=Invite&a=jump_qq")
    Call<HttpResponse> jumpToQq(@Header("secret") String secret, @Query("uid") String uid);

}
