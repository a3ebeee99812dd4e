/*
 * Turns the replies of remote to-do and workflow calls into entity objects. Each public method
 * names an action with setActionName, fetches with the inherited getObject or getList, and copies
 * the returned keys onto a new entity. Nested arrays and objects inside a reply are turned into
 * strings, parsed again through JsonUtil, and passed to private helpers such as getTodoItemInfo,
 * getConfigList, getNextNode and getCurrentNode, each of which builds one entity per map. A null
 * reply makes the public method return null instead of an empty entity, and a missing key usually
 * becomes an empty string. The department and person readers are the exception, storing null for
 * missing keys.
 */
package module.lyoayd.todoitemj.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.module.download.Attachment;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import module.lyoayd.todoitemj.entity.ButtonList;
import module.lyoayd.todoitemj.entity.ConfigList;
import module.lyoayd.todoitemj.entity.CurrentNode;
import module.lyoayd.todoitemj.entity.DeptInfo;
import module.lyoayd.todoitemj.entity.DocNumCategory;
import module.lyoayd.todoitemj.entity.DocNumSerialNo;
import module.lyoayd.todoitemj.entity.DocNumWord;
import module.lyoayd.todoitemj.entity.ItemBasicInfo;
import module.lyoayd.todoitemj.entity.NextNode;
import module.lyoayd.todoitemj.entity.NodeUser;
import module.lyoayd.todoitemj.entity.PersonInfo;
import module.lyoayd.todoitemj.entity.ProcessInfo;
import module.lyoayd.todoitemj.entity.ProcessList;
import module.lyoayd.todoitemj.entity.TodoDealResult;
import module.lyoayd.todoitemj.entity.TodoitemDetail;
import module.lyoayd.todoitemj.entity.TodoitemInfo;
import module.lyoayd.todoitemj.entity.TodoitemList;

/**
 * 远程业务访问实现类
 */
public class TodoitemRemoteDaoImpl extends BaseRemoteDaoImpl implements ITodoitemDao
{

    /**
     * Passes all five arguments to the superclass constructor. basePath and moduleId are also kept
     * in this class's own fields, while controllerHandler, context and module1 go only to the
     * superclass.
     */
    public TodoitemRemoteDaoImpl(Handler controllerHandler, Context context, String module1, String basePath,
            String moduleId)
    {
        super(controllerHandler, context, module1, basePath, moduleId);
        // These assignments run after super returns, so this class's basePath and moduleId fields
        // end up holding exactly the values passed in, whatever the superclass does with its
        // copies.
        this.basePath = basePath;
        this.moduleId = moduleId;
    }

    String actionName;

    /**
     * Holds the basePath given to the constructor; it is set once there and not changed by any
     * shown method.
     */
    String basePath;

    /**
     * Holds the moduleId given to the constructor; like basePath, it is written only in the
     * constructor.
     */
    String moduleId;

    /**
     * Fetches one page of to-do items under the action getToDoList and returns null when the fetch
     * yields no map. Otherwise total is copied as text, and rows are built only when the rows
     * value has a non-empty string form. Each row goes through getTodoItemInfo with type "0",
     * while getDoneList passes "1" for the same row layout, which is how the two kinds of row can
     * be told apart later.
     */
    @Override
    public TodoitemList getToDoList(Map<String, Object> inMap) throws Exception
    {
        setActionName("getToDoList");
        // The reply arrives as one map. A null map is the only case handled below; any exception
        // from the fetch or from JsonUtil leaves through the throws clause instead of producing a
        // partial list.
        Map<String, Object> resultMap = getObject(inMap);
        TodoitemList itemList = new TodoitemList();

        if (resultMap != null)
        {
            // total is kept as a string, not parsed. A numeric 12 in the reply becomes "12" and a
            // missing total becomes "", so callers that need a number must parse it and handle the
            // empty case.
            itemList.setTotal(resultMap.get("total") == null ? "" : resultMap.get("total").toString());

            String JsonStr = (resultMap.get("rows") == null ? "" : resultMap.get("rows").toString());
            if (JsonStr != null && !"".equals(JsonStr))
            {
                List<Map<String, Object>> mapList = JsonUtil.jsonArray2List(JsonStr);

                List<TodoitemInfo> infoList = new ArrayList<TodoitemInfo>();
                for (Map<String, Object> map : mapList)
                {
                    TodoitemInfo ItemInfo = getTodoItemInfo(map, "0");
                    infoList.add(ItemInfo);
                }
                itemList.setRows(infoList);
            }
        }
        else
        {
            // A null reply is passed on as null rather than as an empty list, so callers must
            // check for null before reading total or rows.
            itemList = null;
        }
        return itemList;

    }

    /**
     * Follows the same steps as getToDoList under the action getDoneList. Each row is built with
     * type "1", so a caller holding rows from both lists can tell done rows from to-do rows by
     * that value.
     */
    @Override
    public TodoitemList getDoneList(Map<String, Object> inMap) throws Exception
    {
        setActionName("getDoneList");
        Map<String, Object> resultMap = getObject(inMap);
        TodoitemList itemList = new TodoitemList();
        if (resultMap != null)
        {
            itemList.setTotal(resultMap.get("total") == null ? "" : resultMap.get("total").toString());

            String JsonStr = (resultMap.get("rows") == null ? "" : resultMap.get("rows").toString());
            if (JsonStr != null && !"".equals(JsonStr))
            {
                List<Map<String, Object>> mapList = JsonUtil.jsonArray2List(JsonStr);

                List<TodoitemInfo> infoList = new ArrayList<TodoitemInfo>();
                for (Map<String, Object> map : mapList)
                {
                    // Apart from the action name, the literal "1" here is what separates done rows
                    // from the "0" rows of getToDoList. Changing one literal without the other
                    // makes the two kinds indistinguishable.
                    TodoitemInfo ItemInfo = getTodoItemInfo(map, "1");
                    infoList.add(ItemInfo);
                }
                itemList.setRows(infoList);
            }
        }
        else
        {
            itemList = null;
        }
        return itemList;
    }

    /**
     * Fetches a list reply under getDocNumCategory and turns each map into a DocNumCategory
     * holding id and text, each "" when missing. A null list from getList gives null; an empty
     * list gives an empty, non-null list.
     */
    @Override
    public List<DocNumCategory> getDocNumCategory(Map<String, Object> inMap) throws Exception
    {
        setActionName("getDocNumCategory");
        List<Map<String, Object>> dataList = getList(inMap);
        if (dataList != null)
        {
            List<DocNumCategory> list = new ArrayList<DocNumCategory>();
            for (Map<String, Object> map : dataList)
            {
                DocNumCategory object = new DocNumCategory();
                // toString turns any value into text, so a map such as {id: 3, text: "A"} yields
                // id "3" and text "A".
                object.setId(map.get("id") == null ? "" : map.get("id").toString());
                object.setText(map.get("text") == null ? "" : map.get("text").toString());
                list.add(object);

            }
            return list;
        }
        return null;
    }

    /**
     * Mirrors getDocNumCategory under the action getDocNumWord, building DocNumWord objects from
     * the same id and text keys. The two methods differ only in action name and entity type, so a
     * change to the key names has to be made in both.
     */
    @Override
    public List<DocNumWord> getDocNumWord(Map<String, Object> inMap) throws Exception
    {
        setActionName("getDocNumWord");
        List<Map<String, Object>> dataList = getList(inMap);
        if (dataList != null)
        {
            List<DocNumWord> list = new ArrayList<DocNumWord>();
            for (Map<String, Object> map : dataList)
            {
                DocNumWord object = new DocNumWord();
                object.setId(map.get("id") == null ? "" : map.get("id").toString());
                object.setText(map.get("text") == null ? "" : map.get("text").toString());
                list.add(object);

            }
            return list;
        }
        return null;
    }

