package io.rong.app.activity;

import android.support.v7.app.ActionBarActivity;

/**
 * 用 ActionBar 显示标题的界面的基类
 */
public class BaseActionBarActivity extends ActionBarActivity {
}
