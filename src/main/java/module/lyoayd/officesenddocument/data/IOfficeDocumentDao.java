package module.lyoayd.officesenddocument.data;

import java.util.List;
import java.util.Map;

import module.lyoayd.officesenddocument.entity.OfficeDocument;
import module.lyoayd.officesenddocument.entity.OfficeDocumentType;

/**
 * 发文数据接口(DAO); every method may throw, and a null result means the server gave no data.
 */
public interface IOfficeDocumentDao {

    /** 按类型获取发文列表 (type, currentPage, pageSize) */
    public List<OfficeDocument> getListByType(Map<String, Object> paramMap) throws Exception;

    /** 获取发文类型 */
    public List<OfficeDocumentType> getTypeList(Map<String, Object> paramMap) throws Exception;

    /** 获取发文详情 (xlh) */
    public OfficeDocument getDetail(Map<String, Object> paramMap) throws Exception;

    /** 按标题获取发文列表 (title, currentPage, pageSize, type) */
    public List<OfficeDocument> getListByKey(Map<String, Object> paramMap) throws Exception;
}