    /**
     * Reads a single map under getDocNumSerialNo and keeps only its msg value; any other keys in
     * the reply are dropped. A null reply gives null, and a reply without msg gives an object
     * whose msg is "".
     */
    @Override
    public DocNumSerialNo getDocNumSerialNo(Map<String, Object> inMap) throws Exception
    {
        setActionName("getDocNumSerialNo");
        Map<String, Object> resultMap = getObject(inMap);
        DocNumSerialNo object = new DocNumSerialNo();
        if (resultMap != null)
        {
            object.setMsg(resultMap.get("msg") == null ? "" : resultMap.get("msg").toString());
        }
        else
        {
            object = null;
        }
        return object;
    }

    @Override
    public TodoitemDetail getDetail(Map<String, Object> inMap) throws Exception
    {

        setActionName("getDetail");
        Map<String, Object> resultMap = getObject(inMap);
        TodoitemDetail itemList = new TodoitemDetail();
        if (resultMap != null)
        {
            // One JsonStr variable is reused for all four parts. Each later assignment replaces it
            // completely before its check, so a value from an earlier part never carries into a
            // later one.
            String JsonStr = "";
            JsonStr = (resultMap.get("formFieldConfigList") == null ? "" : resultMap.get("formFieldConfigList")
                    .toString());
            if (JsonStr != null && !"".equals(JsonStr))
            {
                // Each element becomes a ConfigList through getConfigList, which may parse a
                // nested fieldDataDetail object and so can throw. An exception there abandons the
                // whole getDetail call rather than skipping that one field.
                List<Map<String, Object>> mapList = JsonUtil.jsonArray2List(JsonStr);
                List<ConfigList> infoList = new ArrayList<ConfigList>();
                for (Map<String, Object> map : mapList)
                {
                    ConfigList ItemInfo = getConfigList(map);
                    infoList.add(ItemInfo);
                }
                itemList.setFormFieldConfigList(infoList);
            }
            JsonStr = (resultMap.get("processFlowDocList") == null ? "" : resultMap.get("processFlowDocList")
                    .toString());
            if (JsonStr != null && !"".equals(JsonStr))
            {
                List<Map<String, Object>> mapList = JsonUtil.jsonArray2List(JsonStr);
                List<ProcessList> infoList = new ArrayList<ProcessList>();
                for (Map<String, Object> map : mapList)
                {
                    // getProcessList copies flat keys only and parses nothing further, so flow
                    // records need no extra JSON work.
                    ProcessList ItemInfo = getProcessList(map);
                    infoList.add(ItemInfo);
                }
                itemList.setProcessFlowDocList(infoList);
            }
            JsonStr = (resultMap.get("bpmAttachList") == null ? "" : resultMap.get("bpmAttachList").toString());
            if (JsonStr != null && !"".equals(JsonStr))
            {
                List<Map<String, Object>> mapList = JsonUtil.jsonArray2List(JsonStr);
                List<Attachment> infoList = new ArrayList<Attachment>();
                for (Map<String, Object> map : mapList)
                {
                    // getAttachmentList takes the name from the realFileName key, not from a key
                    // named after its setter, and starts each attachment with isDownloading false.
                    Attachment ItemInfo = getAttachmentList(map);
                    infoList.add(ItemInfo);
                }
                itemList.setBpmAttachList(infoList);
            }

            JsonStr = resultMap.get("itemBasicInfo") == null ? "" : resultMap.get("itemBasicInfo").toString();
            if (JsonStr != null && !"".equals(JsonStr))
            {
                // itemBasicInfo is an object, not an array, so json2Map is used here and at most
                // one ItemBasicInfo is set on the detail.
                Map<String, Object> map = JsonUtil.json2Map(JsonStr);
                ItemBasicInfo info = new ItemBasicInfo();

                // Every key falls back to "" when missing or null; for example, a reply lacking
                // importance gives importance "" rather than a null field. Unlike getTodoItemInfo,
                // no totalTime is read here, so that value never reaches ItemBasicInfo.
                info.setAddName_cn(map.get("addName_cn") == null ? "" : map.get("addName_cn").toString());
                info.setAuthor_cn(map.get("author_cn") == null ? "" : map.get("author_cn").toString());
                info.setByDep(map.get("byDep") == null ? "" : map.get("byDep").toString());
                info.setByDep_show(map.get("byDep_show") == null ? "" : map.get("byDep_show").toString());
                info.setColumnId(map.get("columnId") == null ? "" : map.get("columnId").toString());
                info.setColumnId_show(map.get("columnId_show") == null ? "" : map.get("columnId_show").toString());
                info.setContent(map.get("content") == null ? "" : map.get("content").toString());
                info.setDocCreated(map.get("docCreated") == null ? "" : map.get("docCreated").toString());
                info.setDocNumber(map.get("docNumber") == null ? "" : map.get("docNumber").toString());
                info.setDraftDep_cn(map.get("draftDep_cn") == null ? "" : map.get("draftDep_cn").toString());
                // Key lookups are case sensitive. draftdep and draftDep_cn are separate keys and
                // are read exactly as spelled, and a reply using draftDep would leave this value
                // "".
                info.setDraftdep(map.get("draftdep") == null ? "" : map.get("draftdep").toString());
                info.setImportance(map.get("importance") == null ? "" : map.get("importance").toString());
                info.setIsTop(map.get("isTop") == null ? "" : map.get("isTop").toString());
                info.setLoseEfficacyTime(map.get("loseEfficacyTime") == null ? "" : map.get("loseEfficacyTime")
                        .toString());
                info.setNodeName(map.get("nodeName") == null ? "" : map.get("nodeName").toString());
                info.setNoticeTime(map.get("noticeTime") == null ? "" : map.get("noticeTime").toString());
                info.setOrUnid(map.get("orUnid") == null ? "" : map.get("orUnid").toString());
                info.setProcessId(map.get("processId") == null ? "" : map.get("processId").toString());
                info.setProcessName(map.get("processName") == null ? "" : map.get("processName").toString());
                info.setRecipient(map.get("recipient") == null ? "" : map.get("recipient").toString());
                info.setRecipient_show(map.get("recipient_show") == null ? "" : map.get("recipient_show").toString());
                info.setStartTime(map.get("startTime") == null ? "" : map.get("startTime").toString());
                info.setSubject(map.get("subject") == null ? "" : map.get("subject").toString());
                info.setTop(map.get("top") == null ? "" : map.get("top").toString());
                itemList.setItemBasicInfo(info);
            }
        }
        else
        {
            itemList = null;
        }
        return itemList;
    }

