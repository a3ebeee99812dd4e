package common.core;

import java.util.List;
import java.util.Map;

/**
 * A DAO that asks the server for one object or a list of objects.
 */
public interface IBaseRemoteDao {

    /**
     * map carries the request's parameters; a failure is thrown.
     */
    Map<String, Object> getObject(Map<String, Object> map) throws Exception;

    List<Map<String, Object>> getList(Map<String, Object> map) throws Exception;
}
