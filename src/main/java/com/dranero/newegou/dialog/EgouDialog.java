/*
 * A general message dialog with an optional title image, a title, and either a read-only message
 * or an editable field. It shows either a left and right button pair or one centre button. The
 * constructors only store settings. onCreate, which runs on the first show, builds the layout at
 * 80% of the screen width and picks the visible views from those settings, so setters and isClick
 * take effect only if set before that. onClick can dismiss first, then routes the tap to the
 * listener for the button's id. In edit mode the right button carries the typed text in its tag.
 */
package com.dranero.newegou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.newegou.R;

/**
 * Handles all three buttons itself, so the listener fields stay private and are called from
 * onClick.
 */
public class EgouDialog extends Dialog implements View.OnClickListener {
    private TextView bt_left;
    private TextView bt_right;
    private View ll_two_btn;

    private View.OnClickListener leftBtnClickListener;
    private View.OnClickListener rightBtnClickListener;

    private String mLeft = "确定";
    private String mRight = "取消";
    private String mCenter = "确定";
    private TextView bt_center;
    private View.OnClickListener centerBtnClickListener;
    private String mTitle;
    private TextView tv_title;
    private Context mContext;
    private TextView tv_content;
    private String msg;
    private View title_view;
    /**
     * -1 keeps the layout's image and -2 hides it; any other value is used as a drawable resource.
     * Constructors that do not take it leave it at 0.
     */
    private int image_id_res;
    private ImageView iv_title_image;

    /**
     * -1 (size) and null (colour) mean unset and keep the layout's own value.
     */
    private int msgTextSize = -1;
    private Integer msgTextColor;
    /**
     * True shows the left and right pair; false hides the pair and shows only the centre button.
     */
    private boolean is_two_btn = true;
    /**
     * When true, touching outside or pressing back cancels, and every button tap dismisses. It is
     * read in onCreate, so it must be set before the first show.
     */
    public boolean isClick = true;
    /**
     * 0 means choose alignment from the message length. Any other value is passed to the message
     * TextView as is, and edit mode ignores it.
     */
    private int gravity;
    private EditText et_content;
    /**
     * True replaces the message TextView with the EditText, and makes the right button pass the
     * typed text on as its tag.
     */
    private boolean edit;
    private String hint;

    /**
     * Builds a single-button dialog. An empty or null centre label keeps the default label.
     */
    public EgouDialog(Context context, int image_id_res, String title, String message, String center, View.OnClickListener onClickListener) {
        super(context, R.style.Theme_Dialog);
        init(context, title, message);
        if (!TextUtils.isEmpty(center))
            mCenter = center;
        centerBtnClickListener = onClickListener;
        is_two_btn = false;
        this.image_id_res = image_id_res;
    }

    /**
     * Builds a two-button dialog. Empty or null labels keep the default left and right labels.
     */
    public EgouDialog(Context context, int image_id_res, String title, String message, String left, String right, View.OnClickListener leftBtnClickListener,
                      View.OnClickListener rightBtnClickListener) {
        super(context, R.style.Theme_Dialog);
        init(context, title, message);
        if (!TextUtils.isEmpty(left))
            mLeft = left;
        if (!TextUtils.isEmpty(right))
            mRight = right;
        this.leftBtnClickListener = leftBtnClickListener;
        this.rightBtnClickListener = rightBtnClickListener;
        is_two_btn = true;
        this.image_id_res = image_id_res;
    }


    /**
     * Without init, mTitle stays null, so the title area is hidden. image_id_res stays 0.
     */
    public EgouDialog(Context mContext, String message, View.OnClickListener onClickListener) {
        super(mContext, R.style.Theme_Dialog);
        this.mContext = mContext;
        msg = message;
        centerBtnClickListener = onClickListener;
        is_two_btn = false;
    }

    /**
     * Same as the two-button constructor, with a fixed alignment for the message.
     */
    public EgouDialog(Context context, int image_id_res, String title, String message, String left, String right, View.OnClickListener leftBtnClickListener,
                      View.OnClickListener rightBtnClickListener, int gravity) {
        this(context, image_id_res, title, message, left, right, leftBtnClickListener, rightBtnClickListener);
        this.gravity = gravity;
    }

    /**
     * Same as the single-button constructor, with a fixed alignment for the message.
     */
    public EgouDialog(Context context, int image_id_res, String title, String message, String center, View.OnClickListener onClickListener, int gravity) {
        this(context, image_id_res, title, message, center, onClickListener);
        this.gravity = gravity;
    }


    private void init(Context context, String title, String message) {
        this.mContext = context;
        this.mTitle = title;
        this.msg = message;
    }

