/*
 * Declares the server calls as a Retrofit interface. A Retrofit instance builds the
 * implementation, and each method returns an RxJava Observable that sends its request only once it
 * is subscribed to. Each path begins with a slash, so Retrofit resolves it against the host of the
 * base URL and drops any path the base URL carries. Form methods take the whole request body as
 * one map, with one field per entry. downloadFile instead takes an address and hands back the raw
 * body.
 */
package com.ellaria.xiufu.http;

import com.common.net.entity.HttpResult;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit endpoint set. Every call but downloadFile POSTs form-encoded fields to app.php, with
 * the controller chosen by "c" and the action by "a" in the query string. Responses arrive as
 * HttpResult<Object>, so callers convert the payload themselves. upUserAvatar alone sends
 * multipart parts instead of form fields.
 */
public interface HttpService {

    /**
     * Map entries become the form fields as given. Retrofit throws when building the request if
     * the map holds a null key or value.
     */
    @FormUrlEncoded
    @POST("/app.php?c=UserAccount&a=loginOauth")
    Observable<HttpResult<Object>> userLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=User&a=getUserMsg")
    Observable<HttpResult<Object>> getUserMsg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Article&a=getArticleMsg")
    Observable<HttpResult<Object>> getArticleMsg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Article&a=getArticleList")
    Observable<HttpResult<Object>> getArticleList(@FieldMap Map<String, String> params);

    /**
     * The action sent is version1, not version, so the method name does not match the server
     * action.
     */
    @FormUrlEncoded
    @POST("/app.php?c=Article&a=version1")
    Observable<HttpResult<Object>> version(@FieldMap Map<String, String> params);

    /**
     * The "token" part is sent next to the map entries, so callers must not also put "token" in
     * the map.
     */
    @Multipart
    @POST("/app.php?c=User&a=editUserAvatar")
    Observable<HttpResult<Object>> upUserAvatar(@PartMap Map<String, RequestBody> params, @Part("token") RequestBody token);

    @FormUrlEncoded
    @POST("/app.php?c=Banner&a=getBannerList")
    Observable<HttpResult<Object>> getBannerList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Diary&a=getList")
    Observable<HttpResult<Object>> getDiaryList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Diary&a=add")
    Observable<HttpResult<Object>> addDiary(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Diary&a=del")
    Observable<HttpResult<Object>> delDiary(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Diary&a=edit")
    Observable<HttpResult<Object>> editDiary(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Media&a=getImgList")
    Observable<HttpResult<Object>> getImgList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Voice&a=getVoiceList")
    Observable<HttpResult<Object>> getVoiceList(@FieldMap Map<String, String> params);

    /**
     * The event methods from here to delEvent all go to the Thing controller.
     */
    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=getList")
    Observable<HttpResult<Object>> getEventList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=getNum")
    Observable<HttpResult<Object>> getThingNum(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=add")
    Observable<HttpResult<Object>> addEvent(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=edit")
    Observable<HttpResult<Object>> editEvent(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=del")
    Observable<HttpResult<Object>> delEvent(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=getSelfDisciplineList")
    Observable<HttpResult<Object>> getSelfDiscipline(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=getNum")
    Observable<HttpResult<Object>> getSelfDisciplineNum(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=edit")
    Observable<HttpResult<Object>> editSelf(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Order&a=getOrderList")
    Observable<HttpResult<Object>> getOrderList(@FieldMap Map<String, String> params);

    /**
     * Unlike getOrderList, this goes to the Xorder controller. cancelPorder and getPPayForm below
     * pair with their Order counterparts in the same way.
     */
    @FormUrlEncoded
    @POST("/app.php?c=Xorder&a=getOrderList")
    Observable<HttpResult<Object>> getPorderList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Order&a=order")
    Observable<HttpResult<Object>> order(@FieldMap Map<String, String> params);

    /**
     * Xorder and getOrderBill below declare the same path and body type, so both send an identical
     * request.
     */
    @FormUrlEncoded
    @POST("/app.php?c=Xorder&a=order")
    Observable<HttpResult<Object>> Xorder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Xorder&a=order")
    Observable<HttpResult<Object>> getOrderBill(@FieldMap Map<String, String> params);

    /**
     * The action is getPayForm7. getPPayForm sends the same action to the Xorder controller
     * instead.
     */
    @FormUrlEncoded
    @POST("/app.php?c=Order&a=getPayForm7")
    Observable<HttpResult<Object>> getPayForm(@FieldMap Map<String, String> params);

    /**
     * Despite its Order-style name, this posts to the UserGroup upgrade action.
     */
    @FormUrlEncoded
    @POST("/app.php?c=UserGroup&a=upgrade")
    Observable<HttpResult<Object>> OrderApplyPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=add")
    Observable<HttpResult<Object>> addSelf(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=del")
    Observable<HttpResult<Object>> delSelf(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=statistics")
    Observable<HttpResult<Object>> statistics(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=statistics2")
    Observable<HttpResult<Object>> statistics2(@FieldMap Map<String, String> params);

    /**
     * Posts to the User cancel action. cancelorder and cancelPorder use the same action name on
     * the Order and Xorder controllers.
     */
    @FormUrlEncoded
    @POST("/app.php?c=User&a=cancel")
    Observable<HttpResult<Object>> delAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=getRecord")
    Observable<HttpResult<Object>> getSelfRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=uploadRecord")
    Observable<HttpResult<Object>> uploadRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Banner&a=getScreenBg")
    Observable<HttpResult<Object>> getScreenBg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Order&a=cancel")
    Observable<HttpResult<Object>> cancelorder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Xorder&a=cancel")
    Observable<HttpResult<Object>> cancelPorder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Xorder&a=getPayForm7")
    Observable<HttpResult<Object>> getPPayForm(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app.php?c=Xorder&a=is_continue")
    Observable<HttpResult<Object>> isContinue(@FieldMap Map<String, String> params);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String params);
}
