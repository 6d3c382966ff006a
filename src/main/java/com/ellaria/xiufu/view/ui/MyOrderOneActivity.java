/*
 * Shows the token holder's orders in a paged list with pull-to-refresh and load-more, in one of
 * three request modes held in the static CURRENT_TYPE. Mode 0 calls getList against
 * HttpManager.getPorderList, and modes 1 and 2 call getOrderList with type 2 or 3. Every load
 * shares the page counter and the items list: a page-1 response replaces the list, later pages
 * append, and a failed load-more rolls page back. The mode buttons, a successful cancel and
 * onResume all re-enter the same load path. A "refresh" EventBus message triggers autoRefresh,
 * which runs onRefresh from page 1. Item child clicks lead to payment, download, cancel or image
 * preview.
 */
package com.ellaria.xiufu.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.event.MessageEvent;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.preimgloader.StartPreViewActivityUtil;
import com.common.util.LogUtil;
import com.common.util.RecycleViewDivider;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.adapter.OrderListAdapter;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.domain.OrderListBean;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.util.DownloadService;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class MyOrderOneActivity extends BaseActivity {


    /**
     * These view fields are filled by MyOrderOneActivity_ViewBinding by resource id before
     * initEventAndData uses them.
     */
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.kt_btn)
    Button kt_btn;
    @BindView(R.id.hb_btn)
    Button hb_btn;
    @BindView(R.id.zjz_btn)
    Button zjz_btn;
    /**
     * The default 2 holds only until initEventAndData overwrites it from the "type" intent extra.
     */
    int type = 2;
    /**
     * The 1-based page sent as "p". Refresh, the mode buttons and a successful cancel reset it to
     * 1, load-more raises it, and a failed load drops it again, never below 1.
     */
    int page = 1;

    /**
     * This list is handed to orderListAdapter when the adapter is built. The response handlers
     * change this same list in place and then call notifyDataSetChanged.
     */
    private List<OrderListBean.Item> items = new ArrayList<>();
    /**
     * Every path that changes CURRENT_TYPE also reloads from page 1, so the list shown always
     * matches the current mode.
     */
    public static int CURRENT_TYPE = 0; // 0: getList, 1: getOrderList(2), 2: getOrderList(3)
    /**
     * getList sets this to 1 and getOrderList sets it to 0, so it records which endpoint the
     * latest request went to. Being static, the value is shared by every instance and outlives
     * this one.
     */
    public static int isDel = 0;
    OrderListAdapter orderListAdapter;
    private MaterialMsgDialog dialog;
    String taskid;
    /**
     * One builder with serializeNulls turned on in initEventAndData. Each response builds a fresh
     * Gson from it, first to turn the response object into JSON text and then to read each list
     * entry as an OrderListBean.Item.
     */
    GsonBuilder builder = new GsonBuilder();

    @Override
    protected void createPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initEventAndData() {
        // This resets to mode 0 on every creation because the static value survives from any
        // earlier instance.
        CURRENT_TYPE = 0;
        EventBus.getDefault().register(this);
        // FLAG_SECURE blocks screenshots of this window and keeps its content off non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        builder.serializeNulls();

        // getExtras() must be non-null here. getInt returns 0 when "type" is absent.
        type = getIntent().getExtras().getInt("type");
        txtTitle.setText(getIntent().getExtras().getString("title"));
        refresh.autoRefresh();
        // The stored "pay" flag is reset to "0" on entry, and the pay click resets it again before
        // opening a payment screen.
        SPUtils.put(this, "pay", "0");
        getList();

        orderListAdapter = new OrderListAdapter(R.layout.item_order, items);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerview.setAdapter(orderListAdapter);

        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page grows before the request. If that request fails, onFail rolls it back.
                page++;
                if (CURRENT_TYPE == 0) {
                    getList();
                } else if (CURRENT_TYPE == 1) {
                    getOrderList(2);
                } else if (CURRENT_TYPE == 2) {
                    getOrderList(3);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the response handler clears items before adding.
                page = 1;
                if (CURRENT_TYPE == 0) {
                    getList();
                } else if (CURRENT_TYPE == 1) {
                    getOrderList(2);
                } else if (CURRENT_TYPE == 2) {
                    getOrderList(3);
                }

            }
        });

        kt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode buttons start the new mode at page 1, which clears the old items.
                CURRENT_TYPE = 2;
                page = 1;
                getOrderList(3);
                // This activity's own Event subscriber receives the "refresh" post too, so
                // autoRefresh also reloads the new mode through onRefresh.
                EventBus.getDefault().post(new MessageEvent("refresh"));
            }
        });

        hb_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CURRENT_TYPE = 0;
                page = 1;
                getList();

                EventBus.getDefault().post(new MessageEvent("refresh"));
            }
        });

        zjz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CURRENT_TYPE = 1;
                page = 1;
                getOrderList(2);
                EventBus.getDefault().post(new MessageEvent("refresh"));
            }
        });


        // The pay and delorder child views have their own cases. A click on any other child view
        // opens the photo preview.
        orderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.pay: {
                        // Status "1" opens a payment screen with the order id, total price and
                        // photo URL. Any other status instead starts DownloadService on photo_url.
                        if ("1".equals(items.get(position).status)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", items.get(position).id);
                            bundle.putString("price", items.get(position).allprice);
                            bundle.putString("imgSrc", items.get(position).photo_url);
                            SPUtils.put(MyOrderOneActivity.this, "pay", "0");
                            // Mode 0 rows come from the porder endpoint and pay through
                            // POrderPayMoneyActivity, while modes 1 and 2 use
                            // OrderPayMoneyActivity.
                            if (CURRENT_TYPE == 0) {
                                StartActivityUtil.startActivity(MyOrderOneActivity.this, POrderPayMoneyActivity.class, bundle);
                            } else {
                                StartActivityUtil.startActivity(MyOrderOneActivity.this, OrderPayMoneyActivity.class, bundle);
                            }


                        } else {
                            Intent intent = new Intent(MyOrderOneActivity.this, DownloadService.class);
                            // The file name is the current time in milliseconds, for example
                            // "1700000000123", so downloads started in different milliseconds get
                            // different names.
                            intent.putExtra("name", System.currentTimeMillis() + "");
                            intent.putExtra("url", items.get(position).photo_url);
                            startService(intent);

                        }


                    }
                    break;
                    case R.id.delorder: {

                        String order_id = items.get(position).id;
                        Log.d("WEBVIEWCLICK", "order_id" + order_id);
                        // The list reloads only from cancelOrder's success callback, after the
                        // server answers.
                        cancelOrder(order_id);
                    }
                    break;
                    default: {
                        // The single photo_url goes into a one-element list, and the previewer
                        // opens at index 0.
                        ArrayList<String> imgs = new ArrayList<String>(Arrays.asList(items.get(position).photo_url));
                        StartPreViewActivityUtil.startPre(imgs, MyOrderOneActivity.this, 0);
                    }
                }


            }
        });
    }

    /**
     * This writes the bitmap as PNG. It returns the absolute path, or null on IOException.
     */
    public String saveImage(Bitmap bmp) {
        // The image is written straight into the external storage root, and mkdir runs only if
        // that directory does not exist.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp names the file, for example "1700000000123.png".
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        // try-with-resources closes the stream after the path is returned and also when an
        // IOException is caught.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads the current mode at the page now held. Items is cleared only when page is
        // 1, so with page 3 the page-3 response is appended to the rows already shown.
        if (CURRENT_TYPE == 0) {
            getList();
        } else if (CURRENT_TYPE == 1) {
            getOrderList(2);
        } else if (CURRENT_TYPE == 2) {
            getOrderList(3);
        }
    }

    /**
     * This asks HttpManager.getPorderList for one page of 10 orders with an empty status filter.
     */
    private void getList() {
        isDel = 1;
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", token);
        parms.put("p", page);
        parms.put("status", "");
        parms.put("per", "10");
        // A copy of the parameters without the token is logged, so the token itself stays out of
        // the log.
        Map<String, Object> logParms = new HashMap<>(parms);
        logParms.remove("token");
        LogUtil.d("afsadf", logParms.toString());
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                LogUtil.d("dsfasdf", o.toString());
                // Both indicators are finished because this one handler serves both refresh and
                // load-more.
                refresh.finishLoadMore();
                refresh.finishRefresh();
                try {
                    // Clearing only on page 1 is what lets refresh replace the rows while
                    // load-more appends to them.
                    if (page == 1) {
                        items.clear();
                    }

                    // The response object is serialised back to JSON so that org.json can read its
                    // "list" array. A missing "list" throws JSONException, which is caught; after
                    // a page-1 clear the adapter is then left un-notified.
                    JSONObject jsonObject = new JSONObject(builder.create().toJson(o));
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        items.add(
                                builder.create().fromJson(
                                        jsonArray.getJSONObject(i).toString()
                                        , OrderListBean.Item.class
                                )
                        );
                    }
                    LogUtil.d("afsadf", jsonArray.toString());

                    orderListAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // When a request fails, the indicators are finished and a load-more's page is rolled back.
            @Override
            public void onFail(Object o) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
                if (page > 1) page--;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        }, this, false, false, "获取会员配置中..."), parms);
        // The request runs asynchronously, and its result arrives later through the onNext or
        // onFail callback above.
        HttpManager.getInstance().getPorderList(subjectPost);

    }


    /**
     * This does the same job as getList, but it calls HttpManager.getOrderList with an extra
     * "type" parameter tt (2 or 3 from the callers) and sets isDel to 0. Its response handling is
     * the same, line for line.
     */
    private void getOrderList(int tt) {
        isDel = 0;
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", token);
        parms.put("type", tt);
        parms.put("p", page);
        parms.put("status", "");
        parms.put("per", "10");
        Map<String, Object> logParms = new HashMap<>(parms);
        logParms.remove("token");
        LogUtil.d("afsadf", logParms.toString());
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                LogUtil.d("dsfasdf", o.toString());
                refresh.finishLoadMore();
                refresh.finishRefresh();
                try {
                    if (page == 1) {
                        items.clear();
                    }

                    JSONObject jsonObject = new JSONObject(builder.create().toJson(o));
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        items.add(
                                builder.create().fromJson(
                                        jsonArray.getJSONObject(i).toString()
                                        , OrderListBean.Item.class
                                )
                        );
                    }
                    LogUtil.d("afsadf", jsonArray.toString());

                    orderListAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(Object o) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
                // A failed load-more of page 2 returns page to 1, and a failed page-1 load leaves
                // it at 1.
                if (page > 1) page--;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        }, this, false, false, "获取会员配置中..."), parms);
        HttpManager.getInstance().getOrderList(subjectPost);


    }

    /**
     * After a successful cancel, the screen switches to mode 0 and reloads from page 1.
     */
    private void cancelOrder(String order_id) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", token);
        // Prefixing "" turns a null id into the text "null".
        parms.put("order_id", "" + order_id);
        Map<String, Object> logParms = new HashMap<>(parms);
        logParms.remove("token");
        LogUtil.d("afsadf", logParms.toString());
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // A successful cancel always returns to mode 0, whatever mode the order was listed
                // in.
                CURRENT_TYPE = 0;
                page = 1;
                getList();
                EventBus.getDefault().post(new MessageEvent("refresh"));
            }

            @Override
            public void onFail(Object o) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        }, this, true, false, "删除订单中..."), parms);
        HttpManager.getInstance().cancelPorder(subjectPost);
    }

    @OnClick(R.id.txt_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * This receives every MessageEvent posted on the default bus, including this activity's own
     * "refresh" posts.
     */
    @Subscribe
    public void Event(MessageEvent event) {
        if (event != null && "refresh".equals(event.getMessage())) {
            refresh.autoRefresh();
        } else {
            // Messages other than "refresh" also refresh the list unless their text contains "#".
            if (!event.getMessage().contains("#"))
                refresh.autoRefresh();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The isRegistered check keeps unregister from running for an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    // Builds the Base64 body and its md5 signature (Base64 of url + body, followed by the secret key)
    private void getTaskListMd5() {

        //设置日期格式

        String datestr;
        // The current time is formatted to whole seconds, and dateToStamp then parses it back into
        // Unix seconds, so any milliseconds are dropped.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// new Date()为获取当前系统时间
        datestr = df.format(new Date());

        JSONObject b = new JSONObject();
        try {
            b.put("page", 1);
            b.put("timeStamp", dateToStamp(datestr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postDataStr = b.toString();

        // The signed text starts with the endpoint URL, directly followed by the JSON body.
        String doa = "" + "http://nwdn.bigwinepot.com/rs2c/taskList" + postDataStr;
        // getTaskList sends this Base64 of the JSON, read from the postData field, as its request
        // body.
        postData = Base64.encodeToString(postDataStr.getBytes(), Base64.DEFAULT);
        String secretKey = "" + "YOUR_SECRET_KEY".replaceAll("\n", "");

        // Base64.DEFAULT ends its output with a newline. After a1 is joined with the key, the
        // newlines are removed, so the MD5 covers one unbroken string.
        String a1 = Base64.encodeToString(doa.trim().getBytes(), Base64.DEFAULT);
        String a2 = secretKey.trim();
        String a = ("" + a1 + a2).trim().replaceAll("\n", "");
        md5Str = MD5(a);

        // getTaskList reads postData and md5Str from fields, so both must be set before it runs,
        // as they are here.
        getTaskList();
    }

    private void getTaskList() {
        // The call runs on a new thread because a blocking HTTP request on Android's main thread
        // throws NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpClient httpclient = new DefaultHttpClient();
                // 生成 HttpPost 对象
                HttpPost httppost = new HttpPost("http://nwdn.bigwinepot.com/rs2c/taskList");
                try {
                    httppost.setEntity(new StringEntity(postData));
                    httppost.setHeader("token", "YOUR_APP_TOKEN");
                    // Appending "" sends a null md5Str as the text "null".
                    httppost.setHeader("md5", md5Str + "");
                    // 发送 POST 请求
                    HttpResponse httpresponse = httpclient.execute(httppost);
                    String response = EntityUtils.toString(httpresponse.getEntity());
                    System.out.println(response);
                    try {
                        // The reply is read as {code, msg, data}, where data is itself a JSON
                        // object holding "list". Parsing "list" as a JSONObject only checks its
                        // shape. Any parse failure is printed.
                        JSONObject object = new JSONObject(response);
                        int code = object.optInt("code");
                        String msg = object.optString("msg");
                        String data = object.optString("data");
                        JSONObject object2 = new JSONObject(data);
                        String list = object2.getString("list");

                        new JSONObject(list);

                        Log.d("POSTDATA", "RESULE：" + list);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }).start();

    }

    private static String MD5(String plainText) {

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            // The trimmed text is hashed using the platform default charset.
            byte[] b = md.digest(plainText.trim().getBytes());
            int i;
            StringBuilder builder = new StringBuilder();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed, so -1 becomes 255 and prints "ff". Values below 16 get a
                // leading zero, so 10 prints "0a", and the result is always 32 lowercase hex
                // characters.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    builder.append("0");
                builder.append(Integer.toHexString(i));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The method returns "" only when hashing throws.
        return "";
    }

    /**
     * 将字符串转为时间戳
     */
    public static String dateToStamp(String s) throws ParseException {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        // The millisecond time is divided by 1000 into whole seconds, so 1500 ms becomes "1".
        long ts = date.getTime();
        res = String.valueOf(ts / 1000);
        return res;
    }

    /**
     * postData and md5Str are written by getTaskListMd5 and read on the getTaskList worker thread.
     */
    String postData;
    String md5Str;

    public static String encodeToString(String sourceStr) {
        String encodedStr = "";
        //只是针对UTF-8编码进行转换
        try {
            // The result is Base64 of the UTF-8 bytes with a trailing newline, so "ab" gives
            // "YWI=\n". It stays "" only if UTF-8 is rejected.
            encodedStr = Base64.encodeToString(sourceStr.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedStr;
    }
}
