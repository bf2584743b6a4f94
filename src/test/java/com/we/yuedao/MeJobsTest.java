/*
 * Drives the Me tab and the profile editor end to end through Robolectric, checking both what the
 * screens show and what the test server stored. Each test logs in with meTab, which opens the tab
 * and waits for pending work, and then acts through clicks, the More popup menu or the profile
 * rows. Edits made on child screens come back to the profile only when edit or receiveResult hands
 * their result over by hand. Portraits are checked by the width of the loaded bitmap, so the
 * generated PNGs use different widths (20 for the Me tab, 40 for the profile).
 */
package com.we.yuedao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.we.yuedao.application.MApplication;
import com.we.yuedao.activity.MainActivity;
import com.we.yuedao.activity.MyDepartmentActivity;
import com.we.yuedao.activity.MyHeightActivity;
import com.we.yuedao.activity.MyInfoActivity;
import com.we.yuedao.activity.MyNicknameActivity;
import com.we.yuedao.activity.MyTrueNameActivity;
import com.we.yuedao.activity.MyWeightActivity;
import com.we.yuedao.activity.My_AboutUs_Activity;
import com.we.yuedao.activity.My_Feedback_Activity;
import com.we.yuedao.activity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Base64;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 17: the Me tab (my account, check-in, the menu) and editing my profile. */
public class MeJobsTest extends JobTest {

