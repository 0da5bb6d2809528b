/*
 * Receives a tap on a view together with its position index.
 */
package com.dranero.newegou.customview.jdaddressselect.callback;

import android.view.View;

public interface TabOnClickListener {
    public void onClick(View view, int position);
}
