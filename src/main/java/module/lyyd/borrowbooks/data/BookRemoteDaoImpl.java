/*
 * Fetches a library user's current loans, loan history and account summary, plus a module sync
 * time, through the request helpers of BaseRemoteDaoImpl, and converts the returned maps into
 * entities. Each method first writes the base class's moduleId and calls setActionName, then calls
 * getList or getObject. Those two settings choose the remote action, so they must come before the
 * fetch. A missing field becomes an empty string, and a null response from a helper becomes a null
 * result.
 */
package module.lyyd.borrowbooks.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.borrowbooks.entity.BackBook;
import module.lyyd.borrowbooks.entity.BaseInfo;
import module.lyyd.borrowbooks.entity.BookInfo;

public class BookRemoteDaoImpl extends BaseRemoteDaoImpl implements IBookDao
{

	/**
	 * These fields copy the constructor arguments; requests read the base class's moduleId, which
	 * each method overwrites, not this field.
	 */
	String basePath;
	String moduleId;
	String actionName;
	
	public BookRemoteDaoImpl(Handler handler, Context context, String location, String basePath, String moduleId)
	{
		super(handler, context, location, basePath, moduleId);
		this.basePath=basePath;
		this.moduleId=moduleId;
	}
	
	@Override
	public List<BookInfo> getBookInfoList(Map<String, Object> params) throws Exception 
	{
		// moduleId is shared base state, so each call sets it again instead of relying on what an
		// earlier method left there.
		super.moduleId="library";
		setActionName("getLendingList");
		// A null list from getList gives null, while an empty list gives an empty result list.
		List<Map<String, Object>> dataList = getList(params);
		if(dataList!=null)
		{
			List<BookInfo> list = new ArrayList<BookInfo>();
			for (Map<String, Object> map : dataList)
			{
				BookInfo lostAndFound = new BookInfo();
				// Keys are the server's field names; each null value is stored as an empty string
				// so the adapters can concatenate and parse it without null checks.
				lostAndFound.setCbrq(map.get("cbrq")==null?"":map.get("cbrq").toString());
				lostAndFound.setCbs(map.get("cbs")==null?"":map.get("cbs").toString());
				lostAndFound.setCgd(map.get("cgd")==null?"":map.get("cgd").toString());
				lostAndFound.setJyrq(map.get("jyrq")==null?"":map.get("jyrq").toString());
				lostAndFound.setSm(map.get("sm")==null?"":map.get("sm").toString());
				lostAndFound.setSqh(map.get("sqh")==null?"":map.get("sqh").toString());
				lostAndFound.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
				lostAndFound.setYhrq(map.get("yhrq")==null?"":map.get("yhrq").toString());
				lostAndFound.setZz(map.get("zz")==null?"":map.get("zz").toString());
				list.add(lostAndFound);
			}
			return list;
		}
		return null;
	}
	@Override
	public BaseInfo getUserInfo(Map<String, Object> params) throws Exception {

		super.moduleId="library";
		setActionName("getPersonalInfo");
		Map<String, Object> dataList = getObject(params);

		// Both a null map and an empty map give null, unlike the list methods, where only null
		// does.
		if(dataList!=null&&!dataList.isEmpty())
		{
			BaseInfo baseInfo = new BaseInfo();

			baseInfo.setKjsl(dataList.get("kjsl")==null?"":dataList.get("kjsl").toString());
			baseInfo.setQkje(dataList.get("qkje")==null?"":dataList.get("qkje").toString());
			baseInfo.setXlh(dataList.get("xlh")==null?"":dataList.get("xlh").toString());
			baseInfo.setYhid(dataList.get("yhid")==null?"":dataList.get("yhid").toString());
			baseInfo.setYjsl(dataList.get("yjsl")==null?"":dataList.get("yjsl").toString());

			return baseInfo;
		}

		return null;
	}
	@Override
	public List<BackBook> getHistoryList(Map<String, Object> params)
			throws Exception
	{
		super.moduleId="library";
		setActionName("getHistoryList");
		// Same contract as getBookInfoList: null in gives null out, and an empty list stays empty.
		List<Map<String, Object>> dataList = getList(params);
		if(dataList!=null)
		{
			List<BackBook> list = new ArrayList<BackBook>();
			for (Map<String, Object> map : dataList)
			{
				BackBook lostAndFound = new BackBook();
				lostAndFound.setCbrq(map.get("cbrq")==null?"":map.get("cbrq").toString());
				lostAndFound.setCbs(map.get("cbs")==null?"":map.get("cbs").toString());
				lostAndFound.setCgd(map.get("cgd")==null?"":map.get("cgd").toString());
				// ghrq is read here in place of the yhrq field that getBookInfoList reads.
				lostAndFound.setGhrq(map.get("ghrq")==null?"":map.get("ghrq").toString());
				lostAndFound.setJyrq(map.get("jyrq")==null?"":map.get("jyrq").toString());
				lostAndFound.setSm(map.get("sm")==null?"":map.get("sm").toString());
				lostAndFound.setSqh(map.get("sqh")==null?"":map.get("sqh").toString());
				lostAndFound.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
				lostAndFound.setZz(map.get("zz")==null?"":map.get("zz").toString());
				list.add(lostAndFound);
			}
			return list;
		}
		return null;
	}
	@Override
	public SynTime getSynTime(Map<String, Object> params) throws Exception
	{
		super.moduleId="synTime";
		setActionName("getSynTime");
		// temp keeps the moduleId in force before the fetch and is written back on both branches,
		// so later calls see that value.
		String temp = super.moduleId;
		super.moduleId="synTime";
		Map<String, Object> map = getObject(params);
		SynTime synTime=null;
		// A null map yields a null SynTime; otherwise absent fields become empty strings.
		if(map!=null)
		{
			synTime=new SynTime();
			synTime.setMkid(map.get("mkid")==null?"":map.get("mkid").toString());
			synTime.setMkmc(map.get("mkmc")==null?"":map.get("mkmc").toString());
			synTime.setTbsj(map.get("tbsj")==null?"":map.get("tbsj").toString());
			synTime.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
			super.moduleId=temp;
		}
		else
		{
			super.moduleId=temp;
		}
		return synTime;
	}
	
}
