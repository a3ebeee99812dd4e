/*
 * Calls the payment-query list action through the base class's getList and maps each returned row
 * into a PaymentQuery. It copies sfjq, sfxmmc, yjje and ysjine, with missing keys set to "". A
 * null response is returned as null.
 */
package module.lyyd.paymentquery;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缴费查询数据远程访问实现类
 */
public class PaymentQueryRemoteDaoImpl extends BaseRemoteDaoImpl implements
		IPaymentQueryDao {
	String basePath;
	
	String moduleId;	

	String actionName;
	
	public PaymentQueryRemoteDaoImpl(Handler handler, Context context, String restMethod, String basePath,
			String moduleId) {
		super(handler, context, restMethod, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	@Override
	public List<PaymentQuery> getPaymentQueryList(
			Map<String, Object> paramsMap) throws Exception {
		// moduleId is not changed here; the constructor value passed from the business object, the
		// MODULE_ID constant, is used.
		setActionName(Constants.ACTION_GET_SALARY_LIST);
		List<Map<String, Object>> list = getList(paramsMap);
		// null passes through, and the list screen shows a null result as a service error.
		if (list != null) {
			List<PaymentQuery> dataList = new ArrayList<PaymentQuery>();
			PaymentQuery pq;
			for (Map<String, Object> map : list) {
				pq = new PaymentQuery();
				pq.setSfjq(map.get("sfjq") == null ? "" : map.get("sfjq")
						.toString());
				pq.setSfxmmc(map.get("sfxmmc") == null ? "" : map.get("sfxmmc")
						.toString());
				// yjje and ysjine are later parsed as doubles by the list screen to work out
				// arrears.
				pq.setYjje(map.get("yjje") == null ? "" : map.get("yjje")
						.toString());
				pq.setYsjine(map.get("ysjine") == null ? "" : map.get("ysjine")
						.toString());
				dataList.add(pq);
			}
			return dataList;
		}
		return null;
	}

}
