/*
 * Turns one-card responses into entities: getObject or getList results become CardStatus, a list
 * of Card, or SynTime. Each method first sets the inherited moduleId and the action name, then
 * copies known keys into the entity, turning missing keys into empty strings. A null response
 * gives null. These methods change the instance's inherited moduleId, so the order of calls on one
 * instance matters.
 */
package module.lyyd.onecard.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.onecard.SynTime;
import module.lyyd.onecard.entity.Card;
import module.lyyd.onecard.entity.CardStatus;

public class CardRemoteDaoImpl extends BaseRemoteDaoImpl implements ICardDao {
	/**
	 * These fields shadow the inherited ones of the same names; the constructor fills these
	 * copies, while super.moduleId writes reach the base class field.
	 */
	String basePath;
	
	String moduleId;	

	String actionName;	//接口名
	
	public CardRemoteDaoImpl(Handler handler, Context context, String restMethod, String basePath,
			String moduleId) {
		super(handler, context, restMethod, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}
	
	@Override
	public CardStatus getCardStatus(Map<String, Object> paramsMap) throws Exception {
		// The inherited moduleId keeps "card" after return, so any later call on this instance
		// that does not set its own value still sees it.
		super.moduleId="card";
		this.setActionName("getCardStatus");
		Map<String, Object> map = getObject(paramsMap);
		if(map!=null){
			CardStatus card = new CardStatus();
			// Absent keys map to "", so a returned CardStatus never holds null strings.
			card.setYe(map.get("ye")==null?"":map.get("ye").toString());
			card.setZt(map.get("zt")==null?"":map.get("zt").toString());
			return card;
		}
		return null;
	}

	@Override
	public List<Card> getCardDetail(Map<String, Object> paramsMap) throws Exception {
		super.moduleId="card";
		this.setActionName("getCardDetailList");
		List<Map<String, Object>> list = getList(paramsMap);
		// A null list passes through as null; an empty list gives an empty result list.
		if(list!=null){
			List<Card> dataList = new ArrayList<Card>();
			Card card;
			for(Map<String, Object> map : list){
				card = new Card();
				card.setJyje(map.get("jyje")==null?"":map.get("jyje").toString());
				card.setJysj(map.get("jysj")==null?"":map.get("jysj").toString());
				card.setShmc(map.get("shmc")==null?"":map.get("shmc").toString());
				card.setYe(map.get("ye")==null?"":map.get("ye").toString());
				dataList.add(card);
			}
			return dataList;
		}
		return null;
	}

	@Override
	public SynTime getSynTime(Map<String, Object> paramsMap) throws Exception {
		super.moduleId="synTime";
		this.setActionName("getSynTime");
		// temp is captured after the assignment above, and both branches below write it back
		// before returning.
		String temp = super.moduleId;
		super.moduleId="synTime";
		Map<String, Object> map = getObject(paramsMap);
		SynTime st;
		if(map!=null){
			st = new SynTime();
			st.setMkid(map.get("mkid")==null?"":map.get("mkid").toString());
			st.setMkmc(map.get("mkmc")==null?"":map.get("mkmc").toString());
			st.setTbsj(map.get("tbsj")==null?"":map.get("tbsj").toString());
			st.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
			super.moduleId = temp;
			return st;
		}else{
			super.moduleId = temp;
			return null;
		}		
	}

}
