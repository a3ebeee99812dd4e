package module.lyoayd.publicinformationj.data;

import java.util.List;
import java.util.Map;

import module.lyoayd.publicinformationj.entity.PublicInfo;
import module.lyoayd.publicinformationj.entity.PublicInfoType;

/**
 * 公共信息数据接口(DAO); every method may throw, and a null result means the server gave no data.
 */
public interface IPublicInfoDao {

    /** 获取信息类型 */
    public List<PublicInfoType> getInfoType(Map<String, Object> params) throws Exception;

    /** 根据信息类型获得信息 (type, currentPage, pageSize) */
    public List<PublicInfo> getInfoListByType(Map<String, Object> params) throws Exception;

    /** 根据信息序列号获得信息详情 (xlh) */
    public PublicInfo getInfo(Map<String, Object> params) throws Exception;

    /** 获得总记录数 */
    public int getCount(Map<String, Object> params) throws Exception;

    /** 通过标题获得信息列表 (title, currentPage, pageSize) */
    public List<PublicInfo> getListByTitle(Map<String, Object> params) throws Exception;
}
