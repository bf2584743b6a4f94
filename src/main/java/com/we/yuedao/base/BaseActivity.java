/*
 * Base activity that screens extend for shared plumbing: header bar wiring, navigation helpers,
 * toasts and confirm dialogs, image display, preference writes, list adapters and Volley network
 * calls. Each of the three Loading methods first checks connectivity, then queues a request whose
 * response code picks between a DataCallBack's callbackRight and callbackWrong, while transport
 * errors show a dialog. Requests are tagged either with the class's simple name or with the
 * activity itself, and onStop and onDestroy cancel by those two tags. The header methods rely on
 * setTitleInfo having run first, because it is the one that looks up the header views stored in
 * fields.
 */
package com.we.yuedao.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.we.yuedao.activity.AaaaaaaActivity;
import com.we.yuedao.activity.R;
import com.we.yuedao.application.MApplication;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.City;
import dyy.volley.entity.CitySchool;
import dyy.volley.entity.Province;
import dyy.volley.form.FormText;
import dyy.volley.network.DataResponseListener;
import dyy.volley.network.PostFormRequest;
import dyy.volley.network.PostObjectRequest;
import dyy.volley.network.ResponseListener;
import dyy.volley.network.VolleyUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements dataProcess by giving dataright and datawrong empty bodies, so subclasses override
 * only the hooks they need; DataProcess routes status codes to them.
 */
public class BaseActivity extends Activity implements dataProcess {
    /**
     * Header views are filled only by setTitleInfo; until it runs they are null.
     */
    private Button btnreturn;
    private TextView title;
    private Button top_next_button;
    private Button top_creat_button;
    private Button top_share_button;
    private Button top_btn_delete;
    /**
     * Set by getimgloader on each setimgbytotalurl call; null before the first one.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Re-fetched for the userInfo file on every preference write.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels requests tagged with the class simple name, which LoadingGet and LoadingPostForm
        // use, so their callbacks do not reach a stopped screen.
        VolleyUtil.getRequestQueue().cancelAll(getClass().getSimpleName());
//      取得当前activity的类名
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with the activity instance, which is the tag LoadingPost sets;
        // those survive onStop and are dropped only here.
        VolleyUtil.getRequestQueue().cancelAll(this);
    }
/**
 * Stores the phone and password under log_tel and log_psw in the private userInfo preferences;
 * commit writes synchronously on the calling thread.
 */
public void writeuserinfo(String log_tel,String log_psw){
    sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    editor = sharedPreferences.edit();
    editor.putString("log_tel", log_tel);
    editor.putString("log_psw", log_psw);
    editor.commit();
}
    /**
     * Shares the userInfo file with writeuserinfo but puts only the autolocate boolean, so keys
     * already in the file are kept.
     */
    public void autolocate(Boolean flag){
        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putBoolean("autolocate", flag);
        editor.commit();
    }
    /**
     * Covariant override; the cast throws ClassCastException if the application object is not an
     * MApplication.
     */
    public MApplication getApplicationContext() {
        return ((MApplication) super.getApplicationContext());
    }

    /**
     * Same cast through getApplication(); DataProcess uses it for session handling.
     */
    public MApplication getapp() {
        return (MApplication) getApplication();
    }

