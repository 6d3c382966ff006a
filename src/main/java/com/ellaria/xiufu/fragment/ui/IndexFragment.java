/*
 * Home tab view. Each of eight tool entries sets the shared tool number and opens the image
 * picker, while three other entries open their screens directly. The fragment has no presenter and
 * no loading or error display.
 */
package com.ellaria.xiufu.fragment.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.mvpbase.BaseFragment;
import com.common.util.StartActivityUtil;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.util.SelectPicUtil;
import com.ellaria.xiufu.view.ui.BanShenDemoActivity;
import com.ellaria.xiufu.view.ui.PhotoRepairActivity;
import com.ellaria.xiufu.view.ui.WorkPhotoActivity;

/**
 * Home tab. A tool entry remembers its number in current and opens the picker; MainActivity
 * takes the picked image to that tool.
 */
public class IndexFragment extends BaseFragment {
    /**
     * 1 图片裁剪, 2 格式转换, 3 修改尺寸, 4 压缩大小, 5 证件照排版, 6 换底色, 7 证件照抠图, 8 换背景
     */
    public static int current = 0;
    /**
     * Order matters: the entry at index i sets current to i + 1, so ll_cut gives 1 and ll_bg gives
     * 8.
     */
    private static final int[] TOOLS = {R.id.ll_cut, R.id.ll_format, R.id.ll_size, R.id.ll_compress,
            R.id.ll_paiban, R.id.ll_color, R.id.ll_koutu, R.id.ll_bg};

    @Override
    public View initView(LayoutInflater infaliter, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is what the fragment shows.
        view = infaliter.inflate(R.layout.fragment_index, null);
        for (int i = 0; i < TOOLS.length; i++) {
            // A final copy on each pass gives each listener its own number, because i itself
            // cannot be captured.
            final int tool = i + 1;
            view.findViewById(TOOLS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // current is static, so it keeps its value beyond this fragment until the next
                    // tool tap.
                    current = tool;
                    // The picker is called with the host activity, not the fragment.
                    SelectPicUtil.selectPic(getActivity(), 1, 1);
                }
            });
        }
        view.findViewById(R.id.ll_banshen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.startActivity(mContext, BanShenDemoActivity.class);
            }
        });
        view.findViewById(R.id.ll_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.startActivity(mContext, WorkPhotoActivity.class);
            }
        });
        view.findViewById(R.id.ll_repair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.startActivity(mContext, PhotoRepairActivity.class);
            }
        });
        return view;
    }

    /**
     * Nothing runs after creation; all work starts from the click listeners.
     */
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
}
