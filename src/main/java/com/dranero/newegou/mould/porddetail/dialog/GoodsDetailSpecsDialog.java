/*
 * Bottom-sheet dialog on the goods detail screen where the user picks one value per spec dimension
 * and a quantity, then starts a purchase. setDate loads the SPU bean and SkuData, styles the buy
 * button from sale status and start time, fills the adapter and calls updateSpec. Each value tap
 * updates the selection, reports it to the hosting GoodsDetailsActivity and, once every dimension
 * is chosen, looks up the matching SKU. The fields skuSpecData, isSpecs and goodsNum carry that
 * result between the tap handler, updateBuyNumberUI and the buy handler. setDate has to run before
 * the dialog is shown or tapped, because every handler dereferences goodsSpuDataBean and skuData.
 */
package com.dranero.newegou.mould.porddetail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.bean.SkuData;
import com.dranero.newegou.bean.SkuSpecData;
import com.dranero.newegou.bean.SkuSpecName;
import com.dranero.newegou.dialog.EgouDialogUtils;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;
import com.dranero.newegou.mould.porddetail.adapter.GoodsDetailDialogAdapter;
import com.dranero.newegou.utils.DateUtils;
import com.dranero.newegou.utils.DisplayUtil;
import com.dranero.newegou.utils.GoodsSpecsUtils;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.NumberUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.dranero.newegou.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailSpecsDialog extends Dialog {

    /**
     * Host screen: it receives onUpdateSpecView and queryGoodsDetail calls and supplies resources
     * and the window manager. Only the GoodsDetailsActivity constructor sets it.
     */
    private GoodsDetailsActivity activity;

    private ImageView prod_detail_dialog_img;
    private ImageView prod_detail_dialog_close;
    private TextView prod_detail_dialog_price;
    private TextView prod_detail_dialog_red_package;
    private TextView prod_detail_dialog_select;
    private Button prod_detail_dialog_bt_buy;
    private ImageView prod_detail_number_add;
    private TextView prod_detail_dialog_buy_num;
    private ImageView prod_detail_number_reduce;
    private RecyclerView prod_detail_dialog_list;

    /**
     * Both set by setDate. skuData is replaced by the result of GoodsSpecsUtils.updateIsSelect
     * after every value tap.
     */
    private GoodsSpuDataBean goodsSpuDataBean;
    private SkuData skuData;

    /**
     * Quantity shown between the reduce and add buttons. updateBuyNumberUI turns 0 back into 1,
     * and updateSpec lowers it to the matched SKU's stock.
     */
    private int goodsNum = 1;

    /**
     * SKU matched by a complete selection. It is null while any dimension is unselected, or when
     * the selection matched no SKU or an SKU with zero stock.
     */
    private SkuSpecData skuSpecData = null;
    /**
     * True while the selection is incomplete or matched an in-stock SKU. False after a complete
     * selection failed, which makes the buy handler show the out-of-stock toast and keeps the add
     * button disabled.
     */
    private boolean isSpecs = true;

    private GoodsDetailDialogAdapter goodsDetailDialogAdapter;

    /**
     * Only the GoodsDetailsActivity constructor inflates the layout and wires listeners. This one
     * and the next only pass their arguments on to Dialog.
     */
    public GoodsDetailSpecsDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
    }

    public GoodsDetailSpecsDialog(@NonNull Activity context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public GoodsDetailSpecsDialog(@NonNull GoodsDetailsActivity context) {
        super(context, R.style.Transparent_Dialog);
        this.activity = context;

        // Inflated with no parent. setContentView at the end of the constructor attaches it only
        // after every listener is registered.
        View view = View.inflate(getContext(), R.layout.dialog_goods_detail_specs, null);
        prod_detail_dialog_img = view.findViewById(R.id.prod_detail_dialog_img);
        prod_detail_dialog_close = view.findViewById(R.id.prod_detail_dialog_close);
        prod_detail_dialog_price = view.findViewById(R.id.prod_detail_dialog_price);
        prod_detail_dialog_red_package = view.findViewById(R.id.prod_detail_dialog_red_package);
        prod_detail_dialog_select = view.findViewById(R.id.prod_detail_dialog_select);
        prod_detail_dialog_bt_buy = view.findViewById(R.id.prod_detail_dialog_bt_buy);
        prod_detail_number_add = view.findViewById(R.id.prod_detail_number_add);
        prod_detail_dialog_buy_num = view.findViewById(R.id.prod_detail_dialog_buy_num);
        prod_detail_number_reduce = view.findViewById(R.id.prod_detail_number_reduce);
        prod_detail_dialog_list = view.findViewById(R.id.prod_detail_dialog_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        prod_detail_dialog_list.setLayoutManager(layoutManager);
        // The adapter starts with no data. setDate and the tap handler fill it later through
        // getDatas().
        goodsDetailDialogAdapter = new GoodsDetailDialogAdapter(getContext(), null);
        prod_detail_dialog_list.setAdapter(goodsDetailDialogAdapter);

        prod_detail_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Checks run in a fixed order: sale status, start time, sale term, login, then selection
        // and quantity. Only the last step contacts the server.
        prod_detail_dialog_bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //商品已售罄
                if (goodsSpuDataBean.getSpuSaleStatus() == 4) {
                    ToastUtils.instance().show("商品已售罄下次早点来哦");
                    return;
                }

                //商品已下架
                if (goodsSpuDataBean.getSpuSaleStatus() == 0) {
                    ToastUtils.instance().show("商品已下架下次早点来哦");
                    return;
                }

                //商品未开始
                if (goodsSpuDataBean.getTimeLong() == 0) {
                    if (goodsSpuDataBean.getBeginTime() > goodsSpuDataBean.getNow()) {
                        ToastUtils.instance().show(DateUtils.timeStamp2Date(goodsSpuDataBean.getBeginTime(), "MM月dd日HH点开始"));
                        return;
                    }
                } else {
                    if (goodsSpuDataBean.getTimeLong() > goodsSpuDataBean.getNow()) {
                        ToastUtils.instance().show(DateUtils.timeStamp2Date(goodsSpuDataBean.getTimeLong(), "MM月dd日HH点开始"));
                        return;
                    }
                }

                //仅限小程序购买
                if (goodsSpuDataBean.getSaleTerm() == 2) {
                    EgouDialogUtils.showDialog(context, "该商品仅限小程序购买", "移步小程序", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpActivityUtils.getInstance().openWxMiniGoodsDetail(context, goodsSpuDataBean.getSpuId());
                        }
                    });
                    return;
                }

                //未登录情况跳到登录页
                if (TextUtils.isEmpty(SharedPreferencesUtil.getStringData(context, "userid", ""))) {
                    JumpActivityUtils.getInstance().openLoginActivity(context);
                    return;
                }

                // Disabled while the tap is handled. Both branches below turn it back on, the
                // availability check only once the server has answered.
                prod_detail_dialog_bt_buy.setEnabled(false);
                // Non-null only after a complete selection matched an SKU with stock above zero.
                if (skuSpecData != null) {
                    //库存不足
                    if (goodsNum == 0) {
                        ToastUtils.instance().show("该商品库存不足，重新选择规格");
                        dismiss();
                        prod_detail_dialog_bt_buy.setEnabled(true);
                    } else {
                        //检测商品是否可购买
                        Map<String, String> params = new HashMap<>();
                        params.put("saleTerm", "1");
                        params.put("spuId", goodsSpuDataBean.getSpuId());
                        params.put("skuId", skuSpecData.getSkuId());
                        // The sell price is cast to int, so any fraction is truncated toward zero
                        // before it is sent.
                        params.put("price", String.valueOf((int) skuSpecData.getSkuXygSellPrice()));
                        params.put("amount", String.valueOf(goodsNum));

                        // On a 200 result the order confirmation opens with the current goodsNum
                        // and skuSpecData. Any other code shows the server's alert and asks the
                        // activity to reload the goods detail.
                        HBHttpUtils.post(HttpRequest.getInstance().getCheckGoodsAvailableUrl(), params, new HomeBoxCallBack() {
                            @Override
                            public void onResult(String str, int code, String alert, Object data) {
                                prod_detail_dialog_bt_buy.setEnabled(true);
                                // The dialog closes on every server answer. onError leaves it open
                                // with the button re-enabled so the user can tap again.
                                dismiss();
                                if (code == 200) {
                                    //可购买
                                    JumpActivityUtils.getInstance().openOrderConfirmActivity(context, "", goodsSpuDataBean, goodsNum, skuSpecData);
                                } else {
                                    ToastUtils.instance().show(alert);
                                    context.queryGoodsDetail();
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {
                                prod_detail_dialog_bt_buy.setEnabled(true);
                                ToastUtils.instance().show("网络异常");
                            }
                        });
                    }
                } else {
                    // An incomplete selection lists every unselected dimension name followed by
                    // two spaces; for example, Color and Size unselected gives "Color  Size  ".
                    // Otherwise the last complete selection failed the stock check.
                    if (isSpecs) {
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < skuData.getSkuSpecNameList().size(); i++) {
                            if (skuData.getSkuSpecNameList().get(i).getSelectIndex() == -1) {
                                buffer.append(skuData.getSkuSpecNameList().get(i).getName() + "  ");
                            }
                        }
                        ToastUtils.instance().show("请选择：" + buffer.toString());
                    } else {
                        ToastUtils.instance().show("该规格库存不足，重新选择规格");
                    }
                    prod_detail_dialog_bt_buy.setEnabled(true);
                }


            }
        });

        // The button is disabled at once so a second quick tap is ignored. updateBuyNumberUI then
        // decides from stock and purchase limit whether it stays enabled.
        prod_detail_number_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsNum = goodsNum + 1;
                prod_detail_number_add.setEnabled(false);
                updateBuyNumberUI();
            }
        });

        // Same guard as the add button. updateBuyNumberUI re-enables it only when goodsNum is
        // above 1.
        prod_detail_number_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsNum = goodsNum - 1;
                prod_detail_number_reduce.setEnabled(false);
                updateBuyNumberUI();
            }
        });

        // Called with the dimension index and the value index inside it. Tapping the value already
        // selected clears that dimension to -1 and reports the dimension name to the activity; any
        // other tap selects the value and reports its text.
        goodsDetailDialogAdapter.setChildItemOnclickListener(new GoodsDetailDialogAdapter.ChildItemOnclickListener() {
            @Override
            public void setChildItemListener(final int position, int childPosition) {
                if (skuData.getSkuSpecNameList().get(position).getSelectIndex() == childPosition) {
                    skuData.getSkuSpecNameList().get(position).setSelectIndex(-1);
                    activity.onUpdateSpecView(position, skuData.getSkuSpecNameList().get(position).getName());
                } else {
                    skuData.getSkuSpecNameList().get(position).setSelectIndex(childPosition);
                    activity.onUpdateSpecView(position, skuData.getSkuSpecNameList().get(position).getVal().get(childPosition));
                }

                // The summary line is rebuilt from the raw selection before updateIsSelect
                // recomputes availability.
                updateChangeSpec();

                skuData = GoodsSpecsUtils.updateIsSelect(skuData);
                // The adapter's list is refilled from the skuData returned by updateIsSelect, so
                // the rows redraw with the recomputed state.
                goodsDetailDialogAdapter.getDatas().clear();
                goodsDetailDialogAdapter.getDatas().addAll(skuData.getSkuSpecNameList());
                goodsDetailDialogAdapter.notifyDataSetChanged();

                // Any dimension still at -1 means there is no SKU to match. The SKU is cleared and
                // isSpecs reset so the buy handler asks the user to finish choosing.
                boolean isRefreshSku = true;
                for (int i = 0; i < skuData.getSkuSpecNameList().size(); i++) {
                    if (skuData.getSkuSpecNameList().get(i).getSelectIndex() == -1) {
                        isRefreshSku = false;

                        skuSpecData = null;
                        isSpecs = true;

                        break;
                    }
                }

                if (isRefreshSku) {
                    // Holds the chosen value text for each dimension in dimension order, so index
                    // 0 is compared with spec1Val, index 1 with spec2Val, and so on.
                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < skuData.getSkuSpecNameList().size(); i++) {
                        strings.add(skuData.getSkuSpecNameList().get(i).getVal().get(skuData.getSkuSpecNameList().get(i).getSelectIndex()));
                    }

                    // Only selections of 1 to 4 dimensions are matched, and the first SKU whose
                    // values are all equal wins. The earlier match is dropped first, so a selection
                    // that matches no SKU is not left on the previous one.
                    skuSpecData = null;
                    for (int i = 0; i < skuData.getSkuSpecData().size(); i++) {
                        if (strings.size() == 1 && TextUtils.equals(strings.get(0), skuData.getSkuSpecData().get(i).getSpec1Val())) {
                            isSpecs = true;
                            skuSpecData = skuData.getSkuSpecData().get(i);
                            break;
                        } else if (strings.size() == 2 &&
                                TextUtils.equals(strings.get(0), skuData.getSkuSpecData().get(i).getSpec1Val()) &&
                                TextUtils.equals(strings.get(1), skuData.getSkuSpecData().get(i).getSpec2Val())) {
                            isSpecs = true;
                            skuSpecData = skuData.getSkuSpecData().get(i);
                            break;
                        } else if (strings.size() == 3 &&
                                TextUtils.equals(strings.get(0), skuData.getSkuSpecData().get(i).getSpec1Val()) &&
                                TextUtils.equals(strings.get(1), skuData.getSkuSpecData().get(i).getSpec2Val()) &&
                                TextUtils.equals(strings.get(2), skuData.getSkuSpecData().get(i).getSpec3Val())) {
                            isSpecs = true;
                            skuSpecData = skuData.getSkuSpecData().get(i);
                            break;
                        } else if (strings.size() == 4 &&
                                TextUtils.equals(strings.get(0), skuData.getSkuSpecData().get(i).getSpec1Val()) &&
                                TextUtils.equals(strings.get(1), skuData.getSkuSpecData().get(i).getSpec2Val()) &&
                                TextUtils.equals(strings.get(2), skuData.getSkuSpecData().get(i).getSpec3Val()) &&
                                TextUtils.equals(strings.get(3), skuData.getSkuSpecData().get(i).getSpec4Val())) {
                            isSpecs = true;
                            skuSpecData = skuData.getSkuSpecData().get(i);
                            break;
                        }
                    }

                    // Covers both a failed match and a zero-stock match. For example, Red plus M
                    // matching an SKU whose availableStoreAmount is 0 resets goodsNum to 1, sets
                    // isSpecs false and clears the SKU, so updateBuyNumberUI then disables add.
                    if (skuSpecData == null || skuSpecData.getAvailableStoreAmount() == 0) {
                        goodsNum = 1;
                        isSpecs = false;
                        skuSpecData = null;
                        ToastUtils.instance().show("该规格商品库存不足");
                    }
                }
                // Runs on every tap, so the image, price and quantity buttons always follow the
                // latest selection state.
                updateSpec();
            }
        });

        setContentView(view);
    }

    public SkuSpecData getSkuSpecData() {
        return skuSpecData;
    }

    /**
     * Replaces the matched SKU without touching isSpecs or the views. The change shows up the next
     * time updateSpec runs.
     */
    public void setSkuSpecData(SkuSpecData skuSpecData) {
        this.skuSpecData = skuSpecData;
    }

    public SkuData getSkuData() {
        return skuData;
    }

    /**
     * Read by the hosting activity. Stays 1 or higher after any updateBuyNumberUI call.
     */
    public int getGoodsNum() {
        return goodsNum;
    }

    //更新Dialog数据
    public void setDate(GoodsSpuDataBean data, SkuData skuData) {
        this.goodsSpuDataBean = data;
        this.skuData = skuData;

        if (data.getSpuSaleStatus() == 4) {
            prod_detail_dialog_bt_buy.setText("已售罄");
            prod_detail_dialog_bt_buy.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_22_5_828282_666666));
        } else if (data.getSpuSaleStatus() == 0) {
            prod_detail_dialog_bt_buy.setText("已下架");
            prod_detail_dialog_bt_buy.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_22_5_828282_666666));
        } else {
            // Same start-time rule as the buy handler: timeLong of 0 defers to beginTime. A start
            // later than now shows the upcoming label; otherwise the buy label is shown.
            if (data.getTimeLong() == 0) {
                if (goodsSpuDataBean.getBeginTime() > goodsSpuDataBean.getNow()) {
                    prod_detail_dialog_bt_buy.setText("即将开始");
                    prod_detail_dialog_bt_buy.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_22_5_15a66e_3ea615));
                } else {
                    prod_detail_dialog_bt_buy.setText("立即购买");
                    prod_detail_dialog_bt_buy.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_22_5_fe3641_ef1567));
                }
            } else {
                if (goodsSpuDataBean.getTimeLong() > goodsSpuDataBean.getNow()) {
                    prod_detail_dialog_bt_buy.setText("即将开始");
                    prod_detail_dialog_bt_buy.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_22_5_15a66e_3ea615));
                } else {
                    prod_detail_dialog_bt_buy.setText("立即购买");
                    prod_detail_dialog_bt_buy.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_22_5_fe3641_ef1567));
                }
            }
        }
        updateChangeSpec();

        goodsDetailDialogAdapter.getDatas().clear();
        goodsDetailDialogAdapter.getDatas().addAll(skuData.getSkuSpecNameList());
        goodsDetailDialogAdapter.notifyDataSetChanged();

        updateSpec();
    }

    /**
     * Joins one part per dimension with "、" between parts and none after the last. A part is the
     * selected value, or the dimension name if nothing is chosen. For example, Color selected as
     * Red and Size unselected gives "Red、Size". The "selected" prefix is used as soon as any one
     * dimension has a value.
     */
    private void updateChangeSpec() {
        StringBuffer buffer = new StringBuffer();
        boolean isSelect = false;
        for (int i = 0; i < skuData.getSkuSpecNameList().size(); i++) {
            if (i == skuData.getSkuSpecNameList().size() - 1) {
                if (skuData.getSkuSpecNameList().get(i).getSelectIndex() == -1) {
                    buffer.append(skuData.getSkuSpecNameList().get(i).getName());
                } else {
                    isSelect = true;
                    buffer.append(skuData.getSkuSpecNameList().get(i).getVal().get(skuData.getSkuSpecNameList().get(i).getSelectIndex()));
                }
            } else {
                if (skuData.getSkuSpecNameList().get(i).getSelectIndex() == -1) {
                    buffer.append(skuData.getSkuSpecNameList().get(i).getName() + "、");
                } else {
                    isSelect = true;
                    buffer.append(skuData.getSkuSpecNameList().get(i).getVal().get(skuData.getSkuSpecNameList().get(i).getSelectIndex()) + "、");
                }
            }
        }
        prod_detail_dialog_select.setText((isSelect ? "已选择：" : "请选择：") + buffer.toString().trim());
    }

    /**
     * Turns 0 back into 1 before display, then sets the enabled state and icon of both buttons. An
     * effectiveSaleAmount of 0 is handled as no limit on quantity.
     */
    private void updateBuyNumberUI() {
        if (goodsNum == 0) {
            goodsNum = 1;
        }
        prod_detail_dialog_buy_num.setText(String.valueOf(goodsNum));

        //判断可购买数
        if (skuSpecData == null) {
            if (isSpecs) {
                if (goodsSpuDataBean.getEffectiveSaleAmount() == 0 || goodsNum < goodsSpuDataBean.getEffectiveSaleAmount()) {
                    prod_detail_number_add.setImageDrawable(activity.getResources().getDrawable(R.mipmap.prod_number_add_yes));
                    prod_detail_number_add.setEnabled(true);
                } else {
                    prod_detail_number_add.setImageDrawable(activity.getResources().getDrawable(R.mipmap.prod_number_add_no));
                    prod_detail_number_add.setEnabled(false);
                }
            } else {
                prod_detail_number_add.setImageDrawable(activity.getResources().getDrawable(R.mipmap.prod_number_add_no));
                prod_detail_number_add.setEnabled(false);
            }
        } else {
            // Add needs stock above goodsNum and goodsNum below a non-zero limit. For example,
            // stock 5, limit 3 and goodsNum 3 disables add; stock 5, limit 0 and goodsNum 4 keeps
            // it enabled.
            if (skuSpecData.getAvailableStoreAmount() > goodsNum &&
                    (goodsNum < goodsSpuDataBean.getEffectiveSaleAmount() || goodsSpuDataBean.getEffectiveSaleAmount() == 0)) {
                prod_detail_number_add.setImageDrawable(activity.getResources().getDrawable(R.mipmap.prod_number_add_yes));
                prod_detail_number_add.setEnabled(true);
            } else {
                prod_detail_number_add.setImageDrawable(activity.getResources().getDrawable(R.mipmap.prod_number_add_no));
                prod_detail_number_add.setEnabled(false);
            }
        }

        // Reduce is disabled at 1, so the reduce handler cannot take goodsNum below 1 through the
        // buttons.
        if (goodsNum == 1 || goodsNum == 0) {
            prod_detail_number_reduce.setImageDrawable(activity.getResources().getDrawable(R.mipmap.prod_number_reduce_no));
            prod_detail_number_reduce.setEnabled(false);
        } else {
            prod_detail_number_reduce.setImageDrawable(activity.getResources().getDrawable(R.mipmap.prod_number_reduce_yes));
            prod_detail_number_reduce.setEnabled(true);
        }
    }

    //更新sku数据
    private void updateSpec() {
        //选择内容
        if (skuSpecData != null) {
            HBHttpUtils.loadRoundImage(skuSpecData.getImgUrl(), prod_detail_dialog_img, 3, R.mipmap.egou_small_default);
            prod_detail_dialog_price.setText("¥" + NumberUtils.deleteZero(skuSpecData.getSkuXygPrice(), 100));
            prod_detail_dialog_red_package.setText("红包抵" + NumberUtils.deleteZero(skuSpecData.getXygMaxRedpacket(), 100) + "元");

            //更新数量信息
            if (goodsNum > skuSpecData.getAvailableStoreAmount()) {
                goodsNum = skuSpecData.getAvailableStoreAmount();
            }
            updateBuyNumberUI();
        } else {
            //初始内容
            HBHttpUtils.loadRoundImage(goodsSpuDataBean.getBigImgList().get(0), prod_detail_dialog_img, 3, R.mipmap.egou_small_default);
            prod_detail_dialog_price.setText("¥" + NumberUtils.deleteZero(goodsSpuDataBean.getXygPrice(), 100));
            prod_detail_dialog_red_package.setText("红包抵" + NumberUtils.deleteZero(goodsSpuDataBean.getXygMaxRedpacket(), 100) + "元");

            //更新数量信息
            updateBuyNumberUI();
        }
    }

    /**
     * Window settings are applied after super.show(), when getWindow() holds the dialog's shown
     * window. It is anchored to the bottom with the menu animation, full screen width and a fixed
     * 502dp height.
     */
    @Override
    public void show() {
        super.show();

        Window win = this.getWindow();
        this.getWindow().setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.main_menu_animStyle);

        WindowManager m = activity.getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = DisplayUtil.getWinWidth(activity); //宽设置为屏幕
        p.height = DisplayUtil.dip2px(502); //高度固定为502dp
        this.getWindow().setAttributes(p);
    }
}