	@Test
	public void meTabShowsMyAvatarNicknameAndVipAndChecksIn() throws Exception {
		// The row from server.one is changed before the tab opens, and the score is read from it
		// later, so the test relies on this being the stored row rather than a copy.
		JsonObject me = server.one("user", "id", 1);
		me.addProperty("image", server.saveImage(Base64.getEncoder().encodeToString(png(20, 30))));
		me.addProperty("vipflag", 1);
		me.addProperty("vipendtime", "2099-12-31");
		final MainActivity main = meTab();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "小明".equals(text(main, R.id.me_name));
			}
		});
		assertEquals("2099-12-31", text(main, R.id.me_vip_endtime));
		assertEquals(View.VISIBLE, main.findViewById(R.id.me_vip_level).getVisibility());
		// vipflag 1 must select the red VIP badge, which is checked by the resource the drawable
		// was created from.
		assertEquals(R.drawable.vip_red,
				shadowOf(((ImageView) main.findViewById(R.id.me_vip_level)).getDrawable()).getCreatedFromResId());
		// Width 20 matches the 20x30 PNG saved as the image above, which shows that the uploaded
		// avatar was loaded.
		waitForPortrait(main, 20);

		click(main, R.id.btn_more);
		menu(R.id.me_menu_check_in);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.where("sign", "userid", 1).size() == 1;
			}
		});
		// One check-in adds exactly one sign row, and the user's score goes from nothing to 1.
		assertEquals(1, me.get("score").getAsInt());
	}

	@Test
	public void menuSendsFeedback() throws Exception {
		MainActivity main = meTab();
		click(main, R.id.btn_more);
		menu(R.id.me_menu_feedback);
		final My_Feedback_Activity feedback = next(main, My_Feedback_Activity.class);
		type(feedback, R.id.me_edittext, "希望能按学院筛选同城好友");
		click(feedback, R.id.me_btn_submit);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "提交建议成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("希望能按学院筛选同城好友", server.one("feedback", "userid", 1).get("content").getAsString());
		// After a successful submit the input box is cleared.
		assertEquals("", text(feedback, R.id.me_edittext));
	}

	@Test
	public void menuAboutShareRateAndCheckVersion() throws Exception {
		MainActivity main = meTab();
		click(main, R.id.btn_more);
		menu(R.id.me_menu_about_us);
		My_AboutUs_Activity about = next(main, My_AboutUs_Activity.class);
		assertEquals("关于我们", text(about, R.id.header_info_tv));

		// The share button is on the main screen, which can still be clicked while the About
		// screen is started, because Robolectric does not pause it.
		click(main, R.id.top_share_button);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so it is unwrapped before
		// its text is checked.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.app-home.example"));

		click(main, R.id.btn_more);
		menu(R.id.me_menu_evaluate_us);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());

		click(main, R.id.btn_more);
		menu(R.id.me_menu_check_vertion);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		// no app store on the device
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(main, R.id.btn_more);
		menu(R.id.me_menu_evaluate_us);
		assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void meTabStaysUpWhenTheSessionExpired() throws Exception {
		MainActivity main = login("13800000001", "123456");
		// The session is cleared before the tab is first opened, so its profile request fails and
		// the name must stay empty without a crash.
		MApplication.get().ClearSession();
		click(main, R.id.id_tab_bottom_my);
		settle();
		assertEquals("", text(main, R.id.me_name));
	}

	@Test
	public void editMyProfileEachFieldIsStoredAndShownAgain() throws Exception {
		MainActivity main = meTab();
		final MyInfoActivity info = openMyInfo(main);

		// real name, nickname, height, weight and department: each on its own screen
		edit(info, R.id.my_name, MyTrueNameActivity.class, R.id.changedname, "王晓明");
		edit(info, R.id.my_nickname, MyNicknameActivity.class, R.id.changedname, "明明");
		edit(info, R.id.my_heightLi, MyHeightActivity.class, R.id.changedheight, "180");
		edit(info, R.id.my_weightLi, MyWeightActivity.class, R.id.changedweight, "70");
		edit(info, R.id.my_department, MyDepartmentActivity.class, R.id.department, "数学科学学院");

		// birthday: the star sign and animal follow from it (2007 % 12 == 3, a pig year)
		click(info, R.id.my_birthday);
		DatePickerDialog pig = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 0 means January.
		pig.updateDate(2007, 0, 25);
		pig.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "猪".equals(text(info, R.id.my_animal));
			}
		});
		click(info, R.id.my_birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// 2000 % 12 == 8, which gives 龙 as the animal, and January 25 falls in 水瓶座.
		picker.updateDate(2000, 0, 25);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "水瓶座".equals(text(info, R.id.my_horoscope)) && "龙".equals(text(info, R.id.my_animal));
			}
		});
		// The picker writes the date without zero padding, while the reloaded profile shows it
		// padded as "2000-01-25".
		assertEquals("2000-1-25", text(info, R.id.mybirthday));
		// The expected age only subtracts years, so it does not depend on whether January 25 has
		// passed this year.
		final String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000);
		assertEquals(age, text(info, R.id.my_age));

		// relationship status, then home province and city
		pickItem(info, R.id.my_relationship_status, 3);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "恋爱".equals(text(info, R.id.my_relationship_status));
			}
		});
		// Two successive lists: item 1 of the provinces, then item 1 of that province's cities,
		// which gives 苏州.
		pickItem(info, R.id.my_origin, 1, 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "苏州".equals(text(info, R.id.my_origin));
			}
		});

		// avatar: a picture from the gallery
		click(info, R.id.my_upload_portrait);
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		final byte[] png = png(40, 40);
		// The picked content URI has to resolve to real bytes, so the shadow ContentResolver
		// serves the 40x40 PNG for it.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture,
				new Supplier<InputStream>() {
					public InputStream get() {
						return new ByteArrayInputStream(png);
					}
				});
		// Robolectric does not return a result by itself, so the gallery's RESULT_OK is delivered
		// here.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "上传头像成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(server.one("user", "id", 1).get("image").getAsString().startsWith("/upload/"));

		// all of it again on a freshly opened screen
		info.onBackPressed();
		final MyInfoActivity again = openMyInfo(main);
		assertEquals("王晓明", text(again, R.id.my_name));
		assertEquals("明明", text(again, R.id.my_nickname));
		// Height and weight come back with one decimal place (180 → "180.0"), unlike the text that
		// was typed.
		assertEquals("180.0", text(again, R.id.my_height));
		assertEquals("70.0", text(again, R.id.my_weight));
		assertEquals("数学科学学院", text(again, R.id.my_department));
		assertEquals("2000-01-25", text(again, R.id.mybirthday));
		assertEquals(age, text(again, R.id.my_age));
		assertEquals("水瓶座", text(again, R.id.my_horoscope));
		assertEquals("龙", text(again, R.id.my_animal));
		assertEquals("恋爱", text(again, R.id.my_relationship_status));
		assertEquals("苏州", text(again, R.id.my_origin));
		// Width 40 identifies the gallery picture, not the 20-wide image from the other test.
		waitForPortrait(again, 40);
	}

	@Test
	public void anEmptyNicknameIsRefused() throws Exception {
		MyInfoActivity info = openMyInfo(meTab());
		click(info, R.id.my_nickname);
		MyNicknameActivity nickname = next(info, MyNicknameActivity.class);
		type(nickname, R.id.changedname, "");
		nickname.onBackPressed();
		settle();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		// A refused empty value keeps the editor open and leaves the stored nickname unchanged.
		assertFalse(nickname.isFinishing());
		assertEquals("小明", server.one("user", "id", 1).get("nickname").getAsString());
	}

	// ------------------------------------------------------------ helpers

	private static MainActivity meTab() throws Exception {
		// Logs in as user 1 and waits for the Me tab to settle.
		MainActivity main = login("13800000001", "123456");
		click(main, R.id.id_tab_bottom_my);
		settle();
		return main;
	}

	/** Opens my profile from the Me tab's avatar and waits for it to fill. */
	private static MyInfoActivity openMyInfo(MainActivity main) throws Exception {
		click(main, R.id.me_portrait);
		final MyInfoActivity info = next(main, MyInfoActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A non-empty nickname shows that the profile request has answered and filled the
				// screen.
				return text(info, R.id.my_nickname).length() > 0;
			}
		});
		return info;
	}

	/** Edits one field on its own screen, leaves it with back, and hands its result to my profile. */
	private static void edit(MyInfoActivity info, int row, Class<? extends Activity> screen, int field, String value)
			throws Exception {
		click(info, row);
		final Activity editor = next(info, screen);
		type(editor, field, value);
		editor.onBackPressed();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return editor.isFinishing();
			}
		});
		// Robolectric does not call onActivityResult by itself, so the editor's result code and
		// intent are passed back by hand.
		shadowOf(info).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
		// The row id maps to the label that should now show the typed value.
		assertEquals(value, text(info, fieldShownFor(row)));
	}

	/** The label of my profile that a row edits. */
	private static int fieldShownFor(int row) {
		// Height and weight rows are containers whose value sits in a separate label, while every
		// other row shows its value in the view that was clicked.
		if (row == R.id.my_heightLi) {
			return R.id.my_height;
		}
		if (row == R.id.my_weightLi) {
			return R.id.my_weight;
		}
		return row;
	}

	/** Clicks a row that opens a list dialog (perhaps after a request) and picks an item of each list it shows. */
	private static void pickItem(Activity a, int row, int... items) throws Exception {
		// The latest dialog is recorded before the click, so each wait only accepts a newer dialog
		// and skips a ProgressDialog shown while data loads.
		final AlertDialog[] shown = {ShadowAlertDialog.getLatestAlertDialog()};
		click(a, row);
		// One item is picked per vararg, each in the next dialog the previous pick opens, such as
		// province then city.
		for (int item : items) {
			final AlertDialog before = shown[0];
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					shown[0] = ShadowAlertDialog.getLatestAlertDialog();
					return shown[0] != before && shown[0].isShowing() && !(shown[0] instanceof ProgressDialog);
				}
			});
			shadowOf(shown[0]).clickOnItem(item);
		}
	}

	private static void menu(int id) {
		// The More button opens a PopupWindow, found as the latest one the application shadow saw.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(id).performClick();
	}

	private static void waitForPortrait(final Activity a, final int width) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = ((ImageView) a.findViewById(R.id.me_portrait)).getDrawable();
				// Only a BitmapDrawable of the expected width counts, so a placeholder or the
				// other test image does not end the wait.
				return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
			}
		});
	}

	private static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An all-black TYPE_INT_RGB image encoded as PNG, whose size alone tells the portraits
		// apart.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
