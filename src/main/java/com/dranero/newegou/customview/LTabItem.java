/*
 * A checkable tab for the home bar: it inflates ctrl_l_tabitem, reads styled attributes, sizes its
 * panel as a share of a total width, and shows an image chosen by its flags. The constructor's
 * order matters: pixel defaults and screen width first, then views, then attributes that override
 * them, then init, which derives the image height and applies layout. update chooses a colourful
 * image (stored bitmap or URL), the bundled gif, or the plain drawable for the checked state.
 * setChecked, setColourful and setLarge redraw only when their flag actually changes, while the
 * badge and unread-count views have setters of their own.
 */
package com.dranero.newegou.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.utils.DisplayUtils;

/**
 * 首页 tabItem
 */
public class LTabItem extends FrameLayout implements Checkable {
    private Context mContext = null;
    private View mRootView = null;

    private RelativeLayout mMainPanel = null;
    private ImageView mTabImage = null;

    private View mTabBadge = null;
    private Drawable mCheckedNor = null;
    private Drawable mUncheckedNor = null;

    private Bitmap mCheckedBitmap = null;
    private Bitmap mUncheckBitmap = null;

    private String sCheckedColourful;
    private String sUncheckedColourful;

    private final int DEFAULT_BACKGROUND_HEIGHT = 49;

    private final int DEFAULT_INNER_PADDING = 5;

    private final int DEFAULT_TAB_IMAGE_SIZE = 37;

    private boolean isChecked = false;

    private int iTabBackgroundHeight = 0;

    private int iInnerPaddingTop = 0;

    private int iInnerPaddingBottom = 0;

    private int iTabImageHeight = 0;

    private int iSumWeight = 1;

    private int iSumWidth = 0;

    private int iWidth = 0;

    /** 是否是彩色图片 */
    private boolean isColourful = false;

    /**
     * 大图，大图点对点处理
     */
    private boolean isLarge = false;

    private TextView tab_unread_num;

    private boolean isGif = false;

    public LTabItem(Context context) {
        this(context, null);
    }

