package com.pelnevel.android.lyyd.app.activities;

/**
 * The entry a push notification opens when the app is not running (JpushReceiver starts it
 * as MAIN/LAUNCHER with "action" and "msg"): the same start as StartVC, which reads them.
 */
public class IndexVC extends StartVC {
}
