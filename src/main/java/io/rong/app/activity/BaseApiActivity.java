/*
 * Base for screens that talk to the server. onCreate takes the application-wide Volley
 * RequestQueue and creates a Gson instance before calling the parent, so subclasses can use
 * connection and gson right after super.onCreate. It implements ApiCallback by reposting
 * onComplete and onFailure to the UI thread as the abstract onCallApiSuccess and onCallApiFailure.
 * It gives empty IDataConnectListener callbacks that subclasses override to handle Volley replies.
 */
package io.rong.app.activity;

import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;
import com.we.yuedao.application.MApplication;

import io.rong.app.utils.IDataConnectListener;

public abstract class BaseApiActivity extends BaseActivity implements
		ApiCallback, IDataConnectListener {

    private RequestQueue mRequestQueue;
	 public	Gson gson ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Fields are set before super.onCreate, so they are ready even for code the parent's
        // onCreate may trigger.
        MApplication mApplication = (MApplication) getApplication();
        mRequestQueue = mApplication.getRequestQueue();
        gson = new Gson();
		super.onCreate(savedInstanceState);
	}

    @Override
    public void onComplete(final AbstractHttpRequest abstractHttpRequest, final Object o) {

        // runOnUiThread runs at once when already on the UI thread, and otherwise posts to it, so
        // the subclass callbacks can touch views safely.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onCallApiSuccess(abstractHttpRequest, o);

            }

        });
    }

    @Override
    public void onFailure(final AbstractHttpRequest abstractHttpRequest, final BaseException e) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onCallApiFailure(abstractHttpRequest, e);

            }

        });
    }

    public abstract void onCallApiSuccess(final AbstractHttpRequest request,final Object obj);

    public abstract void onCallApiFailure(final AbstractHttpRequest request,final BaseException e);

    /**
     * 将请求加入请求队列
     */
    public void connection(StringRequest request) {
        // mRequestQueue is assigned only in onCreate, so this must not be called before that.
        mRequestQueue.add(request);
    }

    /**
     * 取消网络请求
     */
    public void disconnect(final Object tag) {
        // Cancels every queued request whose tag equals the given object. Requests without that
        // tag are unaffected.
        mRequestQueue.cancelAll(tag);
    }

    @Override
    public void onResponse(int tag, Object values) {}

    @Override
    public void onErrorResponse(int tag, String error) {}
}
