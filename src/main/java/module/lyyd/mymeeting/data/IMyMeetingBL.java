package module.lyyd.mymeeting.data;

import java.util.List;
import java.util.Map;

import module.lyyd.mymeeting.entity.DetailInfo;
import module.lyyd.mymeeting.entity.FlagInfo;
import module.lyyd.mymeeting.entity.ListInfo;

/**
 * 业务接口
 * 
 */
public interface IMyMeetingBL {
	/**
	 * 获取待参加的会议列表
	 * @param params
	 * @return
	 */
	public List<ListInfo> getToJoinList(Map<String, Object> params);
	/**
	 * 获取已参加的会议列表
	 * @param params
	 * @return
	 */
	public List<ListInfo> getJoinedList(Map<String, Object> params);
	/**
	 * 获取待参加的会议详情
	 * @param params
	 * @return
	 */
	public DetailInfo getToJoinDetail(Map<String, Object> params);
	/**
	 * 获取已参加的会议详情
	 * @param params
	 * @return
	 */
	public DetailInfo getJoinedDetail(Map<String, Object> params);
	
	/**
	 * 修改状态
	 * @param params
	 * @return
	 */
	public FlagInfo ChangeFlag(Map<String, Object> params);
	
}
