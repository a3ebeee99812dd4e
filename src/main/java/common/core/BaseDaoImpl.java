package common.core;

import android.content.Context;
import android.os.Handler;

import common.util.Logger;

/**
 * DAO base: the handler that receives error messages, and a logger.
 */
public abstract class BaseDaoImpl {
    protected Handler handler;
    protected Logger logger;

    public BaseDaoImpl(Handler handler, Context context) {
        this.handler = handler;
        // getClass() is the concrete subclass here, not BaseDaoImpl.
        this.logger = new Logger(getClass(), context);
    }
}
