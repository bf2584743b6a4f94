/*
 * Shows a list of question posts fetched over the network, capped at fifteen rows, and lets the
 * user open one, go back, or toggle a small panel that leads to posting or to a history screen.
 * onCreate binds the views, attaches an adapter over mDatas and sends the first request. onStart
 * sends another request whenever none is pending. A successful response is stored in data and
 * passed with the GETGODLIST flag to DataProcess. The overridden dataright and datawrong then
 * either copy rows into mDatas or show the server's reason.
 */
package com.we.yuedao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.api.Api;
import dyy.volley.entity.AllGodList;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.GodListItem;
import dyy.volley.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class YueDaoShenRenActivity extends BaseActivity implements View.OnClickListener {
    private ListViewForScrollView yuedaoshenrenlv;
    private CommonAdapternnc<GodListItem> mAdapter;
    private View view;
    private Button top_return_button;
    private List<GodListItem> mDatas = new ArrayList<GodListItem>();
    private ImageView questionpersonpic;
    private TextView questionpersonname, questionpersonuni, questiontime, commentnum, yuebinum;
    private LinearLayout mCreate, mFabu, mJilu;
    private ImageView imgCreate;
    /**
     * True while the create panel is hidden; only the create button's tap handler updates it.
     */
    private boolean isPanelHidden = true;
    /**
     * Request flag passed through DataProcess so dataright can tell which request finished; it is
     * the only case handled here.
     */
    private static final int GETGODLIST = 101;
    /**
     * Latest successful response; dataright and datawrong read it from this field rather than from
     * an argument.
     */
    private BaseObject<AllGodList> data;
    private int retFlag;
    private Dialog menuDialog;
    /**
     * True from the moment a list request is sent until its answer or error arrives; onStart reads
     * it to avoid sending a second request.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_dao_shen_ren);
        // initviews must run first, because initdatas sets the adapter and item listener on
        // yuedaoshenrenlv, which stays null until it is looked up.
        initviews();
        initdatas();
        top_return_button.setOnClickListener(this);
    }

    /**
     * 功能：生成对话框
     */
    private void showdialog() {
        // Builds a fresh Dialog on each call and keeps it in menuDialog, so a tap on dialogimme in
        // onClick dismisses the latest one.
        View view = getLayoutInflater().inflate(R.layout.activity_yuedaoshenren_dialog, null);
        TextView dialogimme = (TextView) view.findViewById(R.id.dialogimme);
        dialogimme.setOnClickListener(this);
        menuDialog = new Dialog(this);
        menuDialog.setContentView(view);
        // The transparent window background lets only the inflated layout's own background show
        // around the content.
        menuDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = menuDialog.getWindow();
        Display display = this.getWindowManager().getDefaultDisplay();
// 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams params = window.getAttributes();
// 获取对话框当前的参数值
        params.height = (int) (display.getHeight() * 0.7);
// 高度设置为屏幕的0.7
        params.width = (int) (display.getWidth() * 0.75);
// 宽度设置为屏幕的0.75
        window.setAttributes(params);
// 设置生效

        menuDialog.show();

    }

    private void initdatas() {//调用volley
        // The adapter wraps mDatas itself, so dataright only has to refill that list and call
        // notifyDataSetChanged, without building a new adapter.
        yuedaoshenrenlv.setAdapter(mAdapter = new CommonAdapternnc<GodListItem>(YueDaoShenRenActivity.this, mDatas, R.layout.activity_yuedaoshenren_item) {
            @Override
            public void convert(ViewHolder helper, GodListItem item) {
                helper.setText(R.id.questionpersonname, item.getname());
                helper.setText(R.id.questiontime, item.gettime());
                helper.setText(R.id.questioncontent, item.getcontent());
                helper.setText(R.id.commentnum, Integer.toString(item.getcommentnum()));
                helper.setText(R.id.yuebinum, Integer.toString(item.getyuemoney()));
                // The item's image path is appended to a fixed server prefix.
                helper.setImageByUrlnew(R.id.questionpersonpic, "http://203.0.113.10/yuedao" + item.getUserimage());
                helper.setText(R.id.questionpersonuni, item.getCityname());
            }
        });
        yuedaoshenrenlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes the rows shown (mDatas), not the latest response in data,
                // which a later failed or changed refresh may have replaced.
                intent.putExtra("godid", mDatas.get(position).getgodid());
                intent.setClass(YueDaoShenRenActivity.this, YueDaoShenRenReplyActivity.class);
                startActivity(intent);
            }
        });
        // The request is sent only after the adapter exists, because dataright calls
        // mAdapter.notifyDataSetChanged when the answer arrives.
        refresh();
    }

    /**
     * Sets isRefresh before the request; any answer or error clears it, so a later onStart
     * refetches.
     */
    private void refresh() {
        isRefresh = true;
        Api.getgodlist(this, new ResponseListener<BaseObject<AllGodList>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isRefresh = false;
                Sayerror();
            }

            @Override
            public void onResponse(BaseObject<AllGodList> response) {
                isRefresh = false;
                retFlag = GETGODLIST;
                // data is stored before DataProcess runs, because dataright and datawrong read the
                // response from this field.
                data = response;
                DataProcess(response.getCode(), retFlag);

            }
        });
    }

    @Override
    public void dataright(int RetFlag) {
        switch (RetFlag) {
            case GETGODLIST:
                isRefresh = false;
                // The list is cleared first so rows are not duplicated across refreshes.
                mDatas.clear();
                // Copies at most the first 15 entries: a response of 40 items gives 15 rows, and
                // one of 3 gives 3 rows. The bound is recomputed on each pass.
                for (int i = 0; i < Math.min(15, data.getData().getgodlist().size()); i++) {
                    mDatas.add(data.getData().getgodlist().get(i));
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void datawrong(int RetFlag) {
        // Shows the reason text carried by the last stored response.
        ShowSureDlg(data.getReason());
    }

    private void initviews() {
        top_return_button = (Button) findViewById(R.id.top_return_button);
        questionpersonpic = (ImageView) findViewById(R.id.questionpersonpic);
        questionpersonname = (TextView) findViewById(R.id.questionpersonname);
        questionpersonuni = (TextView) findViewById(R.id.questionpersonuni);
        questiontime = (TextView) findViewById(R.id.questiontime);
        yuebinum = (TextView) findViewById(R.id.yuebinum);
        commentnum = (TextView) findViewById(R.id.commentnum);
        yuedaoshenrenlv = (ListViewForScrollView) findViewById(R.id.yuedaoshenrenlv);
        mCreate = (LinearLayout) findViewById(R.id.notice_create);
        mFabu = (LinearLayout) findViewById(R.id.btn_notice_fabu);
        mJilu = (LinearLayout) findViewById(R.id.btn_notice_jilu);
        imgCreate = (ImageView) findViewById(R.id.img_create);
        imgCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the visibility and isPanelHidden together, and a shown panel gets
                // background alpha 180 out of 255.
                if (isPanelHidden) {
                    mCreate.setVisibility(View.VISIBLE);
                    mCreate.getBackground().setAlpha(180);
                    isPanelHidden = false;
                } else {
                    mCreate.setVisibility(View.GONE);
                    isPanelHidden = true;
                }
                // The panel listeners are set again on every tap of the create button. Each one hides
                // the panel after starting its screen, but isPanelHidden is left unchanged there.
                mFabu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(YueDaoShenRenActivity.this, MyQuestionActivity.class));
                        mCreate.setVisibility(View.GONE);
                    }
                });
                mJilu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(YueDaoShenRenActivity.this, YueDaoShenRen_NoteActivity.class));
                        mCreate.setVisibility(View.GONE);
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_return_button:
                finish();
                break;
            case R.id.dialogimme:
                menuDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!isRefresh){
            refresh();
        }
    }
}
