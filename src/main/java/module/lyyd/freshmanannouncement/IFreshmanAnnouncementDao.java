package module.lyyd.freshmanannouncement;

import java.util.List;
import java.util.Map;

/**
 * Freshman announcement DAO: a page of announcements and one announcement's detail.
 */
public interface IFreshmanAnnouncementDao {

	/**
	 * Throws on a failed request; FreshmanAnnouncementBLImpl turns that into null.
	 */
	List<FreshmanAnnouncement> getFreshmanAnnouncementList(Map<String, Object> params)
			throws Exception;

	/**
	 * A failure here becomes a null bean in the business layer.
	 */
	FreshmanAnnouncement getFreshmanAnnouncementDetail(Map<String, Object> params) throws Exception;
}
