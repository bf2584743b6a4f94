/*
 * Gives subclasses a title bar, screen jumps, toasts, a one-button dialog and a network request
 * helper. setTitleInfo finds the header views once and must run before setTitleclickble or
 * setHeaderView, which use those fields. LoadingGet checks connectivity and queues a
 * PostObjectRequest on the shared Volley queue. It routes code 1 to DataCallBack.callbackRight and
 * code 0 to callbackWrong. DataProcess splits codes the same way for the dataProcess hooks, and
 * code -1 clears the session. Every helper uses getActivity(), so the fragment must be attached
 * when it is called.
 */
package com.we.yuedao.base;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.we.yuedao.activity.R;
import com.we.yuedao.activity.WebViewActivity;
import com.we.yuedao.application.MApplication;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.network.PostObjectRequest;
import dyy.volley.network.ResponseListener;
import dyy.volley.network.VolleyUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Fragment 的基类，与 BaseActivity 相同的网络请求、跳转、提示和标题栏设置
 */
public class BaseFragment extends Fragment implements dataProcess {
    private Button btnreturn;
    private TextView title;
    private Button top_next_button;
    private Button top_creat_button;
    private Button top_share_button;
    private Button top_btn_delete;

    public MApplication getapp() {
        // Casts the host's Application, so this is valid only while the fragment is attached and
        // MApplication is the app class.
        MApplication app = ((MApplication) getActivity().getApplication());
        return app;
    }

