/*
 * Fetches office documents and document types through the base class's getList and getObject, and
 * turns each returned key-value map into an OfficeDocument or OfficeDocumentType. Each public
 * method first sets the action name for the request and then calls the base fetch, in that order.
 * A field whose key is missing or whose value is null reaches its setter as an empty string. A
 * null response from the base call yields a null result rather than an empty one.
 */
package module.lyoayd.officesenddocumentj.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyoayd.officesenddocumentj.entity.OfficeDocument;
import module.lyoayd.officesenddocumentj.entity.OfficeDocumentType;

public class OfficeDocumentDaoImpl extends BaseRemoteDaoImpl implements IOfficeDocumentDao {
 
	/**
	 * basePath and moduleId go to the base constructor and are also kept in this class's own
	 * fields.
	 */
	public OfficeDocumentDaoImpl(Handler handler, Context context,String dmlm,
			String basePath, String moduleId) {
		super(handler, context, dmlm, basePath, moduleId);
		this.basePath=basePath;
		this.moduleId=moduleId;
	}

	String basePath;
	String moduleId;
	String actionName;
	
	@Override
	public List<OfficeDocument> getListByType(Map<String, Object> map) throws Exception{
		// The action name is set before the fetch so this request is made under getListByType; the
		// base getList call takes only the parameter map.
		this.setActionName("getListByType");
		List<OfficeDocument> result=null;
		List<Map<String,Object>> data=super.getList(map);
		// A null response returns null, while an empty response returns an empty list, so callers
		// have to handle both cases.
		if(data!=null){
           result=new ArrayList<OfficeDocument>();
           for(Map<String,Object> item:data){
        	   OfficeDocument i=new OfficeDocument();
        	   // Maps one row to a document: a row with no hgsj key, or with a null value there,
        	   // gets an empty check time. The same rule holds for the other five fields.
        	   i.setCheckTime(item.get("hgsj")==null?"":item.get("hgsj").toString());
        	   i.setContent(item.get("nr")==null?"":item.get("nr").toString());
        	   i.setDocumentNum(item.get("wh")==null?"":item.get("wh").toString());
        	   i.setDraftTime(item.get("ngsj")==null?"":item.get("ngsj").toString());
        	   i.setSerialNum(item.get("xlh")==null?"":item.get("xlh").toString());
        	   i.setTitle(item.get("bt")==null?"":item.get("bt").toString());
        	   result.add(i);
           }
		}
		return result;
	}

	@Override
	public List<OfficeDocumentType> getTypeList(Map<String, Object> map)throws Exception {
		this.setActionName("getTypeList");
		List<OfficeDocumentType> result=null;
		List<Map<String,Object>> data=super.getList(map);
		if(data!=null){
           result=new ArrayList<OfficeDocumentType>();
           for(Map<String,Object> item:data){
        	   OfficeDocumentType i=new OfficeDocumentType();
        	   i.setDm(item.get("dm")==null?"":item.get("dm").toString());
        	   i.setMc(item.get("mc")==null?"":item.get("mc").toString());
        	   result.add(i);
           }
		}
		return result;
	}

	@Override
	public OfficeDocument getDetail(Map<String, Object> map)throws Exception {
		this.setActionName("getDetail");
		OfficeDocument result=null;
		// Reads a single map rather than a list, then copies the same six keys as the list
		// methods.
		Map<String,Object> data=super.getObject(map);
		if(data!=null){
			result=new OfficeDocument();
           result.setCheckTime(data.get("hgsj")==null?"":data.get("hgsj").toString());
           result.setContent(data.get("nr")==null?"":data.get("nr").toString());
           result.setDocumentNum(data.get("wh")==null?"":data.get("wh").toString());
           result.setDraftTime(data.get("ngsj")==null?"":data.get("ngsj").toString());
           result.setSerialNum(data.get("xlh")==null?"":data.get("xlh").toString());
           result.setTitle(data.get("bt")==null?"":data.get("bt").toString());
		}
		return result;
	}

	@Override
	public List<OfficeDocument> getListByKey(Map<String, Object> map)
			throws Exception {
		// This search method sends the action getListByTitle, which does not match the method
		// name; its row mapping is the same as in getListByType.
		this.setActionName("getListByTitle");
		List<OfficeDocument> result=null;
		List<Map<String,Object>> data=super.getList(map);
		if(data!=null){
           result=new ArrayList<OfficeDocument>();
           for(Map<String,Object> item:data){
        	   OfficeDocument i=new OfficeDocument();
        	   i.setCheckTime(item.get("hgsj")==null?"":item.get("hgsj").toString());
        	   i.setContent(item.get("nr")==null?"":item.get("nr").toString());
        	   i.setDocumentNum(item.get("wh")==null?"":item.get("wh").toString());
        	   i.setDraftTime(item.get("ngsj")==null?"":item.get("ngsj").toString());
        	   i.setSerialNum(item.get("xlh")==null?"":item.get("xlh").toString());
        	   i.setTitle(item.get("bt")==null?"":item.get("bt").toString());
        	   result.add(i);
           }
		}
		return result;
	}

}
