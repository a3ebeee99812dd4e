/*
 * Base class for plain activities. On creation it keeps a reference to itself, creates a Logger
 * for the concrete subclass, caches the application and registers itself with BaseApplication. On
 * resume and pause it starts and pauses page statistics under the name from getPageName.
 */
package common.core;

import android.app.Activity;
import android.os.Bundle;

import common.interfaces.IBaseActivity;
import common.util.Logger;
import common.util.StatisticAnalysisUtil;

/**
 * 基类
 */
public abstract class BaseVC extends Activity implements IBaseActivity {

    private BaseVC context;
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
