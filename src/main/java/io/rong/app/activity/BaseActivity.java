package io.rong.app.activity;

import android.support.v7.app.ActionBarActivity;

/**
 * 融云部分界面的基类，带 ActionBar
 */
public class BaseActivity extends ActionBarActivity {
}
