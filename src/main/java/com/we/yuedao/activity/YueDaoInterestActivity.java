/*
 * Shows a grid of interest-group categories and a top menu for reaching the user's own groups or
 * creating a new one. onCreate binds the views, fills the category list from a string array with a
 * fixed image per position, then builds the grid adapter over that list. Tapping a tile opens
 * DiscussGroupActivity with the tile's position as the category flag. The create button toggles
 * the join-or-create menu, whose entries open other screens and close the menu.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import dyy.volley.entity.GroupCategory;

import io.rong.app.activity.NewGroupActivity;

import java.util.ArrayList;
import java.util.List;

public class YueDaoInterestActivity extends BaseActivity implements
        View.OnClickListener {

    private GridView interestgridview;
    private LinearLayout myojingroup;
    private LinearLayout interesetgroupLi;
    private LinearLayout joinorcreate;
    private LinearLayout creategroup;
    /**
     * Filled once by initdatas before the adapter is built over it; the grid shows this same list.
     */
    private List<GroupCategory> mDatas = new ArrayList<GroupCategory>();
    private CommonAdapternnc<GroupCategory> mAdapter;
    private Button top_return_button;
    private Button top_create_button;

    /**
     * 兴趣分组
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_dao_interest);

        // initdatas must run before the adapter is created here, so the grid is built with all
        // categories already present.
        initviews();
        initdatas();
        top_return_button.setOnClickListener(this);
        top_create_button.setOnClickListener(this);
        creategroup.setOnClickListener(this);
        myojingroup.setOnClickListener(this);


        interestgridview.setAdapter(mAdapter = new CommonAdapternnc<GroupCategory>(this, mDatas, R.layout.activity_interestgridview_item) {
            @Override
            public void convert(ViewHolder helper, GroupCategory item) {
                helper.setImageResource(R.id.img_group, item.getImageResId());
                helper.setText(R.id.text_group, item.getName());
            }
        });
        interestgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Intent i = new Intent(YueDaoInterestActivity.this, DiscussGroupActivity.class);
                // The category is passed only as its grid position, so it depends on the order of
                // the group_interest array; the third tile sends kindflag 2.
                i.putExtra("kindflag", position);
                startActivity(i);
            }
        });
    }

    private void initdatas() {
        String[] nameList = getResources().getStringArray(R.array.group_interest);
        for (String name : nameList) {
            GroupCategory g = new GroupCategory();
            g.setName(name);
            mDatas.add(g);
        }
        // Images are assigned by fixed position, so group_interest needs at least fifteen entries
        // or get(14) throws; entries past index 14 get no image set here.
        mDatas.get(0).setImageResId(R.drawable.group_music);
        mDatas.get(1).setImageResId(R.drawable.group_english);
        mDatas.get(2).setImageResId(R.drawable.group_chess);
        mDatas.get(3).setImageResId(R.drawable.group_hiking);
        mDatas.get(4).setImageResId(R.drawable.group_bike);
        mDatas.get(5).setImageResId(R.drawable.group_food);
        mDatas.get(6).setImageResId(R.drawable.group_party);
        mDatas.get(7).setImageResId(R.drawable.group_gym);
        mDatas.get(8).setImageResId(R.drawable.group_camera);
        mDatas.get(9).setImageResId(R.drawable.group_star);
        mDatas.get(10).setImageResId(R.drawable.group_fashion);
        mDatas.get(11).setImageResId(R.drawable.group_travel);
        mDatas.get(12).setImageResId(R.drawable.group_exam);
        mDatas.get(13).setImageResId(R.drawable.group_english_grade);
        mDatas.get(14).setImageResId(R.drawable.group_others);

    }

    private void initviews() {
        interestgridview = (GridView) findViewById(R.id.interestgridview);
        myojingroup = (LinearLayout) findViewById(R.id.myojingroup);//我的兴趣群组
        interesetgroupLi = (LinearLayout) findViewById(R.id.interesetgroupLi);
        joinorcreate = (LinearLayout) findViewById(R.id.joinorcreate);
        creategroup = (LinearLayout) findViewById(R.id.creategroup);
        top_return_button = (Button) findViewById(R.id.top_return_button);
        top_create_button = (Button) findViewById(R.id.top_create_button);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.top_return_button:
                finish();
                break;
            case R.id.top_create_button:
                // Toggles the menu between shown and gone; any other visibility is left unchanged.
                if (joinorcreate.getVisibility() == View.GONE) {
                    joinorcreate.setVisibility(View.VISIBLE);
                } else if (joinorcreate.getVisibility() == View.VISIBLE) {
                    joinorcreate.setVisibility(View.GONE);
                }
                break;
            case R.id.myojingroup:
                startActivity(new Intent(this, MyInterestGroupActivity.class));
                // Closing the menu after starting the next screen keeps it hidden on return; the
                // create entry below does the same.
                joinorcreate.setVisibility(View.GONE);
                break;
            case R.id.creategroup:
                startActivity(new Intent(this, NewGroupActivity.class));
                joinorcreate.setVisibility(View.GONE);
                break;
        }


    }
}
