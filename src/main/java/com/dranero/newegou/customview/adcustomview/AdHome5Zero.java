/*
 * Shows up to two rows of five ad slots, each a clickable layout holding an icon and a label, all
 * inflated from one layout resource. The constructor looks up every child view, routes slot clicks
 * to an index listener and starts hidden. setVisibility(int, boolean) reveals it, toggles the
 * second row and sizes everything from the screen width. Callers then pass parallel varargs arrays
 * to setIconUrls, setLabels, setTags and setItemsOnClickListener, where each array position maps
 * to a fixed slot. Positions beyond the array's length are skipped for icons and labels and
 * cleared to null for tags and listeners. Icon position 5 is the whole widget's background, not a
 * slot, so icon arrays put the second row at 6 to 10 while the other setters use 5 to 9.
 */
package com.dranero.newegou.customview.adcustomview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.newegou.R;
import com.dranero.newegou.bean.Bean_Ad;
import com.dranero.newegou.listener.AdClick;
import com.dranero.newegou.utils.DisplayUtils;

public class AdHome5Zero extends LinearLayout {
    /**
     * Divides the screen width, so each slot is one fifth wide whether one or two rows show.
     */
    private final int AD_NUM_CTRL = 5;// 广告位数量
    /**
     * Applied on both sides of every icon, so the icon side equals the slot width minus twice this
     * value in pixels.
     */
    private final int SPACE_PADDING_ICON = 15;// 图标间隔宽度(dp)
    /**
     * Applied on both sides of every label, so the label width equals the slot width minus twice
     * this value in pixels.
     */
    private final int SPACE_PADDING_LABEL = 10;// 文字间隔宽度(dp)

    private Context mContext = null;
    private View mRootView = null;
    private OnIndexClickListener mIndexListener = null;

    private LinearLayout mLLayout1, mLLayout2, mLLayout3, mLLayout4, mLLayout5;
    private ImageView mIcon1, mIcon2, mIcon3, mIcon4, mIcon5;
    private TextView mLabel1, mLabel2, mLabel3, mLabel4, mLabel5;

    private LinearLayout ad2_ll, m2LLayout1, m2LLayout2, m2LLayout3, m2LLayout4, m2LLayout5;
    private ImageView m2Icon1, m2Icon2, m2Icon3, m2Icon4, m2Icon5;
    private TextView m2Label1, m2Label2, m2Label3, m2Label4, m2Label5;

    /**
     * Pixel sizes recomputed by initialSize each time the widget is shown; they stay 0 until the
     * first such call.
     */
    private int iScreenW = 0, iAdCtrlW = 0, iAdIconW = 0, iAdLabelW = 0;

    /**
     * Whether the second row is shown; setMyselfLayoutParams doubles the widget height when it is
     * true.
     */
    private boolean isAd2 = false;

    public AdHome5Zero(Context context) {
        this(context, null);
    }

