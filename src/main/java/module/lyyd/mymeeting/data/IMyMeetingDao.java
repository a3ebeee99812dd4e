package module.lyyd.mymeeting.data;

import java.util.List;
import java.util.Map;

import module.lyyd.mymeeting.entity.DetailInfo;
import module.lyyd.mymeeting.entity.FlagInfo;
import module.lyyd.mymeeting.entity.ListInfo;

/**
 * 会议管理接口(DAO)
 * 
 */
public interface IMyMeetingDao {
	
	/**
	 * 待参加的会议列表
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public List<ListInfo> getToJoinList(Map<String, Object> params) throws Exception;

	/**
	 * 已参加的会议列表
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public List<ListInfo> getJoinedList(Map<String, Object> params) throws Exception;
	
	/**
	 * 待参加的会议详情
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public DetailInfo getToJoinDetail(Map<String, Object> params) throws Exception;

	/**
	 * 已参加的会议详情
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public DetailInfo getJoinedDetail(Map<String, Object> params) throws Exception;
	
	/**
	 * 修改状态
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public FlagInfo ChangeFlag(Map<String, Object> params) throws Exception;

}
