/*
 * Builds one of three guide pages: instance stores the page index and winScale string in the
 * fragment arguments, and onCreateView reads them back to choose a layout. A winScale above 1.8
 * selects the finger2 layouts and any other value the finger layouts. In both sets only page 2 is
 * clickable, and a click asks the host FingerActivity to jump to the main screen.
 */
package com.dranero.newegou.mould.splash.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.newegou.R;
import com.dranero.newegou.mould.splash.activity.FingerActivity;

/**
 * 引导页
 */
public class FingerFragment extends Fragment {
	private String winScale;
	private int flag;
	private View parent;

	public static FingerFragment instance(Context context, int index, String winScale){
		FingerFragment fragment = new FingerFragment();
		// In the arguments, so a page the system recreates after rotation keeps them.
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putString("winScale", winScale);
		fragment.setArguments(args);
		return fragment;
	}

	/** 初始化布局 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		flag = getArguments().getInt("index");
		winScale = getArguments().getString("winScale");
		// The string is parsed each time the view is built, so "2.0" picks the finger2 set and
		// "1.78" the other; a null or non-numeric value throws here.
		if(Double.parseDouble(winScale) > 1.8){
			switch (flag) {
				case 0:
					parent = inflater.inflate(R.layout.fragment_finger2_1, null);
					break;
				case 1:
					parent = inflater.inflate(R.layout.fragment_finger2_2, null);
					break;
				case 2:
					parent = inflater.inflate(R.layout.fragment_finger2_3, null);
					// The cast needs the host activity to be a FingerActivity.
					parent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((FingerActivity) getActivity()).jumpMain();
						}
					});
					break;
			}
		}else{
			switch (flag) {
				case 0:
					parent = inflater.inflate(R.layout.fragment_finger_1, null);
					break;
				case 1:
					parent = inflater.inflate(R.layout.fragment_finger_2, null);
					break;
				case 2:
					parent = inflater.inflate(R.layout.fragment_finger_3, null);
					parent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((FingerActivity) getActivity()).jumpMain();
						}
					});
					break;
			}
		}
		// An index other than 0, 1 or 2 matches no case, so nothing is inflated for it.
		return parent;
	}
}
