/*
 * Builds the account screen and keeps it in step with the stored login. On creation it inflates
 * the layout and binds the header views. It wires the question, logout, delete-account and
 * order-center buttons, and it starts a request for an article whose text fills `kf`. Each time
 * the fragment resumes or is shown again, it reads the "token" preference: an empty token opens
 * LoginActivity and hides the action buttons, and otherwise the stored avatar and nickname are
 * shown. Deleting the account goes through a confirmation dialog; `delAccount` then posts the
 * token, and on success it clears the stored user preferences and resets the header.
 */
package com.ellaria.xiufu.fragment.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.dialog.ZDYDialog;
import com.common.event.MessageEvent;
import com.common.glide.GlideUtils;
import com.common.mvpbase.BaseFragment;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.domain.QuestionBean;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.view.ui.LoginActivity;
import com.ellaria.xiufu.view.ui.MyOrderOneActivity;
import com.ellaria.xiufu.view.ui.QuestionActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment {
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.kf)
    TextView kf;
    /**
     * Kept in a field so the button listeners created inside the dialog can dismiss it; every tap
     * on the delete button builds a new dialog and replaces the reference.
     */
    private ZDYDialog dialog;

    @Override
    public View initView(LayoutInflater infaliter, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so no layout params come from `container`.
        // The result goes into the inherited `view` field, which every later `findViewById` call
        // in this class depends on.
        view = infaliter.inflate(R.layout.fragment_mine, null);
        // Binding must come after inflation, because it looks up `imgHead`, `txtName` and `kf`
        // inside this view.
        ButterKnife.bind(this, view);
        view.findViewById(R.id.ll_ques).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.startActivity(mContext, QuestionActivity.class);
            }
        });
        // Request parameters for the article fetch; the id is sent as a string value.
        Map<String, Object> botMsg = new HashMap<>();
        botMsg.put("article_id", "4");
        SubjectPost post = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(Object object) {
                // `onNext` expects a JSON object with an `article_msg` member whose `content` may
                // be wrapped in paragraph tags. Only the literal `<p>` and `</p>` are removed, so
                // "<p>Hi</p>" becomes "Hi" while any other tag stays in the text.
                JsonObject object1 = JSONUtils.getAsJsonObject(object);
                QuestionBean b = new Gson().fromJson(object1.getAsJsonObject("article_msg").toString(), QuestionBean.class);
                kf.setText(b.content.replaceAll("<p>", "").replaceAll("</p>", ""));

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object msg) {

            }
        }, mContext, false, false, "获取详情..."), botMsg);
        // The article request starts as soon as the view is created, whether or not a token is
        // stored.
        HttpManager.getInstance().getArticleMsg(post);
        view.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout only empties the token; nickname, avatar and the other user preferences
                // stay stored. The posted `MessageEvent` reaches whatever EventBus subscribers are
                // registered elsewhere.
                SPUtils.put(mContext, "token", "");
                EventBus.getDefault().post(new MessageEvent("44"));
            }
        });
        view.findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog. Confirm calls `delAccount`, which merely
                // starts an asynchronous request, so the dialog is gone before any result arrives.
                dialog = new ZDYDialog(getActivity(), "温馨提示", "确定要注销该账户?", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delAccount();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        view.findViewById(R.id.txt_order_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `SPUtils.get` falls back to "" here, so a missing token and an emptied token
                // both count as not logged in.
                if ("".equals(SPUtils.get(mContext, "token", "").toString())) {
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                } else {
                    // The order screen gets a title and the integer type 3 in its bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "订单中心");
                    bundle.putInt("type", 3);
                    StartActivityUtil.startActivity(mContext, MyOrderOneActivity.class, bundle);

                }
            }
        });
        return view;
    }

    @Override
    protected void lazyload() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void errorMsg(String msg) {

    }

    /**
     * Runs when a transaction shows or hides this fragment, and only the show case (`hidden ==
     * false`) is handled. Unlike `onResume`, this method toggles only `btn_exit`.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
            if (!hidden) {
                if ("".equals(SPUtils.get(mContext, "token", "").toString())) {
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                    view.findViewById(R.id.btn_exit).setVisibility(View.GONE);
                } else {
                    GlideUtils.showImageViewToCircle(mContext, null, SPUtils.get(mContext, "av", "").toString(), imgHead);
                    txtName.setText(SPUtils.get(mContext, "nickname", "").toString());
                    view.findViewById(R.id.btn_exit).setVisibility(View.VISIBLE);
                }
            }
    }

    /**
     * The same login check runs on every resume, and this one toggles both buttons. Coming back
     * from LoginActivity while the token is still empty therefore shows the toast and starts
     * LoginActivity again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ("".equals(SPUtils.get(mContext, "token", "").toString())) {
            ToastUtil.getInstance().showErrorMsg("请先登录");
            StartActivityUtil.startActivity(mContext, LoginActivity.class);
            view.findViewById(R.id.btn_exit).setVisibility(View.GONE);
            view.findViewById(R.id.btn_del).setVisibility(View.GONE);
        } else {
            GlideUtils.showImageViewToCircle(mContext, null, SPUtils.get(mContext, "av", "").toString(), imgHead);
            txtName.setText(SPUtils.get(mContext, "nickname", "").toString());
            view.findViewById(R.id.btn_exit).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the stored token to the account-deletion endpoint. On success it empties six user
     * preference keys, redraws the header from those now-empty values, hides both account buttons
     * and opens LoginActivity. On failure it shows the message in a toast.
     */
    private void delAccount() {
        Map<String, Object> botMsg = new HashMap<>();
        botMsg.put("token", SPUtils.get(mContext, "token", ""));
        SubjectPost post = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(Object object) {
                SPUtils.put(getActivity(), "openId", "");
                SPUtils.put(getActivity(), "nickname", "");
                SPUtils.put(getActivity(), "av", "");
                SPUtils.put(getActivity(), "login_type", "");
                SPUtils.put(getActivity(), "user_id", "");
                SPUtils.put(getActivity(), "token", "");
                // The values are read back after being cleared, so the avatar loads from an empty
                // string and the name becomes empty.
                GlideUtils.showImageViewToCircle(mContext, null, SPUtils.get(mContext, "av", "").toString(), imgHead);
                txtName.setText(SPUtils.get(mContext, "nickname", "").toString());
                view.findViewById(R.id.btn_exit).setVisibility(View.GONE);
                view.findViewById(R.id.btn_del).setVisibility(View.GONE);
                StartActivityUtil.startActivity(mContext, LoginActivity.class);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object msg) {
                // `msg + ""` turns any object into text, and a null message prints as "null".
                Toast.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT).show();
            }
        }, mContext, false, false, "注销账号..."), botMsg);
        HttpManager.getInstance().delAccount(post);
    }
}
