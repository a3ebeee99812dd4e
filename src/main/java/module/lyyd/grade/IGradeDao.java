package module.lyyd.grade;

import java.util.List;
import java.util.Map;

/**
 * Grades and grade statistics from the server.
 */
public interface IGradeDao {

    /** The statistics of each term (params: userName); null when the request failed. */
    List<StatisticsList> getStatisticeList(Map<String, Object> params) throws Exception;

    /** The grades of each term (params: userName); null when the request failed. */
    List<GradeList> getGradeList(Map<String, Object> params) throws Exception;

    /** The overall figures: zjd (总绩点) and pjjd (平均绩点); null when the request failed. */
    Map<String, Object> getStatisticeData(Map<String, Object> params) throws Exception;
}