    /**
     * Opens a process through the action openProcess, a name that differs from the method name,
     * and copies the flat keys of the single reply map onto ProcessInfo. Two nested arrays are
     * then read: currentNodeConfig yields at most one CurrentNode, and nextNodeConfig yields one
     * NextNode per element, each with its own nested button or user list. A null reply gives null.
     */
    @Override
    public ProcessInfo getOpenProcess(Map<String, Object> inMap) throws Exception
    {

        setActionName("openProcess");
        Map<String, Object> resultMap = getObject(inMap);
        ProcessInfo item = new ProcessInfo();
        if (resultMap != null)
        {
            // Every flat key follows the same rule: missing or null becomes "", and anything else
            // becomes its toString. Key names must match the reply exactly, including sucessFlag
            // and draftDep; the latter is spelled differently here than the draftdep read by
            // getDetail and getTodoItemInfo.
            item.setAddDeptId(resultMap.get("addDeptId") == null ? "" : resultMap.get("addDeptId").toString());
            item.setAddName(resultMap.get("addName") == null ? "" : resultMap.get("addName").toString());
            item.setAddName_cn(resultMap.get("addName_cn") == null ? "" : resultMap.get("addName_cn").toString());
            item.setAllReaders(resultMap.get("allReaders") == null ? "" : resultMap.get("allReaders").toString());
            item.setAppId(resultMap.get("appId") == null ? "" : resultMap.get("appId").toString());
            item.setArcformNumber(resultMap.get("arcformNumber") == null ? "" : resultMap.get("arcformNumber")
                    .toString());
            item.setAuthor(resultMap.get("author") == null ? "" : resultMap.get("author").toString());
            item.setAuthor_cn(resultMap.get("author_cn") == null ? "" : resultMap.get("author_cn").toString());
            item.setBusinessNum(resultMap.get("businessNum") == null ? "" : resultMap.get("businessNum").toString());
            item.setByDep(resultMap.get("byDep") == null ? "" : resultMap.get("byDep").toString());
            item.setByDep_show(resultMap.get("byDep_show") == null ? "" : resultMap.get("byDep_show").toString());
            item.setByGroupUser_cn(resultMap.get("byGroupUser_cn") == null ? "" : resultMap.get("byGroupUser_cn")
                    .toString());
            item.setByRoleName_cn(resultMap.get("byRoleName_cn") == null ? "" : resultMap.get("byRoleName_cn")
                    .toString());
            item.setColumnId(resultMap.get("columnId") == null ? "" : resultMap.get("columnId").toString());
            item.setColumnId_show(resultMap.get("columnId_show") == null ? "" : resultMap.get("columnId_show")
                    .toString());
            item.setContent(resultMap.get("content") == null ? "" : resultMap.get("content").toString());
            item.setCopyUser(resultMap.get("copyUser") == null ? "" : resultMap.get("copyUser").toString());
            item.setCurrentNodeId(resultMap.get("currentNodeId") == null ? "" : resultMap.get("currentNodeId")
                    .toString());
            item.setCurrentNodeName(resultMap.get("currentNodeName") == null ? "" : resultMap.get("currentNodeName")
                    .toString());
            item.setDocCreated(resultMap.get("docCreated") == null ? "" : resultMap.get("docCreated").toString());
            item.setDocNumber(resultMap.get("docNumber") == null ? "" : resultMap.get("docNumber").toString());
            item.setDraftDep(resultMap.get("draftDep") == null ? "" : resultMap.get("draftDep").toString());
            item.setDraftDep_cn(resultMap.get("draftDep_cn") == null ? "" : resultMap.get("draftDep_cn").toString());
            item.setDrafter(resultMap.get("drafter") == null ? "" : resultMap.get("drafter").toString());
            item.setEndBusinessId(resultMap.get("endBusinessId") == null ? "" : resultMap.get("endBusinessId")
                    .toString());
            item.setEndTime(resultMap.get("endTime") == null ? "" : resultMap.get("endTime").toString());
            item.setEndUser(resultMap.get("endUser") == null ? "" : resultMap.get("endUser").toString());
            item.setFolderId(resultMap.get("folderId") == null ? "" : resultMap.get("folderId").toString());
            item.setImportance(resultMap.get("importance") == null ? "" : resultMap.get("importance").toString());
            item.setIsProcessAdmin(resultMap.get("isProcessAdmin") == null ? "" : resultMap.get("isProcessAdmin")
                    .toString());
            item.setIsTop(resultMap.get("isTop") == null ? "" : resultMap.get("isTop").toString());
            item.setLastModified(resultMap.get("lastModified") == null ? "" : resultMap.get("lastModified").toString());
            item.setLockStatus(resultMap.get("lockStatus") == null ? "" : resultMap.get("lockStatus").toString());
            item.setLoseEfficacyTime(resultMap.get("loseEfficacyTime") == null ? "" : resultMap.get("loseEfficacyTime")
                    .toString());
            item.setMainDocUnid(resultMap.get("mainDocUnid") == null ? "" : resultMap.get("mainDocUnid").toString());
            item.setMainNodeId(resultMap.get("mainNodeId") == null ? "" : resultMap.get("mainNodeId").toString());
            item.setNoticeTime(resultMap.get("noticeTime") == null ? "" : resultMap.get("noticeTime").toString());
            item.setOrUnid(resultMap.get("orUnid") == null ? "" : resultMap.get("orUnid").toString());
            item.setProcessId(resultMap.get("processId") == null ? "" : resultMap.get("processId").toString());
            item.setProcessName(resultMap.get("processName") == null ? "" : resultMap.get("processName").toString());
            item.setProcessNumber(resultMap.get("processNumber") == null ? "" : resultMap.get("processNumber")
                    .toString());
            item.setRecipient(resultMap.get("recipient") == null ? "" : resultMap.get("recipient").toString());
            item.setRecipient_cn(resultMap.get("recipient_cn") == null ? "" : resultMap.get("recipient_cn").toString());
            item.setRecipient_show(resultMap.get("recipient_show") == null ? "" : resultMap.get("recipient_show")
                    .toString());
            item.setSourceEntrustUserId(resultMap.get("sourceEntrustUserId") == null ? "" : resultMap.get(
                    "sourceEntrustUserId").toString());
            item.setStatus(resultMap.get("status") == null ? "" : resultMap.get("status").toString());
            item.setSubject(resultMap.get("subject") == null ? "" : resultMap.get("subject").toString());
            item.setSucessFlag(resultMap.get("sucessFlag") == null ? "" : resultMap.get("sucessFlag").toString());
            item.setSystemId(resultMap.get("systemId") == null ? "" : resultMap.get("systemId").toString());
            item.setTargetEntrustUserId(resultMap.get("targetEntrustUserId") == null ? "" : resultMap.get(
                    "targetEntrustUserId").toString());
            item.setTop(resultMap.get("top") == null ? "" : resultMap.get("top").toString());
            item.setTopDocUnid(resultMap.get("topDocUnid") == null ? "" : resultMap.get("topDocUnid").toString());
            item.setTotalTime(resultMap.get("totalTime") == null ? "" : resultMap.get("totalTime").toString());
            item.setTransFlag(resultMap.get("transFlag") == null ? "" : resultMap.get("transFlag").toString());
            item.setVersionNumber(resultMap.get("versionNumber") == null ? "" : resultMap.get("versionNumber")
                    .toString());
            String JsonStr = "";
            // currentNodeConfig arrives as an array even though only one node is taken. Its string
            // form is re-parsed so that getCurrentNode can read the element's own keys and its
            // nested buttonMapList.
            JsonStr = (resultMap.get("currentNodeConfig") == null ? "" : resultMap.get("currentNodeConfig").toString());
            if (JsonStr != null && !"".equals(JsonStr))
            {
                List<Map<String, Object>> mapList = JsonUtil.jsonArray2List(JsonStr);
                // Only the first element of the currentNodeConfig array is used. Any further
                // elements are ignored, so the process carries exactly one current node whenever
                // the array holds at least one element.
                if (!mapList.isEmpty())
                {
                    Map<String, Object> map = mapList.get(0);
                    // getCurrentNode may throw while parsing buttonMapList. The exception then
                    // leaves getOpenProcess without returning a partly filled ProcessInfo.
                    CurrentNode ItemInfo = getCurrentNode(map);
                    item.setCurrentNode(ItemInfo);
                }
            }

            JsonStr = "";
            // Unlike currentNodeConfig, every element of nextNodeConfig is kept, in reply order,
            // so a reply offering two possible next steps gives a list of two NextNode objects.
            JsonStr = (resultMap.get("nextNodeConfig") == null ? "" : resultMap.get("nextNodeConfig").toString());
            if (JsonStr != null && !"".equals(JsonStr))
            {
                List<Map<String, Object>> mapList = JsonUtil.jsonArray2List(JsonStr);
                List<NextNode> infoList = new ArrayList<NextNode>();
                for (Map<String, Object> map : mapList)
                {
                    NextNode ItemInfo = getNextNode(map);
                    infoList.add(ItemInfo);
                }
                item.setNextNodeList(infoList);
            }
        }
        else
        {
            // As in the other object readers, a null reply becomes a null result rather than a
            // ProcessInfo full of empty strings.
            item = null;
        }
        return item;

    }

