/*
 * Robolectric tests for MineFragment, hosted in a bare FragmentActivity against the app server at
 * Config.HOST. Each test first puts its values into preferences through SPUtils (token, profile
 * keys), and only then calls show() to attach the fragment. It then checks the views, the screens
 * started and what the fragment writes back. Tokens come from a real login, so a later request
 * with the same token can confirm server-side effects such as account deletion.
 */
package com.ellaria.xiufu.fragment.ui;

import static com.ellaria.xiufu.TestSupport.call;
import static com.ellaria.xiufu.TestSupport.click;
import static com.ellaria.xiufu.TestSupport.login;
import static com.ellaria.xiufu.TestSupport.params;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.event.MessageEvent;
import com.common.util.SPUtils;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.view.ui.LoginActivity;
import com.ellaria.xiufu.view.ui.MyOrderOneActivity;
import com.ellaria.xiufu.view.ui.QuestionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    FragmentActivity activity;
    /**
     * A fresh fragment per test, since JUnit builds a new test instance for each test method.
     */
    MineFragment fragment = new MineFragment();
    /**
     * Last EventBus message seen while this instance is registered; stays null if nothing is
     * posted.
     */
    String posted;

    /**
     * commitNow adds the fragment synchronously, so getView() already returns its laid-out view
     * here.
     */
    View show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * getNextStartedActivity pops the intent, so each start is seen once and a second call reports
     * only a later start, or null.
     */
    String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        posted = event.getMessage();
    }

    @Test
    public void signedInShowsTheUserSupportTextAndOrders() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", login("mine"));
        SPUtils.put(RuntimeEnvironment.getApplication(), "nickname", "小明");
        SPUtils.put(RuntimeEnvironment.getApplication(), "av", Config.HOST + "uploads/avatar/7.png");
        View view = show();
        TextView kf = view.findViewById(R.id.kf);
        // Both the support text and the avatar load asynchronously, so the test waits for both
        // before asserting.
        waitFor(() -> kf.getText().length() > 0 && ((ImageView) view.findViewById(R.id.img_head)).getDrawable() != null);
        assertEquals("客服微信：xiufu_kf工作时间：9:00-18:00", kf.getText().toString());
        assertEquals("小明", ((TextView) view.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_exit).getVisibility());
        // A signed-in user means attaching the fragment started no screen at all.
        assertEquals(null, started());

        click(view.findViewById(R.id.txt_order_two));
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyOrderOneActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("订单中心", orders.getStringExtra("title"));
        // getIntExtra falls back to 0, so reading 3 proves the extra was really set.
        assertEquals(3, orders.getIntExtra("type", 0));

        click(view.findViewById(R.id.ll_ques));
        assertEquals(QuestionActivity.class.getName(), started());
    }

    @Test
    public void signedOutOpensLoginAndHidesTheAccountButtons() {
        View view = show();
        // With no token in preferences, attaching alone starts the login screen.
        assertEquals(LoginActivity.class.getName(), started());
        assertEquals(View.GONE, view.findViewById(R.id.btn_exit).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_del).getVisibility());

        click(view.findViewById(R.id.txt_order_two));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The start seen at attach was already popped, so this login start comes from the click.
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void exitBlanksTheTokenAndGoesHome() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", login("mine-exit"));
        View view = show();
        // Registered only around the click, and unregistered in finally, so the global bus does
        // not keep this test instance for later tests.
        EventBus.getDefault().register(this);
        try {
            click(view.findViewById(R.id.btn_exit));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The default "x" tells a token blanked to "" apart from a missing key.
        assertEquals("", SPUtils.get(activity, "token", "x"));
        assertEquals("44", posted);
    }

    @Test
    public void deleteAccountAsksThenClearsTheUser() throws Exception {
        String token = login("mine-delete");
        // Each profile key is filled with "x" so the later check proves it was blanked to "", not
        // just absent.
        for (String key : new String[]{"openId", "nickname", "av", "login_type", "user_id"}) {
            SPUtils.put(RuntimeEnvironment.getApplication(), key, "x");
        }
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", token);
        View view = show();
        click(view.findViewById(R.id.btn_del));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要注销该账户?", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The deletion runs through a request, so the test polls until the token has been blanked.
        waitFor(() -> "".equals(SPUtils.get(activity, "token", "x")));
        for (String key : new String[]{"openId", "nickname", "av", "login_type", "user_id"}) {
            assertEquals(key, "", SPUtils.get(activity, key, "x"));
        }
        assertEquals(LoginActivity.class.getName(), started());
        // the user is gone on the server too
        try {
            call(HttpManager.getInstance()::getOrderList, params("token", token, "type", 2));
            // Reached only if the call succeeded. IllegalStateException is not an AssertionError,
            // so it escapes the catch below and fails the test.
            throw new IllegalStateException("token still valid");
        } catch (AssertionError e) {
            // call() turns the server's failure msg into the AssertionError message.
            assertEquals("请先登录", e.getMessage());
        }
    }
}
