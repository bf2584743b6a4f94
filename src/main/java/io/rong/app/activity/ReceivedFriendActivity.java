/*
 * Answers one incoming friend request whose requester id and text arrive as intent extras. Agree
 * and reject send requests tagged 1 and 2, and onResponse dispatches on that tag. A successful
 * agree fetches the requester's profile with tag 3. A successful fetch stores the user in
 * DemoContext and sends a DeAgreedFriendRequestMessage to them over a private RongIM conversation.
 * A successful reject closes the screen, while every response or error dismisses the loading
 * dialog first.
 */
package io.rong.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.we.yuedao.activity.R;

import io.rong.app.DemoContext;
import io.rong.app.common.DemoApi;
import io.rong.app.message.DeAgreedFriendRequestMessage;
import io.rong.app.model.User;
import io.rong.app.ui.LoadingDialog;
import io.rong.app.ui.WinToast;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ReceivedFriendActivity extends  BaseApiActivity {
    private String mMessage;

    private LoadingDialog mDialog;
    private String userId;
    private TextView tishi_tv;

    /**
     * Used only to tag the log lines written by the message send callbacks.
     */
    private static final String TAG = ReceivedFriendActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivedfriend);
        mDialog = new LoadingDialog(this);
        getSupportActionBar().setTitle("好友申请");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.de_actionbar_back);
        init();
    }

    private void init(){
        tishi_tv = (TextView) findViewById(R.id.tishi_tv);

        userId = getIntent().getStringExtra("userId");
        // Returning right after finish keeps the buttons from being wired to a null userId, since
        // finish does not stop the rest of init.
        if(userId==null){
            // no requester to answer
            finish();
            return;
        }
        mMessage = getIntent().getStringExtra("message");

        // The requester's name is the text before "申"
        int nameEnd = mMessage == null ? -1 : mMessage.indexOf("申");
        // For "abc申请加你为好友", indexOf gives 3 and the name is "abc"; a null message, no "申", or "申"
        // at index 0 all leave an empty name and show "对方".
        String name = nameEnd < 0 ? "" : mMessage.substring(0, nameEnd);

        if(TextUtils.isEmpty(name)){
            tishi_tv.setText("对方");
        }else {
            tishi_tv.setText(name);
        }


        Button agreeBtn = (Button) findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialog!=null&&!mDialog.isShowing()){
                    mDialog.show();
                }
                // Tag 1 marks the agree reply for onResponse; the dialog stays up until that reply
                // or an error arrives.
                StringRequest agree = DemoContext.getInstance().getDemoApi().agree(1, userId, ReceivedFriendActivity.this);
                connection(agree);

            }
        });

        Button rejectBtn = (Button) findViewById(R.id.reject_btn);
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialog!=null&&!mDialog.isShowing()){
                    mDialog.show();
                }
                // Tag 2 marks the reject reply so onResponse can tell it apart from agree.
                StringRequest reject = DemoContext.getInstance().getDemoApi().reject(2, userId, ReceivedFriendActivity.this);
                connection(reject);
            }
        });


    }

    @Override
    public void onResponse(int flag, Object response) {
        if(mDialog!=null){
            mDialog.dismiss();
        }
        switch (flag){
            case 1:
                User user = gson.fromJson(response.toString(), User.class);
                if (user.getCode() == 1) {
                    WinToast.toast(ReceivedFriendActivity.this,"同意操作成功!");

                    // The agree path does not close the screen; it chains a profile fetch tagged 3
                    // so the new friend can be stored and notified.
                    StringRequest getUserInfoByUserId = DemoContext.getInstance().getDemoApi()
                            .getUserInfoByUserId(3,userId,ReceivedFriendActivity.this);
                    connection(getUserInfoByUserId);


                }else {
                    WinToast.toast(ReceivedFriendActivity.this,user.getReason() );

                }
                break;

            case 2:
                User user2 = gson.fromJson(response.toString(), User.class);
                if (user2.getCode() == 1) {
                    WinToast.toast(ReceivedFriendActivity.this,"拒绝操作成功!");
                    finish();

                }else {
                    WinToast.toast(ReceivedFriendActivity.this,user2.getReason() );

                }
                break;

            case 3:
                final User user3 = gson.fromJson(response.toString(), User.class);
                if (user3.getCode() == 1) {

                    WinToast.toast(ReceivedFriendActivity.this,"保存数据操作成功!");

                    // new Handler() binds to the looper of the thread running onResponse, so
                    // storing and sending run after this callback returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The portrait Uri is DemoApi.HOST joined to the returned image path,
                            // so "/img/a.png" becomes HOST + "/img/a.png"; a null image gives a
                            // null portrait.
                            UserInfo info = new UserInfo(user3.getData().getId(),user3.getData().getNickname(),user3.getData().getImage()==null?null:Uri.parse(DemoApi.HOST+user3.getData().getImage()));

                            if(DemoContext.getInstance()!=null){

                                // A user already stored only gets its "1" marker updated, keeping
                                // the stored name and portrait; a new user is inserted with the
                                // freshly built UserInfo.
                                if(DemoContext.getInstance().hasUserId(user3.getData().getId())){
                                    DemoContext.getInstance().updateUserInfos(user3.getData().getId(), "1");
                                }else {

                                    DemoContext.getInstance().insertOrReplaceUserInfo(info,"1");
                                }

                            }
                            // Runs even if DemoContext is null; sendMessage checks it again and
                            // then sends nothing.
                            sendMessage(user3.getData().getId());
                        }
                    });



                }else {
                    WinToast.toast(ReceivedFriendActivity.this, user3.getReason());

                }
                break;
        }

    }

    /**
     * Sends the friend an "agree" DeAgreedFriendRequestMessage carrying the current user's id,
     * name and portrait from shared preferences. Keys missing from preferences fall back to the
     * literal "defalte". Nothing is sent when either DemoContext or RongIM has no instance, and
     * the send callbacks only log.
     */
    private void sendMessage(String id) {
        final DeAgreedFriendRequestMessage message = new DeAgreedFriendRequestMessage(id,
                "agree");

        if(DemoContext.getInstance()!=null){

            String userid = DemoContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "defalte");
            String username = DemoContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "defalte");
            String portrait = DemoContext.getInstance().getSharedPreferences().getString("DEMO_USER_PORTRAIT", "defalte");
            UserInfo userInfo = new UserInfo(userid, username, Uri.parse(portrait));

             message.setUserInfo(userInfo);

            if(RongIM.getInstance()!=null){

                // The two null arguments leave push content and push data unset for this message.
                RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE,id,
                        message, null, null,  new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                                Log.e(TAG,"-kim test-----------DeAgreedFriendRequestMessage----onError--");
                            }

                            @Override
                            public void onSuccess(Integer integer) {
                                Log.e(TAG,"-kim test-----------DeAgreedFriendRequestMessage----onSuccess--"+message.getMessage());

                            }
                        });

            }

        }
    }

    @Override
    public void onErrorResponse(int flag, String response) {
        if(mDialog!=null){
            mDialog.dismiss();
        }
        // Same toast for all three tags, so a failed profile fetch after a successful agree reads
        // as a failed operation.
        WinToast.toast(ReceivedFriendActivity.this,"操作错误");
    }

    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
