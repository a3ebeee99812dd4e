package module.lyyd.officedocument.data;

import java.util.List;
import java.util.Map;

import module.lyyd.officedocument.entity.OfficeDocument;
import module.lyyd.officedocument.entity.OfficeDocumentType;

/**
 * 公文数据接口(DAO); every method may throw, and a null list means the server gave no data.
 */
public interface IOfficeDocumentDao {

    /** 按类型获取公文列表 (type, currentPage, pageSize) */
    public List<OfficeDocument> getListByType(Map<String, Object> params) throws Exception;

    /** 按类型获取公文总数 (type) */
    public int getTypeCount(Map<String, Object> params) throws Exception;

    /** 获取公文类型 */
    public List<OfficeDocumentType> getTypeList(Map<String, Object> params) throws Exception;

    /** 获取公文详情 (xlh) */
    public OfficeDocument getDetail(Map<String, Object> params) throws Exception;

    /** 按标题获取公文列表 (title, currentPage, pageSize, type) */
    public List<OfficeDocument> getListByKey(Map<String, Object> params) throws Exception;

    /** 按标题获取公文总数 */
    public int getKeyCount(Map<String, Object> params) throws Exception;
}
