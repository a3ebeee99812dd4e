package common.interfaces;

/**
 * Receives what the user chose in a selection dialog.
 */
public interface DialogValues {

    /**
     * obj is whatever the dialog offers; receivers cast it themselves.
     */
    void refreshActivity(Object obj);
}
