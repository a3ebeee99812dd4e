/*
 * Fetches work-item counts and lists (to-do, done and entrust), item detail, workflow steps and
 * lookup data such as departments, people, document types, campuses, buildings and rooms from a
 * remote service, and turns the loosely typed maps it gets back into entity objects. Nearly every
 * method first names its server action with setActionName and then calls the inherited getObject
 * or getList, which yield one map, a list of maps, or null. The result is copied field by field,
 * usually with missing values replaced by empty strings or nulls, and nested values that arrive as
 * JSON text are parsed again with JsonUtil. getMyRemark alone builds its URL by hand from the
 * stored basePath and moduleId and posts directly.
 */
package module.lyoayd.todoitem.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.core.Constants;
import common.net.UrlManager;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyoayd.todoitem.entity.BuildingItem;
import module.lyoayd.todoitem.entity.CampusItem;
import module.lyoayd.todoitem.entity.DeptInfo;
import module.lyoayd.todoitem.entity.DocSecType;
import module.lyoayd.todoitem.entity.DocType;
import module.lyoayd.todoitem.entity.FieldDetailData;
import module.lyoayd.todoitem.entity.FileItem;
import module.lyoayd.todoitem.entity.FormItem;
import module.lyoayd.todoitem.entity.ItemAttributes;
import module.lyoayd.todoitem.entity.NameItem;
import module.lyoayd.todoitem.entity.Node;
import module.lyoayd.todoitem.entity.NodeUser;
import module.lyoayd.todoitem.entity.PersonInfo;
import module.lyoayd.todoitem.entity.ProcessBean;
import module.lyoayd.todoitem.entity.ProcessRecord;
import module.lyoayd.todoitem.entity.RoomItem;
import module.lyoayd.todoitem.entity.TodoDealResult;
import module.lyoayd.todoitem.entity.TodoitemDetailInfo;
import module.lyoayd.todoitem.entity.TodoitemInfo;
import module.lyoayd.todoitem.wight.ActionButton;

/**
 * 小助手Dao远程操作实现
 */

