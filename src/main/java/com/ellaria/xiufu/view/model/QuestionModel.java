/*
 * Issues the two article requests behind the question screen through HttpManager. Each request is
 * a parameter map wrapped, with the caller's listener, in a ProgressSubscriber built from the
 * stored context.
 */
package com.ellaria.xiufu.view.model;

import android.content.Context;

import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.view.contract.QuestionContract;

import java.util.HashMap;
import java.util.Map;

public class QuestionModel implements QuestionContract.QuestionMdl {
    private Context context;

    public QuestionModel(Context context) {
        this.context = context;
    }

    @Override
    public void getList(HttpOnNextListener listener) {
        Map<String,Object> map = new HashMap<>();
        // The list is always requested for category id 1, stored as an Integer rather than a
        // String. This call passes false as the third ProgressSubscriber argument, where the
        // detail call passes true.
        map.put("cat_id",1);
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(listener, context, false, false, "获取会员配置中..."), map);
        HttpManager.getInstance().getArticleList(subjectPost);
    }

    @Override
    public void getDetail(String article_id,HttpOnNextListener listener) {
        Map<String,Object> map = new HashMap<>();
        map.put("article_id",article_id);
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(listener, context, true, false, "获取详情..."), map);
        HttpManager.getInstance().getArticleMsg(subjectPost);
    }
}
