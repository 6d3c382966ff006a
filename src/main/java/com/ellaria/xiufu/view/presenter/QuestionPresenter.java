/*
 * Loads articles for the question screen and converts the responses into QuestionBean objects for
 * the view. getList turns a response carrying a "list" array into a List of beans for showList.
 * getDetail reads the "article_msg" object into a single bean for showDetail. Request failures,
 * and JSON errors while building the list, are reported through errorMsg.
 */
package com.ellaria.xiufu.view.presenter;

import android.content.Context;

import com.common.mvpbase.BasePresenter;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.util.JSONUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ellaria.xiufu.domain.QuestionBean;
import com.ellaria.xiufu.view.contract.QuestionContract;
import com.ellaria.xiufu.view.model.QuestionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPresenter extends BasePresenter<QuestionContract.QuestionView> implements QuestionContract.QuestionPtr {

    private QuestionModel model;
    public QuestionPresenter(QuestionContract.QuestionView mView,Context context) {
        super(mView);
        model = new QuestionModel(context);
    }

    @Override
    public void getList() {
        model.getList(new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object response) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // With serializeNulls, fields whose value is null are written as explicit keys
                // when the response is turned back into JSON text.
                gsonBuilder.serializeNulls();
                try {
                    // The response object is written back to JSON text with Gson and re-read with
                    // org.json to reach the array. A response without a "list" key throws
                    // JSONException, and the exception text goes to errorMsg instead of showList.
                    JSONObject object = new JSONObject(gsonBuilder.create().toJson(response));
                    JSONArray array = object.getJSONArray("list");
                    List<QuestionBean> list = new ArrayList<QuestionBean>();
                    // Each element is turned back into text and deserialized on its own, and the
                    // builder creates a fresh Gson on every pass. An empty array results in an
                    // empty list being shown.
                    for(int i=0;i<array.length();i++){
                        QuestionBean bean = gsonBuilder.create().fromJson(array.getJSONObject(i).toString(), QuestionBean.class);
                        list.add(bean);
                    }
                    mView.showList(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.errorMsg(e.toString());
                }
            }

            @Override
            public void onFail(Object error) {
                mView.errorMsg(error.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getDetail(String id) {
        model.getDetail(id, new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object obj) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(obj);
                QuestionBean bean = new Gson().fromJson(jsonObject.getAsJsonObject("article_msg").toString(),QuestionBean.class);
                mView.showDetail(bean);
            }

            @Override
            public void onFail(Object error) {
                mView.errorMsg(error.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
