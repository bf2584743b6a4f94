/*
 * Static about page whose header shows only the return button, which simply finishes the activity.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.we.yuedao.base.BaseActivity;

public class My_AboutUs_Activity extends BaseActivity {

	private Button top_return_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_about_us);
		setTitleInfo("关于我们");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		// Looked up through BaseActivity's getView.
		top_return_button = (Button) getView(R.id.top_return_button);
		top_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
