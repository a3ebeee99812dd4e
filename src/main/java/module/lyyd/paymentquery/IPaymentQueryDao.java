package module.lyyd.paymentquery;

import java.util.List;
import java.util.Map;

/**
 * Payment records from the server.
 */
public interface IPaymentQueryDao {

    /** One page of payment items (params: userName, currentPage, pageSize); null on failure. */
    List<PaymentQuery> getPaymentQueryList(Map<String, Object> paramsMap) throws Exception;
}
