/*
 * Supplies one full-size ImageView per page for a ViewFlow and loads each image through the shared
 * ImageLoader from BASE_URL plus the relative path held in the list. In infinite-loop mode it
 * reports Integer.MAX_VALUE pages and maps any page index back onto the list with a modulo, so
 * paging never reaches an end. The display options are built once in the constructor and reused
 * for every page. They give placeholders while loading and on failure, plus memory and disk
 * caching.
 */
package com.we.yuedao.slideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.we.yuedao.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的图片轮播适配器。图片是服务器的相对路径，显示时拼上服务器地址。
 * 无限循环时页数取 Integer.MAX_VALUE，第 i 页显示第 i % 张图。
 */
public class ImagePagerAdapter extends BaseAdapter {
    private static final String BASE_URL = "http://203.0.113.10/yuedao";

    private Context mContext;
    private List<String> mImageIdList;
    private boolean mIsInfiniteLoop = false;
    private DisplayImageOptions mOptions;

    public ImagePagerAdapter(Context context, List<String> imageIdList,
                             ArrayList<String> linkUrlArray, ArrayList<String> goodsIdList) {
        this.mContext = context;
        this.mImageIdList = imageIdList;
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_image)
                .showImageForEmptyUri(R.drawable.icon_default_image_down_fail)
                .showImageOnFail(R.drawable.icon_default_image_down_fail)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.mIsInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private int getSize() {
        return mImageIdList == null ? 0 : mImageIdList.size();
    }

    private int getPosition(int position) {
        // Example with 3 images in loop mode: page 7 maps to 7 % 3 = 1.
        return mIsInfiniteLoop ? position % getSize() : position;
    }

    @Override
    public int getCount() {
        // An empty or null list yields zero pages even in loop mode, which keeps the modulo in
        // getPosition from dividing by zero.
        if (getSize() == 0) {
            return 0;
        }
        return mIsInfiniteLoop ? Integer.MAX_VALUE : getSize();
    }

    @Override
    public String getItem(int position) {
        return mImageIdList.get(getPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Reuses the recycled view when it is an ImageView; ViewFlow passes its previous page
        // here.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The list entry is appended to BASE_URL exactly as it is, with no separator added.
        ImageLoader.getInstance().displayImage(BASE_URL + getItem(position), imageView, mOptions);
        return imageView;
    }
}
