/*
 * Shows a row of ad images in a pager with a dot indicator, paging on a timer. At construction it
 * inflates its layout and sizes the pager from the screen width, an optional side margin and a
 * width-to-height ratio read from the view's attributes. refreshAd compares the new ad list with a
 * stored copy and, only when they differ, builds one ImageView per ad, hands them to a new adapter
 * and starts timed paging. The click callback is read while the views are built, so
 * setOnGetClickEvent must be called before refreshAd to take effect.
 */
package com.dranero.newegou.customview.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.Bean_Ad;
import com.dranero.newegou.customview.viewpage.EgouCirclePageIndicator;
import com.dranero.newegou.customview.viewpage.EgouViewPager;
import com.dranero.newegou.customview.viewpage.EgouViewPagerAdapter;
import com.dranero.newegou.listener.AdClick;
import com.dranero.newegou.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义广告条
 * 
 */
public class EmarAdBanner extends RelativeLayout {
	
	/** 轮播切换时间 */
	private final static int AD_DELAY = 4000;
	
	/** viewpager */
	private EgouViewPager mBannerView;
	/** 小圆点 */
	private EgouCirclePageIndicator mBannerIndicator;
	
	/** 上下文 */
	private Context mContext = null;
	/** 根视图 */
	private View mRootView = null;
	
	/** 布局参数 */
	private RelativeLayout.LayoutParams mLayoutParams = null;
	/** 控件宽高比 */
	private float fSalce = 2.5f;
	/** 控件左右边距 dp */
	private int iMarginLR = 0;
	/** 控件宽 */
	private int iCtrlWidth = 0;
	/** 控件高 */
	private int iCtrlHeight = 0;
	
	/**
	 * One ImageView per ad, cleared and refilled on each changed refresh.
	 */
	private ArrayList<ImageView> mViewList = null;
	/**
	 * Copy of the last accepted ad list, used only to detect changes between refresh calls.
	 */
	private ArrayList<Bean_Ad> mAdList = null;
	
	/** 点击事件 */
	private GetClickEvent mGetClickEvent = null;
	
	public EmarAdBanner(Context context) {
		this(context, null);
	}
	
	public EmarAdBanner(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
	
	public EmarAdBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		// Views must be inflated first because initialData sets layout params on mBannerView.
		initialViews(context);
		initialData(attrs);
	}
	
	/**
	 * 初始化View
	 * @param context
	 */
	private void initialViews(Context context){
		mRootView = LayoutInflater.from(context).inflate(R.layout.ctrl_l_ad_banner, this, true);
		
		mBannerView = (EgouViewPager)mRootView.findViewById(R.id.tb_banner);
		mBannerIndicator = (EgouCirclePageIndicator)mRootView.findViewById(R.id.tb_banner_indicator);
	}
	
	/**
	 * 获取属性初始化数据
	 * @param attrs
	 */
	private void initialData(AttributeSet attrs){
		iCtrlWidth = DisplayUtils.getDisplayWidth(mContext);
		
		TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.EmarAdBanner);
		// 下标 1：宽高比；下标 0：左右边距
		fSalce = ta.getFloat(R.styleable.EmarAdBanner_bannerScale, 2.5f);
		iMarginLR = ta.getInteger(R.styleable.EmarAdBanner_bannerMarginLR, 0);
		ta.recycle();
		
