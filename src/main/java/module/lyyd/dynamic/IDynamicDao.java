package module.lyyd.dynamic;

import java.util.List;
import java.util.Map;

/**
 * Dynamic-menu DAO: a page of one menu type's items and one item's detail.
 */
public interface IDynamicDao {

    /**
     * Throws on failure; DynamicBLImpl turns that into null.
     */
    List<Dynamic> getDynamicList(Map<String, Object> input) throws Exception;

    Dynamic getDynamicDetail(Map<String, Object> input) throws Exception;
}