    public AdHome5Zero(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The widget starts GONE and computes no sizes here; it only gets its screen-based dimensions
     * once setVisibility(int, boolean) is called with a value other than GONE.
     */
    public AdHome5Zero(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initialViews(mContext, attrs);
        initialEvents();
        setVisibility(View.GONE);
    }

    /**
     * Only a value other than GONE records isAd2, toggles the second row and recomputes sizes;
     * hiding leaves all of that untouched. Showing the widget through plain setVisibility(int)
     * skips this step, so the sizes last applied are kept.
     */
    public void setVisibility(int visibility, boolean isAd2) {
        super.setVisibility(visibility);
        if (visibility != View.GONE) {
            // Stored before loadingCtrl runs, because the height computed there reads isAd2.
            this.isAd2 = isAd2;
            setAd2IsVisibility(isAd2);
            loadingCtrl();
        }
    }

    private void loadingCtrl() {
        if (mRootView != null) {
            initialSize();
        }
    }

    private void initialViews(Context context, AttributeSet attrs) {
        // With attachToRoot true, inflate returns this layout itself, so mRootView is the widget
        // and every lookup below searches its own subtree.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ctrl_l_home_ad5zero, this, true);
        mLLayout1 = (LinearLayout) mRootView.findViewById(R.id.ad_layout1);
        mLLayout2 = (LinearLayout) mRootView.findViewById(R.id.ad_layout2);
        mLLayout3 = (LinearLayout) mRootView.findViewById(R.id.ad_layout3);
        mLLayout4 = (LinearLayout) mRootView.findViewById(R.id.ad_layout4);
        mLLayout5 = (LinearLayout) mRootView.findViewById(R.id.ad_layout5);
        mIcon1 = (ImageView) mRootView.findViewById(R.id.ad_icon1);
        mIcon2 = (ImageView) mRootView.findViewById(R.id.ad_icon2);
        mIcon3 = (ImageView) mRootView.findViewById(R.id.ad_icon3);
        mIcon4 = (ImageView) mRootView.findViewById(R.id.ad_icon4);
        mIcon5 = (ImageView) mRootView.findViewById(R.id.ad_icon5);
        mLabel1 = (TextView) mRootView.findViewById(R.id.ad_label1);
        mLabel2 = (TextView) mRootView.findViewById(R.id.ad_label2);
        mLabel3 = (TextView) mRootView.findViewById(R.id.ad_label3);
        mLabel4 = (TextView) mRootView.findViewById(R.id.ad_label4);
        mLabel5 = (TextView) mRootView.findViewById(R.id.ad_label5);
        ad2_ll = (LinearLayout) mRootView.findViewById(R.id.ad2_ll);
        m2LLayout1 = (LinearLayout) mRootView.findViewById(R.id.ad2_layout1);
        m2LLayout2 = (LinearLayout) mRootView.findViewById(R.id.ad2_layout2);
        m2LLayout3 = (LinearLayout) mRootView.findViewById(R.id.ad2_layout3);
        m2LLayout4 = (LinearLayout) mRootView.findViewById(R.id.ad2_layout4);
        m2LLayout5 = (LinearLayout) mRootView.findViewById(R.id.ad2_layout5);
        m2Icon1 = (ImageView) mRootView.findViewById(R.id.ad2_icon1);
        m2Icon2 = (ImageView) mRootView.findViewById(R.id.ad2_icon2);
        m2Icon3 = (ImageView) mRootView.findViewById(R.id.ad2_icon3);
        m2Icon4 = (ImageView) mRootView.findViewById(R.id.ad2_icon4);
        m2Icon5 = (ImageView) mRootView.findViewById(R.id.ad2_icon5);
        m2Label1 = (TextView) mRootView.findViewById(R.id.ad2_label1);
        m2Label2 = (TextView) mRootView.findViewById(R.id.ad2_label2);
        m2Label3 = (TextView) mRootView.findViewById(R.id.ad2_label3);
        m2Label4 = (TextView) mRootView.findViewById(R.id.ad2_label4);
        m2Label5 = (TextView) mRootView.findViewById(R.id.ad2_label5);

        setBackgroundColor(getResources().getColor(R.color.wkh_ffffff));
    }

    /**
     * Reports slot positions 0 to 4 for the first row and 6 to 10 for the second, skipping 5 to
     * match the icon-array positions. It is attached to a slot only until setItemsOnClickListener
     * replaces that slot's listener with an AdClick or null.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIndexListener != null) {
                switch (v.getId()) {
                    case R.id.ad_layout1:
                        mIndexListener.onClick(0);
                        break;
                    case R.id.ad_layout2:
                        mIndexListener.onClick(1);
                        break;
                    case R.id.ad_layout3:
                        mIndexListener.onClick(2);
                        break;
                    case R.id.ad_layout4:
                        mIndexListener.onClick(3);
                        break;
                    case R.id.ad_layout5:
                        mIndexListener.onClick(4);
                        break;
                    case R.id.ad2_layout1:
                        mIndexListener.onClick(6);
                        break;
                    case R.id.ad2_layout2:
                        mIndexListener.onClick(7);
                        break;
                    case R.id.ad2_layout3:
                        mIndexListener.onClick(8);
                        break;
                    case R.id.ad2_layout4:
                        mIndexListener.onClick(9);
                        break;
                    case R.id.ad2_layout5:
                        mIndexListener.onClick(10);
                        break;
                }
            }
        }
    };

    private void initialEvents() {
        mLLayout1.setOnClickListener(mOnClickListener);
        mLLayout2.setOnClickListener(mOnClickListener);
        mLLayout3.setOnClickListener(mOnClickListener);
        mLLayout4.setOnClickListener(mOnClickListener);
        mLLayout5.setOnClickListener(mOnClickListener);

        m2LLayout1.setOnClickListener(mOnClickListener);
        m2LLayout2.setOnClickListener(mOnClickListener);
        m2LLayout3.setOnClickListener(mOnClickListener);
        m2LLayout4.setOnClickListener(mOnClickListener);
        m2LLayout5.setOnClickListener(mOnClickListener);
    }

    /**
     * Example: on a 1080 px wide screen where 15 dp and 10 dp convert to 45 px and 30 px, each
     * slot is 216 px wide. Icons are then 216 - 90 = 126 px square, and labels are 216 - 60 = 156
     * px wide.
     */
    private void initialSize() {
        iScreenW = DisplayUtils.getDisplayWidth(mContext);
        iAdCtrlW = iScreenW / AD_NUM_CTRL;
        iAdIconW = iAdCtrlW - DisplayUtils.dp2px(mContext, SPACE_PADDING_ICON) * 2;
        iAdLabelW = iAdCtrlW - DisplayUtils.dp2px(mContext, SPACE_PADDING_LABEL) * 2;
        // The height of one row is the icon side plus the label text size plus 12 dp. With the
        // figures above, a 36 px font and 12 dp as 36 px, one row is 198 px and two rows are 396
        // px. The 12 dp font fallback applies only if mLabel1 was not found.
        setMyselfLayoutParams(iScreenW,
                iAdIconW,
                mLabel1 != null ? (int) mLabel1.getTextSize() : DisplayUtils.dp2px(mContext, 12),
                DisplayUtils.dp2px(mContext, 12)
        );
        // A zero display width would give zero or negative child sizes, so the children keep their
        // previous params; the widget's own params are still set above.
        if (iScreenW > 0) {
            initAdCtrlSize(mLLayout1, mIcon1, mLabel1);
            initAdCtrlSize(mLLayout2, mIcon2, mLabel2);
            initAdCtrlSize(mLLayout3, mIcon3, mLabel3);
            initAdCtrlSize(mLLayout4, mIcon4, mLabel4);
            initAdCtrlSize(mLLayout5, mIcon5, mLabel5);
            // Second-row slots are sized even while ad2_ll is GONE, so they are ready when a later
            // call shows that row.
            initAdCtrlSize(m2LLayout1, m2Icon1, m2Label1);
            initAdCtrlSize(m2LLayout2, m2Icon2, m2Label2);
            initAdCtrlSize(m2LLayout3, m2Icon3, m2Label3);
            initAdCtrlSize(m2LLayout4, m2Icon4, m2Label4);
            initAdCtrlSize(m2LLayout5, m2Icon5, m2Label5);
        }
    }

    /**
     * Needs the parent to have given this view LinearLayout.LayoutParams. If getLayoutParams
     * returns null or another type, the exception is printed and the widget keeps its current
     * size.
     */
    private void setMyselfLayoutParams(int screenW, int iconW, int fontW, int spcaeBottom) {
        try {
            LayoutParams nLp = (LayoutParams) getLayoutParams();
            nLp.width = screenW;
            nLp.height = (isAd2 ? 2 : 1) * (iconW + fontW + spcaeBottom);
            setLayoutParams(nLp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Ad位置大小
     */
    private void initAdCtrlSize(View layout, ImageView icon, TextView label) {
        // Each cast expects LinearLayout.LayoutParams, so the slot, icon and label must each sit
        // directly inside a LinearLayout in the inflated layout, or this method throws.
        LayoutParams ltLp = (LayoutParams) layout.getLayoutParams();
        ltLp.width = iAdCtrlW;
        layout.setLayoutParams(ltLp);

        LayoutParams icLp = (LayoutParams) icon.getLayoutParams();
        // The icon is square, and its side plus both margins adds up to the slot width exactly,
        // for example 126 + 45 + 45 = 216.
        icLp.height = icLp.width = iAdIconW;
        icLp.leftMargin = icLp.rightMargin = DisplayUtils.dp2px(mContext, SPACE_PADDING_ICON);
        icon.setLayoutParams(icLp);

        LayoutParams laLp = (LayoutParams) label.getLayoutParams();
        laLp.width = iAdLabelW;
        laLp.leftMargin = laLp.rightMargin = DisplayUtils.dp2px(mContext, SPACE_PADDING_LABEL);
        label.setLayoutParams(laLp);
    }

    public void setOnIndexClickListener(OnIndexClickListener listener) {
        mIndexListener = listener;
    }

    /**
     * Changes only the row's visibility; it leaves the widget height alone, which
     * setVisibility(int, boolean) computes from isAd2.
     */
    public void setAd2IsVisibility(boolean isVisibility) {
        ad2_ll.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Positions 0 to 4 fill the first row, 5 sets the widget background and 6 to 10 fill the
     * second row. A five-entry array resets the background to white and leaves the second-row
     * icons as they were.
     */
    public void setIconUrls(String... iconUrls) {
        setIconUrl(0, mIcon1, iconUrls);
        setIconUrl(1, mIcon2, iconUrls);
        setIconUrl(2, mIcon3, iconUrls);
        setIconUrl(3, mIcon4, iconUrls);
        setIconUrl(4, mIcon5, iconUrls);
        setBackground(5, iconUrls);

        setIconUrl(6, m2Icon1, iconUrls);
        setIconUrl(7, m2Icon2, iconUrls);
        setIconUrl(8, m2Icon3, iconUrls);
        setIconUrl(9, m2Icon4, iconUrls);
        setIconUrl(10, m2Icon5, iconUrls);
    }

    /**
     * Unlike setIconUrls, the second row reads positions 5 to 9 here, so the array has no
     * background entry.
     */
    public void setLabels(Bean_Ad... labels) {
        setLabel(0, mLabel1, labels);
        setLabel(1, mLabel2, labels);
        setLabel(2, mLabel3, labels);
        setLabel(3, mLabel4, labels);
        setLabel(4, mLabel5, labels);

        setLabel(5, m2Label1, labels);
        setLabel(6, m2Label2, labels);
        setLabel(7, m2Label3, labels);
        setLabel(8, m2Label4, labels);
        setLabel(9, m2Label5, labels);
    }

    /**
     * Each bean is stored on its slot layout under R.id.imageid; slots beyond the array get a null
     * tag.
     */
    public void setTags(Object... tags) {
        setcTag(0, mLLayout1, tags);
        setcTag(1, mLLayout2, tags);
        setcTag(2, mLLayout3, tags);
        setcTag(3, mLLayout4, tags);
        setcTag(4, mLLayout5, tags);
        setcTag(5, m2LLayout1, tags);
        setcTag(6, m2LLayout2, tags);
        setcTag(7, m2LLayout3, tags);
        setcTag(8, m2LLayout4, tags);
        setcTag(9, m2LLayout5, tags);
    }

    /**
     * Replaces the index listener that initialEvents installed on every slot. Slots beyond the
     * array get a null listener, so their clicks no longer report an index either.
     */
    public void setItemsOnClickListener(AdClick... clicks) {
        setItemOnClickListener(0, mLLayout1, clicks);
        setItemOnClickListener(1, mLLayout2, clicks);
        setItemOnClickListener(2, mLLayout3, clicks);
        setItemOnClickListener(3, mLLayout4, clicks);
        setItemOnClickListener(4, mLLayout5, clicks);
        setItemOnClickListener(5, m2LLayout1, clicks);
        setItemOnClickListener(6, m2LLayout2, clicks);
        setItemOnClickListener(7, m2LLayout3, clicks);
        setItemOnClickListener(8, m2LLayout4, clicks);
        setItemOnClickListener(9, m2LLayout5, clicks);
    }

    private void setIconUrl(int index, ImageView view, String... iconUrls) {
        // A missing or empty URL leaves the view's current image in place; otherwise Glide loads
        // the URL into the view with mContext.
        if (view != null && iconUrls.length > index && !TextUtils.isEmpty(iconUrls[index])) {
            String iconUrl = iconUrls[index];
            if (TextUtils.isEmpty(iconUrl)) {
                view.setImageResource(R.mipmap.err);
            } else {
                Glide.with(mContext).load(iconUrl).into(view);
            }
        }
    }

    /**
     * Without a usable URL at this position the widget falls back to plain white. With one, the
     * image is applied only when Glide delivers the loaded drawable.
     */
    private void setBackground(int index, String... iconUrls) {
        String iconUrl = "";
        if (iconUrls.length > index && !TextUtils.isEmpty(iconUrls[index])) {
            iconUrl = iconUrls[index];
        }
        if (TextUtils.isEmpty(iconUrl)) {
            setBackgroundColor(getResources().getColor(R.color.wkh_ffffff));
        } else {
            Glide.with(mContext).load(iconUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Resolves to View.setBackground(Drawable) on the widget, not to the
                    // position-based overload above, because the argument is a Drawable.
                    setBackground(resource);
                }
            });
        }
    }

    private void setLabel(int index, TextView view, Bean_Ad... labels) {
        // A label is written only when its bean's name is non-empty; otherwise the slot's text and
        // colour stay as they were.
        if (view != null && labels.length > index && !TextUtils.isEmpty(labels[index].getName())) {
            String label = labels[index].getName();
            view.setText(label);
            try {//设置labels颜色
                // The bean's content is read as six hex digits without '#', so "333333" becomes
                // "#333333". Any other length is ignored, and a value parseColor rejects throws,
                // is swallowed and keeps the current colour.
                if (!TextUtils.isEmpty(labels[index].getContent()) && labels[index].getContent().length() == 6) {
                    view.setTextColor(Color.parseColor("#" + labels[index].getContent()));
                }
            } catch (Exception e) {
            }
        }
    }

    private void setcTag(int index, View view, Object... tags) {
        if (view != null) {
            view.setTag(R.id.imageid, tags.length > index ? tags[index] : null);
        }
    }

    private void setItemOnClickListener(int index, View view, AdClick... clicks) {
        if (view != null) {
            AdClick click = null;
            if (clicks.length > index) {
                click = clicks[index];
            }
            view.setOnClickListener(click);
        }
    }

    /**
     * Receives the slot positions that mOnClickListener reports: 0 to 4 and 6 to 10.
     */
    public interface OnIndexClickListener {
        public void onClick(int index);
    }
}
