/*
 * Lists address entries one level below a parent code and reports the tapped entry through
 * AddressCallBack.selectCity. setCode sends the request to the presenter, and updateAddressListUI
 * refills the adapter in place. A tap stores the entry's id in code, and getView marks the row
 * with that id in red with its check image shown. The constructor builds the presenter and the
 * adapter, which setCode and updateAddressListUI both need.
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

public class CityFragment extends JDFragment implements AdapterView.OnItemClickListener {

    private AddressCallBack callBack;

    private ListView listview;


    private String provinceCode ;

    private AddressAdapter adapter;
    private String code ;
    private JdAddressSelectPresenter presenter ;

    private Context context ;
    public CityFragment(Context context,AddressCallBack callBack){

        this.callBack = callBack ;
        this.context = context ;
        initPreData();
        initView();

    }


    public void initPreData(){
        presenter = new JdAddressSelectPresenter(this);
    }
    public void setCode(String code){
        // The second argument is "2" here, while the province, district and town lists pass "1",
        // "3" and "4". This method does not keep the code argument.
        presenter.getJDAddressList(code,"2");

    }

    public ListView getListview() {
        return listview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is set before the redraw so getView compares rows against the new id: tapping
        // position 2 marks row 2 and drops the mark from any row tapped before.
        code = adapter.getList().get(position).getId();

        if(callBack!=null)
            callBack.selectCity(adapter.getList().get(position));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateAddressListUI(List<JDAddressBean> jdAddressBeans) {

        provinceCode = provinceCode ;
        // Clearing and adding into the adapter's own list, rather than replacing it, lets getCount
        // and getView see the new entries; jdAddressBeans must not be null.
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

            // Each call inflates a new row, so no red text or visible check carries over from a
            // recycled view.
            convertView = LayoutInflater.from(context).inflate(R.layout.address_listiew_item_textview,null);
            TextView tvTextName = (TextView) convertView.findViewById(R.id.tvTextName);
            ImageView ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            tvTextName.setText(list.get(position).getName_cn());
            if(list.get(position).getId().equals(code)){
                tvTextName.setTextColor(context.getResources().getColor(R.color.new_redbg));
                ivSelect.setVisibility(View.VISIBLE);
            }


            return convertView;
        }
    }


}
