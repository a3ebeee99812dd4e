package module.lyyd.borrowbooks.data;

import java.util.List;
import java.util.Map;

import module.lyyd.borrowbooks.entity.BackBook;
import module.lyyd.borrowbooks.entity.BaseInfo;
import module.lyyd.borrowbooks.entity.BookInfo;

/**
 * Library data from the server: the reader's account, the books on loan and the returned ones.
 */
public interface IBookDao {

    /** The books on loan (params: userName, currentPage, pageSize); null when the request failed. */
    List<BookInfo> getBookInfoList(Map<String, Object> params) throws Exception;

    /** The reader's account (params: userName); null when the request failed or was empty. */
    BaseInfo getUserInfo(Map<String, Object> params) throws Exception;

    /** The returned books, same params as getBookInfoList; null when the request failed. */
    List<BackBook> getHistoryList(Map<String, Object> params) throws Exception;

    /** When the library data was last synchronised (params: userName, moduleID); null on failure. */
    SynTime getSynTime(Map<String, Object> params) throws Exception;
}