    /**
     * Lists top-level departments fetched under getRootDepartment, mapping bmdm to the department
     * id and bmmc to its name. Unlike the to-do readers, a missing key gives null rather than "",
     * so a map without bmmc yields a DeptInfo whose name is null. A null list gives null, and
     * reply order is kept.
     */
    @Override
    public List<DeptInfo> getRootDepartment(Map<String, Object> inMap) throws Exception
    {
        setActionName("getRootDepartment");

        List<Map<String, Object>> dataList = getList(inMap);
        if (dataList != null)
        {
            List<DeptInfo> list = new ArrayList<DeptInfo>();
            for (Map<String, Object> map : dataList)
            {
                DeptInfo rootDept = new DeptInfo();
                rootDept.setDeptId(map.get("bmdm") == null ? null : map.get("bmdm").toString());
                rootDept.setDeptName(map.get("bmmc") == null ? null : map.get("bmmc").toString());
                list.add(rootDept);

            }
            return list;
        }
        return null;
    }

    /**
     * Fetches under getDepartmentTree and builds a tree at most three levels deep. The reply's own
     * deptId and deptName form the root, its subDeptList forms the first level, and each
     * first-level subDeptList forms the second. The root is read with the keys deptId and
     * deptName, while both child levels use bmdm and bmmc for the same two fields. Missing keys
     * give null.
     */
    @Override
    public DeptInfo getDepartmentByParent(Map<String, Object> inMap) throws Exception
    {
        setActionName("getDepartmentTree");

        Map<String, Object> data = getObject(inMap);
        DeptInfo info;
        if (data != null)
        {

            info = new DeptInfo();
            info.setDeptId(data.get("deptId") == null ? null : data.get("deptId").toString());
            info.setDeptName(data.get("deptName") == null ? null : data.get("deptName").toString());

            List<DeptInfo> firstList = new ArrayList<DeptInfo>();
            // A missing subDeptList gives a null list and the loop is skipped. firstList is still
            // set on the root below, so a non-null reply always produces a root with a non-null,
            // possibly empty, child list.
            List<Map<String, Object>> subDetpList = data.get("subDeptList") == null ? null : JsonUtil
                    .jsonArray2List(data.get("subDeptList").toString());
            if (subDetpList != null)
            {

                for (Map<String, Object> map : subDetpList)
                {
                    DeptInfo firstDeptInfo = new DeptInfo();
                    firstDeptInfo.setDeptId(map.get("bmdm") == null ? null : map.get("bmdm").toString());
                    firstDeptInfo.setDeptName(map.get("bmmc") == null ? null : map.get("bmmc").toString());
                    List<DeptInfo> secondList = new ArrayList<DeptInfo>();
                    // Second-level maps are read only for bmdm and bmmc, and any subDeptList
                    // inside them is ignored. For a reply A > A1 > A1a > A1a-x, the result stops
                    // at A1a, which has no subDeptList set, and A1a-x is dropped.
                    List<Map<String, Object>> subDetpList1 = map.get("subDeptList") == null ? null : JsonUtil
                            .jsonArray2List(map.get("subDeptList").toString());

                    if (subDetpList1 != null)
                    {
                        for (Map<String, Object> map1 : subDetpList1)
                        {
                            DeptInfo secondDeptInfo = new DeptInfo();

                            secondDeptInfo.setDeptId(map1.get("bmdm") == null ? null : map1.get("bmdm").toString());
                            secondDeptInfo.setDeptName(map1.get("bmmc") == null ? null : map1.get("bmmc").toString());
                            secondList.add(secondDeptInfo);

                        }
                    }

                    // Each first-level department gets secondList even when its own subDeptList
                    // was absent, so every first-level entry has a non-null, possibly empty, child
                    // list.
                    firstDeptInfo.setSubDeptList(secondList);
                    firstList.add(firstDeptInfo);
                }
            }
            info.setSubDeptList(firstList);
        }
        else
        {
            info = null;
        }
        return info;

    }

    /**
     * Lists people under getUserByDepartment, copying the keys bmdm, bmmc, sjhm, xb, yhm and yhxm
     * onto PersonInfo setters of the same names. As in the department readers, missing keys give
     * null rather than "". A null list gives null, and reply order is kept.
     */
    @Override
    public List<PersonInfo> getUserByDepartment(Map<String, Object> inMap) throws Exception
    {

        setActionName("getUserByDepartment");

        List<Map<String, Object>> dataList = getList(inMap);
        if (dataList != null)
        {
            List<PersonInfo> list = new ArrayList<PersonInfo>();
            for (Map<String, Object> map : dataList)
            {
                PersonInfo person = new PersonInfo();
                person.setBmdm(map.get("bmdm") == null ? null : map.get("bmdm").toString());
                person.setBmmc(map.get("bmmc") == null ? null : map.get("bmmc").toString());
                person.setSjhm(map.get("sjhm") == null ? null : map.get("sjhm").toString());
                person.setXb(map.get("xb") == null ? null : map.get("xb").toString());
                person.setYhm(map.get("yhm") == null ? null : map.get("yhm").toString());
                person.setYhxm(map.get("yhxm") == null ? null : map.get("yhxm").toString());
                list.add(person);
            }
            return list;
        }
        return null;
    }

    /**
     * Runs a process step under the action runProcess and returns sucessFlag, processId, orUnid
     * and msg as strings, each "" when missing. The method only reads the reply; what inMap must
     * hold for the step is up to the caller. A null reply gives null, so callers must check for
     * null before reading sucessFlag.
     */
    @Override
    public TodoDealResult runProcess(Map<String, Object> inMap) throws Exception
    {
        setActionName("runProcess");
        Map<String, Object> resultMap = getObject(inMap);
        TodoDealResult result = new TodoDealResult();
        if (resultMap != null)
        {
            // sucessFlag is looked up with exactly this spelling; a reply whose key is spelled
            // otherwise leaves the flag "".
            result.setSucessFlag(resultMap.get("sucessFlag") == null ? "" : resultMap.get("sucessFlag").toString());
            result.setProcessId(resultMap.get("processId") == null ? "" : resultMap.get("processId").toString());
            result.setOrUnid(resultMap.get("orUnid") == null ? "" : resultMap.get("orUnid").toString());
            result.setMsg(resultMap.get("msg") == null ? "" : resultMap.get("msg").toString());
        }
        else
        {
            result = null;
        }

        return result;
    }

    /**
     * Reads one map under the action getMyRemark and returns only its values as strings, in the
     * order the map's keySet iterates; the keys themselves are dropped. For a reply {"a": "Agree",
     * "b": "Noted"}, the result holds those two texts in that map's iteration order.
     */
    @Override
    public List<String> GetMyRemark(Map<String, Object> inMap) throws Exception
    {
        setActionName("getMyRemark");
        Map<String, Object> resultMap = getObject(inMap);

        List<String> result = new ArrayList<String>();
        if (resultMap != null)
        {
            Collection<String> keyset = resultMap.keySet();
            // The keys are copied into a list, and each value is then looked up again by key. A
            // null value makes toString throw NullPointerException, which leaves the method
            // through its throws clause.
            List<String> list = new ArrayList<String>(keyset);
            for (String index : list)
            {
                result.add(resultMap.get(index).toString());
            }
            // Returning inside the branch gives callers a possibly empty list for any non-null
            // reply; a reply with no keys yields an empty list, not null.
            return result;
        }
        return null;
    }

