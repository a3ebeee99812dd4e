package common.core;

import android.content.Context;
import android.os.Handler;

/**
 * DAO base for data kept on the device.
 */
public abstract class BaseLocalDaoImpl extends BaseDaoImpl {
    protected Context context;

    public BaseLocalDaoImpl(Handler handler, Context context) {
        super(handler, context);
        // Kept for local storage; the base class only passes it to Logger.
        this.context = context;
    }
}
