/*
 * Drives the register and password-reset flows through Robolectric, screen by screen: each helper
 * types into fields, taps the next button and takes the started activity with next, while the
 * tests check dialogs, toasts and the user rows the server stores. registerUpToSchool walks the
 * four register steps and the school picker, and records the first four screens in registerScreens
 * so the first test can destroy them and later check that none of them reacts. SMS codes are not
 * typed from a known value; smsCode reads them back from logcat entries tagged SMSSDK.
 */
package com.we.yuedao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.we.yuedao.activity.ChooseSchoolActivity;
import com.we.yuedao.activity.LoginActivity;
import com.we.yuedao.activity.MainActivity;
import com.we.yuedao.activity.R;
import com.we.yuedao.activity.RegistFirstActivity;
import com.we.yuedao.activity.RegistForthActivity;
import com.we.yuedao.activity.RegistSecondActivity;
import com.we.yuedao.activity.RegistThirdActivity;
import com.we.yuedao.activity.ResetPswFirstActivity;
import com.we.yuedao.activity.ResetPswSecondActivity;
import com.we.yuedao.activity.ResetPswThirdActivity;
import com.we.yuedao.activity.WelcomeActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: register an account, reset a forgotten password. */
public class AccountJobsTest extends JobTest {

	/** The screens registerUpToSchool went through before RegistForthActivity (welcome, first, second, third). */
	private final List<Activity> registerScreens = new ArrayList<Activity>();

