package module.lyyd.exam;

import java.util.List;
import java.util.Map;

import module.lyyd.exam.entity.ExamInfo;

/**
 * Exam arrangements from the server.
 */
public interface IExamDao {

    /** One page of exams (params: userName, currentPage, pageSize); null when the request failed. */
    List<ExamInfo> getExamList(Map<String, Object> params) throws Exception;
}
