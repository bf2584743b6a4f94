/*
 * A plain Dialog that shows the ui_dialog_loading layout with no title bar.
 */
package io.rong.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.we.yuedao.activity.R;

/**
 * 请求进行中显示的等待框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// This must come before setContentView, because requesting a window feature after content
		// is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_dialog_loading);
	}
}
