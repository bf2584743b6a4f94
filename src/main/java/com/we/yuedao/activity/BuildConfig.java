package com.we.yuedao.activity;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
