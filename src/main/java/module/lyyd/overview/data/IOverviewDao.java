/*
 * Declares two remote reads for overview entries, a list and one detail, each throwing failures to
 * the caller.
 */
package module.lyyd.overview.data;

import java.util.List;
import java.util.Map;

import module.lyyd.overview.entity.Overview;

/**
 * 概况数据远程访问接口
 */
public interface IOverviewDao {

    public List<Overview> getOverviewList(Map<String, Object> paramsMap) throws Exception;

    public Overview getDetail(Map<String, Object> paramsMap) throws Exception;
}
