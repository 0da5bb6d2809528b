/*
 * Renders each product specification group, such as size or colour, as a row with a name label and
 * a tappable flow layout of its values. The single delegate draws the value tags in three styles,
 * based on the group's selected index and each value's two check flags. A tag click is accepted
 * only for a value whose two flags are both true. The click updates the row label and reports the
 * group position and the value index through the optional ChildItemOnclickListener.
 */
package com.dranero.newegou.mould.porddetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.SkuSpecName;
import com.dranero.newegou.bean.SpecsValBean;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.customview.recycler.delegate.ItemViewDelegate;
import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.List;

/**
 *  商品的尺寸，颜色等
 */

public class GoodsDetailDialogAdapter extends MultiItemTypeAdapter<SkuSpecName> {

    /**
     * Optional callback for value clicks. When it is null, clicks still update the row label but
     * are not reported anywhere.
     */
    private ChildItemOnclickListener childItemOnclickListener;

    public ChildItemOnclickListener getChildItemOnclickListener() {
        return childItemOnclickListener;
    }

    public void setChildItemOnclickListener(ChildItemOnclickListener childItemOnclickListener) {
        this.childItemOnclickListener = childItemOnclickListener;
    }

    /**
     * Registers one delegate for every row. The adapter's own data list holds the groups, and each
     * group supplies its own list of values to its flow layout.
     */
    public GoodsDetailDialogAdapter(Context context, List<SkuSpecName> datas) {
        super(context, datas);

        addItemViewDelegate(new ItemViewDelegate<SkuSpecName>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.dialog_spercs_adapter;
            }

            @Override
            public boolean isForViewType(SkuSpecName item, int position) {
                // Always returns true, so every row uses dialog_spercs_adapter and no other view
                // type is ever chosen.
                return true;
            }

            @Override
            public void convert(final ViewHolder holder, final SkuSpecName goodsDetailSkuSpecBean, int position) {
                // Skips binding when there is no item view or no group bean, so a null entry in
                // the list leaves the recycled row as it was.
                if (holder.getConvertView() == null || goodsDetailSkuSpecBean == null) {
                    return;
                }

                // Declared final because the tag click listener below rewrites this label after
                // the tag is tapped.
                final   TextView tv_spercs_name = (TextView) holder.getView(R.id.tv_spercs_name);
                TagFlowLayout id_flowlayout = (TagFlowLayout) holder.getView(R.id.id_flowlayout);

                tv_spercs_name.setText(goodsDetailSkuSpecBean.getName());

                //适配器
                id_flowlayout.setAdapter(new TagAdapter<SpecsValBean>(goodsDetailSkuSpecBean.getSpecsValBeans()) {
                    @Override
                    public View getView(FlowLayout parent, final int position, SpecsValBean o) {
                        // The position parameter here is the value's index within the group, not
                        // the row index used by the click listener.
                        View view = View.inflate(mContext, R.layout.item_goods_srpes_flowlayout_tv,
                                null);
                        final TextView tv = view
                                .findViewById(R.id.tv_flowlayout);
                        tv.setText(o.getName());

//刚进页面时，不存在的规格也要变灰
                        if (position == goodsDetailSkuSpecBean.getSelectIndex()) {
                            tv.setTextColor(mContext.getResources().getColor(R.color.wkh_fe304e));
                            tv.setBackground((mContext.getResources().getDrawable(R.drawable.bg_round_14_fe304e)));
                        } else {
                            if( o.isCheckOne()  && o.isCheck()){
                                tv.setEnabled(true);
                                view.setEnabled(true);
                                tv.setTextColor(mContext.getResources().getColor(R.color.wkh_666666));
                                tv.setBackground((mContext.getResources().getDrawable(R.drawable.bg_round_14_f3f3f3)));

                            }else {
                                tv.setTextColor(mContext.getResources().getColor(R.color.wkh_c4c4c4));
                                tv.setBackground((mContext.getResources().getDrawable(R.drawable.bg_round_14_f3f3f3)));
                                tv.setEnabled(false);
                                view.setEnabled(false);
                            }
                        }

                        return tv;
                    }
                });

                id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int childPosition, FlowLayout parent) {

                        // Ignores the tap unless both flags are true for that value, which matches
                        // the enabled style drawn above. In that case no label change happens and
                        // the listener is not called.
                        if (!(goodsDetailSkuSpecBean.getSpecsValBeans().get(childPosition)).isCheckOne() || !(goodsDetailSkuSpecBean.getSpecsValBeans().get(childPosition)).isCheck() ) {
                            return false;
                        }

                        // When the tapped view is a TagView, its checked state picks the label. A
                        // checked tag shows the value string from getVal at the same index. An
                        // unchecked tag shows the group name again.
                        if (view instanceof TagView) {
                            if (((TagView) view).isChecked()) {
                                tv_spercs_name.setText(goodsDetailSkuSpecBean.getVal().get(childPosition));
                            } else {
                                tv_spercs_name.setText(goodsDetailSkuSpecBean.getName());
                            }
                        } else {
                            tv_spercs_name.setText(goodsDetailSkuSpecBean.getVal().get(childPosition));
                        }

                        if (null == childItemOnclickListener) {
                            return true;
                        } else {
                            // Passes the row position captured from convert as the group index,
                            // and the tapped tag's index as the child index.
                            childItemOnclickListener.setChildItemListener(position, childPosition);
                            return true;
                        }
                    }
                });
            }

            // Intentionally empty, since rows need no work when they are attached.
            @Override
            public void onViewAttachedToWindow(ViewHolder holder, SkuSpecName goodsDetailSkuSpecBean, int position) {

            }
        });
    }

    /**
     * The first argument is the adapter row of the specification group, and the second is the
     * index of the value within that group's value list.
     */
    public interface ChildItemOnclickListener {
        void setChildItemListener(int groupPostion, int childPositon);
    }
}
