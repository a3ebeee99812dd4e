package module.lyyd.dormitory;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.Map;

/**
 * 宿舍信息 远程DAO: asks the server's getMyDormitory action for the signed-in student's dormitory.
 */
public class DormitoryRemoteDaoImpl extends BaseRemoteDaoImpl {

    public DormitoryRemoteDaoImpl(Handler handler, Context context, String moduleName,
                                  String basePath, String moduleId) {
        super(handler, context, moduleName, basePath, moduleId);
    }

    /**
     * Null when the server gives no answer or an error code (the handler is told); otherwise the
     * object the server sends.
     */
    public Dormitory getDormitory(Map<String, Object> params) throws Exception {
        setActionName(Constants.ACTION_GET_DORMITORY_LIST);
        Map<String, Object> data = getObject(params);
        // An empty answer stays null, so callers must check for null; they never get an empty
        // Dormitory.
        if (data == null) {
            return null;
        }
        // The returned map is stored as given, so later changes to it show in the Dormitory.
        Dormitory dormitory = new Dormitory();
        dormitory.setInfo(data);
        return dormitory;
    }
}
