/*
 * Holds the app's custom permission name as a string constant.
 */
package com.pelnevel.android.IJNYGZ.app;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.pelnevel.android.IJNYGZ.app.permission.JPUSH_MESSAGE";
	}
}
