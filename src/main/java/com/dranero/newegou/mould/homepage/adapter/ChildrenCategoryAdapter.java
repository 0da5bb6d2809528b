/*
 * Binds each second-level category in the list to one row layout, showing its image as a circle
 * with a default placeholder and its name in a colour that depends on whether the category is
 * marked selected.
 */
package com.dranero.newegou.mould.homepage.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.ChildrenCategoryBean;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.customview.recycler.delegate.ItemViewDelegate;
import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;
import com.dranero.newegou.http.HBHttpUtils;

import java.util.List;

/**
 * Description：二级分类adapter
 */

public class ChildrenCategoryAdapter extends MultiItemTypeAdapter<ChildrenCategoryBean> {
    public ChildrenCategoryAdapter(Context context, List<ChildrenCategoryBean> datas) {
        super(context, datas);
        // A single delegate serves every item, so all rows share the same layout.
        addItemViewDelegate(new ItemViewDelegate<ChildrenCategoryBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_children_category;
            }

            @Override
            public boolean isForViewType(ChildrenCategoryBean item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, ChildrenCategoryBean childrenCategoryBean, int position) {
                // A row with no holder or no bean is left untouched, so it keeps whatever a
                // recycled view showed before.
                if (holder == null || childrenCategoryBean == null) return;

                ImageView children_img = (ImageView) holder.getView(R.id.children_img);
                TextView children_name = (TextView) holder.getView(R.id.children_name);
                // The placeholder drawable is passed to the image helper together with the URL.
                HBHttpUtils.loadCircleImage(childrenCategoryBean.getImgUrl(), children_img, R.mipmap.egou_small_default);

                children_name.setText(childrenCategoryBean.getCategoryName());
                // Both branches set a colour, so a recycled row that was selected does not keep
                // the highlight after it is rebound to an unselected category.
                if (childrenCategoryBean.isSelect())
                    children_name.setTextColor(context.getResources().getColor(R.color.wkh_fe304e));
                else
                    children_name.setTextColor(context.getResources().getColor(R.color.wkh_999999));

            }

            @Override
            public void onViewAttachedToWindow(ViewHolder holder, ChildrenCategoryBean childrenCategoryBean, int position) {

            }

        });
    }
}
