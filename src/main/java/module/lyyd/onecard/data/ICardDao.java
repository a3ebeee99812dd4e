package module.lyyd.onecard.data;

import java.util.List;
import java.util.Map;

import module.lyyd.onecard.SynTime;
import module.lyyd.onecard.entity.Card;
import module.lyyd.onecard.entity.CardStatus;

/**
 * Campus card data from the server.
 */
public interface ICardDao {

    /** The card's balance and state (params: userName); null when the request failed. */
    CardStatus getCardStatus(Map<String, Object> paramsMap) throws Exception;

    /** One page of transactions (params: userName, currentPage, pageSize); null on failure. */
    List<Card> getCardDetail(Map<String, Object> paramsMap) throws Exception;

    /** When the card data was last synchronised (params: userName, moduleID); null on failure. */
    SynTime getSynTime(Map<String, Object> paramsMap) throws Exception;
}
