/*
 * A small, centred, square loading dialog with an optional prompt. The constructor only stores the
 * message. onCreate sizes the window to 30% of the display width on both sides, and shows or hides
 * the prompt. Touching outside does not close it, but the back key does.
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
import android.widget.TextView;

import com.dranero.newegou.R;

public class EgouProgressDialog extends Dialog {
	private TextView prompt;
	private Context context;
	private String msg;
	public EgouProgressDialog(Context context,String message) {
		super(context, R.style.Theme_Dialog);
		this.context=context;
		this.msg=message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_progressdialog);
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Height is set equal to width, so a 1080-pixel-wide display gives a 324 by 324 pixel
		// dialog.
		p.width = (int) (d.getWidth() * 0.3);
		p.height=p.width;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		prompt = (TextView) findViewById(R.id.prompt);
		// A null or empty message hides the prompt and leaves only the layout's progress content.
		if(TextUtils.isEmpty(msg)){
			prompt.setVisibility(View.GONE);
		}else{
			prompt.setText(msg);
			prompt.setVisibility(View.VISIBLE);
		}
	}
}
