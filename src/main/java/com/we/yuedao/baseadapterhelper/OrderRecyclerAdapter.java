/*
 * Adapter for the goods images of one order. setDatas swaps in the list and refreshes. Each bound
 * row loads BASE_URL plus the item's image path through the image loader, using the shared
 * mOptions. A click reports the row's current position to the registered listener, and with no
 * listener set, clicks do nothing.
 */
package com.we.yuedao.baseadapterhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.we.yuedao.activity.R;

import java.util.ArrayList;
import java.util.List;

import dyy.volley.entity.GoodsOrder;

/**
 * 订单列表里一行订单的商品图片条（横向），点击某张图片回调 OnItemClickLitener。
 */
public class OrderRecyclerAdapter extends RecyclerView.Adapter<OrderRecyclerAdapter.MyViewHolder> {
    /** 商品图片是服务器的相对路径 */
    private static final String BASE_URL = "http://203.0.113.10/yuedao";

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private LayoutInflater mInflater;
    private List<GoodsOrder> mDatas = new ArrayList<GoodsOrder>();
    private OnItemClickLitener mOnItemClickLitener;
    private DisplayImageOptions mOptions;

    public OrderRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // Shows the placeholder while loading and the failure image on error or an empty URI,
        // caching in memory and on disk. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4,
        // at the cost of alpha.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_image)
                .showImageForEmptyUri(R.drawable.icon_default_image_down_fail)
                .showImageOnFail(R.drawable.icon_default_image_down_fail)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    public void setDatas(List<GoodsOrder> datas) {
        // Null becomes an empty list so that getItemCount never fails. A non-null list is kept by
        // reference, so later outside changes need another notify.
        mDatas = datas == null ? new ArrayList<GoodsOrder>() : datas;
        notifyDataSetChanged();
    }

    public GoodsOrder getItem(int position) {
        return mDatas.get(position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new MyViewHolder(mInflater.inflate(R.layout.item_order_goods_img, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Example: image "/upload/a.jpg" loads BASE_URL + "/upload/a.jpg". The path must start
        // with a slash for the two parts to join correctly.
        ImageLoader.getInstance().displayImage(BASE_URL + mDatas.get(position).getImage(),
                holder.mImg, mOptions);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read at click time, not captured at bind time, so it stays
                    // correct after items move without a rebind.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        MyViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.id_order_goods_img);
        }
    }
}
