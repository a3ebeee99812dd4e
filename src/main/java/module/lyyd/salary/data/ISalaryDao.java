package module.lyyd.salary.data;

import java.util.List;
import java.util.Map;

import module.lyyd.salary.entity.Salary;

/**
 * Salary data from the server.
 */
public interface ISalaryDao {

    /**
     * One page of salary months (params: userName, currentPage, pageSize); null when the request
     * failed.
     */
    List<Salary> getSalaryList(Map<String, Object> map) throws Exception;
}
