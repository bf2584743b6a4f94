/*
 * Lets the user type a friend's phone number and send a friend invitation. A click checks the
 * trimmed input, shows the loading dialog, builds the request through the DemoApi with tag 1 and
 * this activity as the listener, and queues it with the base class's connection. The reply arrives
 * in onResponse. It dismisses the dialog and parses the JSON into User. On code 1 it toasts
 * success and closes the screen; otherwise it shows the server's reason.
 */
package io.rong.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.we.yuedao.activity.R;

import io.rong.app.DemoContext;
import io.rong.app.model.User;
import io.rong.app.ui.LoadingDialog;
import io.rong.app.ui.WinToast;

public class AddFriendActivity extends BaseApiActivity{

	private EditText editView;
	private LoadingDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfriend);
		getSupportActionBar().setTitle("添加好友");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.de_actionbar_back);

		editView = (EditText) findViewById(R.id.friend_id);
		mDialog = new LoadingDialog(this);
		Button  button = (Button) findViewById(R.id.send_message_btn);

		button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Empty or whitespace-only input only shows a toast, and no request is sent.
				if (TextUtils.isEmpty(editView.getText().toString().trim())) {
					Toast.makeText(AddFriendActivity.this,"请输入好友的手机号码",Toast.LENGTH_SHORT).show();
				} else {
					//发送好友邀请
					if (mDialog != null && !mDialog.isShowing()) {
						// The guard stops show being called again while a previous invitation is
						// still in flight.
						mDialog.show();
					}

					// The same trimmed text that passed the check is sent. The tag 1 is not
					// examined in onResponse, because this screen issues only this one kind of
					// request.
					StringRequest request = DemoContext.getInstance().getDemoApi().sendFriendInviteByPhone(1,editView.getText().toString().trim(), AddFriendActivity.this);
					connection(request);
				}
			}
		});
	}


	@Override
	public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

	}

	@Override
	public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The action bar's up arrow closes this screen.
				finish();
				break;

			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponse(int tag, Object values) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// The reply must be JSON matching User. A code of 1 means success, and any other code
		// carries a text reason.
		User user = gson.fromJson(values.toString(),User.class);
		if(user.getCode()==1){
			WinToast.toast(this, R.string.friend_send_success);
			finish();
			Log.e("","--------onCallApiSuccess----发送好友请求成功---------");
		}else {
			WinToast.toast(this, user.getReason());
		}
	}

	@Override
	public void onErrorResponse(int tag, String error) {
		// Any network or server error shows one fixed message and keeps the screen open for
		// another try.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		WinToast.toast(this, "发送好友请求错误");
	}
}
