/*
 * Builds an alert with an optional title image, an optional title, a message shown either as
 * read-only text or as an editable field, and either one centered button or a left/right pair.
 * Constructors and setters only store values in fields. onCreate runs when the dialog is first
 * shown and reads those fields once to size the window and fill the views, so setters must be
 * called before the first show. A click on any button dismisses the dialog and then forwards to
 * the matching stored listener. In edit mode the right button also carries the typed text in its
 * tag.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.newegou.R;

public class EgouTextDialog extends Dialog implements
		View.OnClickListener {

	private Context mContext;
	
	private String mTitle;
	private String msg;
	/**
	 * Default button labels, kept when a constructor receives a null or empty label; the public
	 * setters replace them without that check.
	 */
	private String mLeft = "确定";
	private String mCenter = "确定";
	private String mRight = "取消";
	private String hint;
	/**
	 * Title image resource; onCreate applies it unless it equals -1.
	 */
	private int image_id_res;
	private View.OnClickListener leftBtnClickListener,centerBtnClickListener,rightBtnClickListener;

	/**
	 * Chooses the button layout in onCreate: true shows the left/right row and hides the center
	 * button, false does the reverse.
	 */
	private boolean is_two_btn = true;
	/**
	 * When true, onCreate hides the read-only message and shows the EditText instead, and the
	 * right button hands back the typed text.
	 */
	private boolean edit;
	/**
	 * Applied only to the read-only message; edit mode picks its own gravity from the message
	 * length.
	 */
	private int gravity = Gravity.CENTER;

	private View title_view;
	private TextView tv_title;
	private TextView tv_content;
	private EditText et_content;
	private Button bt_center, bt_left, bt_right;
	private View ll_two_btn;
	private ImageView iv_title_image;

	/**
	 * Single-button form: only the center label and listener are stored, and is_two_btn is
	 * cleared.
	 */
	public EgouTextDialog(Context context, int image_id_res, String title, String msg, String centerBtnText, View.OnClickListener centerBtnClickListener){
		super(context, R.style.Theme_Dialog);
		init(context,title,msg);
		if (!TextUtils.isEmpty(centerBtnText)) {
			mCenter = centerBtnText;
		}
		this.centerBtnClickListener = centerBtnClickListener;
		is_two_btn = false;
		this.image_id_res = image_id_res;
	}

	/**
	 * Two-button form with a title image; empty labels leave the defaults in place.
	 */
	public EgouTextDialog(Context context, int image_id_res, String title, String msg, String leftBtnText, String rightBtnText, View.OnClickListener leftBtnClickListener, View.OnClickListener rightBtnClickListener){
		super(context, R.style.Theme_Dialog);
		init(context,title,msg);
		if (!TextUtils.isEmpty(leftBtnText)) {
			mLeft = leftBtnText;
		}
		if (!TextUtils.isEmpty(rightBtnText)) {
			mRight = rightBtnText;
		}
		this.leftBtnClickListener = leftBtnClickListener;
		this.rightBtnClickListener = rightBtnClickListener;
		is_two_btn = true;
		this.image_id_res = image_id_res;
	}

	/**
	 * Message-only form with one center button; init is not called, so the title stays null and
	 * onCreate hides the title area.
	 */
	public EgouTextDialog(Context context, String msg, View.OnClickListener centerBtnClickListener){
		super(context, R.style.Theme_Dialog);
		mContext = context;
		this.msg = msg;
		this.centerBtnClickListener = centerBtnClickListener;
		is_two_btn = false;
	}

	/**
	 * Two-button form for input: with edit true the message becomes the EditText's initial text
	 * and hint becomes its placeholder.
	 */
	public EgouTextDialog(Context context, String title, String msg,
					String leftBtnText, String rightBtnText,
					View.OnClickListener leftBtnClickListener, View.OnClickListener rightBtnClickListener, boolean edit, String hint) {
		super(context, R.style.Theme_Dialog);
		init(context,title,msg);
		this.edit = edit;
		this.hint = hint;
		if (!TextUtils.isEmpty(leftBtnText)) {
			mLeft = leftBtnText;
		}
		if (!TextUtils.isEmpty(rightBtnText)) {
			mRight = rightBtnText;
		}
		this.leftBtnClickListener = leftBtnClickListener;
		this.rightBtnClickListener = rightBtnClickListener;
		is_two_btn = true;
	}
	
	public EgouTextDialog(Context context, int image_id_res, String title, String msg,
			String leftBtnText, String rightBtnText,
			View.OnClickListener leftBtnClickListener, View.OnClickListener rightBtnClickListener, int gravity) {
		// Delegates to the two-button image constructor, then replaces the default center gravity
		// of the read-only message.
		this(context, image_id_res, title, msg, leftBtnText, rightBtnText, leftBtnClickListener, rightBtnClickListener);
		this.gravity = gravity;
	}
	
	public EgouTextDialog(Context context, int image_id_res, String title, String msg,
			String center_btn_text, View.OnClickListener centerBtnClickListener, int gravity) {
		// Reuses the single-button constructor, then replaces the message gravity.
		this(context, image_id_res, title, msg, center_btn_text, centerBtnClickListener);
		this.gravity = gravity;
	}

	/**
	 * -1 (size) and null (color) mean keep the size or color from the layout.
	 */
	private int msgTextSize = -1;
	private Integer msgTextColor;

	/**
	 * Stores the context, which onCreate later uses to reach the window service, together with the
	 * title and message.
	 */
	private void init(Context context,  String title, String message){
		mContext = context;
		mTitle=title;
		msg=message;
	}
	
	/**
	 * A String overload, separate from Dialog.setTitle(CharSequence); it only stores the text for
	 * onCreate and leaves the window title alone.
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Passed to setTextSize in onCreate, which reads it as scaled pixels; it has no effect once
	 * the dialog has been created.
	 */
	public void setMsgTextSize(int size) {
		msgTextSize = size;
	}

	public void setMsgTextColor(int color) {
		msgTextColor = color;
	}

	public void setLeftBtnText(String text) {
		mLeft = text;
	}

	public void setRightBtnText(String text) {
		mRight = text;
	}

	public void setCenterBtnText(String text) {
		mCenter = text;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_text);
		// 设置dialog宽度为屏幕的4/5
		WindowManager m = ((WindowManager) mContext
				.getSystemService("window"));
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Example: a 1080 px wide display gives 1080 * 0.8 = 864 px after the int cast.
		p.width = (int) (d.getWidth() * 0.8);
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.CENTER);
		// Neither an outside touch nor the back key closes the dialog, so the buttons are the
		// user's only way to close it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		title_view = findViewById(R.id.title_view);
		tv_title = (TextView) findViewById(R.id.title);
		tv_content = (TextView) findViewById(R.id.msg);
		et_content = (EditText) findViewById(R.id.edit_msg);
		iv_title_image = (ImageView) findViewById(R.id.title_image);
		if (image_id_res!=-1) {
			iv_title_image.setImageResource(image_id_res);
		}
		// TextUtils.isEmpty treats null and an empty string alike, so a missing title hides the
		// whole title area.
		if (TextUtils.isEmpty(mTitle)) {
			title_view.setVisibility(View.GONE);
		} else {
			tv_title.setText(mTitle);
			title_view.setVisibility(View.VISIBLE);
		}
		
		if (edit) {
			tv_content.setVisibility(View.GONE);
			if (msgTextSize != -1) {
				et_content.setTextSize(msgTextSize);
				}
			if (msgTextColor != null) {
				et_content.setTextColor(msgTextColor);
			}
			// Messages longer than 15 characters get CENTER_VERTICAL, so wrapped text starts at
			// the leading edge. Example: 20 characters gives CENTER_VERTICAL, 10 gives CENTER.
			if (msg.length() > 15)
				et_content.setGravity(Gravity.CENTER_VERTICAL);
			else
				et_content.setGravity(Gravity.CENTER);
			et_content.setText(msg);
			et_content.setHint(hint);
			// Places the cursor after the prefilled text so typing appends to it.
			et_content.setSelection(msg.length());
		} else {
			et_content.setVisibility(View.GONE);
			if (msgTextSize != -1) {
				tv_content.setTextSize(msgTextSize);
			}
			if (msgTextColor != null) {
				tv_content.setTextColor(msgTextColor);
			}
			tv_content.setGravity(gravity);
			tv_content.setText(msg);
		}
		ll_two_btn = findViewById(R.id.ll_two_btn);
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		bt_center = (Button)findViewById(R.id.bt_center);
		// All three buttons share this dialog as their listener; onClick tells them apart by view
		// id.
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
	public void onClick(View view) {
		// Dismisses first, so every button closes the dialog whether or not a listener is set.
		this.dismiss();
		switch (view.getId()) {
		case R.id.bt_left:
			if (leftBtnClickListener != null) {
				leftBtnClickListener.onClick(view);
			}
			break;
		case R.id.bt_right: {
			if (edit) {
				// The EditText's Editable goes into the right button's tag so the right listener
				// can read the typed text through view.getTag(); the left listener gets no tag.
				view.setTag(et_content.getText());
			}
			if (rightBtnClickListener != null) {
				rightBtnClickListener.onClick(view);
			}
		}
			break;
		// Any id other than left or right, which in this layout means the center button, goes to
		// the center listener.
		default: {
			if (centerBtnClickListener != null) {
				centerBtnClickListener.onClick(view);
			}
		}
			break;
		}
	}
}
