/*
 * Makes a click on the layout found by layoutid inside view hide the input keyboard through
 * CAppIoKeyboardV01. Returns true once the listener is set, and false after printing the stack
 * trace if the lookup, cast or setup throws, as when the id is not found.
 */
package com.cytetra.paramind.App.UI.base.general.layout.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytetra.paramind.App.UI.base.keyboard.CAppIoKeyboardV01;

public class CPfUiLayoutManageV01 {
	/**
	 * 功能：设定ui用户点击布局或view后，所有的输入区域都消失
	 * 使用场合：点击任意部分的layout，隐藏可能的输入区域，比如keyboard等
	 */
	public static boolean setManageLayoutInputV01(View view, final Context context, int layoutid) {
		try {
			ViewGroup group = (ViewGroup) view.findViewById(layoutid);
			group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CAppIoKeyboardV01.setHideInputKeyboardV01(v, context);
				}
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
