package com.ellaria.xiufu.view.presenter;

import static com.ellaria.xiufu.TestSupport.server;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    List<QuestionBean> list;
    QuestionBean detail;
    String error;

    QuestionContract.QuestionView view = new QuestionContract.QuestionView() {
        public void showProgress() { }
        public void hideProgress() { }
        public void errorMsg(String msg) { error = msg; }
        public void showDetail(QuestionBean bean) { detail = bean; }
        public void showList(List<QuestionBean> beans) { list = beans; }
    };

    QuestionPresenter presenter() throws Exception {
        server();
        return new QuestionPresenter(view, Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void listHoldsTheQuestions() throws Exception {
        presenter().getList();
        waitFor(() -> list != null);
        assertEquals(3, list.size());
        assertEquals("证件照尺寸怎么选？", list.get(0).title);
        assertTrue(list.get(0).content.contains("295x413"));
    }

    @Test
    public void detailShowsTheArticle() throws Exception {
        presenter().getDetail("24");
        waitFor(() -> detail != null);
        assertEquals("24", detail.id);
        assertEquals("隐私政策", detail.title);
    }

    /** An answer with code != 0 reaches onFail with the server's msg. */
    @Test
    public void unknownArticleReachesErrorMsg() throws Exception {
        presenter().getDetail("999");
        waitFor(() -> error != null);
        assertEquals("文章不存在", error);
        assertEquals(null, detail);
    }
}