	@Test
	public void registerThenLogInAtTheChosenSchool() throws Exception {
		RegistForthActivity forth = registerUpToSchool("13900000003", "abc123", false);
		click(forth, R.id.dy_top_next_button);
		assertEquals("注册成功！", dialogText());
		// The stored row is checked directly: the password as typed, and schoolid 2, the id that
		// picking 南京大学 leads to.
		JsonObject user = server.where("user", "account", "13900000003").get(0);
		assertEquals("abc123", user.get("password").getAsString());
		assertEquals(2, user.get("schoolid").getAsInt());

		// the login screen opens a new task that clears the register screens, as the system then ends them
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Masking with the two flags checks that both are set while ignoring any other flags the
		// intent carries.
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(flags, shadowOf(forth).peekNextStartedActivity().getFlags() & flags);
		// Destroying the four recorded screens here lets the test check at the end that nothing
		// they left pending still starts a screen.
		for (Activity a : registerScreens) {
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
		}
		LoginActivity login = next(forth, LoginActivity.class);
		type(login, R.id.et_log_tel, "13900000003");
		type(login, R.id.et_log_psw, "abc123");
		click(login, R.id.btn_index_login);
		final MainActivity main = next(login, MainActivity.class);
		// The main screen's campus header fills in asynchronously, so the test polls until it
		// shows the registered school.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "南京大学".equals(((TextView) main.findViewById(R.id.txt_camp)).getText().toString());
			}
		});

		// a password reset in the same run: only the reset's own next screen starts
		resetUpToNewPassword(login, "13900000003");
		// Index 2 is RegistSecondActivity, the register flow's own code step; it must not start
		// anything while the reset flow checks its code.
		assertNull(shadowOf(registerScreens.get(2)).getNextStartedActivity());
	}

	@Test
	public void registerRefusesAWrongCodeAndARegisteredPhone() throws Exception {
		// 13800000001 already exists, so this run also sends a wrong code first and expects it to
		// be refused.
		RegistForthActivity forth = registerUpToSchool("13800000001", "abc123", true);
		click(forth, R.id.dy_top_next_button);
		assertEquals("该手机号已注册", dialogText());
		assertEquals(1, server.where("user", "account", "13800000001").size());
	}

	@Test
	public void resetPasswordThenOnlyTheNewOneWorks() throws Exception {
		ResetPswThirdActivity third = resetUpToNewPassword(open(LoginActivity.class), "13800000002");
		type(third, R.id.et_reset_psw, "newpass1");
		type(third, R.id.et_reset_pswagain, "newpass1");
		click(third, R.id.dy_top_next_button);
		assertEquals("修改成功！", dialogText());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		LoginActivity again = next(third, LoginActivity.class);
		type(again, R.id.et_log_tel, "13800000002");
		// 123456 is the account's old password, which must now be rejected.
		type(again, R.id.et_log_psw, "123456");
		click(again, R.id.btn_index_login);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "用户名或密码错误".equals(dialogText());
			}
		});
		assertNull(shadowOf(again).getNextStartedActivity());
		type(again, R.id.et_log_psw, "newpass1");
		click(again, R.id.btn_index_login);
		// User id 2 is the account behind 13800000002, read from the app's profile after logging
		// in with the new password.
		assertEquals(2, next(again, MainActivity.class).getapp().getMyinfo().getId());
	}

	@Test
	public void aFailedCodeRequestLetsTheUserAskAgain() throws Exception {
		// Empty phone extras make both code requests fail, after which each screen's resend
		// control must be enabled again and read 点击重发.
		RegistSecondActivity regist = open(RegistSecondActivity.class, new Intent().putExtra("reg_tel", ""));
		ResetPswSecondActivity reset = open(ResetPswSecondActivity.class, new Intent().putExtra("reset_tel", ""));
		settle();
		for (TextView resend : new TextView[] {(TextView) regist.findViewById(R.id.btn_regetcode),
				(TextView) reset.findViewById(R.id.btn_reset_regetcode)}) {
			assertTrue(resend.isEnabled());
			assertEquals("点击重发", resend.getText().toString());
		}
	}

	/** From the login screen's 忘记密码 through the phone and its SMS code to the new password's screen. */
	private static ResetPswThirdActivity resetUpToNewPassword(LoginActivity login, String phone) throws Exception {
		click(login, R.id.tv_forgetpsw);
		ResetPswFirstActivity first = next(login, ResetPswFirstActivity.class);
		type(first, R.id.et_reset_tel, phone);
		click(first, R.id.dy_top_next_button);
		ResetPswSecondActivity second = next(first, ResetPswSecondActivity.class);
		// The code comes from the log entry written when the first step asked for it.
		type(second, R.id.et_reset_code, smsCode(phone));
		click(second, R.id.dy_top_next_button);
		return next(second, ResetPswThirdActivity.class);
	}

	/**
	 * From WelcomeActivity through phone, SMS code and password to the last step with 南京大学 chosen
	 * (江苏 → 南京 → 南京大学). With wrongCodeFirst, a wrong code is sent first and must be refused.
	 */
	private RegistForthActivity registerUpToSchool(String phone, String password, boolean wrongCodeFirst) throws Exception {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		click(welcome, R.id.wel_register);
		RegistFirstActivity first = next(welcome, RegistFirstActivity.class);
		type(first, R.id.et_reg_tel, phone);
		click(first, R.id.dy_top_next_button);
		RegistSecondActivity second = next(first, RegistSecondActivity.class);
		assertEquals(phone, ((TextView) second.findViewById(R.id.second_reg_tel)).getText().toString());
		String code = smsCode(phone);
		if (wrongCodeFirst) {
			// Picks a code that is sure to differ from the real one: 0000, or 1111 when the real
			// code happens to be 0000.
			type(second, R.id.et_log_code, code.equals("0000") ? "1111" : "0000");
			click(second, R.id.dy_top_next_button);
			// settle lets the answer to the code check arrive before the toast and the started
			// activity are read.
			settle();
			assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(second).getNextStartedActivity());
		}
		type(second, R.id.et_log_code, code);
		click(second, R.id.dy_top_next_button);
		RegistThirdActivity third = next(second, RegistThirdActivity.class);
		type(third, R.id.et_regthi_psw, password);
		click(third, R.id.dy_top_next_button);
		RegistForthActivity forth = next(third, RegistForthActivity.class);
		// Recorded only once the last step is reached, so registerScreens holds exactly welcome,
		// first, second and third, in that order.
		Collections.addAll(registerScreens, welcome, first, second, third);

		click(forth, R.id.tv_regforth_school);
		// Robolectric only records started intents, so the picker is opened by hand from the
		// recorded intent.
		Intent pick = shadowOf(forth).getNextStartedActivity();
		ChooseSchoolActivity choose = open(ChooseSchoolActivity.class, pick);
		pickRow(choose, "江苏");
		pickRow(choose, "南京");
		pickRow(choose, "南京大学");
		assertTrue(choose.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		// Hands the picker's result back with the same intent the picker was started with, as
		// onActivityResult would receive it.
		shadowOf(forth).receiveResult(pick, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertEquals("南京大学", ((TextView) forth.findViewById(R.id.tv_regforth_school)).getText().toString());
		return forth;
	}

	/** Waits for the school picker's list to show the row and taps it. */
	private static void pickRow(ChooseSchoolActivity choose, final String name) throws Exception {
		final ListView list = (ListView) choose.findViewById(R.id.lv_chooseschool);
		// A one-element array is used because the anonymous Callable cannot assign a captured
		// local; it keeps the index of the matching row.
		final int[] at = {-1};
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; i < list.getCount(); i++) {
					// Each check inflates a fresh row with a null convertView, so the text read is
					// exactly what the adapter binds for that position.
					View row = list.getAdapter().getView(i, null, list);
					if (name.equals(((TextView) row.findViewById(R.id.tv_chooseschoolname)).getText().toString())) {
						at[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		shadowOf(list).performItemClick(at[0]);
	}

	/** The code the SMS stand-in logged for the phone last. */
	private static String smsCode(String phone) {
		String code = null;
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		for (ShadowLog.LogItem item : logs) {
			// Every matching entry overwrites code, so the last one logged for this phone wins,
			// for example after a resend.
			if (item.msg.startsWith("verification code for +86 " + phone + ": ")) {
				// The code is the text after the last space: for a message ending in ": 4821", the
				// result is 4821.
				code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
			}
		}
		// Returns null when no entry was logged for this phone.
		return code;
	}
}
