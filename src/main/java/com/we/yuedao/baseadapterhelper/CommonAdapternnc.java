/*
 * Base adapter for single-layout lists. getView gets a fresh or recycled ViewHolder for
 * mItemLayoutId, lets the subclass fill it in convert with the row's item, and returns the
 * holder's row view.
 */
package com.we.yuedao.baseadapterhelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：持有调用者传入的同一个 List（不复制），调用者改动列表后 notifyDataSetChanged 即可刷新。
 * 每一行由 ViewHolder 复用，子类在 convert 中给 helper 赋值。
 */
public abstract class CommonAdapternnc<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapternnc(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem still needs a non-null list and an in-range
        // position.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);
}
