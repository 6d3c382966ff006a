/*
 * Provides one shared client for the app's HTTP API. The private constructor sets up OkHttp with
 * connect and read timeouts and `CommonParamInterceptor`, plus Retrofit with a custom Gson
 * converter, an RxJava call adapter and `Config.HOST` as the base URL. Each endpoint method takes
 * a BaseEntity, passes its params to the matching HttpService call and maps the response through
 * the entity itself. It then subscribes the entity's subscriber with the work on the io scheduler
 * and the results on the main thread. Every call also overwrites the `baseBar` and `observable`
 * fields, so `cancle` reaches only the most recently started request.
 */
package com.ellaria.xiufu.http;

import com.common.net.entity.BaseEntity;
import com.common.net.listener.ProgressListener;
import com.common.net.util.MyGsonConverter;
import com.common.net.util.UploadFileRequestBody;
import com.ellaria.xiufu.common.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpManager {
    /**
     * Counted in seconds and used for both the connect and the read timeout; the write timeout
     * keeps OkHttp's default.
     */
    private static final int DEFAULT_TIMEOUT = 10;
    private HttpService httpService;
    /**
     * Together with `observable`, this holds only the latest request: each endpoint method
     * replaces both values, and `cancle` reads them.
     */
    private BaseEntity baseBar;
    private Observable observable;
    /**
     * Volatile so that the double-checked `getInstance` hands other threads a fully constructed
     * instance rather than a partly built one.
     */
    private static volatile HttpManager INSTANCE = null;

    /**
     * Private, so the one configured Retrofit service is reached only through `getInstance`.
     */
    private HttpManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Added as an application interceptor, so it sees every request this client sends.
        builder.addInterceptor(new CommonParamInterceptor());
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(MyGsonConverter.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(Config.HOST)
                .build();
        // Retrofit generates the implementation of the HttpService interface; every endpoint
        // method below calls into it.
        httpService = retrofit.create(HttpService.class);
    }

    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building an instance.
     */
    public static HttpManager getInstance() {
        // 判断是否已经实例化，若没有则开始实例化
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null)
                    INSTANCE = new HttpManager();
            }
        }
        return INSTANCE;
    }

    public void userLogin(BaseEntity baseBar) {
        this.baseBar = baseBar;
        // `map(baseBar)` uses the entity as the RxJava mapping function, so the subscriber's
        // `onNext` receives whatever the entity produces from the raw response, not the raw
        // response itself.
        this.observable = httpService.userLogin(baseBar.getParams()).map(baseBar);
        // Subscribing happens at once, so the request is sent as soon as this method is called.
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getImgList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getImgList(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void uploadRecord(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.uploadRecord(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getSelfDiscipline(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getSelfDiscipline(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getVoiceList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getVoiceList(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getScreenBg(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getScreenBg(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getBannerList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getBannerList(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void addSelf(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.addSelf(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void editSelf(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.editSelf(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void addEvent(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.addEvent(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getUserMsg(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getUserMsg(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getSelfDisciplineNum(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getSelfDisciplineNum(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void order(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.order(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * Follows the same pattern as the other endpoint methods, with the method name matching the
     * service call exactly.
     */
    public void Xorder(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.Xorder(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void isContinue(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.isContinue(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getPayForm(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getPayForm(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void version(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.version(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getOrderList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getOrderList(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void statistics(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.statistics(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void statistics2(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.statistics2(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getThingNum(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getThingNum(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getEventList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getEventList(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void delEvent(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.delEvent(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void editEvent(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.editEvent(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getArticleList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getArticleList(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void OrderApplyPay(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.OrderApplyPay(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void addDiary(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.addDiary(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void delDiary(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.delDiary(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void editDiary(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.editDiary(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    public void getDiaryList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getDiaryList(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }
    /**
     * MineFragment calls this with an `article_id` parameter and reads `article_msg` from the
     * mapped result.
     */
    public void getArticleMsg(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getArticleMsg(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }
    public void getPorderList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getPorderList(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }
    public void cancelPorder(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.cancelPorder(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }
    /**
     * The public name `orderBill` maps to the service method `getOrderBill`.
     */
    public void orderBill(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getOrderBill(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }
    public void getPPayForm(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.getPPayForm(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }
    public void cancelorder(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.cancelorder(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }
    /**
     * MineFragment calls this with the stored token as its only parameter.
     */
    public void delAccount(BaseEntity baseBar) {
        this.baseBar = baseBar;
        this.observable = httpService.delAccount(baseBar.getParams()).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }
    /**
     * Sends the avatar as a multipart upload, with the token in its own text/plain part. Unlike
     * the other methods, the parameters come from the file rather than from `getParams`.
     */
    public void upUserAvatar(BaseEntity baseBar, ProgressListener listener, String token) {
        this.baseBar = baseBar;
        Map params = new HashMap<>();
        // The file is wrapped so that upload progress reaches `listener`. For a file named a.jpg,
        // the map key below becomes `user_avatar"; filename="a.jpg`.
        UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(baseBar.getFile(), listener);
        // the part name carries the file name into the multipart Content-Disposition header
        params.put("user_avatar\"; filename=\"" + baseBar.getFile().getName(), uploadFileRequestBody);
        this.observable = httpService.upUserAvatar(params, RequestBody.create(MediaType.parse("text/plain"), token)).map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * `subscribeOn(io)` runs the network call on the io pool, and `unsubscribeOn(io)` keeps
     * teardown off the main thread. `observeOn(mainThread)` delivers the subscriber callbacks on
     * the main thread, where MineFragment's handlers update views.
     */
    private void toSubscribeOn(Observable o, Subscriber s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Acts only when both fields are set, and it unsubscribes just the latest entity's subscriber
     * if it is still active. Clearing both fields afterwards makes a repeated call do nothing;
     * requests started earlier and already overwritten are not reached.
     */
    public void cancle() {
        if (baseBar != null && observable != null) {
            if (!baseBar.getSubscirber().isUnsubscribed()) {
                baseBar.getSubscirber().unsubscribe();
            }
            baseBar = null;
            observable = null;
        }
    }
}
