package module.lyyd.freshmanannouncement;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * Business layer of the freshman announcement module, asking
 * mobileapi/protect/ydyx/FreshmanAnnouncement like the other freshman (ydyx) modules.
 * Each call goes through the remote DAO; an exception becomes a null result, which the screens
 * treat as a failed load.
 */
public class FreshmanAnnouncementBLImpl extends BaseBLImpl {

	private FreshmanAnnouncementRemoteDaoImpl daoImpl;

	public FreshmanAnnouncementBLImpl(Handler handler, Context context) {
		// Service path ydyx/FreshmanAnnouncement under mobileapi/protect, in the same three-part
		// form the other modules use.
		daoImpl = new FreshmanAnnouncementRemoteDaoImpl(handler, context, "mobileapi", "protect",
				"ydyx/FreshmanAnnouncement");
		// The base class gets the same instance as remoteDao, so its calls go through this DAO
		// too.
		this.remoteDao = daoImpl;
	}

	public List<FreshmanAnnouncement> getFreshmanAnnouncementList(Map<String, Object> params) {
		// Stays null when the DAO throws, and callers cannot tell that apart from a null the DAO
		// returned.
		List<FreshmanAnnouncement> list = null;
		try {
			list = daoImpl.getFreshmanAnnouncementList(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public FreshmanAnnouncement getFreshmanAnnouncementDetail(Map<String, Object> params) {
		// Same rule as the list: any exception leaves the bean null.
		FreshmanAnnouncement bean = null;
		try {
			bean = daoImpl.getFreshmanAnnouncementDetail(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
}
