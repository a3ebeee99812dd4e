package common.interfaces;

/**
 * Hands a yes/no result from a fragment back to its activity.
 */
public interface BooleanListener {

    /**
     * b is the fragment's answer, true for yes.
     */
    void onSetResult(boolean b);
}
