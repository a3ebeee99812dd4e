/*
 * Wraps each of the three DAO calls in a try block, so the caller gets null instead of an
 * exception and only a printed stack trace records the failure. The handler and context passed in
 * go to the DAO, which is also stored as remoteDao for the base class.
 */
package module.lyyd.grade;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * Business layer for grades: asks the remote DAO (mobileapi/protect/grade) and turns any
 * exception into a null result.
 */
public class GradeBLImpl extends BaseBLImpl {

    private GradeDaoImpl daoImpl;

    public GradeBLImpl(Handler handler, Context context) {
        daoImpl = new GradeDaoImpl(handler, context, "mobileapi", "protect", "grade");
        this.remoteDao = daoImpl;
    }

    public List<GradeList> getGradeList(Map<String, Object> params) {
        // Starts as null, so a thrown exception leaves null as the result; a null from the DAO
        // passes through the same way.
        List<GradeList> list = null;
        try {
            list = daoImpl.getGradeList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<StatisticsList> getStatisticeList(Map<String, Object> params) {
        List<StatisticsList> list = null;
        try {
            list = daoImpl.getStatisticeList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public Map<String, Object> getStatisticeData(Map<String, Object> params) {
        // Same fallback for the overall figures: null when the DAO throws.
        Map<String, Object> data = null;
        try {
            data = daoImpl.getStatisticeData(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