    /**
     * Builds one row for both getToDoList and getDoneList from a parsed row map, copying each key
     * onto its matching setter with "" for missing or null values. The tpye argument is stored
     * unchanged through setTpye; the callers here pass "0" for to-do rows and "1" for done rows.
     * No JSON is parsed here, and unlike the node helpers, the method declares no exception.
     */
    private TodoitemInfo getTodoItemInfo(Map<String, Object> argMap, String tpye)
    {
        TodoitemInfo todoItemInfo = new TodoitemInfo();
        todoItemInfo.setAddName_cn(argMap.get("addName_cn") == null ? "" : argMap.get("addName_cn").toString());
        todoItemInfo.setAuthor_cn(argMap.get("author_cn") == null ? "" : argMap.get("author_cn").toString());
        todoItemInfo.setByDep(argMap.get("byDep") == null ? "" : argMap.get("byDep").toString());
        todoItemInfo.setByDep_show(argMap.get("byDep_show") == null ? "" : argMap.get("byDep_show").toString());
        todoItemInfo.setColumnId(argMap.get("columnId") == null ? "" : argMap.get("columnId").toString());
        todoItemInfo.setColumnId_show(argMap.get("columnId_show") == null ? "" : argMap.get("columnId_show")
                .toString());
        todoItemInfo.setContent(argMap.get("content") == null ? "" : argMap.get("content").toString());
        todoItemInfo.setDocCreated(argMap.get("docCreated") == null ? "" : argMap.get("docCreated").toString());
        todoItemInfo.setDocNumber(argMap.get("docNumber") == null ? "" : argMap.get("docNumber").toString());
        todoItemInfo.setDraftDep_cn(argMap.get("draftDep_cn") == null ? "" : argMap.get("draftDep_cn").toString());
        todoItemInfo.setDraftdep(argMap.get("draftdep") == null ? "" : argMap.get("draftdep").toString());
        todoItemInfo.setImportance(argMap.get("importance") == null ? "" : argMap.get("importance").toString());
        todoItemInfo.setIsTop(argMap.get("isTop") == null ? "" : argMap.get("isTop").toString());
        todoItemInfo
                .setLoseEfficacyTime(argMap.get("loseEfficacyTime") == null ? "" : argMap.get("loseEfficacyTime")
                        .toString());
        todoItemInfo.setNodeName(argMap.get("nodeName") == null ? "" : argMap.get("nodeName").toString());
        todoItemInfo.setNoticeTime(argMap.get("noticeTime") == null ? "" : argMap.get("noticeTime").toString());
        todoItemInfo.setOrUnid(argMap.get("orUnid") == null ? "" : argMap.get("orUnid").toString());
        todoItemInfo.setProcessId(argMap.get("processId") == null ? "" : argMap.get("processId").toString());
        todoItemInfo.setProcessName(argMap.get("processName") == null ? "" : argMap.get("processName").toString());
        todoItemInfo.setRecipient(argMap.get("recipient") == null ? "" : argMap.get("recipient").toString());
        todoItemInfo.setRecipient_show(argMap.get("recipient_show") == null ? "" : argMap.get("recipient_show")
                .toString());
        todoItemInfo.setStartTime(argMap.get("startTime") == null ? "" : argMap.get("startTime").toString());
        todoItemInfo.setSubject(argMap.get("subject") == null ? "" : argMap.get("subject").toString());
        todoItemInfo.setTop(argMap.get("top") == null ? "" : argMap.get("top").toString());
        // totalTime is read for list rows but not for ItemBasicInfo in getDetail, so the same
        // value, if present in both replies, reaches only the list entity.
        todoItemInfo.setTotalTime(argMap.get("totalTime") == null ? "" : argMap.get("totalTime").toString());
        todoItemInfo.setTpye(tpye);
        return todoItemInfo;
    }

    /**
     * Builds one form field config from a formFieldConfigList element. Ten flat keys are copied as
     * strings with "" defaults, and then fieldDataDetail, a nested object, is parsed with
     * JsonUtil.json2Map and stored as the field's optional values map.
     */
    private ConfigList getConfigList(Map<String, Object> argMap) throws Exception
    {
        ConfigList configItemInfo = new ConfigList();
        configItemInfo.setFieldName(argMap.get("fieldName") == null ? "" : argMap.get("fieldName").toString());
        configItemInfo.setFieldNullable(argMap.get("fieldNullable") == null ? "" : argMap.get("fieldNullable")
                .toString());
        configItemInfo.setFieldNumber(argMap.get("fieldNumber") == null ? "" : argMap.get("fieldNumber").toString());
        configItemInfo.setFieldRule(argMap.get("fieldRule") == null ? "" : argMap.get("fieldRule").toString());
        configItemInfo.setFieldScreenName(argMap.get("fieldScreenName") == null ? "" : argMap.get("fieldScreenName")
                .toString());
        configItemInfo.setFieldTextColor(argMap.get("fieldTextColor") == null ? "" : argMap.get("fieldTextColor")
                .toString());
        configItemInfo.setFieldType(argMap.get("fieldType") == null ? "" : argMap.get("fieldType").toString());
        configItemInfo.setFieldValue(argMap.get("fieldValue") == null ? "" : argMap.get("fieldValue").toString());
        configItemInfo.setFieldAnotherValue(argMap.get("fieldAnotherValue") == null ? "" : argMap.get(
                "fieldAnotherValue").toString());
        configItemInfo.setFieldReadOnly(argMap.get("fieldReadOnly") == null ? "" : argMap.get("fieldReadOnly")
                .toString());
        String s = null;
        // When fieldDataDetail is missing or empty, setFieldOptionalValues is never called, so
        // such a field keeps whatever optional values a new ConfigList holds.
        s = (argMap.get("fieldDataDetail") == null ? "" : argMap.get("fieldDataDetail").toString());
        if (s != null && !"".equals(s))
        {
            Map<String, Object> map = JsonUtil.json2Map(s);
            configItemInfo.setFieldOptionalValues(map);
        }
        return configItemInfo;
    }

    /**
     * Copies one flow record's flat keys, each as a string with a "" default. nextUserList is kept
     * as its raw string form rather than parsed into users, so callers that need individual users
     * must parse it themselves.
     */
    private ProcessList getProcessList(Map<String, Object> argMap)
    {
        ProcessList processItemInfo = new ProcessList();
        processItemInfo.setActionId(argMap.get("actionId") == null ? "" : argMap.get("actionId").toString());
        processItemInfo.setActionName(argMap.get("actionName") == null ? "" : argMap.get("actionName").toString());
        processItemInfo.setDeptId(argMap.get("deptId") == null ? "" : argMap.get("deptId").toString());
        processItemInfo.setDeptName(argMap.get("deptName") == null ? "" : argMap.get("deptName").toString());
        processItemInfo.setDifTime(argMap.get("difTime") == null ? "" : argMap.get("difTime").toString());
        processItemInfo.setDocUnid(argMap.get("docUnid") == null ? "" : argMap.get("docUnid").toString());
        processItemInfo.setEndTime(argMap.get("endTime") == null ? "" : argMap.get("endTime").toString());
        processItemInfo.setExceedTime(argMap.get("exceedTime") == null ? "" : argMap.get("exceedTime").toString());
        processItemInfo.setFirstReadTime(argMap.get("firstReadTime") == null ? "" : argMap.get("firstReadTime")
                .toString());
        processItemInfo.setIsReadFlag(argMap.get("isReadFlag") == null ? "" : argMap.get("isReadFlag").toString());
        processItemInfo
                .setNextNodeName(argMap.get("nextNodeName") == null ? "" : argMap.get("nextNodeName").toString());
        processItemInfo.setNextUserList(argMap.get("nextUserList") == null ? "" : argMap.get("nextUserList")
                .toString());
        processItemInfo.setNodeId(argMap.get("nodeId") == null ? "" : argMap.get("nodeId").toString());
        processItemInfo.setNodeName(argMap.get("nodeName") == null ? "" : argMap.get("nodeName").toString());
        processItemInfo.setOrUnid(argMap.get("orUnid") == null ? "" : argMap.get("orUnid").toString());
        processItemInfo.setOverTimeFlag(argMap.get("overTimeFlag") == null ? "" : argMap.get("overTimeFlag")
                .toString());
        processItemInfo
                .setOverTimeNum(argMap.get("overTimeNum") == null ? "" : argMap.get("overTimeNum").toString());
        processItemInfo.setProcessId(argMap.get("processId") == null ? "" : argMap.get("processId").toString());
        processItemInfo
                .setProcessName(argMap.get("processName") == null ? "" : argMap.get("processName").toString());
        processItemInfo.setProcessNumber(argMap.get("processNumber") == null ? "" : argMap.get("processNumber")
                .toString());
        processItemInfo.setRemark(argMap.get("remark") == null ? "" : argMap.get("remark").toString());
        processItemInfo.setRemarkAcl(argMap.get("remarkAcl") == null ? "" : argMap.get("remarkAcl").toString());
        processItemInfo.setRemarkAclForme(argMap.get("remarkAclForme") == null ? "" : argMap.get("remarkAclForme")
                .toString());
        processItemInfo.setRemarkLevel(argMap.get("remarkLevel") == null ? "" : argMap.get("remarkLevel").toString());
        processItemInfo.setRemarkType(argMap.get("remarkType") == null ? "" : argMap.get("remarkType").toString());
        processItemInfo.setShowBlankFlag(argMap.get("showBlankFlag") == null ? "" : argMap.get("showBlankFlag")
                .toString());
        processItemInfo.setStartTime(argMap.get("startTime") == null ? "" : argMap.get("startTime").toString());
        processItemInfo.setUserId(argMap.get("userId") == null ? "" : argMap.get("userId").toString());
        processItemInfo.setUserName(argMap.get("userName") == null ? "" : argMap.get("userName").toString());
        // agreeOrNot is read last but, like every other key here, does not depend on the keys read
        // before it, so the order of these setters carries no meaning.
        processItemInfo.setAgreeOrNot(argMap.get("agreeOrNot") == null ? "" : argMap.get("agreeOrNot").toString());

        return processItemInfo;
    }

