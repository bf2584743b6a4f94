/*
 * Lists discussion groups in three views chosen by a radio group: groups the user created, joined
 * and applied to. Choosing a tab sets the request path and calls refresh, which loads a GroupList
 * and replaces the contents of the shared mDatas list that the adapter renders. Tapping a row
 * copies that group's fields into an ApiResult and opens the chat library's group detail screen
 * with it and a conversation-settings URI.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.UrlMap;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Group;
import dyy.volley.entity.GroupList;

import io.rong.app.activity.GroupDetailActivity;
import io.rong.app.common.DemoApi;
import io.rong.app.model.ApiResult;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MyInterestGroupActivity extends BaseActivity {

    private ListView discussgrouplv;
    private RadioGroup rgTab;
    private ImageView group_img;
    private TextView groupname, groupdes, curnum, totalnum;
    /**
     * The adapter is bound to the mDatas list itself. refresh must therefore change that list in
     * place, not assign a new one, for notifyDataSetChanged to show the data.
     */
    private CommonAdapternnc<Group> mAdapter;
    /**
     * Holds the request path of the current tab, set by the radio listener before each refresh.
     */
    private UrlMap url;
    private List<Group> mDatas=new ArrayList<>();
    private Button top_return_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_interest_group);
        setTitleInfo("讨论群列表");
        setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        setTitleclickble(false);
        initviews();
        initdatas();
        top_return_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initdatas() {
        mAdapter = new CommonAdapternnc<Group>(this, mDatas, R.layout.activity_discussgroup_item) {
            @Override
            public void convert(ViewHolder helper, Group item) {
                // The image path from the server is appended to a fixed host prefix. The two
                // counts are turned into text by concatenating them with an empty string.
                helper.setImageByUrlnew(R.id.group_img,"http://203.0.113.10/yuedao"+item.getImageurl());
                helper.setText(R.id.groupdes, item.getInfo());
                helper.setText(R.id.groupname, item.getGroupname());
                helper.setText(R.id.curnum, ""+item.getConnum());
                helper.setText(R.id.totalnum, ""+item.getMaxnum());
                helper.setText(R.id.text_time, item.getTime());
            }
        };
        discussgrouplv.setAdapter(mAdapter);
        discussgrouplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The URI carries the conversation type GROUP as a path segment and the group id
                // as the targetId query parameter.
                Uri uri = Uri.parse("demo://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversationSetting").appendPath(String.valueOf(Conversation.ConversationType.GROUP))
                        .appendQueryParameter("targetId", ""+mDatas.get(position).getGroupid())
                        .build();
                Intent intent = new Intent(MyInterestGroupActivity.this, GroupDetailActivity.class);
                // Numeric ids and counts become strings here. The portrait uses DemoApi.HOST as
                // its prefix, while the list row uses its own fixed prefix.
                ApiResult apiResult=new ApiResult();
                Group group = mDatas.get(position);
                apiResult.setId(""+group.getGroupid());
                apiResult.setName(group.getGroupname());
                apiResult.setPortrait(DemoApi.HOST+group.getImageurl());
                apiResult.setIntroduce(group.getInfo());
                apiResult.setRemarks(group.getRemarks());
                apiResult.setCreate_user_id(""+group.getCreatorid());
                apiResult.setCreate_user_name(group.getCreatorname());
                apiResult.setGroup_type(group.getKindname());
                apiResult.setCreat_datetime(group.getTime());
                apiResult.setMax_number(""+group.getMaxnum());
                // The ApiResult is sent under INTENT_GROUP alongside the URI set as the intent's
                // data.
                intent.putExtra("INTENT_GROUP", apiResult);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed here leaves url unchanged, so refresh reloads the previous tab.
                switch (checkedId){
                    case R.id.rb_create:
                        url = new UrlMap("/user/group/mygroup");
                        break;
                    case R.id.rb_join:
                        url = new UrlMap("/user/group/joinlist");
                        break;
                    case R.id.rb_apply:
                        url = new UrlMap("/user/group/applylist");
                        break;
                }
                refresh();
            }
        });
        // The listener is attached first so that this check can reach it, because a change of
        // checked button is what triggers the first load.
        rgTab.check(R.id.rb_create);
    }

    private void refresh() {
        LoadingGet(url, new TypeToken<BaseObject<GroupList>>() {
        }.getType(), new DataCallBack<GroupList>() {
            @Override
            public void callbackRight(GroupList data) {
                // Clearing first makes each load replace the list, so rows from the previous tab
                // are not kept.
                mDatas.clear();
                mDatas.addAll(data.getGroupList());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initviews() {
        top_return_button = (Button) findViewById(R.id.top_return_button);
        groupname = (TextView) findViewById(R.id.groupname);
        curnum = (TextView) findViewById(R.id.curnum);
        totalnum = (TextView) findViewById(R.id.totalnum);
        group_img = (ImageView) findViewById(R.id.group_img);
        groupdes = (TextView) findViewById(R.id.groupdes);
        discussgrouplv = (ListView) findViewById(R.id.discussgrouplv);
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
    }
}
