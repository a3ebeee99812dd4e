package module.lyyd.news;

import java.util.List;
import java.util.Map;

/**
 * School news DAO: types, count and pages of one type, search count and pages, one item's detail.
 */
public interface ISchoolNewsDao {

	List<SchoolNewsType> getTypeList(Map<String, Object> params) throws Exception;

	/**
	 * A primitive int here. SchoolNewsBLImpl boxes it so that a thrown failure can come back as
	 * null.
	 */
	int getTypeCount(Map<String, Object> params) throws Exception;

	List<SchoolNews> getListByType(Map<String, Object> params) throws Exception;

	SchoolNews getDetail(Map<String, Object> params) throws Exception;

	int getKeyCount(Map<String, Object> params) throws Exception;

	List<SchoolNews> getListByKey(Map<String, Object> params) throws Exception;
}
