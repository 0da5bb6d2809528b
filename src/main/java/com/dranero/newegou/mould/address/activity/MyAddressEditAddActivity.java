/*
 * Form screen for adding or editing a delivery address. The incoming id sets the mode: "-1" means
 * add, and any other non-empty id asks the presenter for that address. onUpdateAddressUI fills the
 * form from a loaded address and keeps it as the fallback for saving. A region picker supplies
 * province, city and district levels, plus an optional town level. The save handler checks the
 * fields in order and passes them to the presenter, and onUpdateAddressCallback closes the screen
 * after a save.
 */
package com.dranero.newegou.mould.address.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.bean.MyAddressBean;
import com.dranero.newegou.customview.jdaddressselect.bean.JDAddressBean;
import com.dranero.newegou.customview.jdaddressselect.views.SelectAddressPop;
import com.dranero.newegou.mould.address.presenter.MyAddressEditAddPresenter;
import com.dranero.newegou.mould.order.event.SelectAddressEvent;
import com.dranero.newegou.utils.ExpressionUtil;
import com.dranero.newegou.utils.NewEgouToolBarUtils;
import com.dranero.newegou.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class MyAddressEditAddActivity extends BaseActivity {

    private MyAddressEditAddPresenter mPresenter;
    private EditText et_address_username;
    private EditText et_address_phone;
    private RelativeLayout address_select_city;
    private EditText et_address_detail;
    private Button user_address_save;
    private TextView address_city_detail;
    private String addressid;

    /**
     * Picked region levels; all stay null until the picker reports, and town also stays null when
     * a pick ends at three levels.
     */
    private JDAddressBean province;
    private JDAddressBean city;
    private JDAddressBean township;
    private JDAddressBean town;

    /**
     * Address loaded in edit mode and null in add mode; the save check requires all three picked
     * levels only while this is null.
     */
    private MyAddressBean bean;
    private boolean isOrder = false;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Must be read before onCreateContentView, whose toolbar title shows the add wording only
        // for the exact value "-1".
        addressid = getIntent().getStringExtra("addressid");
        isOrder = getIntent().getBooleanExtra("isOrder", false);
        mPresenter = new MyAddressEditAddPresenter(this);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(mContext, R.layout.activity_adress_add_edit, null);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        NewEgouToolBarUtils.getInstance(this).initToolBar(toolbar, TextUtils.equals("-1", addressid) ? "添加收货地址" : "编辑收货地址", null);
        et_address_username = (EditText) view.findViewById(R.id.et_address_username);
        et_address_phone = (EditText) view.findViewById(R.id.et_address_phone);
        address_select_city = (RelativeLayout) view.findViewById(R.id.address_select_city);
        address_city_detail = (TextView) view.findViewById(R.id.address_city_detail);
        et_address_detail = (EditText) view.findViewById(R.id.et_address_detail);
        user_address_save = (Button) view.findViewById(R.id.user_address_save);

        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        loadDate();
    }

    /**
     * 加载数据
     */
    private void loadDate() {
        // Fetch only for a real id; null, empty and "-1" leave the form blank.
        if (!TextUtils.isEmpty(addressid) && !TextUtils.equals(addressid, "-1")) {

            mPresenter.getOneAddressById(addressid);


        }
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        address_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAddressPop pop = new SelectAddressPop();
                // The picker is put in four-level mode only if the previous pick included a town;
                // on the first open town is null, even when editing.
                pop.setFour(town != null);
                pop.setSelectAddresFinish(new SelectAddresFinish() {
                    @Override
                    public void finish(JDAddressBean provinceCode, JDAddressBean cityCode, JDAddressBean areaCode, JDAddressBean townCode) {
                        province = provinceCode;
                        city = cityCode;
                        township = areaCode;
                        // A null town means a three-level pick; town is reset so that a town from
                        // an earlier pick is not saved with the new province.
                        if (townCode != null) {
                            town = townCode;
                            String addr = provinceCode.getName_cn() + cityCode.getName_cn() + areaCode.getName_cn() + townCode.getName_cn();
                            address_city_detail.setText(addr);
                        } else {
                            town = null;
                            String addr = provinceCode.getName_cn() + cityCode.getName_cn() + areaCode.getName_cn();
                            address_city_detail.setText(addr);

                        }
                    }
                });
                // The current picks are handed back to the picker, all null on the first open.
                pop.setAddress(province, city, township, town);
                pop.show(getFragmentManager(), "address");
            }
        });

        user_address_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = et_address_username.getText().toString().trim();
                String phone = et_address_phone.getText().toString().trim();
                String addressDetail = et_address_detail.getText().toString().trim();

                // The checks run in order and stop at the first failure, so only one toast shows;
                // for example, an empty name hides a bad phone number.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.instance().show("收件人不能为空");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.instance().show("请填写收件人手机号");
                } else if (!ExpressionUtil.isMobileNum(phone)) {
                    ToastUtils.instance().show("请输入正确的联系电话");
                } else if (((province == null || city == null || township == null) && bean == null)) {
                    ToastUtils.instance().show("请填写城市信息");
                } else if (TextUtils.isEmpty(addressDetail)) {
                    ToastUtils.instance().show("请填写详细地址");
                } else {

                    // Each unpicked level falls back to the loaded address's id. Editing without
                    // opening the picker resends the loaded four ids unchanged; in add mode, or
                    // after a pick that ends without a town, the town is sent as "".
                    mPresenter.saveAddress(addressid, username, phone,
                            province == null ? bean.getProvinceId() : province.getId(),
                            city == null ? bean.getCityId() : city.getId(),
                            township == null ? bean.getTownshipId() : township.getId(),
                            town == null ? bean == null || province != null ? "" : bean.getTownId() : town.getId(),
                            addressDetail);
                }
            }
        });
    }

    /**
     * Keeps the loaded address as the fallback used by save, shows its stored area text instead of
     * building it from the ids, and closes the loading dialog.
     */
    public void onUpdateAddressUI(MyAddressBean bean) {
        this.bean = bean;
        et_address_username.setText(bean.getConsignee());
        et_address_phone.setText(bean.getConsigneePhone());
        address_city_detail.setText(bean.getCorrespondArea());
        et_address_detail.setText(bean.getDetailAddress());
        cancelLoadingDialog();
    }

    public void onUpdateAddressCallback() {
        // isOrder comes from the launching intent; the event carries no address and the true flag.
        if (isOrder)
            EventBus.getDefault().post(new SelectAddressEvent(null, true));
        finish();
    }

    /**
     * Callback from the region picker; townCode may be null for a three-level region, and the
     * other three levels are read without null checks.
     */
    public interface SelectAddresFinish {
        void finish(JDAddressBean provinceCode, JDAddressBean cityCode, JDAddressBean areaCode, JDAddressBean townCode);
    }
}
