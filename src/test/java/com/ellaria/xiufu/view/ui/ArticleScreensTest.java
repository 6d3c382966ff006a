/*
 * Robolectric tests for QuestionActivity and NewsDetailActivity against the articles served at
 * Config.HOST. Tapping a list row must start the detail screen with the article id as a String
 * extra. The detail screen must fill its title, date with read count, tags, HTML body and image,
 * and must leave the image empty for an article without one.
 */
package com.ellaria.xiufu.view.ui;

import static com.ellaria.xiufu.TestSupport.click;
import static com.ellaria.xiufu.TestSupport.server;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaria.xiufu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {

    /**
     * Waits for the server, then builds the detail screen with the id as a String "id" extra.
     */
    NewsDetailActivity detail(String id) throws Exception {
        server();
        return Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", id)).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void questionListOpensTheArticle() throws Exception {
        server();
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits until all three rows are laid out; child 1 is the second row.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("支付后如何下载照片？", ((TextView) list.getChildAt(1)).getText().toString());
        // The row view itself is clicked, so the listener must sit on the row view.
        click(list.getChildAt(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("41", intent.getStringExtra("id"));
    }

    @Test
    public void articleShowsItsFieldsImageAndHtml() throws Exception {
        NewsDetailActivity activity = detail("40");
        ImageView image = activity.findViewById(R.id.read_img);
        waitFor(() -> image.getDrawable() != null);
        assertEquals("证件照尺寸怎么选？", text(activity, R.id.titleOne));
        assertEquals("证件照尺寸怎么选？", text(activity, R.id.txt_title));
        assertEquals("2026-02-10 | 512 次阅读", text(activity, R.id.read_data_v));
        assertEquals("证件照,尺寸", text(activity, R.id.read_small_title));
        // The rendered body is compared after trim, so whitespace around it does not matter.
        assertEquals("一寸为295x413像素，二寸为413x579像素。", text(activity, R.id.read_content).trim());
    }

    @Test
    public void articleWithoutImageLeavesItEmpty() throws Exception {
        NewsDetailActivity activity = detail("41");
        // Waiting on the title means the response has been applied, so the empty image afterwards
        // means no image rather than not loaded yet.
        waitFor(() -> text(activity, R.id.titleOne).length() > 0);
        assertNull(((ImageView) activity.findViewById(R.id.read_img)).getDrawable());
    }
}
