package common.widget.common;

/**
 * Told which string of a list was picked, e.g. a search key of the history list.
 */
public interface OnStringItemSelectListener {
    /**
     * str is the item's text as shown, e.g. the key.
     */
    void onItemSelect(String str);
}
