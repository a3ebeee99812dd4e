package module.lyyd.meetingminutes.data;

import java.util.List;
import java.util.Map;

import module.lyyd.meetingminutes.entity.MeetingMinutes;
import module.lyyd.meetingminutes.entity.MeetingMinutesType;

/**
 * 会议纪要远程DAO接口
 */
public interface IMeetingMinutesDao {

    /** 会议纪要分类 */
    public List<MeetingMinutesType> getTypeList(Map<String, Object> params) throws Exception;

    /** 某一分类的会议纪要列表 */
    public List<MeetingMinutes> getListByType(Map<String, Object> params) throws Exception;

    /** 会议纪要详情 */
    public MeetingMinutes getDetail(Map<String, Object> params) throws Exception;

    /** 按标题搜索 */
    public List<MeetingMinutes> getListByKey(Map<String, Object> params) throws Exception;
}
