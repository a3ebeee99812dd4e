package com.pelnevel.android.lyyd.app.listener;

import android.view.KeyEvent;

/**
 * A fragment that may want the back key before its activity: the activity asks it first, and
 * handles the key itself only when onKeyDown returns false.
 */
public interface FragmentBackKeyLisnter {

    /**
     * Return true only when the fragment has used the key. Returning false leaves the key to the
     * activity.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
