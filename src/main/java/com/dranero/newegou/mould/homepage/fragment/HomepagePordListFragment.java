/*
 * Shows one category's product list, with an optional horizontal row of second-level categories
 * above it. The category object arrives through the fragment arguments, and loadDate asks the
 * presenter for pages of 20 items; onUpdateGoodsList is the method that applies each page and its
 * paging info. currentPage and categoryIdLSencond are shared state: every request is built from
 * them, and onUpdateGoodsList uses currentPage to decide whether to replace the list or append to
 * it. The parent HomePageFragment has its refresh finished after every result, and when
 * loadMoreData finds no further page.
 */
package com.dranero.newegou.mould.homepage.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseFragment;
import com.dranero.newegou.bean.DataCategoryInfo;
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.bean.PageInfo;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.mould.homepage.adapter.ChildrenCategoryAdapter;
import com.dranero.newegou.mould.homepage.adapter.PordListAdapter;
import com.dranero.newegou.mould.homepage.presenter.HomePagePordListPresenter;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomepagePordListFragment extends BaseFragment {
    private ChildrenCategoryAdapter childrenCategoryAdapter;
    private HomePagePordListPresenter pagePordListPresenter;
    private DataCategoryInfo dataCategoryInfo;
    /**
     * 1-based page of the latest request. loadDate sets it before the request goes out, so
     * onUpdateGoodsList can tell a first page from a later one.
     */
    private int currentPage = 1;
    /**
     * Id of the selected second-level category, or "-1" when none is selected; it is sent with
     * every request.
     */
    private String categoryIdLSencond = "-1";
    private RecyclerView recyclerView;
    private PordListAdapter mAdapter;
    private RecyclerView rl_children_category_list;
    private View dircive;
    /**
     * Paging info from the latest result. It stays null until the first result arrives, and while
     * null, loadMoreData will not load further.
     */
    private PageInfo pageInfo;

    /**
     * Stores the category as a serializable argument under the same key that initPreData reads
     * back.
     */
    public static HomepagePordListFragment getInstance(DataCategoryInfo dataCategoryInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataCategoryInfo", dataCategoryInfo);
        HomepagePordListFragment homepageFragment = new HomepagePordListFragment();
        homepageFragment.setArguments(bundle);
        return homepageFragment;
    }

    @Override
    public void initPreData() {
        super.initPreData();
        Bundle arguments = this.getArguments();
        pagePordListPresenter = new HomePagePordListPresenter(this);
        // initView reads dataCategoryInfo with no null check, so this must have run before it.
        dataCategoryInfo = (DataCategoryInfo) arguments.getSerializable("dataCategoryInfo");
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = View.inflate(mContext, R.layout.fragment_homepage_pord_list, null);
        rl_children_category_list = view.findViewById(R.id.rl_children_category_list);
        dircive = view.findViewById(R.id.dircive);
        // With a null or empty child list, both the row and the dircive view are hidden and no
        // child adapter is created, so childrenCategoryAdapter stays null.
        if (dataCategoryInfo.getChildrenCategory() == null || dataCategoryInfo.getChildrenCategory().size() == 0) {
            rl_children_category_list.setVisibility(View.GONE);
            dircive.setVisibility(View.GONE);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rl_children_category_list.setLayoutManager(linearLayoutManager);
            // Stops the horizontal row from passing its scroll gestures to an enclosing scrolling
            // parent.
            rl_children_category_list.setNestedScrollingEnabled(false);
            childrenCategoryAdapter = new ChildrenCategoryAdapter(getActivity(), dataCategoryInfo.getChildrenCategory());
            rl_children_category_list.setAdapter(childrenCategoryAdapter);
            //点击二级类目切换选中状态，并从第一页重新加载
            childrenCategoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Tapping an unselected item selects it and clears all others; tapping the
                    // selected item clears it. Example: A is selected and B is tapped, so A
                    // becomes false, B becomes true and the filter becomes B's id. Tapping B again
                    // leaves nothing selected and the filter becomes "-1".
                    for (int i = 0; i < childrenCategoryAdapter.getDatas().size(); i++) {
                        if (position == i) {
                            if (childrenCategoryAdapter.getDatas().get(i).isSelect()) {
                                childrenCategoryAdapter.getDatas().get(i).setSelect(false);
                                categoryIdLSencond = "-1";
                            } else {
                                childrenCategoryAdapter.getDatas().get(i).setSelect(true);
                                categoryIdLSencond = childrenCategoryAdapter.getDatas().get(i).getCategoryId();
                            }
                        } else {
                            childrenCategoryAdapter.getDatas().get(i).setSelect(false);
                        }
                    }
                    childrenCategoryAdapter.notifyDataSetChanged();
                    // Reloads from page 1 so the new filter replaces the list instead of appending
                    // to it.
                    loadDate(1);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

        }


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Starts empty; onUpdateGoodsList fills the adapter's own data list in place.
        mAdapter = new PordListAdapter(mContext, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initData() {
        loadDate(1);
    }

    /**
     * Every page request, including first load, filter change and load-more, goes through here, so
     * currentPage always matches the latest request.
     */
    public void loadDate(int currentPage) {
        this.currentPage = currentPage;
        // The page size is sent as the string "20". The category id, tab type and tab name come
        // from the argument object and stay the same for this fragment.
        pagePordListPresenter.getGoodsList(dataCategoryInfo.getCategoryId(), currentPage, "20", categoryIdLSencond, dataCategoryInfo.getCategoryTabType(), dataCategoryInfo.getTabSimpleName());
    }

    public void goTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The buy button and a tap on the row both open the goods detail page for the item's
        // spuId.
        mAdapter.setGotoBuyPordListener(new PordListAdapter.GotoBuyPordListener() {
            @Override
            public void gotoBuy(GoodsSpuDataBean pordDetailBean) {
                JumpActivityUtils.getInstance().openGoodsDetailsActivity(getActivity(), pordDetailBean.getSpuId());
            }
        });
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes the adapter's own data list, which is the list that
                // onUpdateGoodsList fills.
                JumpActivityUtils.getInstance().openGoodsDetailsActivity(getActivity(), mAdapter.getDatas().get(position).getSpuId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * Applies one page result: it stores the paging info for loadMoreData, ends the parent's
     * refresh, then replaces the items on page 1 or appends them on later pages.
     */
    public void onUpdateGoodsList(List<GoodsSpuDataBean> dataBeans, PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        // The parent's refresh is ended before the list changes, for empty and non-empty results
        // alike.
        stop();
        if (currentPage == 1) {
            // On page 1 (first load or filter change) the old items are dropped, so the new page
            // replaces them.
            mAdapter.getDatas().clear();
        }
        if (dataBeans != null && dataBeans.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            mAdapter.getDatas().addAll(dataBeans);
        } else if (currentPage == 1) {
            // An empty or null first page hides the list; an empty later page keeps the items shown.
            recyclerView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Ends the parent's refresh state through HomePageFragment.finishRefresh.
     */
    public void stop() {
        if (pageInfo != null && currentPage == pageInfo.getPageCount()) {
            ((HomePageFragment) getParentFragment()).finishRefresh();
        } else {
            ((HomePageFragment) getParentFragment()).finishRefresh();
        }
    }

    public void loadMoreData() {
        // Example: with pageCount 3, currentPage 2 loads page 3, while currentPage 3 shows the "no
        // more data" toast and ends the parent's refresh. A null pageInfo, before any result, also
        // stops here.
        if (pageInfo == null || currentPage >= pageInfo.getPageCount()) {
            ToastUtils.instance().show("没有更多数据了");
            ((HomePageFragment) getParentFragment()).finishRefresh();
            return;
        } else {
            loadDate(currentPage + 1);
        }
    }

}
