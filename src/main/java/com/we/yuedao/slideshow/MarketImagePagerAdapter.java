/*
 * Supplies one ImageView per list entry for a ViewFlow and loads each full image address through
 * the shared ImageLoader, with options built once in the constructor. The page count equals the
 * list size with no looping, so a page index is also the list index. Each page gets a click
 * handler that forwards to the listener set by setOnItemClickListener. The handler reads that
 * field at click time, so a listener set after the pages were created still fires.
 */
package com.we.yuedao.slideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.we.yuedao.activity.R;

import java.util.List;

/**
 * 交易集详情、同城好友等页面的图片轮播适配器，一页一张图（完整的图片地址）。
 * 点击图片时回调 OnItemClickListener，position 是图片在列表中的下标。
 */
public class MarketImagePagerAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mImageUrls;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private DisplayImageOptions mOptions;

    public MarketImagePagerAdapter(Context context, List<String> imageUrls) {
        this.mContext = context;
        this.mImageUrls = imageUrls;
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_image)
                .showImageForEmptyUri(R.drawable.icon_default_image_down_fail)
                .showImageOnFail(R.drawable.icon_default_image_down_fail)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list means no pages, but getItem and getView assume a non-null list and an index
        // in range.
        return mImageUrls == null ? 0 : mImageUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mImageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ImageLoader.getInstance().displayImage(mImageUrls.get(position), imageView, mOptions);
        // A new click handler is attached on every getView call, so a reused view always reports
        // the position of the page it now shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(
                            parent instanceof AdapterView ? (AdapterView<?>) parent : null,
                            v, position, position);
                }
            }
        });
        return imageView;
    }
}
