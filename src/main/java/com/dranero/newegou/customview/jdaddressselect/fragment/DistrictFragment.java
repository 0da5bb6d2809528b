/*
 * Lists address entries one level below the code passed to setCode and reports the tapped entry
 * through AddressCallBack.selectDistrict. setCode(String) keeps the parent code in cityCode and
 * requests entries from the presenter, while setCode(List) skips the request and shows the given
 * beans. Both paths end in updateAddressListUI, which refills the adapter in place. A tap stores
 * the entry's id in code, and getView marks the matching row in red with its check image.
 */
package com.dranero.newegou.customview.jdaddressselect.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.customview.jdaddressselect.bean.JDAddressBean;
import com.dranero.newegou.customview.jdaddressselect.callback.AddressCallBack;
import com.dranero.newegou.customview.jdaddressselect.presenter.JdAddressSelectPresenter;

import java.util.ArrayList;
import java.util.List;

public class DistrictFragment extends JDFragment implements AdapterView.OnItemClickListener {

    private AddressCallBack callBack;

    private ListView listview;


    private String cityCode ;

    private AddressAdapter adapter;
    private String code ;
    private JdAddressSelectPresenter presenter ;

    private Context context ;
    public DistrictFragment(Context context,AddressCallBack callBack){

        this.callBack = callBack ;
        this.context = context ;
        initPreData();
        initView();

    }


    public void initPreData(){
        presenter = new JdAddressSelectPresenter(this);
    }
    public void setCode(String code){
        this.cityCode = code ;
        // The second argument is "3" here, against "1", "2" and "4" in the province, city and town
        // lists.
        presenter.getJDAddressList(code,"3");

    }


    public void setCode(List<JDAddressBean> beans){
        // Shows entries already at hand without a presenter request, and leaves cityCode and the
        // selection in code as they were.
        updateAddressListUI(beans);

    }

    public ListView getListview() {
        return listview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // This is set before the redraw so getView compares rows against the new id; tapping
        // position 0 marks row 0 and drops the mark from the row tapped before.
        code = adapter.getList().get(position).getId();

        if(callBack!=null)
            callBack.selectDistrict(adapter.getList().get(position));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateAddressListUI(List<JDAddressBean> jdAddressBeans) {

        // The adapter holds the list object made in initView, so changing it in place is enough;
        // jdAddressBeans must not be null.
        adapter.getList().clear();
        adapter.getList().addAll(jdAddressBeans);
        adapter.notifyDataSetChanged();
    }

    protected View initView() {

        listview = (ListView) LayoutInflater.from(context).inflate(R.layout.select_address_pop_listview,null);

        adapter = new AddressAdapter(new ArrayList<JDAddressBean>());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);

        return listview;
    }

    class AddressAdapter extends BaseAdapter{

        private List<JDAddressBean> list ;

        public List<JDAddressBean> getList() {
            return list;
        }

        public void setList(List<JDAddressBean> list) {
            this.list = list;
        }

        public AddressAdapter(List<JDAddressBean> list){
            this.list = list ;

        }

        @Override
        public int getCount() {
            return list!=null?list.size():0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not address ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            convertView = LayoutInflater.from(context).inflate(R.layout.address_listiew_item_textview,null);
            TextView tvTextName = (TextView) convertView.findViewById(R.id.tvTextName);
            ImageView ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            tvTextName.setText(list.get(position).getName_cn());
            // code is null until a tap, so equals is false for every row; a new row is inflated on
            // each call, so no mark carries over.
            if(list.get(position).getId().equals(code)){
                tvTextName.setTextColor(context.getResources().getColor(R.color.new_redbg));
                ivSelect.setVisibility(View.VISIBLE);
            }


            return convertView;
        }
    }


}
