/*
 * Lists the user's delivery addresses, with add, edit, delete and set-default actions that go
 * through the presenter. When started with isSelect it also serves as an address chooser. The list
 * is queried on first load, on every onResume and on pull-to-refresh, and each result arrives in
 * onUpdateAddressList, which keeps it in myAddressBeans. Leaving by back or by the toolbar calls
 * exit, which looks up the caller's addressId in that list and posts a SelectAddressEvent saying
 * whether that address still exists.
 */
package com.dranero.newegou.mould.address.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.bean.MyAddressBean;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.dialog.NewEgouPublicDialog;
import com.dranero.newegou.mould.address.adapter.MyAddressListAdapter;
import com.dranero.newegou.mould.address.presenter.MyAddressManagePresenter;
import com.dranero.newegou.mould.order.event.SelectAddressEvent;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.NewEgouToolBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyAddressManageActivity extends BaseActivity implements OnRefreshListener {

    private MyAddressManagePresenter mPresenter;
    private RecyclerView user_address_list;
    private Button user_address_add;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout user_address_empty_rl;
    private MyAddressListAdapter myAddressListAdapter;
    /**
     * Set by the caller; only when true does tapping a row return that address.
     */
    private boolean isSelect = false;
    /**
     * Id of the address the caller currently holds; exit checks it against the latest list.
     */
    private String addressId;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mPresenter = new MyAddressManagePresenter(this);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        addressId = getIntent().getStringExtra("addressId");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(mContext, R.layout.activity_receiving_address_list, null);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        NewEgouToolBarUtils.getInstance(this)
                .initToolBar(toolbar, "收货地址", new NewEgouToolBarUtils.OnClickListener() {

                    @Override
                    public void onClickLeft(View v) {
                        exit();
                    }
                });

        user_address_empty_rl = (RelativeLayout) view.findViewById(R.id.user_address_empty_rl);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        user_address_list = (RecyclerView) view.findViewById(R.id.user_address_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        user_address_list.setLayoutManager(layoutManager);

        // Starts with no data; rows are filled by onUpdateAddressList.
        myAddressListAdapter = new MyAddressListAdapter(this, null);
        user_address_list.setAdapter(myAddressListAdapter);

        user_address_add = (Button) view.findViewById(R.id.user_address_add);

        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        mPresenter.queryMyAddressList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, for example after saving on
        // the edit screen.
        mPresenter.queryMyAddressList();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        user_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "-1" opens the edit screen in add mode; false marks it as not opened from an
                // order, so it posts no event after saving.
                JumpActivityUtils.getInstance().openMyAddressEditAddActivity(mContext, "-1", false);
            }
        });

        myAddressListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (isSelect) {
                    // Posts the tapped address with the false flag and closes; when isSelect is
                    // false a tap does nothing.
                    EventBus.getDefault().post(new SelectAddressEvent(myAddressListAdapter.getDatas().get(position), false));
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        myAddressListAdapter.setOnChildItemClickListener(new MyAddressListAdapter.OnChildItemClickListener() {
            @Override
            public void onSetDefault(int position) {
                mPresenter.setMyDefaultAddress(myAddressListAdapter.getDatas().get(position).getId());
            }

            @Override
            public void onDeleteItem(final int position) {
                final NewEgouPublicDialog dialog = new NewEgouPublicDialog(mContext);
                // Deletion happens only when the second button confirms; the first button only
                // closes the dialog.
                dialog.setTwoBtData("是否删除地址", "", "取消", "确定", new NewEgouPublicDialog.DialogButtonClickListener() {
                    @Override
                    public void onButton1() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onButton2() {
                        dialog.dismiss();
                        // Position is resolved at confirmation time, reading the row's id from the
                        // adapter data as it is at that moment.
                        mPresenter.setDeleteAddress(myAddressListAdapter.getDatas().get(position).getId());
                    }
                });

            }

            @Override
            public void onEditItem(int position) {
                // Opens the edit screen with this row's id, which makes that screen fetch and fill
                // the address.
                JumpActivityUtils.getInstance().openMyAddressEditAddActivity(mContext, myAddressListAdapter.getDatas().get(position).getId(), false);
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.queryMyAddressList();
    }

    /**
     * Latest list from the presenter; while it is null, before the first result arrives, exit
     * treats the caller's address as missing.
     */
    List<MyAddressBean> myAddressBeans;

    public void onUpdateAddressList(List<MyAddressBean> myAddressBeans) {
        this.myAddressBeans = myAddressBeans;
        refreshLayout.finishRefresh();
        // An empty result shows the empty view and hides the list.
        if (myAddressBeans.size() == 0) {//数据为空的时候显示空的界面
            user_address_empty_rl.setVisibility(View.VISIBLE);
            user_address_list.setVisibility(View.GONE);
        } else {//显示列表
            user_address_empty_rl.setVisibility(View.GONE);
            user_address_list.setVisibility(View.VISIBLE);
            // Replaces the rows in place instead of appending, so a refresh does not duplicate
            // entries.
            myAddressListAdapter.getDatas().clear();
            myAddressListAdapter.getDatas().addAll(myAddressBeans);
            myAddressListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onBackPressed() {
        // Back also goes through exit, so the event is posted whichever way the user leaves.
        exit();
    }

    /**
     * Runs whether or not isSelect is set. Example: if addressId "12" is found in the list, that
     * bean is posted with false; if it was deleted, or no list has loaded yet, null is posted with
     * true.
     */
    public void exit() {
        MyAddressBean bean = null;
        for (int i = 0; myAddressBeans != null && i < myAddressBeans.size(); i++) {
            if (TextUtils.equals(addressId, myAddressBeans.get(i).getId())) {
                bean = myAddressBeans.get(i);
                break;
            }
        }
        if (bean == null) {
            EventBus.getDefault().post(new SelectAddressEvent(null, true));
        } else {
            EventBus.getDefault().post(new SelectAddressEvent(bean, false));
        }
        finish();
    }
}
