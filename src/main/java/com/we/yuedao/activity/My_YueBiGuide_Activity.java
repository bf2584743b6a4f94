/*
 * Shows a static coin guide page with the shared header; its return button finishes the activity,
 * and nothing is loaded.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.we.yuedao.base.BaseActivity;

/**
 *	约币指南 
 */
public class My_YueBiGuide_Activity extends BaseActivity {

	private Button top_return_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_yuebi_guide);
		setTitleInfo("约币指南");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		top_return_button = (Button) getView(R.id.top_return_button);
		top_return_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes directly without setting a result.
				My_YueBiGuide_Activity.this.finish();
			}
		});
	}
	
}
