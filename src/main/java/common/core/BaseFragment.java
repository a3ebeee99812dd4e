package common.core;

import android.support.v4.app.Fragment;

import common.interfaces.IBaseActivity;

/**
 * Base for the fragments on the home screen's tabs.
 */
public abstract class BaseFragment extends Fragment implements IBaseActivity {
}
