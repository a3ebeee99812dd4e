/*
 * Base class for activities built on the push library's InstrumentedActivity. On creation it keeps
 * a reference to itself, creates a Logger for the concrete subclass, caches the application and
 * registers itself with BaseApplication. On resume and pause it reports page statistics under the
 * subclass's getPageName.
 */
package common.core;

import android.os.Bundle;

import cn.jpush.android.api.InstrumentedActivity;

import common.interfaces.IBaseActivity;
import common.util.Logger;
import common.util.StatisticAnalysisUtil;

public abstract class BaseJVC extends InstrumentedActivity implements IBaseActivity {

    private BaseJVC context;
    private BaseApplication application;
    protected Logger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        logger = new Logger(getClass(), context);
        application = (BaseApplication) getApplication();
        BaseApplication.registerActivity(this);
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void naviToIndex() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticAnalysisUtil.startPageStatistic(this, getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticAnalysisUtil.pausePageStatistic(this, getPageName());
    }
}
