/*
 * Shows the public account search layout; it adds nothing beyond inflating that layout.
 */
package io.rong.app.activity;

import android.os.Bundle;

import com.we.yuedao.activity.R;

public class PublicServiceSearchActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_pub_search);
    }
}
