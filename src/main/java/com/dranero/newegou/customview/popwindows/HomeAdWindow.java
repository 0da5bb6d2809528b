/*
 * Shows a full-screen, focusable popup holding one ad image from a Bean_Ad over a half-dark
 * backdrop, with two close controls. Every constructor stores the context, takes the display
 * height as the slide distance and then calls initView, which inflates the layout, wires the
 * clicks and starts the image load. Only the Bean_Ad constructor sets bean, so the other
 * constructors load and tag a null bean. show() opens the window only when the anchor view is
 * attached and then slides the ad container in; a close click plays the reverse animation and
 * dismisses.
 */
package com.dranero.newegou.customview.popwindows;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.newegou.R;
import com.dranero.newegou.bean.Bean_Ad;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.listener.AdClick;
import com.dranero.newegou.utils.DisplayUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;

public class HomeAdWindow extends PopupWindow implements View.OnClickListener {
    View layoutView;
    Context context;
    Bean_Ad bean;
    private View ad_container;
    private ImageView ad_image;
    /**
     * Slide distance in pixels, equal to the full display height, so the container starts and ends
     * one screen height above its resting place.
     */
    private int tranY;


    public HomeAdWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        tranY = DisplayUtils.getDisplayHeight(context);
        initView();
    }

    public HomeAdWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        tranY = DisplayUtils.getDisplayHeight(context);
        initView();
    }

    public HomeAdWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        tranY = DisplayUtils.getDisplayHeight(context);
        initView();
    }

    public HomeAdWindow(Context context, Bean_Ad bean) {
        super(context);
        this.context = context;
        this.bean = bean;
        tranY = DisplayUtils.getDisplayHeight(context);
        initView();
    }

    /**
     * Reads context and bean, so it must run after both are assigned; every constructor calls it
     * last.
     */
    public void initView() {
        layoutView = LayoutInflater.from(context).inflate(R.layout.popwindow_ad, null);
        setContentView(layoutView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.PopupAnimationFade);
        // ARGB colour with alpha 0x80 out of 0xFF, roughly half-opaque black behind the ad.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        ad_container = layoutView.findViewById(R.id.ad_container);
        layoutView.findViewById(R.id.ad_delete).setOnClickListener(this);
        layoutView.findViewById(R.id.ad_pop).setOnClickListener(this);
        ad_image = (ImageView) layoutView.findViewById(R.id.ad_image);
        // The same bean goes to the view tag and to AdClick, together with the event name that is
        // also sent when the popup is closed.
        ad_image.setTag(bean);
        ad_image.setOnClickListener(new AdClick(context, bean, "indexad_layer"));
        loadImage();
    }

    private void loadImage() {
        // Only onResourceReady is overridden on this target, so ad_image changes only when a
        // bitmap arrives; with a null bean the load model is null.
        Glide.with(context)
                .asBitmap()
                .load(bean != null ? bean.getImage() : null)
                .apply(new RequestOptions().placeholder(R.mipmap.egou_small_default).error(R.mipmap.egou_small_default))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ad_image.setImageBitmap(resource);
                    }
                });

    }

    /**
     * Moves ad_container from -tranY to 0 while alpha goes from 0 to 1, both over 500 ms; on a
     * display 1920 px high it starts 1920 px above its place.
     */
    public void startAnim() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim_tran = ObjectAnimator.ofFloat(ad_container, "translationY",
                new float[]{-tranY, 0});
        ObjectAnimator anim_alpha = ObjectAnimator.ofFloat(ad_container, "alpha",
                new float[]{0, 1});
        set.setDuration(500);
        set.playTogether(anim_tran, anim_alpha);
        set.start();
    }

    /**
     * The reverse of startAnim: it moves from rest up to -tranY while alpha fades from 1 to 0,
     * also over 500 ms.
     */
    public void entAnim() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim_tran = ObjectAnimator.ofFloat(ad_container, "translationY",
                new float[]{0, -tranY});
        ObjectAnimator anim_alpha = ObjectAnimator.ofFloat(ad_container, "alpha",
                new float[]{1, 0});
        set.setDuration(500);
        set.playTogether(anim_tran, anim_alpha);
        set.start();
    }

    public void show(View view) {
        // A view with no window token is not attached yet; in that case nothing is shown, no
        // animation runs and no flag is saved.
        if (null != view && null != view.getWindowToken()) {
            showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
            startAnim();
        }
    }


    /**
     * 显示时记录广告已展示
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Every showing, through show() or a direct call, stores true under this key to mark the
        // ad as displayed.
        SharedPreferencesUtil.saveBooleanData(context, "ad_kaiping", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the delete button and ad_pop close the popup the same way: they record the
            // event, start the exit animation and then dismiss at once.
            case R.id.ad_delete:
            case R.id.ad_pop:
                FunUmeng.onEvent(context, "indexad_layer");
                entAnim();
                dismiss();
                break;
        }
    }
}
