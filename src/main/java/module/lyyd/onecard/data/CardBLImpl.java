/*
 * Gives the campus card screens three blocking queries: status, one page of transactions and the
 * last synchronisation time. Each passes its params map unchanged to the one DAO made in the
 * constructor. A null result covers both a thrown exception and a null from the DAO, so callers
 * cannot tell these apart.
 */
package module.lyyd.onecard.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.onecard.SynTime;
import module.lyyd.onecard.entity.Card;
import module.lyyd.onecard.entity.CardStatus;

/**
 * Business layer for the campus card: asks the remote DAO (mobileapi/protect/card) and turns any
 * exception into a null result.
 */
public class CardBLImpl extends BaseBLImpl {

    private CardRemoteDaoImpl daoImpl;

    public CardBLImpl(Handler handler, Context context) {
        daoImpl = new CardRemoteDaoImpl(handler, context, "mobileapi", "protect", "card");
        // The same DAO object is also kept in the inherited remoteDao field.
        this.remoteDao = daoImpl;
    }

    public CardStatus getCardStatus(Map<String, Object> params) {
        CardStatus status = null;
        try {
            status = daoImpl.getCardStatus(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public List<Card> getCardDetail(Map<String, Object> params) {
        List<Card> list = null;
        try {
            list = daoImpl.getCardDetail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public SynTime getSynTime(Map<String, Object> params) {
        SynTime synTime = null;
        try {
            synTime = daoImpl.getSynTime(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return synTime;
    }
}
