package module.lyyd.paymentquery;

import java.util.List;
import java.util.Map;

/**
 * 缴费查询 business logic.
 */
public interface IPaymentQueryBL {

    /** One page of payment items; null when the request failed. */
    List<PaymentQuery> getPaymentQueryList(Map<String, Object> args);
}
