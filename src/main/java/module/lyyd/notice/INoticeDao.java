package module.lyyd.notice;

import java.util.List;
import java.util.Map;

/**
 * Notice DAO: types, count and pages of one type, search count and pages, one notice's detail.
 */
public interface INoticeDao {

	List<NoticeType> getTypeList(Map<String, Object> params) throws Exception;

	/**
	 * A primitive int here. NoticeBLImpl boxes it so that a thrown failure comes back as null.
	 */
	int getTypeCount(Map<String, Object> params) throws Exception;

	List<Notice> getListByType(Map<String, Object> params) throws Exception;

	Notice getDetail(Map<String, Object> params) throws Exception;

	int getKeyCount(Map<String, Object> params) throws Exception;

	List<Notice> getListByKey(Map<String, Object> params) throws Exception;
}
