/*
 * Shows the user's saved delivery addresses as list rows. Every item uses one delegate and one row
 * layout. Each row shows the consignee, the phone number, the area joined with the detail text, a
 * default marker, and three action buttons. The buttons report only the row position to a listener
 * that the host screen sets through the setter, and the host decides what to do with that
 * position.
 */
package com.dranero.newegou.mould.address.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.MyAddressBean;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.customview.recycler.delegate.ItemViewDelegate;
import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;

import java.util.List;

/**
 * 地址适配器
 */
public class MyAddressListAdapter extends MultiItemTypeAdapter<MyAddressBean> {


    /**
     * This stays null until the setter is called, and clicks made while it is null are ignored.
     * Each click handler reads the field when the click happens, not when the row is bound, so a
     * listener set after the rows are bound still receives clicks from them.
     */
    private OnChildItemClickListener onChildItemClickListener;

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    /**
     * The context is captured as final so the anonymous delegate can load drawables from its
     * resources during binding.
     */
    public MyAddressListAdapter(final Context context,List<MyAddressBean> datas){
        super(context,datas);
        addItemViewDelegate(new ItemViewDelegate<MyAddressBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_my_address_manage;
            }

            @Override
            public boolean isForViewType(MyAddressBean myAddressBean, int position) {
                // This returns true for every bean and position, so this single delegate binds
                // every row.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final MyAddressBean myAddressBean, final int position) {
                // When the bean is null, binding is skipped entirely, and the row's views keep
                // whatever they showed before.
                if(holder.getConvertView()!=null){
                    if(myAddressBean!=null){
                        ImageView my_address_manger_img = holder.getView(R.id.my_address_manger_img);
                        TextView my_address_manger_name = holder.getView(R.id.my_address_manger_name);
                        TextView my_address_manger_phone = holder.getView(R.id.my_address_manger_phone);
                        TextView my_address_manger_default_icon = holder.getView(R.id.my_address_manger_default_icon);
                        TextView my_address_manger_detail = holder.getView(R.id.my_address_manger_detail);
                        final TextView my_address_manger_set_default = holder.getView(R.id.my_address_manger_set_default);
                        TextView my_address_manger_delete = holder.getView(R.id.my_address_manger_delete);
                        TextView my_address_manger_edit = holder.getView(R.id.my_address_manger_edit);
                        my_address_manger_name.setText(myAddressBean.getConsignee());
                        my_address_manger_phone.setText(myAddressBean.getConsigneePhone());
                        // The isDefault flag is compared as the string "1". TextUtils.equals
                        // tolerates null, so a null flag or any other value counts as not default
                        // and hides the marker.
                        my_address_manger_default_icon.setVisibility(TextUtils.equals("1",myAddressBean.getIsDefault())?View.VISIBLE:View.GONE);
                        // The two strings are joined without a separator. For example, an area of
                        // "A" and a detail of "B" show as "AB", and a null part appears as the
                        // text "null".
                        my_address_manger_detail.setText(myAddressBean.getCorrespondArea()+myAddressBean.getDetailAddress());
                        // For the default address, the set-default button is disabled so it cannot
                        // be clicked again, and it shows the checked icon. Other rows keep the
                        // button enabled and show the unchecked icon.
                        if(TextUtils.equals("1",myAddressBean.getIsDefault())){
                            my_address_manger_img.setImageResource(R.mipmap.my_address_manger);
                            Drawable drawable_add = context.getResources().getDrawable(R.mipmap.my_address_manger_check_yes);
                            my_address_manger_set_default.setEnabled(false);
                            // setCompoundDrawables uses the drawable's existing bounds, so the
                            // bounds are set to its intrinsic minimum size first. Without them the
                            // icon would not be drawn.
                            drawable_add.setBounds(0, 0, drawable_add.getMinimumWidth(), drawable_add.getMinimumHeight());
                            my_address_manger_set_default.setCompoundDrawables(drawable_add, null, null, null);
                            my_address_manger_set_default.setText("设为默认");
                            // The padding value is in pixels, not dp, so the gap looks smaller on
                            // denser screens.
                            my_address_manger_set_default.setCompoundDrawablePadding(5);
                        }else{
                            my_address_manger_img.setImageResource(R.mipmap.address_no_default);
                            Drawable drawable_add = context.getResources().getDrawable(R.mipmap.my_adress_manger_check_no);
                            // Non-default rows re-enable the button. This undoes a disabled state
                            // left over from an earlier default binding of the same view.
                            my_address_manger_set_default.setEnabled(true);
                            drawable_add.setBounds(0, 0, drawable_add.getMinimumWidth(), drawable_add.getMinimumHeight());
                            my_address_manger_set_default.setCompoundDrawables(drawable_add, null, null, null);
                            my_address_manger_set_default.setText("设为默认");
                            my_address_manger_set_default.setCompoundDrawablePadding(5);
                        }
                        // The position is the one captured at bind time, so the listener gets the
                        // index the row had when it was last bound.
                        my_address_manger_set_default.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(onChildItemClickListener!=null){
                                    onChildItemClickListener.onSetDefault(position);
                                }
                            }
                        });
                        my_address_manger_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(onChildItemClickListener!=null){
                                    onChildItemClickListener.onDeleteItem(position);
                                }
                            }
                        });
                        my_address_manger_edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(onChildItemClickListener!=null){
                                    onChildItemClickListener.onEditItem(position);
                                }
                            }
                        });
                    }
                }
            }

            // This is intentionally empty. Rows need no extra work when they are attached.
            @Override
            public void onViewAttachedToWindow(ViewHolder holder, MyAddressBean myAddressBean, int position) {

            }
        });
    }

    /**
     * Each callback receives only the adapter position. The host maps that position back to its
     * own data list to find the address.
     */
    public  interface OnChildItemClickListener{

        void onSetDefault(int position);
        void onDeleteItem(int position);
        void onEditItem(int position);
    }

}
