/*
 * Base class for activities that host fragments. On creation it keeps a reference to itself,
 * creates a Logger for the concrete subclass, caches the application and registers itself with
 * BaseApplication. On resume and pause it starts and pauses page statistics under the name the
 * subclass returns from getPageName.
 */
package common.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import common.interfaces.IBaseActivity;
import common.util.Logger;
import common.util.StatisticAnalysisUtil;

public abstract class BaseFragmentActivity extends FragmentActivity implements IBaseActivity {

    private FragmentActivity context;
    private BaseApplication application;
    protected Logger logger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        logger = new Logger(getClass(), context);
        // This cast throws ClassCastException unless the app's application object extends
        // BaseApplication.
        application = (BaseApplication) getApplication();
        BaseApplication.registerActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticAnalysisUtil.startPageStatistic(context, getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticAnalysisUtil.pausePageStatistic(context, getPageName());
    }

}
