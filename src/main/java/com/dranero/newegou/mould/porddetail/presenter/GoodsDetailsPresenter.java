/*
 * Sends the product detail screen's three network requests and routes each result back to
 * GoodsDetailsActivity. These are the detail query, the paged recommendation query, and the
 * purchase availability check. Every request posts a string map that includes saleTerm "1". A
 * result counts as successful only when the code is 200, and the detail and recommendation queries
 * also need non-null data. On a failed response or a network error, the detail and recommendation
 * paths stop the activity's refresh, load-more and loading dialog.
 */
package com.dranero.newegou.mould.porddetail.presenter;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.GoodsDetailsAllBean;
import com.dranero.newegou.bean.GoodsRootBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;
import com.dranero.newegou.utils.GoodsSpecsUtils;
import com.dranero.newegou.utils.ParseUtils;
import com.dranero.newegou.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailsPresenter extends BasePresenter {
    /**
     * The view that every callback writes back into, through its public refreshLayout field and
     * its update methods.
     */
    private GoodsDetailsActivity activity;

    public GoodsDetailsPresenter(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     *  查询商品详情
     */
    public void queryGoodsDetails(final String spuId) {
        Map<String, String> map = new HashMap<>();
        map.put("spuId", spuId);
        map.put("saleTerm", "1");
        HBHttpUtils.post(HttpRequest.getInstance().getQueryGoodsDetails(), map, new HomeBoxCallBack<GoodsDetailsAllBean>(GoodsDetailsAllBean.class) {
            @Override
            public void onResult(String result, int code, String alert, GoodsDetailsAllBean data) {
                if (code == 200 && data != null) {
                    // The big-image and detail-image fields are parsed into string lists and
                    // stored back on spuData before initGoodsAllBean runs. The activity therefore
                    // receives both the raw and the parsed forms.
                    List<String> biglist = ParseUtils.toList(data.getSpuData().getBigImg(), String.class);
                    List<String> detailist = ParseUtils.toList(data.getSpuData().getDetailImg(), String.class);
                    data.getSpuData().setDetailImgList(detailist);
                    data.getSpuData().setBigImgList(biglist);
                    GoodsDetailsAllBean allBean = GoodsSpecsUtils.initGoodsAllBean(data);
                    activity.onUpdateHeadUI(allBean);
                } else {
                    // Shows the server's alert text, then ends both refresh states and the loading
                    // dialog so the page does not stay in its loading state.
                    ToastUtils.instance().show(alert);
                    activity.refreshLayout.finishLoadMore();
                    activity.refreshLayout.finishRefresh();
                    activity.cancelLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport error ends the same loading states silently, with no toast.
                activity.refreshLayout.finishLoadMore();
                activity.refreshLayout.finishRefresh();
                activity.cancelLoadingDialog();

            }
        });
    }

    /**
     *  推荐查询
     * @param spuId 商品id
     * @param categoryIdLOne 一级名录
     * @param categoryIdLSencond 二级名录
     */
    public void getQueryRecommendList(String spuId, String categoryIdLOne, String categoryIdLSencond, int pageNo) {
        Map<String, String> map = new HashMap<>();
        map.put("saleTerm", "1");
        map.put("spuId", spuId);
        map.put("categoryIdLOne", categoryIdLOne);
        map.put("categoryIdLSencond", categoryIdLSencond);
        // The page number is sent as a decimal string with a fixed page size of 20, so pageNo 2
        // sends "2" and asks for the 21st to 40th items.
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", "20");
        HBHttpUtils.post(HttpRequest.getInstance().getQueryRecommendList(), map, new HomeBoxCallBack<GoodsRootBean>(GoodsRootBean.class) {
            @Override
            public void onResult(String result, int code, String alert, GoodsRootBean data) {
                if (code == 200 && data != null) {
                    // Hands over both the goods list and the paging info, so the activity can
                    // append the page and judge whether more pages remain.
                    activity.onUpdateRecommendList(data.getGoodsData(), data.getPageInfo());
                } else {
                    activity.cancelLoadingDialog();
                    activity.refreshLayout.finishLoadMore();
                    activity.refreshLayout.finishRefresh();
                    ToastUtils.instance().show(alert);
                }
            }

            @Override
            public void onError(Throwable e) {
                activity.cancelLoadingDialog();
                activity.refreshLayout.finishLoadMore();
                activity.refreshLayout.finishRefresh();

            }
        });
    }


    /**
     * 点击 购买的检查
     */
     public void checkGoodsAvailable(final String spuId, final String skuId, final int price, final int amount){

         Map<String, String> map = new HashMap<>();
         map.put("saleTerm", "1");
         map.put("spuId",spuId);
         map.put("skuId",skuId);
         // Price and amount are sent as plain integer strings, for example price 1999 and amount 2
         // become "1999" and "2".
         map.put("price",String.valueOf(price));
         map.put("amount",String.valueOf(amount));

         // The callback is untyped, so data arrives as a plain Object and is never read. Only the
         // response code decides the outcome.
         HBHttpUtils.post(HttpRequest.getInstance().getCheckGoodsAvailableUrl(), map, new HomeBoxCallBack() {
             @Override
             public void onResult(String result, int code, String alert, Object data) {

                 if (code == 200) {
                     activity.onUpdateBuyGood();
                 } else {
                     ToastUtils.instance().show(alert);
                     // On a rejected purchase, the activity reloads the product details after the
                     // server's alert is shown.
                     activity.queryGoodsDetail();
                 }

             }



             @Override
             public void onError(Throwable e) {
                     // A network failure only shows a fixed error toast. It does not reload the
                     // details or change any loading state.
                     ToastUtils.instance().show("网络异常");
             }
         });
     }

}
