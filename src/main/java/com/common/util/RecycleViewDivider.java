/*
 * Behaves like DividerItemDecoration; orientation takes that class's HORIZONTAL or VERTICAL
 * constant.
 */
package com.common.util;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

public class RecycleViewDivider extends DividerItemDecoration {

    public RecycleViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
