/*
 * Wraps the payment-query DAO for callers and turns any exception into a null result.
 */
package module.lyyd.paymentquery;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * 缴费查询 Business Logic实现类
 *
 */
public class PaymentQueryBLImpl extends BaseBLImpl implements IPaymentQueryBL {
	private PaymentQueryRemoteDaoImpl daoImpl;
	
	public PaymentQueryBLImpl(Handler handler, Context context) {
		daoImpl = new PaymentQueryRemoteDaoImpl(handler, context, Constants.MODULE_NORMAL, Constants.BASE_PATH, Constants.MODULE_ID);
		// Also stored in the inherited remoteDao field so base class code works on the same
		// instance.
		remoteDao = daoImpl;
	}

	@Override
	public List<PaymentQuery> getPaymentQueryList(Map<String, Object> args) {
		List<PaymentQuery> data = null;
		// Exceptions are only printed; the caller gets null, which the list screen shows as a
		// service error.
		try {
			data = daoImpl.getPaymentQueryList(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
