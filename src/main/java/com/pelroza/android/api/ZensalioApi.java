/*
 * Declares the server endpoints as a Retrofit interface: each method maps to one controller
 * action, named in the query string of its path and resolved against BASE_URL, and returns an rx
 * Observable that delivers the converted response body. Form posts send each annotated argument as
 * a form field, the FieldMap methods send arbitrary key-value pairs, and one multipart method
 * uploads an image. The interface also holds constants for the APK download location and two HTML
 * pages built on the same base URL.
 */
package com.pelroza.android.api;

import android.os.Environment;

import com.pelroza.android.api.requestmodel.BookMarkModel;
import com.pelroza.android.api.requestmodel.Bookmark_Information;
import com.pelroza.android.api.requestmodel.ChangeNameModel;
import com.pelroza.android.api.requestmodel.DrugDetailModel;
import com.pelroza.android.api.requestmodel.DrugMakeModel;
import com.pelroza.android.api.requestmodel.DrugTypeModel;
import com.pelroza.android.api.requestmodel.Drugbean;
import com.pelroza.android.api.requestmodel.DrugsimilarModel;
import com.pelroza.android.api.requestmodel.FloatMakMode;
import com.pelroza.android.api.requestmodel.GouMaiModle;
import com.pelroza.android.api.requestmodel.MBannerModel;
import com.pelroza.android.api.requestmodel.MessageBean;
import com.pelroza.android.api.requestmodel.NewsModel;
import com.pelroza.android.api.requestmodel.PhoneDrugModel;
import com.pelroza.android.api.requestmodel.PhoneEdition;
import com.pelroza.android.api.requestmodel.PhoneEvaluationAnalysis;
import com.pelroza.android.api.requestmodel.ReCiModel;
import com.pelroza.android.api.requestmodel.RequestPwd;
import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.api.requestmodel.YNFavoZiXunModel;
import com.pelroza.android.api.requestmodel.ZaZhiModel;
import com.pelroza.android.api.requestmodel.ZiXunfavoListModel;

import java.io.File;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * ZensalioService obtains the implementation from Retrofit.create, and the fields declared here
 * are implicitly public static final.
 */
public interface ZensalioApi {
  /**
   * 在磁盘缓存apk的路径
   */
  String appPath = Environment.getExternalStorageDirectory() + File.separator + "DrugA-Z" + File.separator + "download";
  /**
   * Combined with appPath, which reads external storage when the interface is first initialized,
   * this names the file a downloaded APK is saved as.
   */
  String apkSaveName = "DrugA-Z.apk";

  /**
   * Retrofit resolves every relative path below against this value, so it must keep its trailing
   * slash; appPurchase uses an absolute URL and bypasses it.
   */
  String BASE_URL = "http://db.drugserver.example:8888/zensalio-server/";

 /**
  * Plain string concatenations used as page addresses rather than Retrofit calls, so they follow
  * any change to BASE_URL.
  */
 String SERVICE_PRIVACY=BASE_URL+"plug-in/drug/drugPolicyHtml/drugPolicy_35.html";
  String SERVICE_ABOUT=BASE_URL+"plug-in/drug/drugPolicyHtml/drugAbout_1.html";

  /**
   * 反馈
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?feedtoback")
  Observable<String> feedback(@Field("message") String message, @Field("mail") String mail, @Field("username") String username,
                              @Field("uid") String uid);



  /**
   * 个人中心登录
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?drugtologin")
  Observable<UserModel> druglogin(@Field("username") String username, @Field("password") String password,
                                  @Field("Sys_version") String sysVersion);

  /**
   * 个人中心注册
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?drugtoregistration")
  Observable<String> drugregistration(@Field("name") String username, @Field("mail") String mail, @Field("password") String password,
                                      @Field("Sys_version") String sysVersion);

  /**
   * 请求找回密码
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?requestpw")
  Observable<RequestPwd> requestpw(@Field("mail") String mail);

  /**
   * 个人中心信息 drug password log out
   */
  @GET("interfaceEnController.do?druglogout")
  Observable<String> druglogout();

  /**
   * The system_version parameter is fixed inside the path, so every call sends the same value and
   * the method takes no arguments.
   */
  @GET("interfaceEnController.do?phoneEdition&system_version=2")
  Observable<PhoneEdition> phoneEdition();

  /**
   * The request header allows a cached response up to 640000 seconds old, about 7.4 days, which
   * only has an effect if the underlying OkHttp client has a cache configured.
   */
  @GET("interfaceEnController.do?phonedrug")
  @Headers("Cache-Control: max-age=640000")
  Observable<PhoneDrugModel> phonedrug(@Query("uid") String uid);

  /**
   * Paging values travel as strings, so callers format page and count themselves; releaseTime is
   * passed through unchanged.
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?phone_notice_en")
  Observable<MessageBean> phone_notice_en(@Field("noticeType") String noticeType,
                                          @Field("releaseTime") String releaseTime, @Field("page") String page,
                                          @Field("count") String count);

  /**
   * 广告页
   */
  @GET("interfaceEnController.do?banner")
  @Headers("Cache-Control: max-age=640000")
  Observable<MBannerModel> banner(@Query("uid") String uid);

  //收藏接口
  @FormUrlEncoded
  @POST("interfaceEnController.do?favoriteto")
  Observable<String> favorite(@Field("uid") String uid, @Field("token") String token, @Field("page") String page);

  /**
   * 药品评价最新接口
   */
  @GET("interfaceEnController.do?phoneevaluation")
  @Headers("Cache-Control: max-age=640000")
  Observable<PhoneEvaluationAnalysis> phoneevaluation(@Query("uid") String uid);

