/*
 * Shows campus news as a paged list, where each row shows the author nickname, time, text, praise
 * and comment counts, an avatar and up to three images loaded by URL. refresh resets to page 0,
 * clears the rows and loads that page, while loadMore requests the next page. loadPage sends a GET
 * to /user/news/list with a page parameter and appends the rows it gets back; an empty page shows
 * a "no more" toast and steps the page counter back. isRefreshing is set while a request runs, and
 * onStart and onHiddenChanged refresh only when it is clear. Tapping a row opens
 * Campus_NewsInfo_Activity with that row's news id.
 */
package com.we.yuedao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseFragment;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.News;
import dyy.volley.entity.NewsList;

import java.util.ArrayList;
import java.util.List;

public class Campus_NewsFrag extends BaseFragment implements AdapterView.OnItemClickListener
{

    private View view;
    private ListViewForScrollView mListView;
    private CommonAdapternnc<News> mAdapter;
    /**
     * Backs the adapter: refresh empties it and each loaded page is appended, so it holds pages 0
     * through mPage in order.
     */
    private List<News> mData=new ArrayList<News>();
    /**
     * Set while a page request is running so onStart and onHiddenChanged do not start a second
     * refresh on top of it; a response or an error clears it.
     */
    private boolean isRefreshing = false;//防抖变量
    /**
     * Index of the last page requested; loadMore increments it before asking, and an empty reply
     * decrements it again.
     */
    private int mPage=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view=inflater.inflate(R.layout.activity_camp__fresh_frag,container,false);
        iniView();
        iniData();
        return view;
    }
    //初始化控件
    private void iniView()
    {
        mListView=(ListViewForScrollView)view.findViewById(R.id.camp_fresh_lv);
        mListView.setOnItemClickListener(this);
    }
    //初始化数据
    private void iniData()
    {
        mAdapter=new CommonAdapternnc<News>(getActivity(),mData,R.layout.camp_fresh_lv)
        {
            @Override
            public void convert(ViewHolder helper, News item)
            {
                helper.setText(R.id.text_name,item.getNewsnickname());
                helper.setText(R.id.fresh_titletime,item.getNewstime());
                helper.setText(R.id.fresh_content,item.getNewscontent());
                helper.setText(R.id.fresh_djNum,Integer.toString(item.getPraisenum()));
                helper.setText(R.id.fresh_comNum,Integer.toString(item.getNewscommentnum()));
                helper.setImageByUrlnew(R.id.fresh_image,"http://203.0.113.10/yuedao"+item.getNewsuserimage());

                // Shows at most the first three images; a row with fewer hides the remaining
                // image slots, which a reused row may still hold.
                helper.setVisibility(R.id.img1, item.getImage().size() >= 1 ? View.VISIBLE : View.GONE);
                helper.setVisibility(R.id.img2, item.getImage().size() >= 2 ? View.VISIBLE : View.GONE);
                helper.setVisibility(R.id.img3, item.getImage().size() >= 3 ? View.VISIBLE : View.GONE);
                if (item.getImage().size()>=1) {
                    helper.setImageByUrlnew(R.id.img1, "http://203.0.113.10/yuedao"+item.getImage().get(0));
                    if (item.getImage().size()>=2) {
                        helper.setImageByUrlnew(R.id.img2, "http://203.0.113.10/yuedao"+item.getImage().get(1));
                        if (item.getImage().size()>=3) {
                            helper.setImageByUrlnew(R.id.img3, "http://203.0.113.10/yuedao"+item.getImage().get(2));

                        }
                    }
                }
            }
        };
        mListView.setAdapter(mAdapter);
        // Sets isRefreshing during view creation, so an onStart that arrives while this request is
        // still running does not send a second first-page request.
        refresh();
    }
    public void refresh()
    {
        //重置页面
        mPage = 0;
        //清空旧数据
        mData.clear();
        // Notifying after the clear empties the visible list at once instead of leaving stale rows
        // until the reply arrives.
        mAdapter.notifyDataSetChanged();
        //加载首页
        loadPage(mPage);
    }

    public void loadMore()
    {
        // Pre-increment: with page 0 loaded, this requests page 1 and leaves mPage at 1.
        loadPage(++mPage);
    }

    private void loadPage(int page)
    {
        isRefreshing = true;
        LoadingGet(toUrl("/user/news/list", "page", page), new TypeToken<BaseObject<NewsList>>()
        {
        }.getType(), new DataCallBack<NewsList>()
        {
            @Override
            public void callbackRight(NewsList data)
            {
                isRefreshing = false;

                // An empty page undoes loadMore's increment, so the next loadMore asks for the
                // same page again: with pages 0 to 2 loaded, asking for 3 and getting nothing
                // leaves mPage at 2.
                if (data.getNewslist().isEmpty())
                {
                    Toast.makeText(getActivity(), "没有更多信息了", Toast.LENGTH_SHORT).show();
                    mPage--;
                } else
                {
                    mData.addAll(data.getNewslist());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void callbackWrong(String error)
            {
                // The flag is cleared on errors too; otherwise no later onStart or unhide would
                // ever refresh.
                isRefreshing = false;
                super.callbackWrong(error);
            }
        });
    }
    @Override
    public void onStart()
    {
        super.onStart();
        if (!isRefreshing)
        {
            refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes the adapter's rows directly, and the row's news id is passed under the
        // key "newsinfoid".
        jumpData(Campus_NewsInfo_Activity.class,"newsinfoid" ,mAdapter.getItem(position).getNewsid());
    }
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads from the first page, unless a request is already
        // running.
        if(hidden==false && !isRefreshing){
            refresh();//刷新
        }
    }

}
