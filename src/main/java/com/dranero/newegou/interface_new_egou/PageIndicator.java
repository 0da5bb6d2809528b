package com.dranero.newegou.interface_new_egou;

import android.support.v4.view.ViewPager;

/**
 * 分页指示器视图专用方法接口.
 */
public interface PageIndicator
        extends ViewPager.OnPageChangeListener
{

    /**
     * 与PageIndicator绑定ViewPager
     *
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager);

    /**
     * 与PageIndicator绑定ViewPager，同时初始化选中第几个项
     *
     * @param viewPager
     * @param initialPosition
     */
    public void setViewPager(ViewPager viewPager, int initialPosition);

    /**
     * 选择viewpager当前位置
     *
     * @param item
     */
    public void setCurrentItem(int item);

    /**
     * 设置viewpager监听器
     *
     * @param listener
     */
    public void setOnPageChangeListener(
            ViewPager.OnPageChangeListener listener);

    /**
     * 通知数据改变
     */
    public void notifyDataSetChanged();
}
