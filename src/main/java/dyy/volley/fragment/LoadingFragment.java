/*
 * Shows a progress dialog that cannot be closed by touching outside it. Its dismiss method first
 * moves the call onto the main thread, then closes the dialog only while the fragment is still
 * attached.
 */
package dyy.volley.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 网络请求时显示的"加载中"对话框
 */
public class LoadingFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage("加载中...");
		// Only a touch outside is blocked here; the back key is left at ProgressDialog's default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 可在任意线程调用；对话框没有显示时什么也不做
	 */
	@Override
	public void dismiss() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Fragment transactions must run on the main thread, so off-main calls re-post dismiss
			// there and return at once; the re-posted call then takes the main-thread branch.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
			return;
		}
		// Skips the call when the fragment is not attached, which also makes a second dismiss call
		// a no-op.
		if (isAdded()) {
			// Unlike plain dismiss, this does not throw if the activity has already saved its
			// state, for example when a request finishes after the screen has gone to the
			// background.
			dismissAllowingStateLoss();
		}
	}
}
