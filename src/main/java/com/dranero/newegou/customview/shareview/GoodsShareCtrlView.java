/*
 * Builds a product share card that shows a price, a struck-through sell price and the product
 * image, and tells a listener when the image is ready or has failed. setUi fills in the text and
 * starts a Glide load. A successful load posts a countdown, delayed by 200 ms, on a lock counter
 * that starts at one, and do_unlock reports completion once the counter reaches zero. A failed
 * load reports onFailed at once and leaves the counter as it is.
 */
package com.dranero.newegou.customview.shareview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dranero.newegou.R;
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.utils.NumberUtils;

public class GoodsShareCtrlView extends RelativeLayout{

    private View mRootPanel;
    private ImageView pord_img;
    private Context mCtx = null;
    private int mIndexTAG = 0;
    private int mLoadedImageHeight = 0;
    private TextView goods_price;
    private TextView goods_sell_price;


    private OnPordCompletedListener completedListener;
    private Object lockObj = new Object();
    /**
     * Number of image loads still outstanding before the card counts as complete; only one image
     * loads here, so one success completes it. It is volatile so the unsynchronized first check in
     * unlock sees the latest value.
     */
    private volatile int mLockSize = 1;

    public int loaded_image_height(){
        return mLoadedImageHeight;
    }


    public GoodsShareCtrlView(Context context) {
        this(context, null);
    }

    public GoodsShareCtrlView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GoodsShareCtrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initial(context, attrs, defStyleAttr);
    }

    private void initial(Context ctx, AttributeSet attrs, int defStyleAttr) {
        mCtx = ctx;

        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // RelativeLayout.
        mRootPanel = LayoutInflater.from(mCtx).inflate(R.layout.view_share_goods, this, true);

        init_views(mRootPanel);
    }

    public GoodsShareCtrlView setIndexTAG(int indexTAG){

        mIndexTAG = indexTAG;

        return this;
    }

    public int getIndexTAG(){
        return mIndexTAG;
    }

    private void init_views(View rootPanel){

        pord_img = (ImageView)rootPanel.findViewById(R.id.pord_img);
        goods_price=(TextView)rootPanel.findViewById(R.id.goods_price);
        goods_sell_price=(TextView)rootPanel.findViewById(R.id.goods_sell_price);
        goods_sell_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * The listener is read when a callback runs, not when setUi is called, so it only needs to be
     * set before the load finishes.
     */
    public GoodsShareCtrlView setUi(GoodsSpuDataBean goodsSpuDataBean){
        goods_price.setText(NumberUtils.deleteZero(goodsSpuDataBean.getXygPrice(),100));
        goods_sell_price.setText(NumberUtils.deleteZero(goodsSpuDataBean.getXygSellPrice(),100));
        Glide.with(mCtx)
                .asBitmap()
                .load(goodsSpuDataBean.getSmallImg())
                .apply(new RequestOptions().placeholder(R.mipmap.egou_small_default).error(R.mipmap.egou_small_default).dontAnimate())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false keeps Glide's default handling, which shows the error
                        // image; the card is not complete, so the failure is reported.
                        if (completedListener != null) {
                            completedListener.onFailed(GoodsShareCtrlView.this);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the bitmap into pord_img itself; the
                        // count drops 200 ms later on the UI thread, through the view's handler.
                        pord_img.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                do_unlock(true);
                            }
                        },200);
                        return false;
                    }
                }).into(pord_img);
        return this;
    }

    /**
     * 解锁
     */
    private void unlock() {
        // Returns at once when the count is already zero; the second check inside the lock keeps
        // two calls that both pass the first check from taking the count below zero.
        if (mLockSize <= 0) {
            return;
        }
        synchronized (lockObj) {
            if (mLockSize > 0){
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
            completedListener.onCompleted(this);
        }
    }

    public GoodsShareCtrlView  setOnCompletedListener(OnPordCompletedListener listener){
        completedListener = listener;
        return this;
    }

    public interface OnPordCompletedListener {
        void onCompleted(GoodsShareCtrlView ctrl);
        void onFailed(GoodsShareCtrlView ctrl);
    }
}