  /**
   * 关键词标签接口
   */
  @GET("interfaceEnController.do?phoneKeyword")
  Observable<ReCiModel> phoneKeyword();

  /**
   * 药品剂型接口
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?phoneRoute")
  Observable<DrugMakeModel> phoneRoute(@Field("nid") String nid);

  /**
   * 药品相关杂质接口
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?phoneImpurity")
  Observable<ZaZhiModel> phoneImpurity(@Field("nid") String nid);


  /**
   * 浮动接口
   */
  @GET("interfaceEnController.do?phoneFloating")
  Observable<FloatMakMode> phoneFloating();

  /**
   * Returns the same model type as phoneFloating, so both responses must fit that one structure.
   */
  @GET("interfaceEnController.do?phoneStartPage")
  Observable<FloatMakMode> phoneStartPage();

  /**
   * Like the other String-returning calls, its body goes through whatever converter
   * ResponseConverterFactory supplies for String.
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?phonebrand")
  Observable<String> phonebrand(@Field("uuid") String uuid, @Field("brand") String brand);

  /**
   * Declared as POST but without FormUrlEncoded or parameters, so it sends no form fields.
   */
  @POST("interfaceEnController.do?AppNavtypelist")
  Observable<NewsModel> drugNewsInfo();

  @FormUrlEncoded
  @POST("interfaceEnController.do?AppNavshare")
  Observable<String> shareAnalysis(@Field("appnavid") String appnavid, @Field("channel") String channel);

  /**
   * 修改用户名
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?change_name")
  Observable<ChangeNameModel> change_name(@Field("name") String name, @Field("uid") String uid,
                                          @Field("token") String token);

  /**
   * 修改用户密码
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?change_pwd&Sys_version=11")
  Observable<ChangeNameModel> change_pwd(@Field("pass") String pass, @Field("token") String token,
                                         @Field("current_pass") String currentPass, @Field("uid") String uid);

  @GET("interfaceEnController.do?getdrugtype")
  Observable<DrugTypeModel> getdrugtype();

  /**
   * Looks up by pmpid, a different key from the nid used by drugsimilar and drugtobean.
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?drugbean")
  Observable<Drugbean> drugbean(@Field("pmpid") String pmpid);

  //相似查询
  @FormUrlEncoded
  @POST("interfaceEnController.do?drugtosimilar")
  Observable<DrugsimilarModel> drugsimilar(@Field("nid") String nid, @Field("userid") String userid);

  /**
   * Takes the same nid and userid fields as drugsimilar but posts to drugtobean and is parsed into
   * DrugDetailModel.
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?drugtobean")
  Observable<DrugDetailModel> drugtobean(@Field("nid") String nid, @Field("userid") String userid);

  /**
   * Names its user field userid, while bookmark below uses uid, so the two form bodies differ even
   * though both carry book and token fields.
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?bookmark_information")
  Observable<Bookmark_Information> bookmark_information(@Field("token") String token, @Field("userid") String userid,
                                                        @Field("informationid") String informationid,
                                                        @Field("book") String book);

  @FormUrlEncoded
  @POST("interfaceEnController.do?bookmark")
  Observable<BookMarkModel> bookmark(@Field("nid") String nid, @Field("book") String book, @Field("uid") String uid,
                                     @Field("token") String token);

  //询价接口
  @FormUrlEncoded
  @POST("interfaceEnController.do?feedsuppliers")
  Observable<String> feedsuppliers(@Field("mail") String mail, @Field("username") String username,
                                   @Field("uid") String uid, @Field("message") String message, @Field("mobile") String mobile);

  @Multipart
  @POST("interfaceEnController.do?uploadfile")
  Observable<UserModel> uploadfile(@Part MultipartBody.Part image, @Part("uid") RequestBody uid,
                                   @Part("username") RequestBody username);

  /**
   * 购买人群&包装接口
   *
   * @param nid
   */
  @GET("http://mall.drugserver.example/zensalioMall/purchase/appPurchase.action")
  Observable<GouMaiModle> appPurchase(@Query("nid") String nid);

  /**
   * forYouZiXun查询
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?information_bookmark")
  Observable<YNFavoZiXunModel> information_bookmark(@Field("informationid") String informationid, @Field("userid") String userid);

  /**
   * Posts a page number rather than an informationid and is parsed into ZiXunfavoListModel.
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?information_favorite")
  Observable<ZiXunfavoListModel> information_favorite(@Field("token") String token, @Field("userid") String userid,
                                                      @Field("page") String page);


  /**
   * 同义词查询
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?smartsearch")
  Observable<String> searchtxt(@Field("name") String name);

  //搜索
  @FormUrlEncoded
  @POST("interfaceEnController.do?drugtolist")
  Observable<String> drugtolist(@FieldMap Map<String, String> params);

  //高级搜索
  @FormUrlEncoded
  @POST("interfaceEnController.do?drugtosearchsimilar")
  Observable<String> drugsearchsimilar(@FieldMap Map<String, String> params);

  //分析比较
  @FormUrlEncoded
  @POST("interfaceEnController.do?information")
  Observable<String> information(@FieldMap Map<String, String> params);

  /**
   * With FieldMap each map entry becomes one form field; Retrofit rejects a null key or value with
   * an IllegalArgumentException.
   */
  @FormUrlEncoded
  @POST("interfaceEnController.do?drugtosearch")
  Observable<String> drugtosearch(@FieldMap Map<String, String> params);
}
