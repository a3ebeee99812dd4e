package module.lyyd.activities;

import java.util.List;
import java.util.Map;

/**
 * Campus activities DAO: types, count and pages of one type, search count and pages, one
 * activity's detail.
 */
public interface IActivitesDao {

	List<ActivitesType> getTypeList(Map<String, Object> params) throws Exception;

	/**
	 * Returns int, so failure shows only as a thrown exception and never as a null count.
	 */
	int getTypeCount(Map<String, Object> params) throws Exception;

	List<Activites> getListByType(Map<String, Object> params) throws Exception;

	Activites getDetail(Map<String, Object> params) throws Exception;

	int getKeyCount(Map<String, Object> params) throws Exception;

	List<Activites> getListByKey(Map<String, Object> params) throws Exception;
}
