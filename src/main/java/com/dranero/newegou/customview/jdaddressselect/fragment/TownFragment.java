/*
 * Lists address entries one level below the code passed to setCode and reports the tapped entry
 * through AddressCallBack.selectTown. setCode(String) keeps that code in districtCode and sends
 * the request, while setCode(List) shows the given beans without one; both refill the adapter in
 * place through updateAddressListUI. A tap stores the entry's id in code, and getView marks the
 * matching row in red with its check image shown.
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

public class TownFragment extends JDFragment implements AdapterView.OnItemClickListener {

    private AddressCallBack callBack;

    private ListView listview;


    private String districtCode ;

    private AddressAdapter adapter;
    private String code ;
    private JdAddressSelectPresenter presenter ;

    private Context context ;
    public TownFragment(Context context,AddressCallBack callBack){

        this.callBack = callBack ;
        this.context = context ;
        initPreData();
        initView();

    }


    public void initPreData(){
        presenter = new JdAddressSelectPresenter(this);
    }
    public void setCode(String code){
        this.districtCode = code;
        // The second argument is "4" here, against "1", "2" and "3" in the province, city and
        // district lists.
        presenter.getJDAddressList(code,"4");

    }


    public void setCode(List<JDAddressBean> beans){
        // Makes no presenter request here, and leaves districtCode and code unchanged.
        updateAddressListUI(beans);

    }

    public ListView getListview() {
        return listview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is set before the callback and the redraw, so the listener fires after the
        // selection is recorded and getView marks only the row with this id; tapping row 4 moves
        // the mark from any earlier row to row 4.
        code = adapter.getList().get(position).getId();

        if(callBack!=null)
            callBack.selectTown(adapter.getList().get(position));
        adapter.notifyDataSetChanged();
    }


    @Override
    public void updateAddressListUI(List<JDAddressBean> jdAddressBeans) {

        // This works because the adapter keeps the list object made in initView; jdAddressBeans
        // must not be null.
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
            // Returns positions, not address ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            convertView = LayoutInflater.from(context).inflate(R.layout.address_listiew_item_textview,null);
            TextView tvTextName = (TextView) convertView.findViewById(R.id.tvTextName);
            ImageView ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            tvTextName.setText(list.get(position).getName_cn());
            // No row matches until a tap sets code, since equals(null) is false; each row is
            // inflated anew, so nothing stays red from a recycled view.
            if(list.get(position).getId().equals(code)) {
                tvTextName.setTextColor(context.getResources().getColor(R.color.new_redbg));
                ivSelect.setVisibility(View.VISIBLE);
            }


            return convertView;
        }
    }


}
