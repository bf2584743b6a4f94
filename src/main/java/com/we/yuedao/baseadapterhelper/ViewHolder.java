/*
 * Caches the child views of one list row for CommonAdapternnc. get either creates a holder, which
 * inflates the row layout and tags the row view with itself, or pulls the holder back out of a
 * recycled row and updates its position. getView finds a child by id once and caches it in a
 * SparseArray. The setters build on getView and return this so calls can be chained. The image
 * setters go through the image loader with one lazily built options object shared by all holders.
 */
package com.we.yuedao.baseadapterhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.we.yuedao.activity.R;

/**
 * 列表行的控件缓存。行布局只 inflate 一次并挂在 convertView 的 tag 上，
 * 每次绑定时更新 position，所以 getPosition() 总是该行当前显示的条目下标。
 */
public class ViewHolder {
    /** 服务器返回的图片是相对路径，需要拼上这个前缀 */
    private static final String BASE_URL = "http://203.0.113.10/yuedao";
    private static DisplayImageOptions sOptions;

    private final SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    /**
     * Tagging the row with its holder is what lets get find the holder again on reuse.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 取得一个 ViewHolder：convertView 为空时新建，否则复用并更新 position
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // On reuse, layoutId is not checked, so a recycled row keeps its first layout. The row's
        // tag must be a ViewHolder from this class.
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的 id 获取控件，没有则加入 views
     */
    public <T extends View> T getView(int viewId) {
        // The first lookup per id walks the view tree, and later ones are a SparseArray hit. A
        // missing id is stored as null and is searched for again the next time.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // This is an unchecked cast, so the caller's target type decides. A wrong type fails with
        // ClassCastException at the assignment.
        return (T) view;
    }

    public int getPosition() {
        return mPosition;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 服务器给的相对路径，拼上服务器地址后加载
     */
    public ViewHolder setImageByUrl(int viewId, String url) {
        // Example: "/img/1.png" loads BASE_URL + "/img/1.png".
        return setImageByUrlnew(viewId, BASE_URL + url);
    }

    /**
     * 完整的图片地址
     */
    public ViewHolder setImageByUrlnew(int viewId, String url) {
        ImageView view = getView(viewId);
        // The image loader must already have been initialised by MApplication.
        ImageLoader.getInstance().displayImage(url, view, getOptions());
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder visibleView(int viewId) {
        return setVisibility(viewId, View.VISIBLE);
    }

    public ViewHolder goneView(int viewId) {
        return setVisibility(viewId, View.GONE);
    }

    public ViewHolder setOnClicklistner(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Listeners are added, not replaced, so calling this on each bind stacks watchers on recycled
     * rows.
     */
    public ViewHolder addTextChangedListener(int viewId, TextWatcher watcher) {
        TextView view = getView(viewId);
        view.addTextChangedListener(watcher);
        return this;
    }

    public ViewHolder setOnRatingBarChangeListener(int viewId, RatingBar.OnRatingBarChangeListener listener) {
        RatingBar view = getView(viewId);
        view.setOnRatingBarChangeListener(listener);
        return this;
    }

    /**
     * setChecked calls the listener already on the view, which on a recycled row may be the one
     * from a previous item.
     */
    public ViewHolder setChecked(int viewId, boolean checked) {
        CompoundButton view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    private static DisplayImageOptions getOptions() {
        // Built once on first use and shared by every holder, with the same settings as
        // OrderRecyclerAdapter. RGB_565 gives up alpha for half the memory of ARGB_8888.
        if (sOptions == null) {
            sOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_default_image)
                    .showImageForEmptyUri(R.drawable.icon_default_image_down_fail)
                    .showImageOnFail(R.drawable.icon_default_image_down_fail)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        return sOptions;
    }
}
