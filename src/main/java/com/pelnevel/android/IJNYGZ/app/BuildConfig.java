package com.pelnevel.android.IJNYGZ.app;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
