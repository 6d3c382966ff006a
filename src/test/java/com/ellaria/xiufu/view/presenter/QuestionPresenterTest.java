/*
 * Checks that QuestionPresenter.getDetail with an article id the server does not know sends the
 * server's msg to errorMsg and never calls showDetail. The view only records its callbacks into
 * the two fields.
 */
package com.ellaria.xiufu.view.presenter;

import static com.ellaria.xiufu.TestSupport.server;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ellaria.xiufu.domain.QuestionBean;
import com.ellaria.xiufu.view.contract.QuestionContract;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionPresenterTest {
    QuestionBean detail;
    String error;

    QuestionContract.QuestionView view = new QuestionContract.QuestionView() {
        public void showProgress() { }
        public void hideProgress() { }
        public void errorMsg(String msg) { error = msg; }
        public void showDetail(QuestionBean bean) { detail = bean; }
        public void showList(List<QuestionBean> beans) { }
    };

    /**
     * Waits for the server port before building the presenter, so its request does not meet a
     * closed port.
     */
    QuestionPresenter presenter() throws Exception {
        server();
        return new QuestionPresenter(view, Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** An answer with code != 0 reaches onFail with the server's msg. */
    @Test
    public void unknownArticleReachesErrorMsg() throws Exception {
        presenter().getDetail("999");
        waitFor(() -> error != null);
        assertEquals("文章不存在", error);
        // detail still being null shows the failure path did not call showDetail as well.
        assertEquals(null, detail);
    }
}
