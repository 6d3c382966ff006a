/*
 * Groups the view, presenter and model interfaces for a question list and one question's detail.
 * Model calls report through an HttpOnNextListener, and the view receives QuestionBean items,
 * progress and error text.
 */
package com.ellaria.xiufu.view.contract;

import com.common.net.listener.HttpOnNextListener;
import com.ellaria.xiufu.domain.QuestionBean;

import java.util.List;

public interface QuestionContract {

    interface QuestionView {
        void showProgress();

        void hideProgress();

        void errorMsg(String msg);

        void showDetail(QuestionBean bean);

        void showList(List<QuestionBean> list);
    }

    interface QuestionPtr {
        void getList();

        void getDetail(String id);
    }

    interface QuestionMdl {
        void getList(HttpOnNextListener listener);

        void getDetail(String article_id, HttpOnNextListener listener);
    }
}