		// Both side margins come off the screen width, and the height follows the ratio: a 1080 px
		// screen with a 10 dp margin at density 3 loses 30 px per side, giving 1020 px wide and
		// 1020 / 2.5 = 408 px high.
		iCtrlWidth -= DisplayUtils.dp2px(mContext, iMarginLR) * 2;
		iCtrlHeight = (int) (iCtrlWidth / fSalce);
		mLayoutParams=new RelativeLayout.LayoutParams(iCtrlWidth, iCtrlHeight);
		mLayoutParams.leftMargin = DisplayUtils.dp2px(mContext, iMarginLR);
		mLayoutParams.rightMargin = DisplayUtils.dp2px(mContext, iMarginLR);
		mBannerView.setLayoutParams(mLayoutParams);
	}
	
	/**
	 * 比较两个对象是否相等
	 * @param olds 旧数据
	 * @param news 新数据
	 * @return false 不相等；true 相等
	 */
	private boolean equalsLst(List<Bean_Ad> olds,List<Bean_Ad> news){
		boolean result = true;
		// Lists with the same reference, including two nulls, are equal; one null, a size
		// difference or any position whose elements are not equal makes them differ.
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
	 * 判断是否需要更新广告条
	 * @param models 新数据
	 * @return false 不需要；true 需要
	 */
	private boolean isNeedRefresh(List<Bean_Ad> models){
		// On a change the stored list is refilled with the new elements, so the next call compares
		// against this copy rather than the caller's list.
		boolean changed = !equalsLst(mAdList, models);
		if(changed){
			if(null == mAdList) mAdList = new ArrayList<Bean_Ad>();
			mAdList.clear();
			if(null != models) mAdList.addAll(models);
		}
		
		// Runs even when nothing changed, so an empty stored list keeps the banner hidden on every
		// call.
		if(null == mAdList || mAdList.size() <= 0){
			setVisibility(GONE);
		}
		
		return changed;
	}
	
	/**
	 * 生成广告图对应的vp对象
	 * @param datas 数据
	 */
	private void initialViews(List<Bean_Ad> datas){
		if(null != datas && datas.size() > 0){
			if(null == mViewList){
				mViewList = new ArrayList<ImageView>();
			}else{
				mViewList.clear();
			}
			
			for(int i=0;i<datas.size();i++){
				ImageView ad = new ImageView(mContext);
				ad.setLayoutParams(mLayoutParams);
				ad.setScaleType(ImageView.ScaleType.FIT_XY);
				if(null != mGetClickEvent){
					// The callback gets a 1-based position and the full list, and its listener is
					// fixed on the view here; a callback set later reaches only views built on the
					// next changed refresh.
					ad.setOnClickListener(mGetClickEvent.onGetClickEvent(i + 1, datas));
				}

				mViewList.add(ad);
			}
		}
	}
	
	/**
	 * 刷新广告
	 * @param datas
	 */
	public void refreshAd(List<Bean_Ad> datas){
		if(isNeedRefresh(datas)){
			if(null != datas && datas.size() > 0){
				initialViews(datas);
				// Visibility is set before autoRun because autoRun starts paging only while the
				// banner is visible.
				this.setVisibility(VISIBLE);
				// The adapter gets its own copy of the list, so later edits to the caller's list
				// do not reach it.
				EgouViewPagerAdapter egouViewPagerAdapter = new EgouViewPagerAdapter(mContext, new ArrayList<Bean_Ad>(datas), mViewList);
				mBannerView.setAdapter(egouViewPagerAdapter,mBannerIndicator,datas.size());
				autoRun();
			}else{
				this.setVisibility(GONE);
			}
		}
	}
	
	/**
	 * 刷新广告
	 * @param datas 数据源
	 * @param height 控件高度 单位像素 px
	 */
	public void refreshAd(List<Bean_Ad> datas, int height){
		if(isNeedRefresh(datas)){
			// The new params are stored before initialViews so the rebuilt images take this full
			// width and fixed pixel height, replacing the ratio-based size from the attributes.
			mLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			mBannerView.setLayoutParams(mLayoutParams);
			if(null != datas && datas.size() > 0){
				initialViews(datas);
				this.setVisibility(VISIBLE);
				EgouViewPagerAdapter egouViewPagerAdapter = new EgouViewPagerAdapter(mContext, new ArrayList<Bean_Ad>(datas), mViewList);
				mBannerView.setAdapter(egouViewPagerAdapter,mBannerIndicator,datas.size());
				autoRun();
			}else{
				this.setVisibility(GONE);
			}
		}
	}
	
	/**
	 * 主动切换viewpager
	 */
	private void setCurrentPagerItem(){
		final int current = mBannerView.getCurrentItem();
		mBannerView.setCurrentItem(current + 1);
		mBannerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mBannerView.setCurrentItem(current);
			}
		}, 100);
	}
	
	/**
	 * 自动播放
	 */
	public void autoRun(){
		// Starts paging only when the banner is visible and the pager is not already running,
		// using 4000 ms for both arguments.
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
	
	/**
	 * 设置广告点击事件
	 */
	public void setOnGetClickEvent(GetClickEvent l){
		this.mGetClickEvent = l;
	}
	
	public interface GetClickEvent{
		public AdClick onGetClickEvent(int flag,List<Bean_Ad> datas);
	}
}