public class TodoitemRemoteDaoImpl extends BaseRemoteDaoImpl implements
		ITodoitemDao {
	/**
	 * Kept from the constructor so getMyRemark can build its own request URL; the same value is
	 * also handed to the superclass.
	 */
	String basePath;
	String moduleId;
	/**
	 * Assigned only by getMyRemark just before it builds its URL; every other method passes its
	 * action through setActionName instead, so this field stays null until getMyRemark has run
	 * once.
	 */
	String actionName;
	/**
	 * Passes every argument to the superclass and keeps its own copies of basePath and moduleId
	 * for the hand-built URL in getMyRemark.
	 */
	public TodoitemRemoteDaoImpl(Handler mHandler,
			Context context, String domain, String basePath, String moduleId) {
		super(mHandler, context, domain, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;		
	}

	/**
	 * Returns the count entry of the getToDoItemCount response, or 0 when no object comes back.
	 * The value goes through toString and Integer.parseInt, so a count sent as 7 or "7" yields 7,
	 * while "7.0" throws NumberFormatException to the caller.
	 */
	@Override
	public int getToDoItemCount(Map<String, Object> data) throws Exception {
		setActionName("getToDoItemCount");
		Map<String, Object> countMap = getObject(data);
		int count=0;
		if(countMap!=null){
			Integer i = Integer.parseInt(countMap.get("count").toString());
			count=i;
		}
		return count;
	}

	/**
	 * Same count parsing as getToDoItemCount, but against the getHadToDoCount action, whose name
	 * differs from the method name; a null response gives 0.
	 */
	@Override
	public int getHadToCount(Map<String, Object> data) throws Exception {
		setActionName("getHadToDoCount");
		Map<String, Object> countMap = getObject(data);
		int count=0;
		if(countMap!=null){
			Integer i = Integer.parseInt(countMap.get("count").toString());
			count=i;
		}
		return count;
	}

	/**
	 * Same count parsing for the getEntrustCount action; a null response gives 0 and a non-integer
	 * count throws NumberFormatException.
	 */
	@Override
	public int getEntrustCount(Map<String, Object> data) throws Exception {
		setActionName("getEntrustCount");
		Map<String, Object> countMap = getObject(data);
		int count=0;
		if(countMap!=null){
			Integer i = Integer.parseInt(countMap.get("count").toString());
			count=i;
		}
		return count;
	}	
	
	@Override
	public List<TodoitemInfo> getTodoList(Map<String, Object> data)
			throws Exception {
		
		setActionName("getList");		
		List<Map<String, Object>> list = getList(data);

		if (list != null) {
			List<TodoitemInfo> todoitemInfos = new ArrayList<TodoitemInfo>();
			for (Map<String, Object> map : list) {
				TodoitemInfo info = new TodoitemInfo();
				info.setAddName(map.get("addName") == null ? "": map.get("addName").toString());
				info.setAppid(map.get("appid") == null ? "" : map.get("appid").toString());
				info.setArriveTime(map.get("arriveTime") == null ? "": map.get("arriveTime").toString());
				info.setAuthor(map.get("author") == null ? "" : map.get("author").toString());
				info.setCreated(map.get("created") == null ? "" : map.get("created").toString());
				info.setCurrentStatus(map.get("currentStatus") == null ? "": map.get("currentStatus").toString());
				info.setDocNumber(map.get("docNumber") == null ? "": map.get("docNumber").toString());
				info.setDocunid(map.get("docunid") == null ? "" : map.get("docunid").toString());
				info.setFromUserName(map.get("fromUserName") == null ? "": map.get("fromUserName").toString());
				info.setIndexNum(map.get("indexNum") == null ? "" : map.get("indexNum").toString());
				info.setProcessName(map.get("processName") == null ? "": map.get("processName").toString());
				info.setProcessunid(map.get("processunid") == null ? "": map.get("processunid").toString());
				info.setSubject(map.get("subject") == null ? "" : map.get("subject").toString());
				info.setTotalTime(map.get("totalTime") == null ? "" : map.get("totalTime").toString());
				info.setUrl(map.get("url") == null ? "" : map.get("url").toString());
				todoitemInfos.add(info);
			}
			return todoitemInfos;
		} else {
			return null;
		}
	}

	/**
	 * Same fifteen-field row mapping as getTodoList, against the getHadDone action; the three list
	 * methods hold identical copies of this mapping, so a new field has to be added to each.
	 */
	@Override
	public List<TodoitemInfo> getHadDone(Map<String, Object> data)
			throws Exception {
		setActionName("getHadDone");
		List<Map<String, Object>> list = getList(data);

		if (list != null) {
			List<TodoitemInfo> todoitemInfos = new ArrayList<TodoitemInfo>();
			for (Map<String, Object> map : list) {
				TodoitemInfo info = new TodoitemInfo();
				info.setAddName(map.get("addName") == null ? "": map.get("addName").toString());
				info.setAppid(map.get("appid") == null ? "" : map.get("appid").toString());
				info.setArriveTime(map.get("arriveTime") == null ? "": map.get("arriveTime").toString());
				info.setAuthor(map.get("author") == null ? "" : map.get("author").toString());
				info.setCreated(map.get("created") == null ? "" : map.get("created").toString());
				info.setCurrentStatus(map.get("currentStatus") == null ? "": map.get("currentStatus").toString());
				info.setDocNumber(map.get("docNumber") == null ? "": map.get("docNumber").toString());
				info.setDocunid(map.get("docunid") == null ? "" : map.get("docunid").toString());
				info.setFromUserName(map.get("fromUserName") == null ? "": map.get("fromUserName").toString());
				info.setIndexNum(map.get("indexNum") == null ? "" : map.get("indexNum").toString());
				info.setProcessName(map.get("processName") == null ? "": map.get("processName").toString());
				info.setProcessunid(map.get("processunid") == null ? "": map.get("processunid").toString());
				info.setSubject(map.get("subject") == null ? "" : map.get("subject").toString());
				info.setTotalTime(map.get("totalTime") == null ? "" : map.get("totalTime").toString());
				info.setUrl(map.get("url") == null ? "" : map.get("url").toString());
				todoitemInfos.add(info);
			}
			return todoitemInfos;
		}
		return null;
	}

	/**
	 * Same row mapping for the getEntrustList action; a null response gives null rather than an
	 * empty list.
	 */
	@Override
	public List<TodoitemInfo> getEntrustList(Map<String, Object> data)
			throws Exception {
		setActionName("getEntrustList");
		List<Map<String, Object>> list = getList(data);

		if (list != null) {
			List<TodoitemInfo> todoitemInfos = new ArrayList<TodoitemInfo>();
			for (Map<String, Object> map : list) {
				TodoitemInfo info = new TodoitemInfo();
				info.setAddName(map.get("addName") == null ? "": map.get("addName").toString());
				info.setAppid(map.get("appid") == null ? "" : map.get("appid").toString());
				info.setArriveTime(map.get("arriveTime") == null ? "": map.get("arriveTime").toString());
				info.setAuthor(map.get("author") == null ? "" : map.get("author").toString());
				info.setCreated(map.get("created") == null ? "" : map.get("created").toString());
				info.setCurrentStatus(map.get("currentStatus") == null ? "": map.get("currentStatus").toString());
				info.setDocNumber(map.get("docNumber") == null ? "": map.get("docNumber").toString());
				info.setDocunid(map.get("docunid") == null ? "" : map.get("docunid").toString());
				info.setFromUserName(map.get("fromUserName") == null ? "": map.get("fromUserName").toString());
				info.setIndexNum(map.get("indexNum") == null ? "" : map.get("indexNum").toString());
				info.setProcessName(map.get("processName") == null ? "": map.get("processName").toString());
				info.setProcessunid(map.get("processunid") == null ? "": map.get("processunid").toString());
				info.setSubject(map.get("subject") == null ? "" : map.get("subject").toString());
				info.setTotalTime(map.get("totalTime") == null ? "" : map.get("totalTime").toString());
				info.setUrl(map.get("url") == null ? "" : map.get("url").toString());
				todoitemInfos.add(info);
			}
			return todoitemInfos;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public TodoitemDetailInfo getDetail(Map<String, Object> data)
			throws Exception {
		setActionName("getDetail");
		Map<String, Object> detailmap = getObject(data);
		if (detailmap != null) {
			TodoitemDetailInfo info = new TodoitemDetailInfo();
			info.setAuthor(detailmap.get("author") == null ? "": detailmap.get("author").toString());
			info.setCanSelectTemplet(detailmap.get("canSelectTemplet") == null ? "": detailmap.get("canSelectTemplet").toString());
			info.setCurNodeProperty(detailmap.get("curNodeProperty") == null ? "": detailmap.get("curNodeProperty").toString());
			info.setCurrentNodeId(detailmap.get("currentNodeId") == null ? "": detailmap.get("currentNodeId").toString());
			info.setCurrentNodeName(detailmap.get("currentNodeName") == null ? "": detailmap.get("currentNodeName").toString());		
			info.setDocunid(detailmap.get("docunid") == null ? "" : detailmap.get("docunid").toString());		
			
			// The file list arrives as JSON text; the three-way guard skips parsing for a missing
			// key, an empty string and a null that was serialised as "null" or "NULL".
			if (detailmap.get("fileItemBeanList") != null
					&& !detailmap.get("fileItemBeanList").toString()
							.equalsIgnoreCase("")
					&& !detailmap.get("fileItemBeanList").toString()
							.equalsIgnoreCase("null")) {
				List<FileItem> fileBeans = JsonUtil.jsonArray2Beans(
						detailmap.get("fileItemBeanList").toString(),
						FileItem.class);
				info.setFileList(fileBeans);
			}
			if (detailmap.get("formItemList") != null
					&& !detailmap.get("formItemList").toString()
							.equalsIgnoreCase("")
					&& !detailmap.get("formItemList").toString()
							.equalsIgnoreCase("null")) {
				// Each form entry is copied by hand so that its fieldDataDetail can be parsed into
				// a FieldDetailData; the other nine form fields default to empty strings.
				List<FormItem> formItemList = new ArrayList<FormItem>();
				List<Map<String, Object>> formListStr = JsonUtil
						.jsonArray2List(detailmap.get("formItemList")
								.toString());
				for (Map<String, Object> map : formListStr) {
					FormItem formItem = new FormItem();
					formItem.setFieldColor(map.get("fieldColor") == null ? ""
							: map.get("fieldColor").toString());
					if (map.get("fieldDataDetail") != null
							&& !map.get("fieldDataDetail").toString()
									.equalsIgnoreCase("")
							&& !map.get("fieldDataDetail").toString()
									.equalsIgnoreCase("null")) {

						// fieldDataDetail is itself a JSON object in text form, and its values
						// entry may hold JSON again, which needs a second parse.
						Map<String, Object> fieldDetailDataMap = JsonUtil.json2Map(map.get("fieldDataDetail").toString());
						FieldDetailData datadetail = new FieldDetailData();
						
						// values that are not a JSON object are kept as raw text
						try{
							// A missing values entry is passed on as an empty string; if that
							// parse throws, the catch stores null as extra and setValues is never
							// called.
							Map<String, Object> map2 = JsonUtil.json2Map(fieldDetailDataMap.get("values") == null?"":fieldDetailDataMap.get("values").toString());
							datadetail.setValues(map2);
						}catch(Exception e){
							String extra = fieldDetailDataMap.get("values") == null?null:fieldDetailDataMap.get("values").toString();
							datadetail.setExtra(extra);
							e.printStackTrace();
						}
						
						// relevance and deptpicker are copied only when present and non-empty;
						// unlike the outer guards, the text "null" is not excluded here and is
						// copied through as it is.
						if(fieldDetailDataMap.get("relevance")!=null && !"".equals(fieldDetailDataMap.get("relevance").toString())){
							datadetail.setRelevance(fieldDetailDataMap.get("relevance").toString());
						}
						if(fieldDetailDataMap.get("deptpicker")!=null && !"".equals(fieldDetailDataMap.get("deptpicker").toString())){
							datadetail.setDeptpicker(fieldDetailDataMap.get("deptpicker").toString());
						}
						// The detail object is attached only when fieldDataDetail passed the guard
						// above; otherwise setFieldDataDetail is not called for this form item.
						formItem.setFieldDataDetail(datadetail );
					}
			
					formItem.setFieldDataWS(map.get("fieldDataWS") == null ? ""
							: map.get("fieldDataWS").toString());
					formItem.setFieldInfo(map.get("fieldInfo") == null ? ""
							: map.get("fieldInfo").toString());
					formItem.setFieldName(map.get("fieldName") == null ? ""
							: map.get("fieldName").toString());
					formItem.setFieldNull(map.get("fieldNull") == null ? ""
							: map.get("fieldNull").toString());
					formItem.setFieldNum(map.get("fieldNum") == null ? ""
							: map.get("fieldNum").toString());
					formItem.setFieldType(map.get("fieldType") == null ? ""
							: map.get("fieldType").toString());
					formItem.setFieldValue(map.get("fieldValue") == null ? ""
							: map.get("fieldValue").toString());
					formItem.setAnotherValue(map.get("anotherValue") == null ? ""
							: map.get("anotherValue").toString());
					formItemList.add(formItem);
				}
				info.setFormItemList(formItemList);
			}
			// The detail response is read with the key isProcessAdmin, while openProcess reads
			// ISProcessAdmin from its own response; each method's key spelling has to match what
			// its action returns.
			info.setISProcessAdmin(detailmap.get("isProcessAdmin") == null ? ""
					: detailmap.get("isProcessAdmin").toString());
			info.setLockFlag(detailmap.get("lockFlag") == null ? "" : detailmap
					.get("lockFlag").toString());
			info.setNewDocFlag(detailmap.get("newDocFlag") == null ? ""
					: detailmap.get("newDocFlag").toString());
			info.setOtherProcessName(detailmap.get("otherProcessName") == null ? ""
					: detailmap.get("otherProcessName").toString());
			// Read here as processInsNum; openProcess reads processINSNum, so the two keys are not
			// interchangeable.
			info.setProcessINSNum(detailmap.get("processInsNum") == null ? ""
					: detailmap.get("processInsNum").toString());
			info.setProcessName(detailmap.get("processName") == null ? ""
					: detailmap.get("processName").toString());
			if (detailmap.get("processRecordBeanList") != null
					&& !detailmap.get("processRecordBeanList").toString()
							.equalsIgnoreCase("")
					&& !detailmap.get("processRecordBeanList").toString()
							.equalsIgnoreCase("null")) {
				// Process records need no nested handling and are bound straight to ProcessRecord
				// beans by JsonUtil.
				List<ProcessRecord> processRecordBeans = JsonUtil
						.jsonArray2Beans(detailmap.get("processRecordBeanList")
								.toString(), ProcessRecord.class);
				info.setProcessRecordList(processRecordBeans);
			}
			info.setProcessunid(detailmap.get("processunid") == null ? ""
					: detailmap.get("processunid").toString());
			return info;
		} else {
			return null;
		}
	}

	/**
	 * Builds a ProcessBean from the openProcess object, including the candidate next nodes, or
	 * returns null when no object comes back. Scalar fields default to empty strings.
	 */
	@Override
	public ProcessBean openProcess(Map<String, Object> data) throws Exception {
		setActionName("openProcess");
		Map<String, Object> detailmap = getObject(data);

		if (detailmap != null) {
			ProcessBean processBean = new ProcessBean();
			processBean.setAuthor(detailmap.get("author") == null ? "" : detailmap.get("author").toString());
			processBean.setAuthorUnFlag(detailmap.get("authorUnFlag") == null ? "" : detailmap.get("authorUnFlag").toString());
			
			processBean.setCurrentNodeId(detailmap.get("currentNodeId") == null ? "": detailmap.get("currentNodeId").toString());
			processBean.setCurrentNodeName(detailmap.get("currentNodeName") == null ? "": detailmap.get("currentNodeName").toString());
			
			processBean.setDocunid(detailmap.get("docunid") == null ? "" : detailmap.get("docunid").toString());
			processBean.setDocXML(detailmap.get("docXML") == null ? "" : detailmap.get("docXML").toString());
			processBean.setExtOutPutPARAM(detailmap.get("extOutPutPARAM") == null ? "" : detailmap.get("extOutPutPARAM").toString());
			processBean.setISProcessAdmin(detailmap.get("ISProcessAdmin") == null ? "" : detailmap.get("ISProcessAdmin").toString());
			processBean.setLockFlag(detailmap.get("lockFlag") == null ? "" : detailmap.get("lockFlag").toString());
			processBean.setNewDocFlag(detailmap.get("newDocFlag") == null ? "" : detailmap.get("newDocFlag").toString());

			// Created before the guard and always passed to setNextNodeList, so callers get an
			// empty list, not null, when nextNodeList is missing, empty or "null".
			ArrayList<Node> nodelist = new ArrayList<Node>();
			if (detailmap.get("nextNodeList") != null
					&& !detailmap.get("nextNodeList").toString().equalsIgnoreCase("null")
					&& !detailmap.get("nextNodeList").toString().equalsIgnoreCase("")) {
				List<Map<String, Object>> nodoListStr = JsonUtil.jsonArray2List(detailmap.get("nextNodeList").toString());
				for (Map<String, Object> map : nodoListStr) {
					Node nodeItem = new Node();					
					// Buttons are parsed only when the value is present and non-empty; this check
					// does not exclude the text "null", which then goes to jsonArray2Beans.
					if (map.get("buttonMapList") != null && !map.get("buttonMapList").toString().equals("")) {
						List<ActionButton> buttonList = JsonUtil.jsonArray2Beans(map.get("buttonMapList").toString(),ActionButton.class);
						nodeItem.setButtonList(buttonList);
					}
					// All remaining node fields are kept as strings, defaulting to empty strings;
					// maxUserNum, minUserNum and userSize are not converted to numbers here.
					nodeItem.setCanReaSSSelUser(map.get("canReaSSSelUser") == null ? "" : map.get("canReaSSSelUser").toString());
					nodeItem.setCanSelCopyUser(map.get("canSelCopyUser") == null ? "" : map.get("canSelCopyUser").toString());
					nodeItem.setChecked(map.get("checked") == null ? "" : map.get("checked").toString());
					nodeItem.setCopyUserFlag(map.get("copyUserFlag") == null ? "" : map.get("copyUserFlag").toString());
					nodeItem.setCopyUserItem(map.get("copyUserItem") == null ? "" : map.get("copyUserItem").toString());
					nodeItem.setCopyUserItem_CN(map.get("copyUserItem_CN") == null ? "" : map.get("copyUserItem_CN").toString());
					nodeItem.setCurNodeProperty(map.get("curNodeProperty") == null ? "" : map.get("curNodeProperty").toString());
					nodeItem.setDisAbled(map.get("disAbled") == null ? "" : map.get("disAbled").toString());
					nodeItem.setIsCurrentNode(map.get("isCurrentNode") == null ? "" : map.get("isCurrentNode").toString());
					nodeItem.setIsFirstNode(map.get("isFirstNode") == null ? "" : map.get("isFirstNode").toString());
					nodeItem.setMaxUserNum(map.get("maxUserNum") == null ? "" : map.get("maxUserNum").toString());
					nodeItem.setMinUserNum(map.get("minUserNum") == null ? "" : map.get("minUserNum").toString());
					nodeItem.setNodeId(map.get("nodeId") == null ? "" : map.get("nodeId").toString());
					nodeItem.setNodeName(map.get("nodeName") == null ? "" : map.get("nodeName").toString());
					nodeItem.setNodeType(map.get("nodeType") == null ? "" : map.get("nodeType").toString());
					nodeItem.setNodeUserType(map.get("nodeUserType") == null ? "" : map.get("nodeUserType").toString());
					nodeItem.setReaSSFlag(map.get("reaSSFlag") == null ? "" : map.get("reaSSFlag").toString());
					nodeItem.setReaSSUserItem(map.get("reaSSUserItem") == null ? "" : map.get("reaSSUserItem").toString());
					nodeItem.setReaSSUserItem_CN(map.get("reaSSUserItem_CN") == null ? "" : map.get("reaSSUserItem_CN").toString());
					nodeItem.setSelOtherUserFlag(map.get("selOtherUserFlag") == null ? "" : map.get("selOtherUserFlag").toString());
					nodeItem.setUserItem(map.get("userItem") == null ? "" : map.get("userItem").toString());
					nodeItem.setUserItem_CN(map.get("userItem_CN") == null ? "" : map.get("userItem_CN").toString());
					nodeItem.setUserItemFlag(map.get("userItemFlag") == null ? "" : map.get("userItemFlag").toString());
					
					// userList is always set on the node, empty when the JSON is missing, empty or
					// "null"; the parsed beans are copied with addAll into a list created here for
					// this node.
					List<NodeUser> userList = new ArrayList<NodeUser>();
					if (map.get("userList") != null && !map.get("userList").toString().equalsIgnoreCase("")
							&& !map.get("userList").toString().equalsIgnoreCase("null")) {
						List<NodeUser> userbeans = JsonUtil.jsonArray2Beans(map.get("userList").toString(),
								NodeUser.class);
						userList.addAll(userbeans);
					}
					nodeItem.setUserList(userList);
					nodeItem.setUserSize(map.get("userSize") == null ? "": map.get("userSize").toString());

					nodelist.add(nodeItem);
				}
			}
			processBean.setNextNodeList(nodelist);
			processBean.setProcessINSNum(detailmap.get("processINSNum") == null ? "" : detailmap.get("processINSNum").toString());
			processBean.setProcessName(detailmap.get("processName") == null ? "" : detailmap.get("processName").toString());			
			processBean.setProcessunid(detailmap.get("processunid") == null ? "" : detailmap.get("processunid").toString());
			processBean.setUserAction(detailmap.get("userAction") == null ? "" : detailmap.get("userAction").toString());			
			
			return processBean;
		} else {
			return null;
		}
	}

	@Override
	public TodoDealResult runProcess(Map<String, Object> data) throws Exception {
		setActionName("runProcess");
		Map<String, Object> detailmap = getObject(data);
		if (detailmap != null) {
			TodoDealResult dealResult = new TodoDealResult();
			// success is cast straight to Boolean, so the server must send a JSON boolean; a
			// string such as "true" would throw ClassCastException here.
			dealResult.setSuccess((Boolean) detailmap.get("success"));
			dealResult.setMsg(detailmap.get("msg") == null ? "" : detailmap.get("msg").toString());
			dealResult.setErrorStr(detailmap.get("errorStr") == null ? "" : detailmap.get("errorStr").toString());
			return dealResult;
		} else {
			return null;
		}
	}

	/**
	 * Returns true whenever the runBackProcess action yields any object and false when it yields
	 * null; the content of the object is not inspected.
	 */
	@Override
	public boolean runBackProcess(Map<String, Object> data) throws Exception {
		setActionName("runBackProcess");
		Map<String, Object> detailmap = getObject(data);
		if (detailmap != null) {			
			return true;
		} else {
			return false;
		}		
	}

	@Override
	public String getMyRemark(Map<String, Object> data) throws Exception {
		actionName = "getMyRemark";	     
	     String url = Constants.BASE_URL + "/mobileapi" + "/" + basePath + "/" + moduleId + "/" + actionName + ".do";
	     // A null map is replaced by the general parameters; a non-null map is changed in place,
	     // so the caller's map gains those parameters and any shared key is overwritten by the
	     // general value.
	     if (data == null) {
				data = UrlManager.getGeneralParams();
			} else {
				data.putAll(UrlManager.getGeneralParams());
			}
			String content = post(url, data);		
		System.out.println("------"+content);
		System.out.println("------"+url);
		Map<String, Object> map = JsonUtil.json2Map(content);
		String value = null;
		// Only code "0" with non-null data yields a value, and since toString is compared, a code
		// sent as the number 0 or the text "0" both match. Any other code gives null, so null
		// stands for both a failed call and a missing remark.
		if (map.get("code").toString().equals("0") && map.get("data")!=null) {
			value=map.get("data").toString();			
		} 
		return value;
	}

	/**
	 * Maps each row to a DeptInfo from the bmdm and bmmc keys; unlike the work-item lists, missing
	 * keys become null rather than empty strings, and no sub-department list is set.
	 */
	@Override
	public List<DeptInfo> getRootDepartment(Map<String, Object> data) throws Exception {
		setActionName("getRootDepartment");
		List<Map<String, Object>> list = getList(data);

		if (list != null) {
			List<DeptInfo> deptlist = new ArrayList<DeptInfo>();
			for (Map<String, Object> map : list) {	
				DeptInfo deptInfo = new DeptInfo();
				deptInfo.setDeptId(map.get("bmdm") == null?null:map.get("bmdm").toString());
				deptInfo.setDeptName(map.get("bmmc") == null?null:map.get("bmmc").toString());
				deptlist.add(deptInfo);
			}
			return deptlist;
		}
		return null;
	}

	/**
	 * Calls the getDepartmentTree action and rebuilds a three-level tree: the top object reads
	 * deptId and deptName, while its children and grandchildren read bmdm and bmmc. Each
	 * second-level node gets a sub-list, empty when it has none, while third-level nodes get no
	 * sub-list set.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public DeptInfo getDepartmentByParent(Map<String, Object> data) throws Exception {
		
		setActionName("getDepartmentTree");
		Map<String, Object> datamap = getObject(data);
		if (datamap != null) {
			DeptInfo deptInfoOne = new DeptInfo();	
			deptInfoOne.setDeptId(datamap.get("deptId") == null?null:datamap.get("deptId").toString());//一级部门
			deptInfoOne.setDeptName(datamap.get("deptName") == null?null:datamap.get("deptName").toString());
			List<DeptInfo> listOne = new ArrayList<DeptInfo>();//存放2级部门
			// The top-level subDeptList must be present, because toString is called on it without
			// a null check and a missing key throws NullPointerException.
			List<Map<String, Object>> listOne2 = JsonUtil.jsonArray2List(datamap.get("subDeptList").toString());
			if(listOne2!=null){
				for(Map<String, Object> map : listOne2){
					DeptInfo deptInfoTwo = new DeptInfo();
					deptInfoTwo.setDeptId(map.get("bmdm") == null?null:map.get("bmdm").toString());//2级部门id
					deptInfoTwo.setDeptName(map.get("bmmc") == null?null:map.get("bmmc").toString());
					List<DeptInfo> listTwo = new ArrayList<DeptInfo>();//存放三级部门
					// At the second level a missing subDeptList is allowed: listTwo2 becomes null
					// and the node keeps an empty listTwo.
					List<Map<String, Object>> listTwo2 = map.get("subDeptList") == null ? null : JsonUtil.jsonArray2List(map.get("subDeptList").toString());
					if(listTwo2!=null){
						for (Map<String, Object> map2 : listTwo2) {
							DeptInfo deptInfoThree = new DeptInfo();
							deptInfoThree.setDeptId(map2.get("bmdm") == null?null:map2.get("bmdm").toString());
							deptInfoThree.setDeptName(map2.get("bmmc") == null?null:map2.get("bmmc").toString());
							listTwo.add(deptInfoThree);
						}
					}					
					deptInfoTwo.setSubDeptList(listTwo);					
					listOne.add(deptInfoTwo);
				}
			}
			deptInfoOne.setSubDeptList(listOne);
			
			return deptInfoOne;
		}else{
			return null;
		}		
	}

	/**
	 * Copies the six keys of each row into a PersonInfo, with null for any missing key; a null
	 * response gives null.
	 */
	@Override
	public List<PersonInfo> getUserByDepartment(Map<String, Object> data) throws Exception {
		setActionName("getUserByDepartment");
		List<Map<String, Object>> list = getList(data);

		if (list != null) {
			List<PersonInfo> personList = new ArrayList<PersonInfo>();			
			for (Map<String, Object> map : list) {
				PersonInfo personInfo = new PersonInfo();
				personInfo.setBmdm(map.get("bmdm") == null?null:map.get("bmdm").toString());
				personInfo.setBmmc(map.get("bmmc") == null?null:map.get("bmmc").toString());
				personInfo.setSjhm(map.get("sjhm") == null?null:map.get("sjhm").toString());
				personInfo.setXb(map.get("xb") == null?null:map.get("xb").toString());
				personInfo.setYhm(map.get("yhm") == null?null:map.get("yhm").toString());
				personInfo.setYhxm(map.get("yhxm") == null?null:map.get("yhxm").toString());
				personList.add(personInfo);
			}
			return personList;
		}
		return null;
	}

	/**
	 * Maps each row to a DocType with five string fields, null when a key is missing; a null
	 * response gives null.
	 */
	@Override
	public List<DocType> getSeniorType(Map<String, Object> data) throws Exception {
		setActionName("getSeniorType");
		List<Map<String, Object>> list = getList(data);

		if (list != null) {
			List<DocType> docTypes = new ArrayList<DocType>();
			for (Map<String, Object> map : list) {
				DocType item = new DocType();
				item.setNo(map.get("no") == null? null : map.get("no").toString());
				item.setStartNo(map.get("startNo") == null?null:map.get("startNo").toString());
				item.setSubject(map.get("subject") == null?null:map.get("subject").toString());
				item.setTypeName(map.get("typeName") == null?null:map.get("typeName").toString());
				item.setTypeNum(map.get("typeNum") == null?null:map.get("typeNum").toString());
				docTypes.add(item);
			}
			return docTypes;
		}
		return null;
	}

	/**
	 * Maps each row to a DocSecType. itemAttributes is JSON text parsed into an ItemAttributes
	 * bean only when present, non-empty and not "null", and the lower-case docunid key feeds
	 * setDocUNID.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<DocSecType> getJuniorType(Map<String, Object> data) throws Exception {
		
		setActionName("getJuniorType");
		List<Map<String, Object>> list = getList(data);

		if (list != null) {
			List<DocSecType> items = new ArrayList<DocSecType>();
			for (Map<String, Object> map : list) {
				DocSecType item = new DocSecType();
				if(map.get("itemAttributes") != null && !"".equals(map.get("itemAttributes").toString()) && !"null".equals(map.get("itemAttributes").toString())){
					ItemAttributes itemAttributes = (ItemAttributes) JsonUtil.json2Bean(map.get("itemAttributes").toString(), ItemAttributes.class);
					item.setItemAttributes(itemAttributes);
				}
				item.setDocUNID(map.get("docunid") == null? null : map.get("docunid").toString());
				items.add(item);
			}
			return items;
		}
		return null;
	}

	/**
	 * Has three outcomes: null when no object comes back, an empty list when its list value is
	 * missing, empty or "null", and otherwise one CampusItem per entry, with ids and names
	 * defaulting to empty strings.
	 */
	public List<CampusItem> getCampus(Map<String, Object> data) throws Exception {
		List<CampusItem> CampusItemList = new ArrayList<CampusItem>();
		setActionName("getCampus");
		Map<String, Object> detailmap = getObject(data);
		if (detailmap != null) {
			if (detailmap.get("list") != null
					&& !detailmap.get("list").toString().equalsIgnoreCase("")
					&& !detailmap.get("list").toString()
							.equalsIgnoreCase("null")) {
				List<Map<String, Object>> formListStr = JsonUtil
						.jsonArray2List(detailmap.get("list").toString());
				for (Map<String, Object> map : formListStr) {
					CampusItem CampusItem1= new CampusItem();
					CampusItem1.setCampusId(map.get("campusId") == null ? ""
							: map.get("campusId").toString());
					CampusItem1.setCampusName(map.get("campusName") == null ? ""
							: map.get("campusName").toString());
					CampusItemList.add(CampusItem1);
				}
				// This return and the final one below hand back the same list object; they differ
				// only in whether the loop has filled it.
				return CampusItemList;
			}
		} else {
			return null;
		}
		return CampusItemList;
		
	}

	/**
	 * Same three outcomes as getCampus for the getBuilding action, reading buildingId and
	 * buildingName from each entry.
	 */
	public List<BuildingItem> GetBuilding(Map<String, Object> data)
			throws Exception {
		List<BuildingItem> buildingItemList = new ArrayList<BuildingItem>();
		setActionName("getBuilding");
		Map<String, Object> detailmap = getObject(data);
		if (detailmap != null) {
			if (detailmap.get("list") != null
					&& !detailmap.get("list").toString().equalsIgnoreCase("")
					&& !detailmap.get("list").toString()
							.equalsIgnoreCase("null")) {
				List<Map<String, Object>> formListStr = JsonUtil
						.jsonArray2List(detailmap.get("list").toString());
				for (Map<String, Object> map : formListStr) {
					BuildingItem  buildingItem1= new BuildingItem();
					buildingItem1.setBuildingId(map.get("buildingId") == null ? ""
							: map.get("buildingId").toString());
					buildingItem1.setBuildingName(map.get("buildingName") == null ? ""
							: map.get("buildingName").toString());
					buildingItemList.add(buildingItem1);
				}
				return buildingItemList;
			}
		} else {
			return null;
		}
		return buildingItemList;
	}

	/**
	 * Same pattern for the getRoom action; the keys read here are the lower-case roomid and
	 * roomname.
	 */
	public List<RoomItem> GetRoom(Map<String, Object> data) throws Exception {
		List<RoomItem> RoomList = new ArrayList<RoomItem>();
		setActionName("getRoom");
		Map<String, Object> detailmap = getObject(data);
		if (detailmap != null) {
			if (detailmap.get("list") != null
					&& !detailmap.get("list").toString().equalsIgnoreCase("")
					&& !detailmap.get("list").toString()
							.equalsIgnoreCase("null")) {
				List<Map<String, Object>> formListStr = JsonUtil
						.jsonArray2List(detailmap.get("list").toString());
				for (Map<String, Object> map : formListStr) {
					RoomItem roomItem= new RoomItem();
					roomItem.setRoomid(map.get("roomid") == null ? ""
							: map.get("roomid").toString());
					roomItem.setRoomname(map.get("roomname") == null ? ""
							: map.get("roomname").toString());
					RoomList.add(roomItem);
				}
				return RoomList;
			}
		} else {
			return null;
		}
		return RoomList;
	}

	/**
	 * Returns a one-element list holding the building, room and campus names read from the getName
	 * object itself rather than from a list, or null when no object comes back; missing names stay
	 * null.
	 */
	public List<NameItem> GetName(Map<String, Object> data) throws Exception {
		List<NameItem> NameList = new ArrayList<NameItem>();
		setActionName("getName");
		Map<String, Object> detailmap = getObject(data);
		if (detailmap != null) {
					NameItem NameItem= new NameItem();
					NameItem.setBuildingName(detailmap.get("buildingName") == null ? null
							: detailmap.get("buildingName").toString());
					NameItem.setRoomName(detailmap.get("roomName") == null ? null
							: detailmap.get("roomName").toString());
					NameItem.setCampusName(detailmap.get("campusName") == null ? null
							: detailmap.get("campusName").toString());
					
					NameList.add(NameItem);
	
				return NameList;
			}
		 else {
			return null;
		}
	}

}
