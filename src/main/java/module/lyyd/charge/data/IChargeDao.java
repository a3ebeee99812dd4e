package module.lyyd.charge.data;

import java.util.List;
import java.util.Map;

import module.lyyd.charge.entity.ChargeInfo;

/**
 * Charge data from the server: paid items and items in arrears.
 */
public interface IChargeDao {

    /** The paid items (params: userName, currentPage, pageSize); null when the request failed. */
    List<ChargeInfo> getChargeList(Map<String, Object> paramMap) throws Exception;

    /** The items in arrears, same params; null when the request failed. */
    List<ChargeInfo> getArrearList(Map<String, Object> paramMap) throws Exception;
}
