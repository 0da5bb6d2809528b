/*
 * A modal dialog that explains requested permissions. It shows a title, body text, a horizontal
 * row with one icon-and-label cell for each Struct, and a single button. Builder collects the
 * values, and the constructor copies them into final fields. onCreate inflates the layout, binds
 * and fills the views, turns off outside-touch cancel, and sets the window width to 60% of the
 * screen. The button first dismisses the dialog and then forwards the click to the caller's
 * listener.
 */
package com.dranero.newegou.mould.permission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept as an Activity because it creates the cell views and supplies the screen width.
     */
    private final Activity mCtx;

    private final String sTitle;
    private final String sContent;
    /**
     * The dialog's own list, holding the builder's entries as they were at construction; a null or
     * empty builder list leaves the row without cells.
     */
    private final List<Struct> mDatas = new ArrayList<>();
    private final String sSingleBtn;
    private final View.OnClickListener mOnClickListener;
    private final DialogInterface.OnCancelListener mOnCancelListener;

    private TextView mTitleV;
    private TextView mContentV;
    private LinearLayout mPanelLayout;
    private TextView mButtonV;

    public PermissionDialog(@NonNull Activity context, Builder builder) {
        super(context, R.style.CommonDialog);
        mCtx = context;
        sTitle = builder.sTitle;
        sContent = builder.sContent;
        if (builder.mDatas != null && builder.mDatas.size() > 0) {
            mDatas.addAll(builder.mDatas);
        }
        sSingleBtn = builder.sSingleBtn;
        mOnClickListener = builder.mOnClickListener;
        mOnCancelListener = builder.mOnCancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        // initial must come first, because setDatas writes into the views it binds.
        initial().setDatas();

        // Touching outside does not close the dialog, but a cancel (such as the back key) still
        // reaches mOnCancelListener.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(mOnCancelListener);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division runs before the multiplication. A width of 1080 gives 108*6=648, and so
        // does 1089, because the remainder below 10 is dropped.
        lp.width = DisplayUtil.getWinWidth(mCtx) / 10 * 6;
        dialogWindow.setAttributes(lp);
    }

    private PermissionDialog initial() {
        mTitleV = (TextView) findViewById(R.id.c_title);
        mContentV = (TextView) findViewById(R.id.c_content);
        mPanelLayout = (LinearLayout) findViewById(R.id.c_panel_permissions);
        mButtonV = (TextView) findViewById(R.id.c_next);
        return this;
    }

    private PermissionDialog setDatas() {
        mTitleV.setText(sTitle);
        mContentV.setText(sContent);
        setPermissions();
        mButtonV.setText(sSingleBtn);
        mButtonV.setOnClickListener(this);
        return this;
    }

    private void setPermissions() {
        // Clearing first keeps repeated calls from adding duplicate cells.
        mPanelLayout.removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            Struct data = mDatas.get(i);
            if (data != null) {
                // Width 0 with weight 1 splits the row equally among non-null entries; null
                // entries are skipped and take no space.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                mPanelLayout.addView(combine(data), lp);
            }
        }
    }

    private LinearLayout combine(Struct data) {
        LinearLayout panel = new LinearLayout(mCtx);
        panel.setOrientation(LinearLayout.VERTICAL);
        // The icon size is fixed in raw pixels, not dp, so it looks different across screen
        // densities.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(231, 192);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        panel.addView(newIcon(data), lp);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER;
        panel.addView(newLabel(data), lp1);
        return panel;
    }

    private ImageView newIcon(Struct data) {
        ImageView view = new ImageView(mCtx);
        // -1 is the Struct default, meaning no icon, so the ImageView stays empty.
        if (data != null && data.iconResId != -1) {
            view.setImageResource(data.iconResId);
        }
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    private TextView newLabel(Struct data) {
        TextView view = new TextView(mCtx);
        if (data != null) {
            view.setText(data.label);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTextColor(ContextCompat.getColor(mCtx, R.color.wkh_2d2d2d));
        // setTextSize without a unit is sp, while the 30 of top padding is raw pixels.
        view.setTextSize(15);
        view.setPadding(0, 30, 0, 0);
        return view;
    }


    @Override
    public void onClick(View v) {
        // Dismissal happens before the listener runs, so the listener sees the dialog already
        // closed; dismiss does not fire the cancel listener.
        dismiss();
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }


    /**
     * builder
     */
    public static class Builder {

        /**
         * Empty-string defaults mean unset text fields show blank rather than receiving null.
         */
        private String sTitle = "";
        private String sContent = "";
        private List<Struct> mDatas = null;
        private String sSingleBtn = "";
        private View.OnClickListener mOnClickListener = null;
        private OnCancelListener mOnCancelListener = null;

        public Builder() {
        }

        public Builder title(String title) {
            sTitle = title;
            return this;
        }

        public Builder content(String content) {
            sContent = content;
            return this;
        }

        /**
         * Stored by reference; its entries are copied only when the dialog is constructed.
         */
        public Builder datas(List<Struct> datas) {
            mDatas = datas;
            return this;
        }

        public Builder button(String text) {
            sSingleBtn = text;
            return this;
        }

        public Builder onClick(View.OnClickListener l) {
            mOnClickListener = l;
            return this;
        }

        public Builder onCancelClick(OnCancelListener l) {
            mOnCancelListener = l;
            return this;
        }

        /**
         * Each call makes a new, unshown dialog, and the caller must call show().
         */
        public PermissionDialog build(Activity ctx) {
            return new PermissionDialog(ctx, this);
        }
    }

    /**
     * 数据结构
     */
    public static class Struct {
        /**
         * Defaults to empty text, and the cell is still added with a blank label.
         */
        public String label = "";

        @DrawableRes
        public int iconResId = -1;
    }
}
