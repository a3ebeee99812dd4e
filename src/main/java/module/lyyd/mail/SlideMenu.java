package module.lyyd.mail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The mailbox screen over its folder menu. The first child is the menu, laid out at the left and
 * hidden (android:visibility="invisible" in the layout); the second is the main screen on top.
 * openMenu shows the menu and moves the main screen right by the menu's width, so the menu is
 * tappable beside it; closeMenu puts the main screen back over it.
 */
public class SlideMenu extends FrameLayout {

    /**
     * Starts true because the layout begins with the menu hidden.
     */
    private boolean mainScreenShowing = true;

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the menu is shut, the main screen covering it. */
    public boolean isMainScreenShowing() {
        return mainScreenShowing;
    }

    public void openMenu() {
        // Needs both children: with fewer, getChildAt returns null and this throws.
        View menu = getChildAt(0);
        menu.setVisibility(View.VISIBLE);
        // getWidth() is 0 before the first layout pass, so opening the menu earlier leaves the
        // main screen in place.
        getChildAt(1).setTranslationX(menu.getWidth());
        mainScreenShowing = false;
    }

    public void closeMenu() {
        getChildAt(0).setVisibility(View.INVISIBLE);
        getChildAt(1).setTranslationX(0);
        mainScreenShowing = true;
    }
}
