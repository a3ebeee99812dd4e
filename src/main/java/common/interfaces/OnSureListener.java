package common.interfaces;

/**
 * Called when the user confirms a dialog.
 */
public interface OnSureListener {

    /**
     * Takes nothing; the listener must hold what it acts on.
     */
    void onSure();
}
