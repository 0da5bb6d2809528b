/*
 * Lists the top level of address entries and reports the tapped entry through
 * AddressCallBack.selectProvince. The constructor creates the presenter and adapter, then requests
 * the entries, which arrive in updateAddressListUI and refill the adapter in place. A tap, or
 * setCode, puts an entry id in code, and getView marks the row with that id in red with its check
 * image shown.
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

public class ProvinceFragment extends JDFragment implements AdapterView.OnItemClickListener {

    private AddressCallBack callBack;

    private ListView listview;


    private AddressAdapter adapter;
    private String code ;
    private JdAddressSelectPresenter presenter ;

    private Context context ;
    public ProvinceFragment(Context context, AddressCallBack callBack){

        this.context = context ;
        this.callBack = callBack ;

        initPreData();
        initView();
        // Runs last so the adapter already exists if the entries come back during the request.
        initData();

    }


    public void initPreData(){
        presenter = new JdAddressSelectPresenter(this);
    }
    public void setCode(String code){
        // Stores the id to mark, then repeats the top-level request so the rows are redrawn with
        // that id highlighted.
        this.code = code ;
        initData();
    }

    public ListView getListview() {
        return listview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is set before the redraw so getView compares rows against the new id; tapping
        // position 1 marks row 1 and drops the mark from the row tapped before.
        code = adapter.getList().get(position).getId();

        if(callBack!=null)
            callBack.selectProvince(adapter.getList().get(position));
        adapter.notifyDataSetChanged();
    }

    protected View initView() {

        listview = (ListView) LayoutInflater.from(context).inflate(R.layout.select_address_pop_listview,null);

        adapter = new AddressAdapter(new ArrayList<JDAddressBean>());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);


        return listview;
    }

    public void initData(){

        // Uses parent code "0" with "1" as the second argument, while the city, district and town
        // lists pass "2", "3" and "4" with a parent code from setCode.
        presenter.getJDAddressList("0","1");

    }

    @Override
    public void updateAddressListUI(List<JDAddressBean> jdAddressBeans) {
        // jdAddressBeans must not be null; clearing and adding into the adapter's own list lets
        // getCount and getView see the change.
        adapter.getList().clear();
        adapter.getList().addAll(jdAddressBeans);
        adapter.notifyDataSetChanged();
    }

    class AddressAdapter extends BaseAdapter{

        private List<JDAddressBean> list ;

        public List<JDAddressBean> getList() {
            return list;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row on each call, so no red text or visible check carries over from a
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