    /**
     * 标题栏设置
     *
     * @param root      fragment 的根 View
     * @param headerId  标题栏（layout_header）的 id
     * @param titletext 标题栏显示的文字
     */
    public void setTitleInfo(View root, int headerId, String titletext) {
        // headerId must name a view in root that contains every header child looked up below;
        // otherwise a lookup returns null and the calls on it throw.
        View header = root.findViewById(headerId);
        title = (TextView) header.findViewById(R.id.header_info_tv);
        title.setVisibility(View.VISIBLE);
        btnreturn = (Button) header.findViewById(R.id.top_return_button);
        btnreturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getActivity().onBackPressed();
            }
        });
        top_next_button = (Button) header.findViewById(R.id.top_next_button);
        top_creat_button = (Button) header.findViewById(R.id.top_creat_button);
        top_share_button = (Button) header.findViewById(R.id.top_share_button);
        top_btn_delete = (Button) header.findViewById(R.id.top_delete_button);

        // 设置标题
        title.setText(titletext);
        // Clears any icons drawn around the title text.
        title.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 标题栏状态：是否可点击
     */
    public void setTitleclickble(Boolean clc) {
        // setTitleInfo must have run first, because title is null until then.
        title.setClickable(clc);
    }

    /**
     * 标题栏显示与隐藏：返回、下一步、创建、分享、删除
     */
    public void setHeaderView(int visible1, int visible2, int visible3,
                              int visible4, int visible5) {
        // Each argument is View.VISIBLE, INVISIBLE or GONE, applied in the order return, next,
        // create, share, delete.
        btnreturn.setVisibility(visible1);
        top_next_button.setVisibility(visible2);
        top_creat_button.setVisibility(visible3);
        top_share_button.setVisibility(visible4);
        top_btn_delete.setVisibility(visible5);
    }

    //--------------------------------------跳转------------------------------------------

    public void jump(Class<?> clz) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        startActivity(intent);
    }

    /**
     * Puts id as an int extra, which the target reads with getIntExtra("id", ...).
     */
    public void jumpData(Class<?> clz, int id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.setClass(getActivity(), clz);
        startActivity(intent);
    }

    /**
     * 以字符串形式带上 value（目标页用 getStringExtra(key) 读取）
     */
    public void jumpData(Class<?> clz, String key, int value) {
        Intent intent = new Intent();
        intent.putExtra(key, String.valueOf(value));
        intent.setClass(getActivity(), clz);
        startActivity(intent);
    }

    /**
     * 在应用内的网页页面打开 url
     */
    public void jumpWebViewNoneActivity(String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(getActivity(), WebViewActivity.class);
        startActivity(intent);
    }

    //----------------------------------------Say系列-------------------------------------

    public void Sayerror() {
        Toast.makeText(getActivity(), "网络数据出错", Toast.LENGTH_LONG).show();
    }

    public void SayShort(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    //---------------------------------------对话框--------------------------------------------
    public void ShowSureDlg(String title) {
        // Each call builds a new dialog, and its one button only cancels it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_needsuredialog);
        TextView title_tv = (TextView) dialog.findViewById(R.id.title);
        title_tv.setText(title);
        Button sure = (Button) dialog.findViewById(R.id.positiveButton);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
        //true 点击屏幕其它地方窗口消失，flase 点击屏幕其它地方窗口不消失.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 接口回调的数据处理函数，按数据状态码分发给子类处理
     */
    public void DataProcess(int datentify, int retFlag) {
        // Example: 1 calls dataright(retFlag) and 0 calls datawrong(retFlag). -1 drops the session
        // and asks the user to log in. Any other code does nothing.
        switch (datentify) {
            case 1:
                dataright(retFlag);
                break;
            case 0:
                datawrong(retFlag);
                break;
            case -1:
                getapp().ClearSession();
                // ClearSession has just nulled the session id, so isEnter is false here and the
                // login prompt always shows.
                if (!getapp().isEnter()) {
                    ShowSureDlg("请先登录");
                }
            default:
                break;
        }
    }

    /**
     * Both hooks are empty by default, so subclasses override only the outcomes they handle.
     */
    @Override
    public void dataright(int retFlag) {

    }

    @Override
    public void datawrong(int retFlag) {

    }

    //------------------------------------新型回调接口网络请求封装---------------------------------
    public <T> void LoadingGet(UrlMap url, final Type cls, final DataCallBack<T> callback) {
        LoadingGet(url.toString(), cls, callback);
    }

    /**
     * @param url 完整地址（toUrl 的结果）
     */
    public <T> void LoadingGet(String url, final Type cls, final DataCallBack<T> callback) {
        // The request is sent only when the active network is connected. Otherwise the user gets
        // the network error toast and no callback runs.
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {
            // An empty parameter map is sent. cls goes to PostObjectRequest while the listener
            // expects BaseObject<T>, so cls should match that type.
            Request<?> request = new PostObjectRequest<>(getActivity(),
                    url, new HashMap<String, String>(), true, cls,
                    new ResponseListener<BaseObject<T>>() {
                        @Override
                        public void onResponse(BaseObject<T> obj) {
                            Log.v("zgy", "code:" + obj.getCode());
                            // Codes other than 1 and 0, including -1, reach neither callback and
                            // are not passed to DataProcess.
                            switch (obj.getCode()) {
                                case 1://数据正确
                                    callback.callbackRight(obj.getData());
                                    break;
                                case 0://数据错误
                                    callback.callbackWrong(obj.getReason());
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // Any Volley failure, including a timeout, shows the same dialog and
                            // skips both callbacks.
                            ShowSureDlg("网络出错");
                        }
                    });
            // Every request from the same host activity shares its simple class name as the tag,
            // which Volley's cancelAll(tag) matches.
            request.setTag(getActivity().getClass().getSimpleName()); //设置TAG
            // Each attempt times out after 5 000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, -1, 1)); //设置超时
            VolleyUtil.getRequestQueue().add(request);
        } else {
            Sayerror();
        }
    }

    /**
     * android 网络回调，数据处理
     */
    public abstract class DataCallBack<T> {
        /**
         * By default the server's reason is shown in the sure dialog, or an empty dialog when the
         * reason is null. Override this to handle errors another way.
         */
        public void callbackWrong(String error) {
            if (error != null) {
                ShowSureDlg(error);
            } else {
                ShowSureDlg("");
            }

        }

        /**
         * Receives obj.getData() for code 1. Volley delivers responses on the main thread, so
         * views can be updated here. As an inner class, each callback belongs to a fragment
         * instance and must be created from one.
         */
        public abstract void callbackRight(T data);
    }

    /**
     * @return 完整的请求地址
     */
    public String toUrl(String Url) {
        // Builds the address through UrlMap's toString; the second form first adds one int
        // parameter.
        UrlMap url = new UrlMap(Url);
        return url.toString();
    }

    public String toUrl(String Url, String parm, int parmValue) {
        UrlMap url = new UrlMap(Url);
        url.put(parm, parmValue);
        return url.toString();
    }
}
