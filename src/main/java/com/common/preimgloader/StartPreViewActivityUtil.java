/*
 * Opens PreViewActivity with the list of image urls and the index to show, which must lie within
 * that list.
 */
package com.common.preimgloader;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class StartPreViewActivityUtil {

    public static void startPre(ArrayList<String> imgs, Activity activity, int position) {
        Intent intent = new Intent(activity, PreViewActivity.class);
        intent.putStringArrayListExtra("imgs", imgs);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
}
