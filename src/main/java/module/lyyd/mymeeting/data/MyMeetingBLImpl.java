/*
 * Forwards each request's parameter map unchanged to the remote meeting DAO. Any exception is
 * printed and turned into a null result, so callers must treat null as failure or no data.
 */
package module.lyyd.mymeeting.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.mymeeting.entity.DetailInfo;
import module.lyyd.mymeeting.entity.FlagInfo;
import module.lyyd.mymeeting.entity.ListInfo;

/**
 * 会议管理业务实现
 */
public class MyMeetingBLImpl extends BaseBLImpl implements IMyMeetingBL {
	private MyMeetingRemoteDaoImpl daoImpl;
	
	public MyMeetingBLImpl(Handler handler, Context context) {
		// The DAO gets a fixed client type, base path and module id. The same instance is also
		// handed to the base class as its remote DAO.
		daoImpl = new MyMeetingRemoteDaoImpl(handler,context, "mobileapi","protect","meetingtojoin");
		super.remoteDao = daoImpl;
	}

	public List<ListInfo> getToJoinList(Map<String, Object> params) {
		List<ListInfo> list = null;
		try {
			list = daoImpl.getToJoinList(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<ListInfo> getJoinedList(Map<String, Object> params) {
		List<ListInfo> list = null;
		try {
			list = daoImpl.getJoinedList(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public DetailInfo getToJoinDetail(Map<String, Object> params) {
		DetailInfo obj = null;
		try {
			obj = daoImpl.getToJoinDetail(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	public DetailInfo getJoinedDetail(Map<String, Object> params) {
		DetailInfo obj = null;
		try {
			obj = daoImpl.getJoinedDetail(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Also yields null when the server returns an empty list, because the DAO's get(0) then throws
	 * and the exception is caught here.
	 */
	public FlagInfo ChangeFlag(Map<String, Object> params) {
		FlagInfo obj = null;
		try {
			obj = daoImpl.ChangeFlag(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
