/*
 * A screen showing the activity_login2 layout with one bound text view; onViewClicked just closes
 * it.
 */
package com.ellaria.xiufu.view.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;

public class LoginActivity2 extends BaseActivity {
    @BindView(R.id.txt_content)
    TextView txtContent;

    @Override
    protected int getLayout() {
        return R.layout.activity_login2;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {

    }

    /**
     * Whatever view is passed in, the screen closes; the id is never checked.
     */
    public void onViewClicked(View view) {
        finish();
    }
}
