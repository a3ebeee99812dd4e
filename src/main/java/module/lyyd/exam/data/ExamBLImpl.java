package module.lyyd.exam.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.exam.entity.ExamInfo;

/**
 * Business layer for exams: asks the remote DAO (mobileapi/protect/exam) and turns any exception
 * into a null result.
 */
public class ExamBLImpl extends BaseBLImpl {

    private ExamRemoteDaoImpl daoImpl;

    public ExamBLImpl(Handler handler, Context context) {
        // The server module path is mobileapi/protect/exam.
        daoImpl = new ExamRemoteDaoImpl(handler, context, "mobileapi", "protect", "exam");
        this.remoteDao = daoImpl;
    }

    /**
     * Returns null when the DAO throws. IExamDao also returns null when a request fails, so
     * callers cannot tell the two apart.
     */
    public List<ExamInfo> getExamList(Map<String, Object> params) {
        List<ExamInfo> list = null;
        try {
            list = daoImpl.getExamList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
