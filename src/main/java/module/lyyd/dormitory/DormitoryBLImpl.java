/*
 * Business layer for the dormitory query. The constructor builds a DormitoryRemoteDaoImpl from the
 * dormitory Constants and also stores it in the inherited remoteDao. getDormitory forwards to it,
 * printing any exception and returning null instead.
 */
package module.lyyd.dormitory;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.Map;

/**
 * 此类描述的是：宿舍信息接口实现
 */
public class DormitoryBLImpl extends BaseBLImpl implements IDormitoryBL {

    private DormitoryRemoteDaoImpl daoImpl;

    public DormitoryBLImpl(Handler handler, Context context) {
        super();
        daoImpl = new DormitoryRemoteDaoImpl(handler, context, Constants.MODULE_NORMAL, Constants.BASE_PATH, Constants.MODULE_ID);
        remoteDao = daoImpl;
    }

    /**
     * 获取学生宿舍信息
     * @param params  请求参数
     * @return 注意：可能为空
     */
    @Override
    public Dormitory getDormitory(Map<String, Object> params) {
        try {
            return daoImpl.getDormitory(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