    /**
     * Builds the editable two-button form. image_id_res and gravity stay 0, and hint appears when
     * the field is empty.
     */
    public EgouDialog(Context context, String title, String message, String left,
                      String right, View.OnClickListener leftBtnClickListener,
                      View.OnClickListener rightBtnClickListener, boolean edit, String hint) {
        super(context, R.style.Theme_Dialog);
        init(context, title, message);
        this.edit = edit;
        this.hint = hint;
        if (!TextUtils.isEmpty(left))
            mLeft = left;
        if (!TextUtils.isEmpty(right))
            mRight = right;
        this.leftBtnClickListener = leftBtnClickListener;
        this.rightBtnClickListener = rightBtnClickListener;
        is_two_btn = true;

    }

    /**
     * An overload taking String, so it only stores the title. It is shown only if called before
     * the first show.
     */
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setMsgTextSize(int msgTextSize) {
        this.msgTextSize = msgTextSize;
    }

    public void setMsgTextColor(int msgTextColor) {
        this.msgTextColor = msgTextColor;
    }

    public void setLeftBtnText(String left) {
        mLeft = left;
    }

    public void setRightBtnText(String right) {
        mRight = right;
    }

    public void setCenterBtnText(String center) {
        mCenter = center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_common_dialog);
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The dialog is 80% of the display width: a 1080-pixel-wide display gives 864 pixels.
        p.width = (int) (d.getWidth() * 0.8);
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(isClick);
        setCancelable(isClick);
        title_view = findViewById(R.id.title_view);
        tv_title = (TextView) findViewById(R.id.title);
        tv_content = (TextView) findViewById(R.id.msg);
        et_content = (EditText) findViewById(R.id.edit_msg);

        iv_title_image = (ImageView) findViewById(R.id.title_image);

        // -2 hides the title image, -1 keeps the layout's default image
        if (image_id_res == -2) {
            iv_title_image.setVisibility(View.GONE);
        } else if (image_id_res != -1) {
            iv_title_image.setImageResource(image_id_res);
        }
        // A null or empty title hides the whole title area, not just the text.
        if (TextUtils.isEmpty(mTitle)) {
            title_view.setVisibility(View.GONE);
        } else {
            tv_title.setText(mTitle);
            title_view.setVisibility(View.VISIBLE);
        }

        if (edit) {
            tv_content.setVisibility(View.GONE);
            if (msgTextSize != -1)
                et_content.setTextSize(msgTextSize);
            if (msgTextColor != null)
                et_content.setTextColor(msgTextColor);

            if (!TextUtils.isEmpty(msg)) {
                // Messages longer than 15 characters are centred only vertically, so a
                // 20-character message starts at the left. Shorter ones are centred both ways.
                if (msg.length() > 15) {
                    et_content.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    et_content.setGravity(Gravity.CENTER);
                }
            }
            et_content.setText(msg);
            et_content.setHint(hint);
            // Puts the cursor after any preset text. A null message puts it at 0.
            et_content.setSelection(msg == null ? 0 : msg.length());
        } else {
            et_content.setVisibility(View.GONE);
            if (msgTextSize != -1)
                tv_content.setTextSize(msgTextSize);
            if (msgTextColor != null)
                tv_content.setTextColor(msgTextColor);
            // With the default gravity of 0 the length rule applies. A value such as Gravity.LEFT
            // replaces it.
            if (gravity == 0) {
                if (!TextUtils.isEmpty(msg)) {
                    if (msg.length() > 15) {
                        tv_content.setGravity(Gravity.CENTER_VERTICAL);
                    } else {
                        tv_content.setGravity(Gravity.CENTER);
                    }
                }
            } else {
                tv_content.setGravity(gravity);
            }
            tv_content.setText(msg);
        }
        ll_two_btn = findViewById(R.id.ll_two_btn);
        bt_left = (TextView) findViewById(R.id.bt_left);
        bt_right = (TextView) findViewById(R.id.bt_right);
        bt_center = (TextView) findViewById(R.id.bt_center);
        // All three buttons get the listener; the visibility set below decides which ones can be
        // tapped.
        bt_left.setOnClickListener(this);
        bt_right.setOnClickListener(this);
        bt_center.setOnClickListener(this);
        if (is_two_btn) {
            bt_center.setVisibility(View.GONE);
            bt_left.setText(mLeft);
            bt_right.setText(mRight);
            ll_two_btn.setVisibility(View.VISIBLE);
        } else {
            ll_two_btn.setVisibility(View.GONE);
            bt_center.setText(mCenter);
            bt_center.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the listener runs. With isClick false, no button closes the
        // dialog, so the listener must call dismiss itself.
        if (isClick)
            dismiss();
        switch (v.getId()) {
            case R.id.bt_left:
                if (leftBtnClickListener != null)
                    leftBtnClickListener.onClick(v);
                break;
            case R.id.bt_right:
                if (edit) {
                    // The tag holds the EditText's Editable, so the right-button listener reads
                    // the typed text with v.getTag().
                    v.setTag(et_content.getText());
                }
                if (rightBtnClickListener != null)
                    rightBtnClickListener.onClick(v);
                break;
            // Covers the centre button, the only other view given this listener.
            default:
                if (centerBtnClickListener != null)
                    centerBtnClickListener.onClick(v);
                break;
        }
    }
}