    /**
     * Rebuilds the loader reference and display options: stub and failure drawables, memory and
     * disk caching, RGB_565 decoding and exact scaling.
     */
    private void getimgloader() {
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_default_image)//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_default_image_down_fail)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_default_image)//设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true).cacheOnDisc(true)//设置下载的图片是否缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型//
                .imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
                .build();//构建完成

    }

    /**
     * Returns null until setimgbytotalurl has run at least once, since only getimgloader assigns
     * the field.
     */
    public ImageLoader getimins() {
        return imageLoader;
    }

    /**
     * v must be an ImageView or the cast throws; the options are rebuilt on every call before the
     * image is queued for display.
     */
    public void setimgbytotalurl(View v, String url) {
        getimgloader();
        imageLoader.displayImage(url, (ImageView) v, options);
    }

    /**
     * 标题栏设置
     *
     * @param titletext 标题栏显示的文字
     */
    public void setTitleInfo(String titletext) {
        // Must run after setContentView with a layout holding these ids; each later header method
        // uses the fields assigned here.
        title = (TextView) findViewById(R.id.header_info_tv);
        title.setVisibility(View.VISIBLE);
        btnreturn = (Button) findViewById(R.id.top_return_button);
        btnreturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Goes through onBackPressed rather than finish, so any back handling a subclass
                // overrides also applies to the header button.
                onBackPressed();
            }
        });
        top_next_button = (Button) findViewById(R.id.top_next_button);
        top_creat_button = (Button) findViewById(R.id.top_creat_button);
        top_share_button = (Button) findViewById(R.id.top_share_button);
        top_btn_delete = (Button) findViewById(R.id.top_delete_button);

        // 设置标题
        title.setText(titletext);
        // Clears any compound drawables on the title so only the text shows.
        title.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 标题栏状态：是否可点击
     *
     * @param clickable
     */
    public void setTitleclickble(Boolean clickable) {
        // Throws NullPointerException if setTitleInfo has not run yet, because title is still
        // null.
        title.setClickable(clickable);
    }

    /**
     * 标题栏显示与隐藏的设置
     *
     * @param returnVisible
     * @param nextVisible
     * @param creatVisible
     * @param shareVisible
     */
    public void setHeaderView(int returnVisible, int nextVisible, int creatVisible,
                              int shareVisible) {
        // The values are View visibility constants such as VISIBLE or GONE passed straight
        // through; the delete button is untouched here.
        btnreturn.setVisibility(returnVisible);
        top_next_button.setVisibility(nextVisible);
        top_creat_button.setVisibility(creatVisible);
        top_share_button.setVisibility(shareVisible);
    }
    public void setHeaderView(int returnVisible, int nextVisible, int creatVisible,
                              int shareVisible,int deleteVisible) {
        // Reuses the four-button overload, then also sets the delete button looked up by
        // setTitleInfo.
        setHeaderView(returnVisible, nextVisible, creatVisible, shareVisible);
        top_btn_delete.setVisibility(deleteVisible);

    }

    //--------------------------------------跳转------------------------------------------

    public void checkandjump(Class<?> clz) {
    }
    /**
     * to jump to a activity and get result
     *
     * @param clz the activity need go to
     */
    public void jumpforresult(Class<?> clz, int requestCode) {

        // requestCode comes back in onActivityResult, letting the caller tell which launch
        // returned.
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, clz);
        startActivityForResult(intent, requestCode);
    }

    /**
     * jump to a Activity
     *
     * @param clz a activity
     */
    public void jump(Class<?> clz) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, clz);
        startActivity(intent);
    }

    /**
     * jump to a Activity
     *
     * @param clz a activity
     */
    public void jumpString(Class<?> clz, String data) {
        // The target reads this with getStringExtra("data").
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.setClass(BaseActivity.this, clz);
        startActivity(intent);
    }

    public void jumpData(Class<?> clz, String id) {
        Intent intent = new Intent();
        // This overload stores id as a String extra, so the target must read it with
        // getStringExtra.
        intent.putExtra("id", id);
        intent.setClass(this, clz);
        startActivity(intent);
    }

    public void jumpData(Class<?> clz, long id) {
        Intent intent = new Intent();
        // Same key as the String version but a long value; the target needs getLongExtra, and
        // getStringExtra on it yields null.
        intent.putExtra("id", id);
        intent.setClass(this, clz);
        startActivity(intent);
    }

    public void jumpData(Class<?> clz, String id, String cardid) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        // Adds cardid beside id, both as String extras.
        intent.putExtra("cardid", cardid);
        intent.setClass(this, clz);
        startActivity(intent);

    }

    //----------------------------------------Say系列-------------------------------------
    /**
     * Toast
     *
     * @param msg The massage need to say.
     */
    public void SayLong(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    public void Sayerror() {
        // Generic network-data error toast; the Loading methods also show it when no connected
        // network is found.
        Toast.makeText(BaseActivity.this, "网络数据出错", Toast.LENGTH_LONG).show();
    }

    public void Sayerror(String str) {
        Toast.makeText(BaseActivity.this, str, Toast.LENGTH_LONG).show();
    }

    public void SayShort(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    //-----------------------------------对话框Activity的返回操作-------------------------
    public void doCallBack() {
        // Default hook that only prints; subclasses can override it.
        L("对话框返回,BaseAcitivty");
    }

    //--------------------------------------------------------------------------------
    public void L(String msg) {
        // Writes to standard output, which Android routes to logcat, rather than going through
        // Log.
        System.out.println(msg);
    }

    /**
     * 一般来说，一个页面肯定要有返回的按钮，所以这个倒是必须的
     */
    public void return_but(View v) {
        // Public with a single View parameter, matching what a layout's android:onClick attribute
        // needs.
        BaseActivity.this.finish();
    }

    //---------------------------------------对话框--------------------------------------------
    public void ShowSureDlg(String title) {
        // A new dialog is built on every call; the content layout must contain the title and
        // positiveButton ids.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_needsuredialog);
        TextView title_tv = (TextView) dialog.findViewById(R.id.title);
        title_tv.setText(title);
        Button sure = (Button) dialog.findViewById(R.id.positiveButton);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The confirm button only cancels the dialog; outside touches are disabled below,
                // so the button or the back key closes it.
                dialog.cancel();
            }
        });
        //true 点击屏幕其它地方窗口消失，flase 点击屏幕其它地方窗口不消失.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public Dialog ShowSureDlg(String title, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_needsuredialog);
        TextView title_tv = (TextView) dialog.findViewById(R.id.title);
        title_tv.setText(title);
        Button sure = (Button) dialog.findViewById(R.id.positiveButton);
        // The caller's listener replaces the default cancel, so it must dismiss the returned
        // dialog itself if confirming should close it.
        sure.setOnClickListener(listener);
        //true 点击屏幕其它地方窗口消失，flase 点击屏幕其它地方窗口不消失.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Returned so the listener's owner can dismiss it later.
        return dialog;
    }

    /**
     * 接口回调的数据处理函数，按数据状态码分发给子类处理
     * */
    public void DataProcess(int code, int retFlag) {
        // Example: DataProcess(1, 7) calls dataright(7) and DataProcess(0, 7) calls datawrong(7);
        // retFlag only passes through so a subclass can tell which request answered.
        switch (code) {
            case 1:
                dataright(retFlag);
                break;
            case 0:
                datawrong(retFlag);
                break;
            case -1:
                // Code -1 clears the session first, then prompts for login only when isEnter() is
                // false; it runs on into default, which does nothing more, and any other code is
                // ignored.
                getapp().ClearSession();
                if (!getapp().isEnter()) {
                    ShowSureDlg("请先登录");
                }
            default:
                break;
        }
    }

    public void delayfinish() {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread; finish runs 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.finish();
            }
        }, 1000);
    }

    /**
     * Empty by default; subclasses override it to react to code 1 from DataProcess.
     */
    @Override
    public void dataright(int retFlag) {

    }

    @Override
    public void datawrong(int retFlag) {

    }

    public void ceshi(View v) {
        // Bound through a layout onClick; opens AaaaaaaActivity.
        jump(AaaaaaaActivity.class);
    }

    //------------------------------------新型回调接口网络请求封装---------------------------------
    public <T> void LoadingGet(UrlMap url, final Type cls, final DataCallBack<T> callback) {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Proceeds only when an active network exists and reports CONNECTED; otherwise the error
        // toast is shown and nothing is queued.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {
            // Sends an empty parameter map, so what the server receives comes from the UrlMap's
            // string form; cls is the full response type used to parse into BaseObject<T>.
            Request<?> request = new PostObjectRequest<>(this,
                    url.toString(), new HashMap<String, String>(), true, cls,
                    new ResponseListener<BaseObject<T>>() {
                        @Override
                        public void onResponse(BaseObject<T> obj) {
                            Log.v("zgy", "code:" + obj.getCode());
                            // Code 1 hands the payload to callbackRight and 0 hands the reason to
                            // callbackWrong; any other code calls neither, so the callback never
                            // hears of it.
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
                            // Any Volley failure, including a timeout, shows a fixed dialog;
                            // callbackWrong is not called.
                            ShowSureDlg("网络出错");
                        }
                    });
            request.setTag(getClass().getSimpleName()); //设置TAG
            // 5000 ms timeout; with a retry count of -1 no retry attempt remains, so the first
            // timeout goes straight to onErrorResponse.
            request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, -1, 1)); //设置超时
            VolleyUtil.getRequestQueue().add(request);
        } else {
            Sayerror();
        }
    }

    public <T> void LoadingPostForm(String url, final Type cls, Map<String, String> params, final DataCallBack<T> callback) {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {
            // Unlike LoadingGet, the path is appended to a fixed server base and the caller's
            // params are sent; no retry policy is set, so Volley's default applies.
            Request<?> request = new PostObjectRequest<>(this,
                    "http://203.0.113.10/yuedao" + url, params, true, cls,
                    new ResponseListener<BaseObject<T>>() {
                        @Override
                        public void onResponse(BaseObject<T> obj) {
                            System.out.println("呵呵  code:" + obj.getCode());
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
                            ShowSureDlg("网络出错");
                        }
                    });
            request.setTag(getClass().getSimpleName()); //设置TAG
            // Tagged by class name, so onStop cancels it.
            VolleyUtil.getRequestQueue().add(request);
        } else {
            Sayerror();
        }
    }

    /**
     * 新的Post操作--post formlist
     */
    public <T> void LoadingPost(String url, final Type cls, final List<FormText> formList, final DataCallBack<T> callback) {
        //检查网络连接
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {

            // Form-list variant built on PostFormRequest with a DataResponseListener; postData is
            // left empty, so only onResponse and onErrorResponse act.
            Request<?> request = new PostFormRequest<>(
                    this, "http://203.0.113.10/yuedao" + url,
                    formList, cls,
                    new DataResponseListener<BaseObject<T>>() {
                        @Override
                        public void postData(String result) {

                        }

                        @Override
                        public void onResponse(BaseObject<T> obj) {
                            System.out.println("呵呵  code:" + obj.getCode());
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
                            ShowSureDlg("网络出错");
                        }
                    });
            // Tagging with the activity ties cancellation to onDestroy instead of onStop.
            request.setTag(this); //设置TAG，页面销毁时取消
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
         * DataCallBack is an inner class, so each instance belongs to an activity and shows its
         * dialogs there. By default the server reason appears in a confirm dialog, or a dialog
         * with an empty title when the reason is null; override this to handle errors differently.
         */
        public void callbackWrong(String error) {
            if (error != null) {
                ShowSureDlg(error);
            } else {
                ShowSureDlg("");
            }

        }

        /**
         * Receives the payload of a code-1 response, typed by the cls passed to the Loading
         * method.
         */
        public abstract void callbackRight(T data);
    }

    public UrlMap toUrl(String Url) {
        // Wraps a path with no parameters, ready for LoadingGet.
        return new UrlMap(Url);
    }

    public UrlMap toUrl(String Url, String parm, int parmValue) {
        // The overloads add one, two, three or thirteen parameters, each put into the UrlMap in
        // argument order; the long form takes ints at positions 7, 12 and 13.
        UrlMap url = new UrlMap(Url);
        url.put(parm, parmValue);
        return url;
    }

    public UrlMap toUrl(String Url, String parm, String parmValue) {
        UrlMap url = new UrlMap(Url);
        url.put(parm, parmValue);
        return url;
    }

    public UrlMap toUrl(String Url,
                           String parm1, String parmValue1,
                           String parm2, String parmValue2) {
        UrlMap url = new UrlMap(Url);
        url.put(parm1, parmValue1);
        url.put(parm2, parmValue2);
        return url;
    }

    public UrlMap toUrl(String Url,
                           String parm1, String parmValue1,
                           String parm2, String parmValue2,
                           String parm3, String parmValue3) {
        UrlMap url = new UrlMap(Url);
        url.put(parm1, parmValue1);
        url.put(parm2, parmValue2);
        url.put(parm3, parmValue3);
        return url;
    }

    public UrlMap toUrl(String Url,
                           String parm1, String parmValue1,
                           String parm2, String parmValue2,
                           String parm3, String parmValue3,
                           String parm4, String parmValue4,
                           String parm5, String parmValue5,
                           String parm6, String parmValue6,
                           String parm7, int parmValue7,
                           String parm8, String parmValue8,
                           String parm9, String parmValue9,
                           String parm10, String parmValue10,
                           String parm11, String parmValue11,
                           String parm12, int parmValue12,
                           String parm13, int parmValue13
    ) {
        UrlMap url = new UrlMap(Url);
        url.put(parm1, parmValue1);
        url.put(parm2, parmValue2);
        url.put(parm3, parmValue3);
        url.put(parm4, parmValue4);
        url.put(parm5, parmValue5);
        url.put(parm6, parmValue6);
        url.put(parm7, parmValue7);
        url.put(parm8, parmValue8);
        url.put(parm9, parmValue9);
        url.put(parm10, parmValue10);
        url.put(parm11, parmValue11);
        url.put(parm12, parmValue12);
        url.put(parm13, parmValue13);
        return url;
    }

    public <T extends View> T getView(int id) {
        // Unchecked cast: the type is inferred at the call site, so a mismatched view type throws
        // ClassCastException there, and a missing id returns null.
        return (T) findViewById(id);
    }

    private View getEmptyView(ViewGroup parent) {
        // Inflated with the parent for layout params but not attached, and hidden until
        // AbsListView decides to show it.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_hint, parent, false);
        emptyView.setVisibility(View.GONE);
        return emptyView;
    }

    public View setAbsListViewEmptyView(AbsListView view) {
        // The list must already sit in a ViewGroup parent, or the cast or addView fails.
        ViewGroup parentView = (ViewGroup) view.getParent();
        View emptyView = getEmptyView(parentView);
        parentView.addView(emptyView);
        // AbsListView switches between the list and emptyView itself depending on whether the
        // adapter is empty, which is why the view starts GONE.
        view.setEmptyView(emptyView);
        return emptyView;
    }

    /**
     * 点击对话框外部使对话框消失的处理函数
     * 就是对dimss（layout）的控件的引用
     */
    public void dismiss(View v) {
        // Finishes the whole activity, which closes a dialog-styled screen; meant for an onClick
        // on the outer layout.
        finish();
    }

    /**
     * listview的赋值
     */


    public CommonAdapternnc<Province> BindProitem(ListView listView, List<Province> provinces) {
        // All three Bind methods fill the same item_chooseschool row and differ only in which name
        // getter feeds tv_chooseschoolname; the adapter is returned so callers can update its data
        // later.
        CommonAdapternnc<Province> commonAdapter = new CommonAdapternnc<Province>(
                BaseActivity.this, provinces, R.layout.item_chooseschool) {

            @Override
            public void convert(ViewHolder helper, Province item) {
                helper.setText(R.id.tv_chooseschoolname, item.getProvincename());
            }
        };
        listView.setAdapter(commonAdapter);
        return commonAdapter;
    }

    public CommonAdapternnc<City> BindCityitem(ListView listView, List<City> cities) {
        CommonAdapternnc<City> commonAdapter = new CommonAdapternnc<City>(
                BaseActivity.this, cities, R.layout.item_chooseschool) {

            @Override
            public void convert(ViewHolder helper, City item) {
                helper.setText(R.id.tv_chooseschoolname, item.getCityname());
            }
        };
        listView.setAdapter(commonAdapter);
        return commonAdapter;
    }

    public CommonAdapternnc<CitySchool> BindCitySchoitem(ListView listView, List<CitySchool> schools) {
        CommonAdapternnc<CitySchool> commonAdapter = new CommonAdapternnc<CitySchool>(
                BaseActivity.this, schools, R.layout.item_chooseschool) {

            @Override
            public void convert(ViewHolder helper, CitySchool item) {
                helper.setText(R.id.tv_chooseschoolname, item.getSchoolname());
            }
        };
        listView.setAdapter(commonAdapter);
        return commonAdapter;
    }

}
