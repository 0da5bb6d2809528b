/*
 * Builds a share card with up to three product images, taken from the first three entries of a
 * list, and tells a listener when all of them have loaded or when any one has failed. setUi sets a
 * lock counter to the number of images it starts and loads each image into iv_1, iv_2 or iv_3 with
 * Glide. Each successful load posts a countdown delayed by 200 ms, and do_unlock reports
 * completion when the counter reaches zero. Two helpers at the end round a double to two decimal
 * places and convert dp to pixels.
 */
package com.dranero.newegou.customview.shareview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dranero.newegou.R;
import com.dranero.newegou.bean.GoodsSpuDataBean;

import java.math.BigDecimal;
import java.util.List;

public class NewRenShareCtrlView extends RelativeLayout {

    private View mRootPanel;
    private ImageView iv_1,iv_2,iv_3;
    private Context mCtx = null;
    private int mIndexTAG = 0;
    private int mLoadedImageHeight = 0;


    private OnPordCompletedListener completedListener;
    private Object lockObj = new Object();
    /**
     * Starts at three, but setUi overwrites it with the number of images it actually loads before
     * any load begins.
     */
    private volatile int mLockSize = 3;

    public int loaded_image_height() {
        return mLoadedImageHeight;
    }


    public NewRenShareCtrlView(Context context) {
        this(context, null);
    }

    public NewRenShareCtrlView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NewRenShareCtrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initial(context, attrs, defStyleAttr);
    }

    private void initial(Context ctx, AttributeSet attrs, int defStyleAttr) {
        mCtx = ctx;

        // Inflated with attachToRoot set to true, so iv_1 to iv_3 become descendants of this
        // RelativeLayout.
        mRootPanel = LayoutInflater.from(mCtx).inflate(R.layout.view_share_img, this, true);

        init_views(mRootPanel);
    }

    public NewRenShareCtrlView setIndexTAG(int indexTAG) {

        mIndexTAG = indexTAG;

        return this;
    }

    public int getIndexTAG() {
        return mIndexTAG;
    }

    private void init_views(View rootPanel) {

        iv_1 = (ImageView) rootPanel.findViewById(R.id.iv_1);
        iv_2 = (ImageView) rootPanel.findViewById(R.id.iv_2);
        iv_3 = (ImageView) rootPanel.findViewById(R.id.iv_3);
    }

    /**
     * The list must not be null, since its size is read first. For example, two entries set the
     * count to 2, load iv_1 and iv_2 and leave iv_3 untouched; the two successes take the count
     * from 2 to 1 to 0, and the second one fires onCompleted.
     */
    public NewRenShareCtrlView setUi(List<GoodsSpuDataBean> goodsSpuDataBeans) {
        // At most three images load, so the count is the list size up to three. An empty list
        // loads nothing and never calls back.
        mLockSize=Math.min(goodsSpuDataBeans.size(), 3);
        if (goodsSpuDataBeans.size() > 0) {
            Glide.with(mCtx)
                    .asBitmap()
                    .load(goodsSpuDataBeans.get(0).getSmallImg())
                    .apply(new RequestOptions().placeholder(R.mipmap.egou_small_default).error(R.mipmap.egou_small_default).dontAnimate())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Bitmap> target, boolean isFirstResource) {
                            // A failed load shows the error image but never counts down, so
                            // onCompleted does not follow; the failure is reported instead.
                            if (completedListener != null) {
                                completedListener.onFailed(NewRenShareCtrlView.this);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the bitmap into iv_1 itself; the
                            // countdown runs 200 ms later on the UI thread, so completion comes
                            // after the last image is placed.
                            iv_1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    do_unlock(true);
                                }
                            }, 200);
                            return false;
                        }
                    }).into(iv_1);
        }

        // The same load and listener as the first image, with iv_2 as both the target and the view
        // that posts the countdown.
        if (goodsSpuDataBeans.size() > 1) {

            Glide.with(mCtx)
                    .asBitmap()
                    .load(goodsSpuDataBeans.get(1).getSmallImg())
                    .apply(new RequestOptions().placeholder(R.mipmap.egou_small_default).error(R.mipmap.egou_small_default).dontAnimate())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Bitmap> target, boolean isFirstResource) {
                            // A failed image reports onFailed even while other images are still
                            // loading, so two failures give the listener two onFailed calls.
                            if (completedListener != null) {
                                completedListener.onFailed(NewRenShareCtrlView.this);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            iv_2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    do_unlock(true);
                                }
                            }, 200);
                            return false;
                        }
                    }).into(iv_2);
        }

        // The third and last slot; any entries after this one are never loaded.
        if (goodsSpuDataBeans.size() > 2) {
            Glide.with(mCtx)
                    .asBitmap()
                    .load(goodsSpuDataBeans.get(2).getSmallImg())
                    .apply(new RequestOptions().placeholder(R.mipmap.egou_small_default).error(R.mipmap.egou_small_default).dontAnimate())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Bitmap> target, boolean isFirstResource) {
                            if (completedListener != null) {
                                completedListener.onFailed(NewRenShareCtrlView.this);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            iv_3.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    do_unlock(true);
                                }
                            }, 200);
                            return false;
                        }
                    }).into(iv_3);
        }

        return this;
    }

    /**
     * 解锁
     */
    private void unlock() {
        // Returns at once when the count is already zero; the re-check inside the lock keeps two
        // calls that both pass the first check from taking the count below zero.
        if (mLockSize <= 0) {
            return;
        }
        synchronized (lockObj) {
            if (mLockSize > 0) {
                mLockSize--;
            }
        }
    }

    /**
     * 获取锁的数目
     */
    private int lockSize() {
        synchronized (lockObj) {
            return mLockSize;
        }
    }

    /**
     * 尝试进行解锁
     */
    private void do_unlock(boolean unlock) {
        // Passing false only checks the count and does not lower it.
        if (unlock) {
            unlock();
        }
        //图片全部加载完成，回调监听
        if (0 == lockSize() && completedListener != null) {
            // Once the count is zero, any later call fires onCompleted again, for example when a
            // second setUi call finishes loading its images.
            completedListener.onCompleted(this);
        }
    }

    public NewRenShareCtrlView  setOnCompletedListener(OnPordCompletedListener listener){
        completedListener = listener;
        return this;
    }

    public interface OnPordCompletedListener {
        void onCompleted(NewRenShareCtrlView ctrl);
        void onFailed(NewRenShareCtrlView ctrl);
    }


    /**
     * Rounds half-up to two decimal places using a BigDecimal of the exact binary value; for
     * example, 1.125, which is exactly representable, becomes 1.13.
     */
    private double setBalance(double balance) {   //四舍五入
        BigDecimal b = new BigDecimal(balance);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds non-negative
     * values: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px. Negative values truncate toward zero,
     * so -10 dp gives -27.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
