/*
 * Tab host activity that shows one fragment per tab in a CustomViewPager. The subclass fills mTabs
 * in onPrepareTabSpecs; each TabSpec lazily builds its tab view and, by reflection, its fragment,
 * and MainPagerAdapter serves those fragments to the pager. The starting tab comes from the
 * EXTRA_TAB_INDEX extra, or mDefTabIndex, and falls back to 0 when too large. basefragment tracks
 * the visible fragment and receives back presses, activity results, resume and new intents. Tab
 * clicks and onPageSelected keep the selected tab, mCurrentTabIndex and mNextActiveIndex in step.
 */
package com.dranero.newegou.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.newegou.R;
import com.dranero.newegou.customview.CustomViewPager;
import com.dranero.newegou.dialog.LoadingDialog;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.mould.homepage.fragment.HomePageFragment;
import com.dranero.newegou.mould.homepage.fragment.MyFragment;
import com.dranero.newegou.utils.DisplayUtil;
import com.dranero.newegou.utils.JumpActivityUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public abstract class BaseFragmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Tab选项卡集合
     */
    public ArrayList<TabSpec> mTabs = new ArrayList<TabSpec>();

    public CustomViewPager mViewPager;
    /**
     * Index of the tab that getCurrentFragment and the tab-1 login check read; set on tab click
     * and in onPageSelected.
     */
    protected int mNextActiveIndex = 0;
    public int mCurrentTabIndex = 0;
    /**
     * Tab used when the intent carries no EXTRA_TAB_INDEX.
     */
    protected int mDefTabIndex = 0;
    public static final String EXTRA_TAB_INDEX = "tab_index";
    private FragmentPagerAdapter mPagerAdapter;
    public LinearLayout tabContainer;

    /**
     * Separate from BaseActivity's private dialog; the overrides of showLoadingDialog and
     * cancelLoadingDialog use this one, so the base onDestroy's call to cancelLoadingDialog closes
     * it.
     */
    private Dialog loadingDialog;
    private Fragment lastFragment;
    public BaseFragment basefragment;

    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance; returning true consumes the press and skips
        // the default back handling.
        if (basefragment == null || !basefragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public abstract void onPrepareTabSpecs(ArrayList<TabSpec> tabs);


    public void setToolBarRight(Button mToolbarBtn, String text, @Nullable Integer drawableRes, View.OnClickListener clickListener) {
        // Every argument is optional: an empty text, a null drawable or a null listener leaves
        // that property unchanged, and a drawable also resizes the button through
        // DisplayUtil.redrawViewSize with 30 by 30.
        if (mToolbarBtn != null) {
            if (!TextUtils.isEmpty(text)) {
                mToolbarBtn.setText(text);
            }

            if (drawableRes != null) {
                mToolbarBtn.setBackgroundResource(drawableRes);
                DisplayUtil.redrawViewSize(mToolbarBtn, 30, 30);
            }


            if (clickListener != null) {
                mToolbarBtn.setOnClickListener(clickListener);
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragment 自己发起的请求（高 16 位记着它）已由 super 交回该 Fragment
        if (basefragment != null && (requestCode >> 16) == 0) {
            basefragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 初始化界面设置的方法
     */
    @Override
    public void initDataForActivity() {
        super.initDataForActivity();

    }

    @Override
    public View onCreateContentView() {

        View contentView = View.inflate(mContext, R.layout.activity_basefragment, null);
        // initTabs fills mTabs, so it must run before setOffscreenPageLimit and the adapter, which
        // both use the tab count; a limit equal to the tab count keeps every page's fragment
        // attached.
        initTabs(contentView);
        mViewPager = (CustomViewPager) contentView.findViewById(R.id.fragment_activity_pager);
        mViewPager.setScanScroll(false);
        mViewPager.setOffscreenPageLimit(mTabs.size());
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        int index = getIntent().getIntExtra(EXTRA_TAB_INDEX, mDefTabIndex);
        // Only the upper bound is checked: with 3 tabs an extra of 5 becomes 0, and a negative
        // value is left unchanged.
        if (index > mTabs.size() - 1) {
            index = 0;
        }
        mCurrentTabIndex = index;
        mViewPager.setCurrentItem(mCurrentTabIndex);

        // Tab views already exist because initTabs built them, so marking the tab selected takes
        // effect.
        mTabs.get(index).setSelected(true);
        // Creates the fragment if needed; after a restore the adapter's instantiateItem replaces
        // this with the fragment the pager actually attached.
        basefragment = mTabs.get(index).getFragment();
        return contentView;
    }

    @Override
    public void initDataFromFront() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (basefragment != null) {
            // Passes the resume to the visible fragment's own hook, not just the system lifecycle.
            basefragment.onFragmentResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // super.onNewIntent already stored the intent and, because the content view exists,
        // reloaded data through initDataForActivity.
        super.onNewIntent(intent);
        if (intent != null) {
            // Same clamping as at start-up; every tab is cleared before the chosen one is marked,
            // so exactly that tab shows as selected, and the intent is then passed to its
            // fragment.
            int index = intent.getIntExtra(EXTRA_TAB_INDEX, mDefTabIndex);
            if (index > mTabs.size() - 1) {
                index = 0;
            }
            mCurrentTabIndex = index;
            mViewPager.setCurrentItem(mCurrentTabIndex);
            for (TabSpec tab : mTabs) {
                tab.setSelected(false);
            }
            mTabs.get(mCurrentTabIndex).setSelected(true);
            mTabs.get(index).getFragment().onNewIntent(intent);
        }
    }

    private void initTabs(View rootView) {
        tabContainer = (LinearLayout) rootView.findViewById(R.id.tab_container);

// 添加Tab选项卡
        this.onPrepareTabSpecs(mTabs);
        for (int i = 0; i < mTabs.size(); i++) {
            // Width 0 with weight 1 gives every tab an equal share of the container's width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            params.gravity = Gravity.CENTER_VERTICAL;
            tabContainer.addView(mTabs.get(i).getTabView(), params);
        }
    }

    /**
     * Tab选项卡类.
     */
    public final class TabSpec implements View.OnClickListener {
        private ImageView iconImageView;
        private TextView iconTextView;
        /**
         * 子Fragment对象实例
         */
        BaseFragment mFragment;

        /**
         * Tab View
         */
        View mView;

        /**
         * Tab Icon资源编号
         */
        private int mIconResId = 0;

        /**
         * Tab Icon资源
         */
        private Drawable mIconDrawable = null;

        /**
         * Tab Text资源编号
         */
        private int mTextResId = 0;
        /**
         * Overrides the text resource when it is non-empty; it must be set before getTabView first
         * runs, because the view is built only once.
         */
        private String text;

        /**
         * Tab所对应的Fragment对象类型
         */
        Class<? extends BaseFragment> mFragmentClass;

        /**
         * Tab所在的索引
         */
        private int mIndex;

        /**
         * 构造函数
         *
         * @param textResId     Tab 文本资源编号
         * @param iconResId     Tab 图标资源编号
         * @param index         索引
         * @param fragmentClass 子Fragment类对象
         */
        public TabSpec(int textResId, int iconResId, int index,
                       Class<? extends BaseFragment> fragmentClass) {
            mTextResId = textResId;
            mIconResId = iconResId;
            mFragmentClass = fragmentClass;
            mIndex = index;
        }

        /**
         * 构造函数
         *
         * @param textResId     Tab 文本资源编号
         * @param iconDrawable  Tab 图标资源
         * @param index         索引
         * @param fragmentClass 子Fragment类对象
         */
        public TabSpec(int textResId, Drawable iconDrawable, int index,
                       Class<? extends BaseFragment> fragmentClass) {
            mTextResId = textResId;
            mIconDrawable = iconDrawable;
            mFragmentClass = fragmentClass;
            mIndex = index;
        }

        /**
         * 构造函数
         * @param index         索引
         * @param fragmentClass 子Fragment类对象
         */
        public TabSpec(int index,Class<? extends BaseFragment> fragmentClass) {
            mFragmentClass = fragmentClass;
            mIndex = index;
        }

        /**
         * 取得子Fragment对象
         *
         * @return 子Fragment对象
         */
        public BaseFragment getFragment() {
            // Needs a public no-argument constructor; if creation fails, the stack trace is
            // printed and null is returned, and the next call tries again.
            if (mFragment == null) {
                try {
                    Constructor<?> cons = mFragmentClass.getConstructor();
                    mFragment = (BaseFragment) cons.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mFragment;
        }

        /**
         * 取得索引
         *
         * @return 索引
         */
        public int getIndex() {
            return mIndex;
        }

        /**
         * 取得Tab对应的View对象
         *
         * @return 当前选项卡Tab的View对象
         */
        public View getTabView() {
            if (mView == null) {
                // A view from getCustomTabView takes precedence; otherwise the default layout is
                // inflated, the icon comes from the resource id via Glide, else from the Drawable,
                // and the text from the resource, replaced by text when that is set.
                View tabContentView = getCustomTabView(mIndex);
                if (tabContentView == null) {
                    mView = View.inflate(getApplicationContext(),R.layout.home_tab_layout, null);
                    iconImageView = (ImageView) mView.findViewById(R.id.main_tab_icon);
                    iconTextView = (TextView) mView.findViewById(R.id.main_tab_text);
                    if (mIconResId != 0) {
                        Glide.with(mContext).load(mIconResId).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(iconImageView);
                    } else if (mIconDrawable != null) {
                        iconImageView.setImageDrawable(mIconDrawable);
                    }
                    iconTextView.setText(mTextResId);
                    if (!TextUtils.isEmpty(text)){
                        iconTextView.setText(text);
                    }
                }else{
                   mView =  tabContentView;
                }
                mView.setOnClickListener(this);
            }
            return mView;
        }

        /**
         * 取得Tab Icon Drawable
         *
         * @return Tab Icon Drawable
         */
        public Drawable getIconDrawable() {
            return mIconDrawable;
        }

        /**
         * Both views stay null when a custom tab view is used or before getTabView has run.
         */
        public ImageView getIconImageView() {
            return iconImageView;
        }
        public TextView getIconTextView() {
            return iconTextView;
        }
        /**
         * 设置是否选中
         *
         * @param selected 是否选中
         */
        public void setSelected(boolean selected) {
            // Does nothing before the tab view has been built.
            if (mView != null) {
                mView.setSelected(selected);
            }
        }

        /**
         * 设置Tab显示的文本
         *
         * @param text 文本内容
         */
        public void setText(String text){
            this.text = text;
        }
        @Override
        public void onClick(View v) {
            if( mViewPager != null) {
                // Logs an analytics event for the tab: index 0, index 1, or any other index.
                if (mIndex == 0){
                    FunUmeng.onEvent(mContext,"navbar_index");
                } else if(mIndex == 1){
                    FunUmeng.onEvent(mContext, "navbar_zhuanhb");
                }else{
                    FunUmeng.onEvent(mContext, "navbar_wode");
                }

                // For tab 1 the login flag is read from the fragment at mNextActiveIndex, the tab
                // being left; if that is a HomePageFragment or MyFragment whose user is not logged
                // in, the login screen opens and the tab does not change.
                if (mIndex == 1) {
                    if (mPagerAdapter.getItem(mNextActiveIndex) instanceof HomePageFragment) {
                        if (!((HomePageFragment) mPagerAdapter.getItem(mNextActiveIndex)).isLogin) {
                            JumpActivityUtils.getInstance().openLoginActivity(mContext);
                            return;
                        }
                    } else if (mPagerAdapter.getItem(mNextActiveIndex) instanceof MyFragment) {
                        if (!((MyFragment) mPagerAdapter.getItem(mNextActiveIndex)).isLogin) {
                            JumpActivityUtils.getInstance().openLoginActivity(mContext);
                            return;
                        }
                    }
                }

                // Set before getCurrentFragment below so it returns the clicked tab's fragment;
                // the page switch is not animated.
                mNextActiveIndex = mIndex;
                mViewPager.setCurrentItem(mIndex, false);
                if (mPagerAdapter != null) {
                    // Calls the fragment's onResume directly each time its tab is clicked, even
                    // when the tab is already showing.
                    lastFragment = mPagerAdapter.getItem(mIndex);
                    lastFragment.onResume();
                }

                BaseFragment nextFragment = getCurrentFragment();
                nextFragment.onTabClick();

            }
        }
    }

    /**
     * ViewPager Adapter类
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Delegates to the TabSpec, which creates the fragment on first use.
            TabSpec tabInfo = mTabs.get(position);
            return tabInfo.getFragment();
        }

        /**
         * 重建后 pager 用回恢复的 Fragment 而不调 getItem：记到 Tab 上，当前页的也记为 basefragment
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TabSpec tab = mTabs.get(position);
            tab.mFragment = (BaseFragment) super.instantiateItem(container, position);
            if (position == mCurrentTabIndex) {
                basefragment = tab.mFragment;
            }
            return tab.mFragment;
        }

        @Override
        public int getCount() {
            // Guards against mTabs being null after onDestroy.
            return mTabs == null ? 0 : mTabs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }

    /**
     * 取得当前的Fragment
     *
     * @return 当前的Fragment
     */
    protected BaseFragment getCurrentFragment() {
        // Reads mNextActiveIndex, not mCurrentTabIndex.
        return mTabs == null ? null : mTabs.get(mNextActiveIndex).getFragment();
    }

    /**
     * Activity销毁前清理数据函数
     */
    @Override
    protected void onDestroy() {
        // Tabs and adapter are released before super.onDestroy, which then cancels the presenter's
        // requests and the loading dialog.
        mTabs.clear();
        mTabs = null;
        mPagerAdapter = null;
        mViewPager.setAdapter(null);
        mViewPager = null;
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

// 将离开页面时的操作写在这里
        for (TabSpec tab : mTabs) {
            if (tab.mFragment != null) {
                tab.mFragment.onUserLeaveHint();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int position) {
        // Deselects the old tab and selects the new one; only on a real change does the new
        // fragment become basefragment and run initData. mFragment is read directly because
        // instantiateItem has set it for an attached page.
        mTabs.get(mCurrentTabIndex).setSelected(false);
        mTabs.get(position).setSelected(true);
        if (position != mCurrentTabIndex) {
            basefragment = mTabs.get(position).mFragment;
            basefragment.initData();
        }
        // Both indices are synced, so a swipe and a tab click leave the same state.
        mCurrentTabIndex = position;
        mNextActiveIndex = position;

    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    /**
     * 自定义的child View
     *
     * @return null，使用系统默认，否则使用自定义<br>
     */
    protected View getCustomTabView(int position) {
        // Subclasses may return a view for this position to replace the default tab layout.
        return null;
    }


    @Override
    public void showLoadingDialog(boolean cancel, String tipText) {
        // Unlike the base version it shows the dialog even while finishing; the dialog closes
        // itself after 5000 ms.
        cancelLoadingDialog();
        loadingDialog = new LoadingDialog(this, R.style.dialog_progress, tipText);
        loadingDialog.setCancelable(cancel);
        loadingDialog.setCanceledOnTouchOutside(cancel);
        loadingDialog.show();

        final Dialog shown = loadingDialog;
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 只关自己那次的对话框，之后新开的不动
                if (loadingDialog == shown) {
                    cancelLoadingDialog();
                }
            }
        }, 5000);

    }

    @Override
    public void cancelLoadingDialog() {
        // Unlike the base version it always clears the reference, whatever the activity's state.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }


    protected BaseFragment getFragument(int position) {
        // Returns null when position is past the last tab; only the upper bound is checked.
        return mTabs.size() > position ? mTabs.get(position).getFragment() : null;
    }


}
