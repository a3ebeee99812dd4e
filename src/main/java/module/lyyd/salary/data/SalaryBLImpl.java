package module.lyyd.salary.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.salary.entity.Salary;

/**
 * Business layer for salary: asks the remote DAO (mobileapi/protect/salary) and turns any
 * exception into a null result.
 */
public class SalaryBLImpl extends BaseBLImpl {

    private SalaryRemoteDaoImpl daoImpl;

    public SalaryBLImpl(Handler handler, Context context) {
        daoImpl = new SalaryRemoteDaoImpl(handler, context, "mobileapi", "protect", "salary");
        this.remoteDao = daoImpl;
    }

    /**
     * Null when the DAO threw or gave null. The exception is only printed, so a caller cannot tell
     * the two apart.
     */
    public List<Salary> getSalaryList(Map<String, Object> params) {
        List<Salary> list = null;
        try {
            list = daoImpl.getSalaryList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
