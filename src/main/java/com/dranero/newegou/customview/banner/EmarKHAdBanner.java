/*
 * Shows a list of image URLs in a pager that wraps around, with a dot indicator and a text view
 * handed to the pager, and pages them on a timer. The constructor inflates the layout and makes
 * the pager a square of the display width; refreshAd then sets the given height. Only when the URL
 * list differs from the stored copy does refreshAd install a new adapter that loads each page's
 * image with Glide and then starts timed paging.
 */
package com.dranero.newegou.customview.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.newegou.R;
import com.dranero.newegou.customview.viewpage.EgouCirclePageIndicator;
import com.dranero.newegou.customview.viewpage.EgouKHViewPager;
import com.dranero.newegou.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义广告条
 *
 */
public class EmarKHAdBanner extends RelativeLayout {

    /** 轮播切换时间 */
    private final static int AD_DELAY = 4000;

    /** viewpager */
    private EgouKHViewPager mBannerView;
    /** 小圆点 */
    private EgouCirclePageIndicator mBannerIndicator;
    private TextView tv_banner_indicator2;

    /** 上下文 */
    private Context mContext = null;
    /** 根视图 */
    private View mRootView = null;
    /**
     * Copy of the last accepted URL list, used only to detect changes.
     */
    private ArrayList<String> mAdList = null;

    private RelativeLayout.LayoutParams mLayoutParams = null;

    /**
     * Display width in pixels, read once at construction and reused as the pager width on each
     * refresh.
     */
    private int screenWidth;

    public EmarKHAdBanner(Context context) {
        this(context, null);
    }

    public EmarKHAdBanner(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EmarKHAdBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        initialViews(context);

        screenWidth = DisplayUtils.getDisplayWidth(mContext);
        mLayoutParams=new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        mBannerView.setLayoutParams(mLayoutParams);
    }


    /**
     * 初始化View
     * @param context
     */
    private void initialViews(Context context){
        mRootView = LayoutInflater.from(context).inflate(R.layout.tao_pord_ad_banner, this, true);

        mBannerView = (EgouKHViewPager)mRootView.findViewById(R.id.tb_banner);
        mBannerIndicator = (EgouCirclePageIndicator)mRootView.findViewById(R.id.tb_banner_indicator);
        tv_banner_indicator2 = (TextView)mRootView.findViewById(R.id.tv_banner_indicator2);
    }


    /**
     * 判断是否需要更新广告条
     * @param models 新数据
     * @return false 不需要；true 需要
     */
    private boolean isNeedRefresh(List<String> models){
        // A changed list is copied in, so the next call compares against this copy.
        boolean changed = !equalsLst(mAdList, models);
        if(changed){
            if(null == mAdList) mAdList = new ArrayList<>();
            mAdList.clear();
            if(null != models) mAdList.addAll(models);
        }

        // Applied even when nothing changed, so an empty stored list keeps the banner hidden.
        if(null == mAdList || mAdList.size() <= 0){
            setVisibility(GONE);
        }

        return changed;
    }


    /**
     * 比较两个对象是否相等
     * @param olds 旧数据
     * @param news 新数据
     * @return false 不相等；true 相等
     */
    private boolean equalsLst(List<String> olds,List<String> news){
        boolean result = true;
        // Identical references or two nulls are equal; one null, different sizes or any pair of
        // unequal strings at the same position are not.
        if(olds != news){
            result = (null != olds && null != news);
            if(result){
                result = olds.size() == news.size();
                if(result){
                    for(int i=0;i<olds.size();i++){
                        if(!olds.get(i).equals(news.get(i))){
                            return false;
                        }
                    }
                }
            }
        }
        return result;
    }




    /**
     * 刷新广告
     * @param datas
     */
    public void refreshAd(final List<String> datas,int defaultheight){
        if(isNeedRefresh(datas)){
            // The height is applied only when the list changed; an unchanged list leaves the
            // earlier size in place.
            mLayoutParams=new RelativeLayout.LayoutParams(screenWidth, defaultheight);
            mBannerView.setLayoutParams(mLayoutParams);
            if(null != datas && datas.size() > 0){
                // Made visible before autoRun, whose check requires a visible banner.
                this.setVisibility(VISIBLE);

                mBannerView.setAdapter(new PagerAdapter() {

                    @Override
                    public int getCount() {
                        // With two or more URLs the count is Integer.MAX_VALUE so the pager can
                        // keep moving forward; a single URL gives a count of 1 and no wrapping.
                        return datas.size()>1?Integer.MAX_VALUE:datas.size();
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                        return view == object;
                    }

                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position,
                                            @NonNull Object object) {
                        container.removeView((View) object);
                    }

                    @Override
                    @NonNull
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        // A new ImageView is made for every page, since one URL maps to many
                        // positions and destroyItem removes each page from the container.
                        ImageView imageView = new ImageView(mContext);
                        imageView.setLayoutParams(mLayoutParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        // The adapter reads the caller's datas list itself, not the stored copy,
                        // so later changes to that list show up in pages built afterwards.
                        Glide.with(mContext)
                                .asBitmap()
                                .load(datas.get(position%datas.size()))
                                .apply(new RequestOptions().placeholder(R.mipmap.egou_small_default)
                                        .error(R.mipmap.egou_small_default)
                                        .dontAnimate())
                                .into(imageView);

                        container.addView(imageView);
                        return imageView;
                    }

                },tv_banner_indicator2,mBannerIndicator,datas.size());

                autoRun();
            }else{
                this.setVisibility(GONE);
            }
        }
    }

    /**
     * 自动播放
     */
    public void autoRun(){
        // Starts paging only if visible and not already running, with 4000 ms for both arguments.
        if(this.getVisibility() == VISIBLE && null != mBannerView && !mBannerView.isRunning()){
            mBannerView.autoRun(AD_DELAY, AD_DELAY);
        }
    }

    /**
     * 停止播放
     */
    public void stopAutoRun(){
        if(null != mBannerView && mBannerView.isRunning()){
            mBannerView.stop();
        }
    }
}
