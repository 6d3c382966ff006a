/*
 * Lists the common questions. initEventAndData sets up a RecyclerView over the questions list and
 * asks QuestionPresenter for the data; the presenter answers through showList or errorMsg. Tapping
 * a row opens NewsDetailActivity with that row's id. The adapter and this activity share one list
 * object, which showList refills in place.
 */
package com.ellaria.xiufu.view.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.RecycleViewDivider;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.domain.QuestionBean;
import com.ellaria.xiufu.view.contract.QuestionContract;
import com.ellaria.xiufu.view.presenter.QuestionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The common questions; one opens its article.
 */
public class QuestionActivity extends BaseActivity<QuestionPresenter> implements QuestionContract.QuestionView {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Handed to the adapter as its data, so both read the same list; assigning a new list to this
     * field would leave the adapter showing the old one.
     */
    private List<QuestionBean> questions = new ArrayList<>();
    private QuestionAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_question;
    }

    @Override
    protected void createPresenter() {
        mPresenter = new QuestionPresenter(this, this);
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("常见问题");
        adapter = new QuestionAdapter(R.layout.item_question, questions);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes questions directly, which holds because the adapter draws its
                // rows from this same list and no header is added.
                bundle.putString("id", questions.get(position).id);
                StartActivityUtil.startActivity(mContext, NewsDetailActivity.class, bundle);
            }
        });
        // Called last, after the adapter is set, so showList finds adapter assigned.
        mPresenter.getList();
    }

    @OnClick(R.id.txt_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showList(List<QuestionBean> list) {
        // clear followed by addAll keeps the list object the adapter holds, and
        // notifyDataSetChanged then redraws every row; an empty answer empties the screen.
        questions.clear();
        questions.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDetail(QuestionBean bean) {

    }

    @Override
    public void errorMsg(String msg) {
        ToastUtil.getInstance().showErrorMsg(msg);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    class QuestionAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {

        public QuestionAdapter(int layoutResId, @Nullable List<QuestionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionBean item) {
            helper.setText(R.id.txt_name, item.title);
        }
    }
}