    /**
     * Makes one attachment from a bpmAttachList element. The name comes from realFileName and the
     * link from downloadUrl, each "" when missing. isDownloading starts false, so a freshly read
     * list shows no download in progress.
     */
    private Attachment getAttachmentList(Map<String, Object> argMap)
    {
        Attachment att = new Attachment();
        att.setAttachmentName(argMap.get("realFileName") == null ? "" : argMap.get("realFileName").toString());
        att.setDownloadUrl(argMap.get("downloadUrl") == null ? "" : argMap.get("downloadUrl").toString());
        att.setIsDownloading(false);
        return att;
    }

    /**
     * Builds one candidate next step from a nextNodeConfig element. Most keys are copied as
     * strings with "" defaults, including structured values such as fieldConfig, toolbarList and
     * mobileJson, which stay unparsed text. Only selectUserMapList is parsed, into NodeUser
     * objects holding userId and userName.
     */
    private NextNode getNextNode(Map<String, Object> argMap) throws Exception
    {
        NextNode node = new NextNode();
        node.setAgreeButtonFlag(argMap.get("agreeButtonFlag") == null ? "" : argMap.get("agreeButtonFlag").toString());
        node.setApprovalAutoFlag(argMap.get("approvalAutoFlag") == null ? "" : argMap.get("approvalAutoFlag")
                .toString());
        node.setApprovalFormNumber(argMap.get("approvalFormNumber") == null ? "" : argMap.get("approvalFormNumber")
                .toString());
        node.setApprovalFormOwner(argMap.get("approvalFormOwner") == null ? "" : argMap.get("approvalFormOwner")
                .toString());
        node.setApprovalFormOwner_show(argMap.get("approvalFormOwner_show") == null ? "" : argMap
                .get("approvalFormOwner_show").toString());
        node.setApprovalMsg(argMap.get("approvalMsg") == null ? "" : argMap.get("approvalMsg").toString());
        node.setCanDoHandSign(argMap.get("canDoHandSign") == null ? "" : argMap.get("canDoHandSign").toString());
        node.setCanHongTou(argMap.get("canHongTou") == null ? "" : argMap.get("canHongTou").toString());
        node.setCanNotCopyScreen(argMap.get("canNotCopyScreen") == null ? "" : argMap.get("canNotCopyScreen")
                .toString());
        node.setCanNotCopyWord(argMap.get("canNotCopyWord") == null ? "" : argMap.get("canNotCopyWord").toString());
        node.setCanNotEditWord(argMap.get("canNotEditWord") == null ? "" : argMap.get("canNotEditWord").toString());
        node.setCanNotWordTrace(argMap.get("canNotWordTrace") == null ? "" : argMap.get("canNotWordTrace").toString());
        node.setCanOpenLocalWord(argMap.get("canOpenLocalWord") == null ? "" : argMap.get("canOpenLocalWord")
                .toString());
        node.setCanPrintWordDoc(argMap.get("canPrintWordDoc") == null ? "" : argMap.get("canPrintWordDoc").toString());
        node.setCanSaveCopyDoc(argMap.get("canSaveCopyDoc") == null ? "" : argMap.get("canSaveCopyDoc").toString());
        node.setCanSaveToLocal(argMap.get("canSaveToLocal") == null ? "" : argMap.get("canSaveToLocal").toString());
        node.setCanSendSmsFlag(argMap.get("canSendSmsFlag") == null ? "" : argMap.get("canSendSmsFlag").toString());

        node.setCanSignFlag(argMap.get("canSignFlag") == null ? "" : argMap.get("canSignFlag").toString());
        node.setCopyToOwner(argMap.get("copyToOwner") == null ? "" : argMap.get("copyToOwner").toString());
        node.setCopyToOwner_show(argMap.get("copyToOwner_show") == null ? "" : argMap.get("copyToOwner_show")
                .toString());
        node.setCostControlPoint(argMap.get("costControlPoint") == null ? "" : argMap.get("costControlPoint")
                .toString());
        node.setCostJobType(argMap.get("costJobType") == null ? "" : argMap.get("costJobType").toString());

        node.setCostStdManHour(argMap.get("costStdManHour") == null ? "" : argMap.get("costStdManHour").toString());
        node.setCostStdWageRate(argMap.get("costStdWageRate") == null ? "" : argMap.get("costStdWageRate").toString());
        node.setCusApprovalFormNum(argMap.get("cusApprovalFormNum") == null ? "" : argMap.get("cusApprovalFormNum")
                .toString());

        node.setDefaultRemark(argMap.get("defaultRemark") == null ? "" : argMap.get("defaultRemark").toString());

        node.setExceedTime(argMap.get("exceedTime") == null ? "" : argMap.get("exceedTime").toString());

        node.setExtNodeType(argMap.get("extNodeType") == null ? "" : argMap.get("extNodeType").toString());
        node.setFieldConfig(argMap.get("fieldConfig") == null ? "" : argMap.get("fieldConfig").toString());
        node.setFirstTriggerTime(argMap.get("firstTriggerTime") == null ? "" : argMap.get("firstTriggerTime")
                .toString());
        node.setFormNumber(argMap.get("formNumber") == null ? "" : argMap.get("formNumber").toString());
        node.setFormNumberForMobile(argMap.get("formNumberForMobile") == null ? "" : argMap.get("formNumberForMobile")
                .toString());

        node.setGatewayType(argMap.get("gatewayType") == null ? "" : argMap.get("gatewayType").toString());
        // Keys such as gatewayType_defaultChecked are looked up by their full names, underscores
        // included; renaming a setter does not change the key it reads.
        node.setGatewayType_defaultChecked(argMap.get("gatewayType_defaultChecked") == null ? "" : argMap.get(
                "gatewayType_defaultChecked").toString());
        node.setGatewayType_disabled(argMap.get("gatewayType_disabled") == null ? "" : argMap.get(
                "gatewayType_disabled").toString());
        node.setIsSequential(argMap.get("isSequential") == null ? "" : argMap.get("isSequential").toString());

        node.setLoopType(argMap.get("loopType") == null ? "" : argMap.get("loopType").toString());

        node.setMainFormAllReadOnly(argMap.get("mainFormAllReadOnly") == null ? "" : argMap.get("mainFormAllReadOnly")
                .toString());
        node.setMainFormReadOnly(argMap.get("mainFormReadOnly") == null ? "" : argMap.get("mainFormReadOnly")
                .toString());
        node.setMobileJson(argMap.get("mobileJson") == null ? "" : argMap.get("mobileJson").toString());

        node.setNoCopyToFlag(argMap.get("noCopyToFlag") == null ? "" : argMap.get("noCopyToFlag").toString());
        node.setNoCopyToSelectFlag(argMap.get("noCopyToSelectFlag") == null ? "" : argMap.get("noCopyToSelectFlag")
                .toString());
        node.setNoMoreReassFlag(argMap.get("noMoreReassFlag") == null ? "" : argMap.get("noMoreReassFlag").toString());
        node.setNoReassFlag(argMap.get("noReassFlag") == null ? "" : argMap.get("noReassFlag").toString());
        node.setNoReassSelUserFlag(argMap.get("noReassSelUserFlag") == null ? "" : argMap.get("noReassSelUserFlag")
                .toString());
        node.setNoUserAutoFlag(argMap.get("noUserAutoFlag") == null ? "" : argMap.get("noUserAutoFlag").toString());

        node.setNodeId(argMap.get("nodeId") == null ? "" : argMap.get("nodeId").toString());
        node.setNodeName(argMap.get("nodeName") == null ? "" : argMap.get("nodeName").toString());
        node.setNodeName_Router(argMap.get("nodeName_Router") == null ? "" : argMap.get("nodeName_Router").toString());
        node.setNodeProperty(argMap.get("nodeProperty") == null ? "" : argMap.get("nodeProperty").toString());
        node.setNodeType(argMap.get("nodeType") == null ? "" : argMap.get("nodeType").toString());

        node.setOrUnid(argMap.get("orUnid") == null ? "" : argMap.get("orUnid").toString());
        node.setOrgClass(argMap.get("orgClass") == null ? "" : argMap.get("orgClass").toString());
        node.setOwnerLimitTimeFlag(argMap.get("ownerLimitTimeFlag") == null ? "" : argMap.get("ownerLimitTimeFlag")
                .toString());
        node.setOwnerMaxUserNum(argMap.get("ownerMaxUserNum") == null ? "" : argMap.get("ownerMaxUserNum").toString());
        node.setOwnerMinUserNum(argMap.get("ownerMinUserNum") == null ? "" : argMap.get("ownerMinUserNum").toString());

        node.setOwnerSelectFlag(argMap.get("ownerSelectFlag") == null ? "" : argMap.get("ownerSelectFlag").toString());
        node.setOwnerSelectInfo(argMap.get("ownerSelectInfo") == null ? "" : argMap.get("ownerSelectInfo").toString());
        node.setOwnerSelectType(argMap.get("ownerSelectType") == null ? "" : argMap.get("ownerSelectType").toString());

        node.setOwnerUserSize(argMap.get("ownerUserSize") == null ? "" : argMap.get("ownerUserSize").toString());

        // The pPI keys begin with a lower-case p and are matched exactly as written, so
        // pPIControlPoint and PPIControlPoint would be different keys.
        node.setpPIControlPoint(argMap.get("pPIControlPoint") == null ? "" : argMap.get("pPIControlPoint").toString());
        node.setpPI_Good(argMap.get("pPI_Good") == null ? "" : argMap.get("pPI_Good").toString());
        node.setpPI_Optimal(argMap.get("pPI_Optimal") == null ? "" : argMap.get("pPI_Optimal").toString());
        node.setPotentialOwner(argMap.get("potentialOwner") == null ? "" : argMap.get("potentialOwner").toString());
        node.setPotentialOwner_show(argMap.get("potentialOwner_show") == null ? "" : argMap.get("potentialOwner_show")
                .toString());
        node.setProcessId(argMap.get("processId") == null ? "" : argMap.get("processId").toString());
        node.setQualityControlPoint(argMap.get("qualityControlPoint") == null ? "" : argMap.get("qualityControlPoint")
                .toString());

        node.setReassignmentOwner(argMap.get("reassignmentOwner") == null ? "" : argMap.get("reassignmentOwner")
                .toString());
        node.setReassignmentOwner_show(argMap.get("reassignmentOwner_show") == null ? "" : argMap.get(
                "reassignmentOwner_show").toString());
        node.setRemarkAcl(argMap.get("remarkAcl") == null ? "" : argMap.get("remarkAcl").toString());
        node.setRemarkAcl_show(argMap.get("remarkAcl_show") == null ? "" : argMap.get("remarkAcl_show").toString());
        node.setRemarkBlankFlag(argMap.get("remarkBlankFlag") == null ? "" : argMap.get("remarkBlankFlag").toString());
        node.setRemarkInfo(argMap.get("remarkInfo") == null ? "" : argMap.get("remarkInfo").toString());
        node.setRemarkNullFlag(argMap.get("remarkNullFlag") == null ? "" : argMap.get("remarkNullFlag").toString());
        node.setRemarkType(argMap.get("remarkType") == null ? "" : argMap.get("remarkType").toString());
        node.setRemarkType_show(argMap.get("remarkType_show") == null ? "" : argMap.get("remarkType_show").toString());
        node.setRepeatTime(argMap.get("repeatTime") == null ? "" : argMap.get("repeatTime").toString());
        node.setRiskControlPoint(argMap.get("riskControlPoint") == null ? "" : argMap.get("riskControlPoint")
                .toString());
        node.setRuleNum(argMap.get("ruleNum") == null ? "" : argMap.get("ruleNum").toString());

        node.setSatisfaction(argMap.get("satisfaction") == null ? "" : argMap.get("satisfaction").toString());
        node.setSelectUserDefaultSelected(argMap.get("selectUserDefaultSelected") == null ? "" : argMap.get(
                "selectUserDefaultSelected").toString());
        node.setSelectUserNameList(argMap.get("selectUserNameList") == null ? "" : argMap.get("selectUserNameList")
                .toString());
        node.setSelectUseridList(argMap.get("selectUseridList") == null ? "" : argMap.get("selectUseridList")
                .toString());
        node.setSelfAutoFlag(argMap.get("selfAutoFlag") == null ? "" : argMap.get("selfAutoFlag").toString());
        node.setSendSmsDefaultChecked(argMap.get("sendSmsDefaultChecked") == null ? "" : argMap.get(
                "sendSmsDefaultChecked").toString());
        node.setSubFormCollapsed(argMap.get("subFormCollapsed") == null ? "" : argMap.get("subFormCollapsed")
                .toString());
        node.setSubFormCollapsedTitle(argMap.get("subFormCollapsedTitle") == null ? "" : argMap
                .get("subFormCollapsedTitle").toString());
        node.setSubFormNumberDelete(argMap.get("subFormNumberDelete") == null ? "" : argMap.get("subFormNumberDelete")
                .toString());
        node.setSubFormNumberLoad(argMap.get("subFormNumberLoad") == null ? "" : argMap.get("subFormNumberLoad")
                .toString());
        node.setToolbarList(argMap.get("toolbarList") == null ? "" : argMap.get("toolbarList").toString());

        // The key read here is the literal text undefined, and its value is stored like any other
        // string.
        node.setUndefined(argMap.get("undefined") == null ? "" : argMap.get("undefined").toString());
        node.setUsePostOwner(argMap.get("usePostOwner") == null ? "" : argMap.get("usePostOwner").toString());
        // selectUserMapList is the only nested array in a next node. Its string form is parsed
        // again, and when it is absent or empty, setSelectUserMapList is never called.
        String JsonStr = (argMap.get("selectUserMapList") == null ? "" : argMap.get("selectUserMapList").toString());
        if (JsonStr != null && !"".equals(JsonStr))
        {
            List<Map<String, Object>> mapList = JsonUtil.jsonArray2List(JsonStr);
            List<NodeUser> userList = new ArrayList<NodeUser>();
            for (Map<String, Object> map : mapList)
            {
                // Each user entry keeps only userId and userName, each "" when missing; any other
                // keys in the element are dropped.
                NodeUser user = new NodeUser();
                user.setUserId(map.get("userId") == null ? "" : map.get("userId").toString());
                user.setUserName(map.get("userName") == null ? "" : map.get("userName").toString());

                userList.add(user);
            }
            node.setSelectUserMapList(userList);
        }
        return node;

    }

