/*
 * Feeds ad images to a ViewPager from a fixed pool of ImageViews. Each page position is folded
 * onto the pool with a modulo, so the same views are attached again as the user swipes. When there
 * is more than one ad, the reported page count is unbounded so swiping can keep going. Each view
 * is tagged with its Bean_Ad, so code holding the view can recover the ad.
 */
package com.dranero.newegou.customview.viewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dranero.newegou.R;
import com.dranero.newegou.bean.Bean_Ad;

import java.util.ArrayList;

public class EgouViewPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<Bean_Ad> list;
    private ArrayList<ImageView> adList;

    public EgouViewPagerAdapter(Context context, ArrayList<Bean_Ad> list, ArrayList<ImageView> adList) {
        this.context = context;
        this.list = list;
        this.adList = adList;
    }


    @Override
    public int getCount() {
        // Two or more ads report Integer.MAX_VALUE pages, and instantiateItem maps each position
        // back with a modulo. Zero or one ad reports the exact size, so a single ad does not
        // scroll.
        return list.size() > 1 ? Integer.MAX_VALUE : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the ImageView itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position is reduced by the pool size: with 3 views, position 7 gives index 1. An
        // empty adList makes this modulo throw ArithmeticException, and it sits outside the try.
        ImageView view = adList.get(position % adList.size());
        // Any exception from addView, Glide or the tag call is swallowed, and the view is still
        // returned as the page.
        try {
            ((ViewPager) container).addView(view, 0);
            if (!list.isEmpty()) {
                // The ad is picked with adList.size() as the modulus, not list.size(). Ad i
                // therefore lands on view i only when both lists have the same length.
                Glide.with(context).load(list.get(position % adList.size()).getImage()).into(view);
                // The Bean_Ad is stored under R.id.imageid, so click or report code can read the
                // ad back from the view.
                view.setTag(R.id.imageid, list.get(position % adList.size()));
            }
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Drops focus from every pooled view and asks each view's parent to forget it as the focused
     * child. A null list and null entries are skipped.
     */
    public void clearAllViewsFocus() {
        if (adList != null) {
            for (int i = 0; i < adList.size(); i++) {
                ImageView view = adList.get(i);
                if (view != null) {
                    if (view.getParent() != null) {
                        view.getParent().clearChildFocus(view);
                    }
                    view.clearFocus();
                }
            }
        }
    }
}
