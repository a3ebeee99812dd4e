package module.lyoayd.announcementj.data;

import java.util.List;
import java.util.Map;

import module.lyoayd.announcementj.entity.Announcement;
import module.lyoayd.announcementj.entity.AnnouncementType;

/**
 * 公告数据接口(DAO); every method may throw, and a null result means the server gave no data.
 */
public interface IAnnouncementDao {

    /** 获取公告类型 */
    public List<AnnouncementType> getAnnType(Map<String, Object> condition) throws Exception;

    /** 按类型获取公告列表 (type, currentPage, pageSize) */
    public List<Announcement> getAnnListByType(Map<String, Object> condition) throws Exception;

    /** 按标题获取公告列表 (title, currentPage, pageSize) */
    public List<Announcement> getListByTitle(Map<String, Object> condition) throws Exception;

    /** 获取公告详情 (xlh) */
    public Announcement getAnnDetail(Map<String, Object> condition) throws Exception;

    /** 获取公告数量 */
    public int getCount(Map<String, Object> condition) throws Exception;

    /** 按标题获取公告数量 */
    public int getTitleCount(Map<String, Object> condition) throws Exception;
}
