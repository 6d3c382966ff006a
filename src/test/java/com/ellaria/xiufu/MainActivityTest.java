/*
 * Drives MainActivity through its start-up dialogs, version check, tabs and events. start() builds
 * the activity after server() and drains the intents queued during start-up. dialog(title) and
 * message(dialog) then find a showing AlertDialog by its title and read its text. Whether the
 * privacy dialog appears depends on "isfirstu": a test that leaves it unset sees the privacy
 * dialog, while one that stores "0" goes straight to the notice and the version check.
 */
package com.ellaria.xiufu;

import static com.ellaria.xiufu.TestSupport.click;
import static com.ellaria.xiufu.TestSupport.server;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.event.MessageEvent;
import com.common.util.SPUtils;
import com.ellaria.xiufu.view.ui.NewsDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can drive the activity's later lifecycle, as the tab test does with
     * destroy().
     */
    ActivityController<MainActivity> controller;

    MainActivity start() throws Exception {
        server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // signed out, the mine tab opens the sign-in at start
        while (shadowOf(controller.get()).getNextStartedActivity() != null) ;
        return controller.get();
    }

    /** The showing AlertDialog with this title, or null. */
    static AlertDialog dialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing title into "null" instead of throwing, and dismissed
            // dialogs are skipped. When two showing dialogs share a title, the first in shown
            // order wins.
            if (dialog.isShowing() && dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    static String message(AlertDialog dialog) {
        // Reads the framework's message view; a dialog without one makes this throw
        // NullPointerException.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void firstStartAsksForPrivacyAndDisagreeCloses() throws Exception {
        MainActivity activity = start();
        AlertDialog privacy = dialog("温馨提示");
        assertTrue(message(privacy).contains("《服务条款》及《隐私政策》"));
        click(privacy.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeStoresItAndShowsTheNoticeLinksOpenTheTerms() throws Exception {
        MainActivity activity = start();
        AlertDialog privacy = dialog("温馨提示");
        TextView message = privacy.findViewById(android.R.id.message);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // Exactly two links are expected: the first opens article id "28", the second
        // NewsDetailActivity with id "24".
        assertEquals(2, links.length);
        links[0].onClick(message);
        assertEquals("28", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        links[1].onClick(message);
        Intent privacyPolicy = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), privacyPolicy.getComponent().getClassName());
        assertEquals("24", privacyPolicy.getStringExtra("id"));

        click(privacy.getButton(AlertDialog.BUTTON_POSITIVE));
        // The default "1" makes this check fail if agreeing stored nothing.
        assertEquals("0", SPUtils.get(app, "isfirstu", "1"));
        // The notice shares the title 温馨提示 with the privacy dialog, so the wait also checks the
        // text to tell the two apart.
        waitFor(() -> dialog("温馨提示") != null && message(dialog("温馨提示")).contains("订单中心下载保存"));
        // the article is HTML: its markup is not shown
        assertEquals("证件照制作完成后请在订单中心下载保存。", message(dialog("温馨提示")).trim());
    }

    @Test
    public void laterStartShowsTheNoticeAndTheNewVersion() throws Exception {
        SPUtils.put(app, "isfirstu", "0");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        waitFor(() -> dialog("温馨提示") != null && dialog("智能抠图") != null);
        assertTrue(message(dialog("温馨提示")).contains("订单中心下载保存"));
        assertEquals("修复了已知问题，提升了抠图速度", message(dialog("智能抠图")));
    }

    @Test
    public void anOlderVersionWithMorePartsGetsTheUpdate() throws Exception {
        SPUtils.put(app, "isfirstu", "0");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sets the installed versionName the app reads: "1.0.5" must still get the update dialog,
        // while "2.0" in the next test must not.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.5";
        start();
        waitFor(() -> dialog("智能抠图") != null);
    }

    @Test
    public void noUpdateWhenTheAppIsNewer() throws Exception {
        SPUtils.put(app, "isfirstu", "0");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
        start();
        // the version check's progress dialog closes once it has answered
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
                && "登录中".equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage())) && !d.isShowing()));
        assertNull(dialog("智能抠图"));
    }

    @Test
    public void tabsAndEventsSwitchThePagesAndPermissionsAreAsked() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        RadioGroup nav = activity.findViewById(R.id.rg_nav);
        android.support.v4.app.FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.one).isVisible());
        assertTrue(fragments.findFragmentById(R.id.three).isHidden());

        nav.check(R.id.rg_service);
        // Runs the fragment transactions from the tab change now, so the visibility checks see the
        // switch.
        fragments.executePendingTransactions();
        assertTrue(fragments.findFragmentById(R.id.one).isHidden());
        assertTrue(fragments.findFragmentById(R.id.three).isVisible());
        nav.check(R.id.hb_mall);
        fragments.executePendingTransactions();
        assertTrue(fragments.findFragmentById(R.id.one).isHidden() && fragments.findFragmentById(R.id.three).isHidden());
        assertTrue(fragments.findFragmentById(R.id.two).isVisible());

        // Each post is followed by its check with no wait: "3" selects the service tab, "hb" the
        // mall tab and "44" the index tab.
        EventBus.getDefault().post(new MessageEvent("3"));
        assertEquals(R.id.rg_service, nav.getCheckedRadioButtonId());
        EventBus.getDefault().post(new MessageEvent("hb"));
        assertEquals(R.id.hb_mall, nav.getCheckedRadioButtonId());
        EventBus.getDefault().post(new MessageEvent("44"));
        assertEquals(R.id.rg_index, nav.getCheckedRadioButtonId());

        // Checks the first permission of the latest request, which must be CAMERA even though only
        // WRITE_EXTERNAL_STORAGE was granted.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        controller.destroy();
    }
}
