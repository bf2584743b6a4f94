package com.we.yuedao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.we.yuedao.application.MApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.we.yuedao.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the jobs' tests share: the stand-in server, waiting for its answers, and moving between screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	protected StandInServer server;

	/** The screens that open() built; the register and reset screens' code countdowns outlive their test. */
	private static final List<Activity> built = new ArrayList<Activity>();

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
	}

	/**
	 * Stops the app's requests and image loads, so that none answers into the next test, and closes the windows
	 * of the screens that open() built, so that a late countdown message lays none out while the next test starts.
	 */
	@After
	public void stopServer() {
		// Windows go first, so a countdown message arriving later finds no attached view to lay
		// out.
		for (Activity a : built) {
			View decor = a.getWindow().getDecorView();
			// Removing a decor view that is not attached throws, so only attached ones are
			// removed.
			if (decor.getParent() != null) {
				a.getWindowManager().removeViewImmediate(decor);
			}
		}
		built.clear();
		RequestQueue queue = MApplication.get().getRequestQueue();
		// A filter matching every request, so nothing in flight answers after the server has
		// stopped.
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
		queue.stop();
		ImageLoader.getInstance().destroy();
		server.stop();
	}

	/** Makes the stand-in answer this path's first n calls with a failure (服务器忙), the others as before; counts the calls. */
	protected int[] failFirst(String path, final int n) {
		// Taken before it is replaced, so calls after the first n fall through to it.
		final StandInServer.Route real = server.route(path);
		final int[] calls = {0};
		server.route(path, new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) throws Exception {
				// Counts every call, failed or passed on. For n = 2, calls 1 and 2 fail, call 3
				// gets the real answer, and calls[0] then reads 3.
				if (++calls[0] <= n) {
					throw new StandInServer.Fail("服务器忙");
				}
				return real.answer(c);
			}
		});
		return calls;
	}

	/** Runs the main looper until the condition holds (the app's requests answer on other threads). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds of 25 ms, about 5 s of sleeping, before failing. The check follows
		// each idle, so a condition already true returns without sleeping.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** Idles until the server's answers have been delivered. */
	protected static void settle() throws Exception {
		// A fixed 20 rounds of 25 ms, about 0.5 s; answers slower than that are not waited for.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent());
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Tracked so stopServer can detach its window.
		built.add(activity);
		return activity;
	}

	/** Waits for the screen that this one starts, checks its class and opens it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each started screen is
				// seen once.
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		// The started intent itself is used, so its extras reach the new screen.
		return open(cls, started[0]);
	}

	/** The message of the dialog that the screen shows last (BaseActivity.ShowSureDlg). */
	protected static String dialogText() throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Only dialogs with an R.id.title view count, which leaves out pickers and plain
				// alerts.
				return d != null && d.isShowing() && d.findViewById(R.id.title) != null;
			}
		});
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
	}

	/** Logs in through LoginActivity as a user would and opens the MainActivity it starts. */
	protected static com.we.yuedao.activity.MainActivity login(String phone, String password) throws Exception {
		com.we.yuedao.activity.LoginActivity login = open(com.we.yuedao.activity.LoginActivity.class);
		type(login, R.id.et_log_tel, phone);
		type(login, R.id.et_log_psw, password);
		click(login, R.id.btn_index_login);
		return next(login, com.we.yuedao.activity.MainActivity.class);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A list's row as its adapter builds it. */
	protected static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter inflate a fresh row on each call.
		return list.getAdapter().getView(position, null, list);
	}

	protected static String rowText(AdapterView<?> list, int position, int id) {
		return text(row(list, position), id);
	}

	protected static Callable<Boolean> shows(final Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(a, id));
			}
		};
	}

	protected static Callable<Boolean> count(final AdapterView<?> list, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		};
	}

	protected static Callable<Boolean> finishing(final Activity a) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// A missing id fails here as an assertion rather than a NullPointerException.
		assertNotNull(v);
		v.performClick();
	}
}