    /**
     * Builds the single current step from the first currentNodeConfig element. It reads a smaller
     * set of keys than getNextNode, plus actionId, which getNextNode does not read. All keys
     * become strings with "" defaults. buttonMapList is then parsed into ButtonList objects, one
     * per button element.
     */
    private CurrentNode getCurrentNode(Map<String, Object> argMap) throws Exception
    {
        CurrentNode node = new CurrentNode();
        node.setActionId(argMap.get("actionId") == null ? "" : argMap.get("actionId").toString());
        node.setApprovalAutoFlag(argMap.get("approvalAutoFlag") == null ? "" : argMap.get("approvalAutoFlag")
                .toString());
        node.setApprovalFormNumber(argMap.get("approvalFormNumber") == null ? "" : argMap.get("approvalFormNumber")
                .toString());
        node.setApprovalFormOwner(argMap.get("approvalFormOwner") == null ? "" : argMap.get("approvalFormOwner")
                .toString());

        node.setApprovalFormOwner_show(argMap.get("approvalFormOwner_show") == null ? "" : argMap
                .get("approvalFormOwner_show").toString());
        node.setApprovalMsg(argMap.get("approvalMsg") == null ? "" : argMap.get("approvalMsg").toString());
        node.setCusApprovalFormNum(argMap.get("cusApprovalFormNum") == null ? "" : argMap.get("cusApprovalFormNum")
                .toString());
        node.setDefaultRemark(argMap.get("defaultRemark") == null ? "" : argMap.get("defaultRemark").toString());
        node.setExceedTime(argMap.get("exceedTime") == null ? "" : argMap.get("exceedTime").toString());
        node.setExtNodeType(argMap.get("extNodeType") == null ? "" : argMap.get("extNodeType").toString());
        node.setFieldConfig(argMap.get("fieldConfig") == null ? "" : argMap.get("fieldConfig").toString());
        node.setFirstTriggerTime(argMap.get("firstTriggerTime") == null ? "" : argMap.get("firstTriggerTime")
                .toString());
        node.setFormNumber(argMap.get("formNumber") == null ? "" : argMap.get("formNumber").toString());
        node.setFormNumberForMobile(argMap.get("formNumberForMobile") == null ? "" : argMap.get("formNumberForMobile")
                .toString());
        node.setIsSequential(argMap.get("isSequential") == null ? "" : argMap.get("isSequential").toString());
        node.setLoopType(argMap.get("loopType") == null ? "" : argMap.get("loopType").toString());
        node.setNoUserAutoFlag(argMap.get("noUserAutoFlag") == null ? "" : argMap.get("noUserAutoFlag").toString());
        node.setNodeId(argMap.get("nodeId") == null ? "" : argMap.get("nodeId").toString());
        node.setNodeName(argMap.get("nodeName") == null ? "" : argMap.get("nodeName").toString());
        node.setNodeType(argMap.get("nodeType") == null ? "" : argMap.get("nodeType").toString());
        node.setOrUnid(argMap.get("orUnid") == null ? "" : argMap.get("orUnid").toString());
        node.setOwnerMaxUserNum(argMap.get("ownerMaxUserNum") == null ? "" : argMap.get("ownerMaxUserNum").toString());
        node.setOwnerMinUserNum(argMap.get("ownerMinUserNum") == null ? "" : argMap.get("ownerMinUserNum").toString());
        node.setOwnerSelectFlag(argMap.get("ownerSelectFlag") == null ? "" : argMap.get("ownerSelectFlag").toString());
        node.setOwnerSelectType(argMap.get("ownerSelectType") == null ? "" : argMap.get("ownerSelectType").toString());
        node.setOwnerUserSize(argMap.get("ownerUserSize") == null ? "" : argMap.get("ownerUserSize").toString());
        node.setPotentialOwner(argMap.get("potentialOwner") == null ? "" : argMap.get("potentialOwner").toString());
        node.setPotentialOwner_show(argMap.get("potentialOwner_show") == null ? "" : argMap.get("potentialOwner_show")
                .toString());
        node.setProcessId(argMap.get("processId") == null ? "" : argMap.get("processId").toString());
        node.setRemarkAcl(argMap.get("remarkAcl") == null ? "" : argMap.get("remarkAcl").toString());
        node.setRemarkAcl_show(argMap.get("remarkAcl_show") == null ? "" : argMap.get("remarkAcl_show").toString());
        node.setRemarkBlankFlag(argMap.get("remarkBlankFlag") == null ? "" : argMap.get("remarkBlankFlag").toString());
        node.setRemarkInfo(argMap.get("remarkInfo") == null ? "" : argMap.get("remarkInfo").toString());
        node.setRemarkNullFlag(argMap.get("remarkNullFlag") == null ? "" : argMap.get("remarkNullFlag").toString());
        node.setRemarkType(argMap.get("remarkType") == null ? "" : argMap.get("remarkType").toString());
        node.setRemarkType_show(argMap.get("remarkType_show") == null ? "" : argMap.get("remarkType_show").toString());
        node.setRepeatTime(argMap.get("repeatTime") == null ? "" : argMap.get("repeatTime").toString());
        node.setSelfAutoFlag(argMap.get("selfAutoFlag") == null ? "" : argMap.get("selfAutoFlag").toString());
        node.setSubFormCollapsed(argMap.get("subFormCollapsed") == null ? "" : argMap.get("subFormCollapsed")
                .toString());
        node.setSubFormCollapsedTitle(argMap.get("subFormCollapsedTitle") == null ? "" : argMap
                .get("subFormCollapsedTitle").toString());
        node.setSubFormNumberDelete(argMap.get("subFormNumberDelete") == null ? "" : argMap.get("subFormNumberDelete")
                .toString());
        node.setSubFormNumberLoad(argMap.get("subFormNumberLoad") == null ? "" : argMap.get("subFormNumberLoad")
                .toString());
        node.setUndefined(argMap.get("undefined") == null ? "" : argMap.get("undefined").toString());
        node.setUsePostOwner(argMap.get("usePostOwner") == null ? "" : argMap.get("usePostOwner").toString());

        // buttonMapList is parsed only when present; a reply without it leaves the button list
        // unset.
        String JsonStr = (argMap.get("buttonMapList") == null ? "" : argMap.get("buttonMapList").toString());
        if (JsonStr != null && !"".equals(JsonStr))
        {
            List<Map<String, Object>> mapList = JsonUtil.jsonArray2List(JsonStr);
            // Although named userList, this list holds ButtonList objects, one per element in
            // reply order, each keeping buttonId, actionName, actionId and buttonName with "" for
            // missing keys.
            List<ButtonList> userList = new ArrayList<ButtonList>();
            for (Map<String, Object> map : mapList)
            {
                ButtonList user = new ButtonList();
                user.setButtonId(map.get("buttonId") == null ? "" : map.get("buttonId").toString());
                user.setActionName(map.get("actionName") == null ? "" : map.get("actionName").toString());
                user.setActionId(map.get("actionId") == null ? "" : map.get("actionId").toString());
                user.setButtonName(map.get("buttonName") == null ? "" : map.get("buttonName").toString());

                userList.add(user);
            }
            node.setButtonMapList(userList);
        }
        return node;

    }

}
