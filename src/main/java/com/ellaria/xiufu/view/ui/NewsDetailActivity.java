/*
 * Shows one article's detail. initEventAndData passes the "id" extra to
 * QuestionPresenter.getDetail, and the presenter answers through the QuestionContract.QuestionView
 * methods, showDetail or errorMsg. showDetail puts the title into both the header and the body
 * heading, a line with publish time and click count, the keywords, an optional rounded image and
 * the HTML content.
 */
package com.ellaria.xiufu.view.ui;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.glide.GlideUtils;
import com.common.util.ToastUtil;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.domain.QuestionBean;
import com.ellaria.xiufu.view.contract.QuestionContract;
import com.ellaria.xiufu.view.presenter.QuestionPresenter;

import java.util.List;

public class NewsDetailActivity extends BaseActivity<QuestionPresenter> implements QuestionContract.QuestionView {


    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.titleOne)
    TextView titleOne;
    @BindView(R.id.read_data_v)
    TextView readDataV;
    @BindView(R.id.read_small_title)
    TextView readSmallTitle;
    @BindView(R.id.read_img)
    ImageView readImg;
    @BindView(R.id.read_content)
    TextView readContent;

    @Override
    protected void initEventAndData() {
        // getExtras() must be non-null. A missing "id" is passed to getDetail as null.
        mPresenter.getDetail(getIntent().getExtras().getString("id"));
    }

    @Override
    protected void createPresenter() {
        // The activity is passed to the presenter twice, once as its context and once as the view
        // it calls back.
        mPresenter = new QuestionPresenter(this, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_new_detail;
    }


    @OnClick(R.id.txt_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * The progress hooks are empty, so this screen shows no loading indicator.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void errorMsg(String msg) {
        ToastUtil.getInstance().showErrorMsg(msg);
    }

    @Override
    public void showDetail(QuestionBean bean) {
        titleOne.setText(bean.title);
        txtTitle.setText(bean.title);
        // A clicknum of 12 produces "<pubtime> | 12 次阅读".
        readDataV.setText(bean.pubtime + " | " + bean.clicknum + " 次阅读");
        readSmallTitle.setText(bean.keywords);
        // The image loads only when bigimg is non-null and non-empty. The value is appended to
        // the server host (Config.HOST) as a relative path and drawn with corner radius 5.
        if(bean.bigimg!=null&&!"".equals(bean.bigimg)) {
            GlideUtils.showImageViewToRound(this, null, Config.HOST + bean.bigimg, readImg, 5);
        }
        // Html.fromHtml turns the article's tags into styled text for the TextView.
        readContent.setText(Html.fromHtml(bean.content));
    }

    /**
     * List results are not shown on this screen.
     */
    @Override
    public void showList(List<QuestionBean> list) {

    }
}
