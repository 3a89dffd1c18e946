/*
 * Declares the app's HTTP API for Retrofit and holds the client used to reach it. A single
 * OkHttpClient with 30-second connect, write and read timeouts and full body logging backs a
 * separate Retrofit instance per endpoint. Each instance uses BASE_URL and a Gson converter, so
 * all of them are configured the same. Callers build an implementation with
 * create(RetrofitService.class) on one of these instances and call the matching method, as
 * MenuListManager does for appMenuList. Fields declared in an interface are public, static and
 * final, so these objects are built once, when the interface is first initialised.
 */
package com.dalvirix.academy.common;

import com.dalvirix.academy.Gson.EnterModifyObject;
import com.dalvirix.academy.Gson.FirstPushObject;
import com.dalvirix.academy.Gson.MypageObject;
import com.dalvirix.academy.Gson.PopupObject;
import com.dalvirix.academy.Gson.PushAgreeObject;
import com.dalvirix.academy.Gson.Study2DepthListObject;
import com.dalvirix.academy.Gson.SudaModifyObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RetrofitService {


    String BASE_URL = Common.BASE_SEVER_URL;

    /**
     * BODY level logs headers and full request and response bodies, including the cstmid query
     * values and reply text.
     */
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BODY);

    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .build();


    /**
     * Paths that begin with a slash resolve against the host of BASE_URL and replace any path that
     * BASE_URL carries.
     */
    @GET("/api/popInfo.do")@Headers("Accept: application/json")
    Call<PopupObject> appPopup();

    /**
     * Same client, base URL and converter as every other instance below; only its name ties it to
     * appPopup.
     */
    Retrofit retrofitRequestAppPopup = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();


    @GET("/api/myInfo.do")@Headers("Accept: application/json")
    Call<MypageObject> appMyInfo(
            @Query("cstmid") String cstmid
    );

    Retrofit retrofitRequestAppMyInfo = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();


    @GET("/api/menuList.do")@Headers("Accept: application/json")
    Call<Study2DepthListObject> appMenuList(
            @Query("cstmid") String cstmid
    );

    Retrofit retrofitRequestAppMenuList = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();




    @GET("/webview/ari/mypage/firstPush.json")@Headers("Accept: application/json")
    Call<FirstPushObject> appFirstPush(
            @Query("cstmid") String cstmid
    );

    Retrofit retrofitRequestAppFirstPush = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();


    /**
     * Sends the customer id and the push choice as query parameters on a GET, and reads the result
     * as a PushAgreeObject.
     */
    @GET("/webview/ari/mypage/updatePuhsYn.json")@Headers("Accept: application/json")
    Call<PushAgreeObject> appAgreePush(
            @Query("cstmid") String cstmid,
            @Query("userPuhsYn") String userPuhsYn
    );

    Retrofit retrofitRequestAppAgreePush = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();


    /**
     * The two appContent overloads hit the same path and differ in parameters and result type: seq
     * alone yields an EnterModifyObject, and comCate plus seq yields a SudaModifyObject.
     */
    @GET("/webview/ari/parti/getContent.json")@Headers("Accept: application/json")
    Call<EnterModifyObject> appContent(
            @Query("seq") String seq
    );

    Retrofit retrofitRequestAppContent = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();


    @GET("/webview/ari/parti/getContent.json")@Headers("Accept: application/json")
    Call<SudaModifyObject> appContent(
            @Query("comCate") String comCate,
            @Query("seq") String seq
    );

    Retrofit retrofitRequestAppContent2 = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();


    @Multipart
    @POST("/webview/renew/learn/replyInsert.do")
    Call<ResponseBody> appReplyInsert(
            @Part("cont_seq") RequestBody cont_seq,
            @Part("curs_seq") RequestBody curs_seq,
            @Part("reply_content") RequestBody reply_content,
            @Part("starPoint") RequestBody starPoint,
            @Part("userId") RequestBody userId
    );
    @Multipart
    @POST("/webview/renew/learn/replyInsert.do")
    Call<ResponseBody> appReplyInsert(
            @Part MultipartBody.Part posimage,
            @Part("cont_seq") RequestBody cont_seq,
            @Part("curs_seq") RequestBody curs_seq,
            @Part("reply_content") RequestBody reply_content,
            @Part("starPoint") RequestBody starPoint,
            @Part("userId") RequestBody userId
    );

    Retrofit retrofitAppReplyInsert = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();


}
