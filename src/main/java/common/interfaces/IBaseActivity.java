package common.interfaces;

/**
 * A screen that reports its page statistics under a name of its own.
 */
public interface IBaseActivity {

    /**
     * Statistics are recorded under this name; keep it distinct per screen.
     */
    String getPageName();
}
