/*
 * Shows a menu screen with a back button and two text entries. One entry starts the receive screen
 * and the other starts the send screen, while the back button closes this one.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;

public class LuckyMoneyActivity extends BaseActivity {

    private TextView reluckymoney, senluckymoney;
    private Button top_return_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckymoney);
        // initviews must run first, because the click listeners below dereference the fields it
        // fills and would throw on null otherwise.
        initviews();
        initdatas();
        top_return_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reluckymoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap puts a new screen on top, and this one is not finished, so it stays in
                // the back stack and is shown again when that screen closes.
                startActivity(new Intent(LuckyMoneyActivity.this, ReceiveLuckyMoneyActivity.class));
            }
        });
        senluckymoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LuckyMoneyActivity.this, SendLuckyMoneyActivity.class));
            }
        });

    }

    private void initdatas() {
    }

    private void initviews() {
        top_return_button = (Button) findViewById(R.id.top_return_button);
        reluckymoney = (TextView) findViewById(R.id.reluckymoney);
        senluckymoney = (TextView) findViewById(R.id.senluckymoney);
    }
}
