package module.lyyd.cms.data;

import java.util.List;
import java.util.Map;

import module.lyyd.cms.entity.Cms;
import module.lyyd.cms.entity.CmsType;

/**
 * CMS DAO: the columns, a page of one column's articles, an article's detail and a title search.
 */
public interface ICmsDao {

	List<CmsType> getTypeList(Map<String, Object> params) throws Exception;

	/**
	 * Returns one page only, so the paging values have to be in params.
	 */
	List<Cms> getCmsList(Map<String, Object> params) throws Exception;

	Cms getCmsDetail(Map<String, Object> params) throws Exception;

	/**
	 * Searches by title, and the search text is passed in params.
	 */
	List<Cms> getCmsListByTitle(Map<String, Object> params) throws Exception;
}