    public LTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The dp defaults become pixels, e.g. 49 dp at density 2.0 is 98 px; initialAttrs and init
        // recompute all four, so these values hold only until then.
        iTabBackgroundHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_BACKGROUND_HEIGHT, getResources().getDisplayMetrics());
        iInnerPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_INNER_PADDING, getResources().getDisplayMetrics());
        iInnerPaddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_INNER_PADDING, getResources().getDisplayMetrics());
        iTabImageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_TAB_IMAGE_SIZE, getResources().getDisplayMetrics());
        
        mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The screen width in pixels is the default total width, which the tabSumWidth attribute
        // can replace.
        iSumWidth = wm.getDefaultDisplay().getWidth();
        initialViews(mContext);
        initialAttrs(attrs);
        // init comes last because it needs both the inflated views and the attribute values.
        init();
    }

    /**
     * Initialize views
     * 
     * @param context Instance of context
     */
    private void initialViews(Context context) {
        mRootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ctrl_l_tabitem, this, true);

        mMainPanel = (RelativeLayout) mRootView.findViewById(R.id.main_panl);
        mTabImage = (ImageView) mRootView.findViewById(R.id.tab_image);
        mTabBadge = mRootView.findViewById(R.id.tab_badge);

        tab_unread_num = (TextView) mRootView.findViewById(R.id.tab_unread_num);
    }

    /**
     * Initialize attributes
     * 
     * @param attrs Instance of AttributeSet
     */
    private void initialAttrs(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, every getter below returns its
        // default: flags false, drawables null.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.LTabItem);
        isChecked = ta.getBoolean(R.styleable.LTabItem_tabChecked, false);
        isColourful = ta.getBoolean(R.styleable.LTabItem_tabColourful, false);
        isLarge = ta.getBoolean(R.styleable.LTabItem_tabLarge, false);
        isGif = ta.getBoolean(R.styleable.LTabItem_tabGif, false);
        mUncheckedNor = ta.getDrawable(R.styleable.LTabItem_tabUncheckedDrawable);
        mCheckedNor = ta.getDrawable(R.styleable.LTabItem_tabCheckedDrawable);

        iTabBackgroundHeight = (int) ta.getDimension(R.styleable.LTabItem_tabBackgroundHeight,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        DEFAULT_BACKGROUND_HEIGHT, getResources().getDisplayMetrics()));
        iInnerPaddingTop = (int) ta.getDimension(R.styleable.LTabItem_tabInnerPaddingTop,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        DEFAULT_INNER_PADDING, getResources().getDisplayMetrics()));
        iInnerPaddingBottom = (int) ta.getDimension(R.styleable.LTabItem_tabInnerPaddingBottom,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        DEFAULT_INNER_PADDING, getResources().getDisplayMetrics()));
        iSumWeight = ta.getInteger(R.styleable.LTabItem_tabSumWeight, 1);
        iSumWidth = (int) ta.getDimension(R.styleable.LTabItem_tabSumWidth, iSumWidth);

        // The TypedArray must not be read after recycle.
        ta.recycle();
    }

    /**
     * Initialize itself instance
     */
    private void init() {
        // Example: 98 px height with 10 px top and 10 px bottom padding leaves a 78 px image
        // height.
        iTabImageHeight = iTabBackgroundHeight - iInnerPaddingTop - iInnerPaddingBottom;
        updateMyselfLayoutParams();
        update();
    }

    /**
     * Update itself
     */
    public void update() {
        update(isChecked, isColourful);
    }

    /**
     * Update itself
     * 
     * @param isChecked Is checked, true or false
     */
    @SuppressWarnings("deprecation")
    private void update(boolean isChecked, boolean isColourful) {
        // A stored bitmap for the current state is used when present; otherwise the URL for that
        // state is loaded. This branch never resizes the image view.
        if (isColourful) {
            if (isChecked && mCheckedBitmap != null) {
                mTabImage.setImageBitmap(mCheckedBitmap);
            } else if (!isChecked && mUncheckBitmap != null) {
                mTabImage.setImageBitmap(mUncheckBitmap);
            } else {
                String imageUrl = isChecked ? sCheckedColourful : sUncheckedColourful;
                HBHttpUtils.loadImage(imageUrl, mTabImage);
            }
        } else if (isGif){
            // 默认图片
            Bitmap defauleimg = BitmapFactory.decodeResource(getResources(), R.mipmap.homepage_red_package);
            // The decoded static bitmap supplies the size, so the layout is set before the gif is
            // loaded into the view.
            if (defauleimg != null && defauleimg.getWidth() > 0 && defauleimg.getHeight() > 0) {
                setImageLayoutParams(defauleimg.getWidth(), defauleimg.getHeight());
            }
            HBHttpUtils.loadGifImage(R.mipmap.homepage_red_package, mTabImage);
        } else {
            // Plain mode requires the drawable for the current state to be a BitmapDrawable; a
            // missing drawable attribute leaves it null and getBitmap fails.
            BitmapDrawable bd = (BitmapDrawable) (isChecked ? mCheckedNor : mUncheckedNor);
            Bitmap bp = bd.getBitmap();
            if (bp != null && bp.getWidth() > 0 && bp.getHeight() > 0) {
                setImageLayoutParams(bp.getWidth(), bp.getHeight());
            }
            mTabImage.setImageDrawable(bd);
        }
    }

    private void setImageLayoutParams(int iWidth, int iHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabImage.getLayoutParams();
        layoutParams.bottomMargin = iInnerPaddingBottom;
        // Large images scale by screen width over 720: a 144×100 bitmap on a 1080 px screen
        // becomes 216×150. With a 180 px tab, the width is clamped to 180 and the height becomes
        // 180 * 150 / 216 = 125.
        if (isLarge) {
            layoutParams.topMargin = 0;
            int imgwidth = DisplayUtils.getDisplayWidth(mContext) * iWidth / 720;
            int imgHeight = DisplayUtils.getDisplayWidth(mContext) * iHeight / 720;
            // this.iWidth is the tab width from updateMyselfLayoutParams; while it is 0, no
            // clamping happens.
            if (this.iWidth < imgwidth && this.iWidth > 0) {
                layoutParams.width = this.iWidth;
                layoutParams.height = this.iWidth * imgHeight / imgwidth;
            } else {
                layoutParams.width = imgwidth;
                layoutParams.height = imgHeight;
            }
        } else {
            layoutParams.topMargin = iInnerPaddingTop;
            layoutParams.height = iTabImageHeight;
            // Height stays fixed and width keeps the aspect ratio: 78 px height with a 60×40
            // bitmap gives 78 * 60 / 40 = 117. Both callers check that iHeight is positive before
            // this division.
            layoutParams.width = (iTabImageHeight * iWidth / iHeight);
        }
        mTabImage.setLayoutParams(layoutParams);
    }

    /**
     * Update layout parameters of itself
     */
    private void updateMyselfLayoutParams() {
        // Every layout update hides the unread count, including each call to setTabInfo.
        tab_unread_num.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mMainPanel.getLayoutParams();
        // Integer division drops the remainder, e.g. 1080 / 7 = 154; a weight of 0 throws
        // ArithmeticException.
        layoutParams.width = iSumWidth / iSumWeight;
        // The stored width is what setImageLayoutParams clamps large images against.
        iWidth = layoutParams.width;
        mMainPanel.setLayoutParams(layoutParams);
    }

    /**
     * Set Drawable with normal status, and notify itself of updating
     * 
     * @param drawableCheckedNor Checked normal drawable
     * @param drawableUncheckedNor Unchecked normal drawable
     */
    public void setDrawableNormalNotify(Drawable drawableCheckedNor, Drawable drawableUncheckedNor) {
        setDrawableNormal(drawableCheckedNor, drawableUncheckedNor);
        update();
    }

    /**
     * Set Drawable with normal status
     * 
     * @param drawableCheckedNor Checked normal drawable
     * @param drawableUncheckedNor Unchecked normal drawable
     */
    public void setDrawableNormal(Drawable drawableCheckedNor, Drawable drawableUncheckedNor) {
        this.mCheckedNor = drawableCheckedNor;
        // Nothing is redrawn here; setDrawableNormalNotify or a later update applies the new
        // drawables.
        this.mUncheckedNor = drawableUncheckedNor;
    }

    /**
     * Set image layout parameters, by specified Bitmap
     * 
     * @param loadedImage Instance of Bitmap
     */
    @SuppressWarnings("unused")
    private void setImageLayoutParams(Bitmap loadedImage) {
        // The checks keep a zero height out of the width division in the non-large branch.
        if (loadedImage != null && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
            setImageLayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
        }
    }

    /**
     * Set visibility of badge
     * 
     * @param visibility Visibility
     */
    public void setBadgeVisibility(int visibility) {
        mTabBadge.setVisibility(visibility);
    }

    /**
     * 未读消息数：等于0，不显示；大于99，显示99+；其他显示数字
     */
    public void setUnReadNumView(int unread_num) {
        // Example: 120 shows "99+" and 7 shows "7"; negative counts fall to the last branch and
        // are shown as numbers.
        if (unread_num == 0) {
            tab_unread_num.setVisibility(View.GONE);
        } else if (unread_num > 99) {
            tab_unread_num.setVisibility(View.VISIBLE);
            tab_unread_num.setText("99+");
        } else {
            tab_unread_num.setVisibility(View.VISIBLE);
            tab_unread_num.setText(String.valueOf(unread_num));
        }
    }

    /**
     * Get visibility of badge
     * 
     * @return Visibility
     */
    public int getBadgeVisibility() {
        return mTabBadge.getVisibility();
    }

    /**
     * Set resource id of background for badge
     * 
     * @param id Resource id
     */
    public void setBadgeBackgroundResource(int id) {
        mTabBadge.setBackgroundResource(id);
    }

    /**
     * Set color of badge
     * 
     * @param color Color, see Color
     */
    public void setBadgeColor(int color) {
        // The badge background must be a GradientDrawable, such as a shape drawable; a background
        // set through setBadgeBackgroundResource to another type breaks this cast.
        GradientDrawable gradientDrawable = (GradientDrawable) mTabBadge.getBackground();
        gradientDrawable.setColor(color);
    }

    public void setTabInfo(int iSumWidth, int iSumWeight) {
        this.iSumWeight = iSumWeight;
        this.iSumWidth = iSumWidth;
        // The image is not re-measured here, so a new tab width affects large-image clamping only
        // on the next update.
        updateMyselfLayoutParams();
    }

    public boolean isColourful() {
        return isColourful;
    }

    /**
     * 设置是否是彩色图片，改变时重新刷新
     * 
     * @param beColourful 是否是彩色图片
     */
    public void setColourful(boolean beColourful) {
        if (beColourful != this.isColourful) {

            // The flag is stored before the update, so the redraw follows the new mode.
            this.isColourful = beColourful;
            update(isChecked, this.isColourful);
        }
    }

    /**
     * 设置的是大图还是菜单图，改变时重新刷新
     * 
     * @param beLarge 是否是大图
     */
    public void setLarge(boolean beLarge) {
        if (beLarge != this.isLarge) {
            this.isLarge = beLarge;
            // Only the gif and plain branches of update resize the image, so in colourful mode
            // this change has no visible effect until the mode changes.
            update(isChecked, isColourful);
        }
    }

    public boolean isLarge() {
        return this.isLarge;
    }

    /**
     * Invoke when method isChecked is called
     * 
     * @see #isChecked
     */
    @Override
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Toggle the checked state
     * 
     * @see #setChecked
     */
    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    /**
     * Invoke when method setChecked is called
     * 
     * @see #setChecked
     */
    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again skips the redraw, which avoids reloading URL images.
        if (checked != isChecked) {
            isChecked = checked;
            update(isChecked, isColourful);
        }
    }
}
