/*
 * Edits a birthday in three text fields for year, month and day, prefilled from the starting
 * intent. Both back and the return button go through onBackPressed, which refuses empty fields,
 * joins the parts and sends them with Api.editbirthday. The base class callbacks decide how the
 * screen exits: dataright returns the new values with result code 1 and closes, while datawrong
 * only closes.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.UserInfo;
import dyy.volley.network.ResponseListener;

public class MyBirthActivity extends BaseActivity {

    private EditText mbirthday,mbirthmonth,mbirthyear;
    /**
     * The old values come from the extras mbirthy, mbirthm and mbirthd. The new ones are read from
     * the fields in onBackPressed and returned under mnewbirthy, mnewbirthm and mnewbirthd.
     */
    private String moldbirthy,moldbirthm,moldbirthd,mnewbirthy,mnewbirthm,mnewbirthd;
    private Button top_return_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_birth);
        setTitleInfo("生日");
        setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        intiviews();
        Intent intent = getIntent();
        moldbirthy = intent.getStringExtra("mbirthy");
        moldbirthm = intent.getStringExtra("mbirthm");
        moldbirthd = intent.getStringExtra("mbirthd");
        mbirthyear.setText(moldbirthy);
        mbirthmonth.setText(moldbirthm);
        mbirthday.setText(moldbirthd);
        top_return_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the return button through the same validation and request as the system
                // back key.
                onBackPressed();
            }
        });
    }

    private void intiviews() {
        mbirthday = (EditText) findViewById(R.id.mybirthday);
        mbirthmonth = (EditText) findViewById(R.id.mybirthmonth);
        mbirthyear = (EditText) findViewById(R.id.mybirthyear);
        top_return_button = (Button) findViewById(R.id.top_return_button);
    }

    /**
     * This private no-argument overload calls the framework's setResult(int, Intent) before
     * finishing, so the caller receives the extras.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("mnewbirthy", mnewbirthy);
        intent.putExtra("mnewbirthm", mnewbirthm);
        intent.putExtra("mnewbirthd", mnewbirthd);
        setResult(1, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        mnewbirthy = mbirthyear.getText().toString();
        mnewbirthm = mbirthmonth.getText().toString();
        mnewbirthd = mbirthday.getText().toString();
        if (!TextUtils.isEmpty(mnewbirthy)) {
            if (!TextUtils.isEmpty(mnewbirthm)) {
                if (!TextUtils.isEmpty(mnewbirthd)) {
                    // The parts are joined as typed, with no padding: year 1995, month 3 and day 7
                    // give 1995-3-7.
                    Api.editbirthday(this, mnewbirthy + "-" + mnewbirthm + "-" + mnewbirthd, new ResponseListener<BaseObject<UserInfo>>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Sayerror();
                        }

                        @Override
                        public void onResponse(BaseObject<UserInfo> response) {
                            DataProcess(response.getCode(), 1);
                        }
                    });
                } else {
                    SayShort("日不能为空");
                }
            } else {
                SayShort("月份不能为空");
            }

        } else {
            SayShort("年份不能为空");
        }
    }

    @Override
    public void dataright(int retFlag) {
        setResult();
    }

    @Override
    public void datawrong(int retFlag) {
        finish();
    }
}
