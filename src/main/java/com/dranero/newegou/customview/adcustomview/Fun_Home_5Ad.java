/*
 * Turns an ad response into what an AdHome5Zero shows, caching the last applied list so that an
 * identical response does not redraw. onLoadAdComplete parses the response, checks it against the
 * cache through isNeedRefresh and equalsLst, then fills one row (5 to 10 items) or two rows (11 or
 * more). When fewer than five items arrive, it hides both the widget and the outer view. In both
 * filled cases item 5 serves only as the background image, and items past index 10 are never
 * shown.
 */
package com.dranero.newegou.customview.adcustomview;

import android.content.Context;
import android.view.View;

import com.dranero.newegou.bean.Bean_Ad;
import com.dranero.newegou.listener.AdClick;
import com.dranero.newegou.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页五个广告位
 */
public class Fun_Home_5Ad {
    private Context mContext = null;
    private AdHome5Zero mHome5Zero = null;
    /**
     * The last list applied to the widget. It starts empty and is replaced only when a new
     * response differs from it.
     */
    private List<Bean_Ad> mAdList = null;
    /**
     * Outer container that is shown and hidden together with the widget.
     */
    private View view;

    public Fun_Home_5Ad(Context context, AdHome5Zero home5Zero, View view) {
        mContext = context;
        mHome5Zero = home5Zero;
        this.view = view;
        mAdList = new ArrayList<Bean_Ad>();
    }

    /**
     * 请求完成
     */
    public void onLoadAdComplete(String respone, int botAdType) {
        List<Bean_Ad> list = ParseUtils.getIndexList(respone, botAdType, Bean_Ad.class);
        if (mHome5Zero != null) {
            if (list != null && list.size() >= 5) {
                // isNeedRefresh also copies the new list into mAdList, so the size checks after it
                // read the new data. An unchanged response skips this block and leaves the widget
                // as it is.
                if (isNeedRefresh(list) && mAdList.size() >= 5) {
                    view.setVisibility(View.VISIBLE);
                    // Shown with one row first; the two-row branch below calls again with true,
                    // which shows the second row and doubles the height.
                    mHome5Zero.setVisibility(View.VISIBLE, false);
                    // Example: 8 items take this branch; item 5 becomes the background, and items
                    // 6 and 7 are not shown.
                    if (mAdList.size() < 11) {
                        mHome5Zero.setLabels(mAdList.get(0), mAdList.get(1), mAdList.get(2), mAdList.get(3), mAdList.get(4));
                        // list and mAdList have the same size here because isNeedRefresh just
                        // copied the list. With exactly five items the widget resets its
                        // background to white.
                        if (list.size() >= 6) {
                            mHome5Zero.setIconUrls(mAdList.get(0).getImage(), mAdList.get(1).getImage(), mAdList.get(2).getImage(), mAdList.get(3).getImage(), mAdList.get(4).getImage(), mAdList.get(5).getImage());
                        } else {
                            mHome5Zero.setIconUrls(mAdList.get(0).getImage(), mAdList.get(1).getImage(), mAdList.get(2).getImage(), mAdList.get(3).getImage(), mAdList.get(4).getImage());
                        }
                        mHome5Zero.setTags(mAdList.get(0), mAdList.get(1), mAdList.get(2), mAdList.get(3), mAdList.get(4));
                        mHome5Zero.setItemsOnClickListener(new AdClick(mContext, mAdList.get(0), "indexad_5ball"), new AdClick(mContext, mAdList.get(1), "indexad_5ball"),
                                new AdClick(mContext, mAdList.get(2), "indexad_5ball"), new AdClick(mContext, mAdList.get(3), "indexad_5ball"),
                                new AdClick(mContext, mAdList.get(4), "indexad_5ball"));
                    } else {
                        mHome5Zero.setVisibility(View.VISIBLE, true);
                        // Labels, tags and clicks skip item 5 to match the widget's 5 to 9
                        // positions for the second row. Icons pass all eleven items, so they land
                        // on the widget's 6 to 10 icon positions.
                        mHome5Zero.setLabels(mAdList.get(0), mAdList.get(1), mAdList.get(2), mAdList.get(3), mAdList.get(4),
                                mAdList.get(6), mAdList.get(7), mAdList.get(8), mAdList.get(9), mAdList.get(10));
                        mHome5Zero.setIconUrls(mAdList.get(0).getImage(), mAdList.get(1).getImage(), mAdList.get(2).getImage(), mAdList.get(3).getImage(), mAdList.get(4).getImage(),
                                mAdList.get(5).getImage(), mAdList.get(6).getImage(), mAdList.get(7).getImage(), mAdList.get(8).getImage(), mAdList.get(9).getImage(), mAdList.get(10).getImage());

                        mHome5Zero.setTags(mAdList.get(0), mAdList.get(1), mAdList.get(2), mAdList.get(3), mAdList.get(4),
                                mAdList.get(6), mAdList.get(7), mAdList.get(8), mAdList.get(9), mAdList.get(10));
                        mHome5Zero.setItemsOnClickListener(new AdClick(mContext, mAdList.get(0), "indexad_5ball"),
                                new AdClick(mContext, mAdList.get(1), "indexad_5ball"),
                                new AdClick(mContext, mAdList.get(2), "indexad_5ball"),
                                new AdClick(mContext, mAdList.get(3), "indexad_5ball"),
                                new AdClick(mContext, mAdList.get(4), "indexad_5ball"),
                                new AdClick(mContext, mAdList.get(6), "indexad_5ball"),
                                new AdClick(mContext, mAdList.get(7), "indexad_5ball"),
                                new AdClick(mContext, mAdList.get(8), "indexad_5ball"),
                                new AdClick(mContext, mAdList.get(9), "indexad_5ball"),
                                new AdClick(mContext, mAdList.get(10), "indexad_5ball"));
                    }
                }
            } else {
                // Clearing the cache makes the next valid response count as new, so it is drawn
                // even if it equals the list shown before.
                mAdList.clear();
                mHome5Zero.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 当当前bean与之前的bean不同时 进行刷新数据
     */
    private boolean isNeedRefresh(List<Bean_Ad> list) {
        boolean isNeed = !equalsLst(mAdList, list);
        if (isNeed) {
            if (mAdList == null) {
                mAdList = new ArrayList<Bean_Ad>();
            }
            mAdList.clear();
            if (list != null) {
                mAdList.addAll(list);
            }
        }
        // Hides only the widget here, not the outer view.
        if (mAdList == null || mAdList.size() <= 0) {
            if (mHome5Zero != null) {
                mHome5Zero.setVisibility(View.GONE);
            }
        }
        return isNeed;
    }

    /**
     * 判断两个集合内容相同
     */
    private boolean equalsLst(List<Bean_Ad> olds, List<Bean_Ad> news) {
        // The same reference, or both null, counts as equal. Exactly one null, a size mismatch, or
        // any pair failing Bean_Ad.equals counts as different. Elements are compared in order, so
        // a reordered list counts as changed.
        boolean isEquals = true;
        if (olds != news) {
            isEquals &= olds != null && news != null;
            if (isEquals) {
                isEquals &= olds.size() == news.size();
                if (isEquals) {
                    for (int i = 0; i < olds.size(); i++) {
                        if (!olds.get(i).equals(news.get(i))) {
                            return false;
                        }
                    }
                }
            }
        }

        return isEquals;
    }
}
