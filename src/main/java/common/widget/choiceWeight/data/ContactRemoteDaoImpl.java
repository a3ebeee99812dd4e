/*
 * Remote contact queries: each method sets its action name, fetches rows with the inherited
 * getList and maps each row onto a Contact, turning missing values into empty strings. A null row
 * list yields null rather than an empty list. The jdsx value splits rows into branches ("1",
 * isChild false, named by bmmc) and leaves ("0", isChild true, named by yhxm).
 */
package common.widget.choiceWeight.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;
import common.widget.choiceWeight.entity.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 远程数据访问层实现
 */

public class ContactRemoteDaoImpl  extends BaseRemoteDaoImpl implements IContactDao {
    String actionName;
    String basePath;
    String moduleId;
    public ContactRemoteDaoImpl(Handler handler, Context context, String serverName, String basePath, String moduleId){
        super(handler, context, serverName, basePath, moduleId);
        this.basePath = basePath;
        this.moduleId = moduleId;
    }
    
    /**
     * Builds level-0 branch nodes: every row is kept, even one without uqid; the name comes from
     * bmmc and bmmc itself is set empty.
     */
    @Override
    public List<Contact> getRootDepartment(Map<String, Object> params) throws Exception {
        this.setActionName("getRootDepartment");
        List<Map<String, Object>> mapList=getList(params);
        if(mapList==null){
            return null;
        }else{
        List<Contact> list=new ArrayList<Contact>();
        for(int i = 0; i < mapList.size(); i++){
            Map<String, Object> map = mapList.get(i);
            Contact object=new Contact(0);
            object.setUqid(map.get("uqid")==null?"":map.get("uqid").toString());
            object.setParendId (map.get("sjbmdm")==null?"":map.get("sjbmdm").toString());
            object.setYhm( map.get("yhm")==null?"":map.get("yhm").toString());
            object.setSjhm( map.get("sjhm")==null?"":map.get("sjhm").toString());
            object.setXb (map.get("xb")==null?"":map.get("xb").toString());
            object.setYhxm (map.get("yhxm")==null?"":map.get("yhxm").toString());
            object.setBmdm (map.get("bmdm")==null?"":map.get("bmdm").toString());
            object.setName  (map.get("bmmc")==null?"":map.get("bmmc").toString());
            object.setBmmc ("");
            object.setIsChild (false);
            list.add(object);
        }
        return list;
    }
    }

    /**
     * Builds one level of nodes at the given level; branches take the caller's bmmc while leaves
     * take it from the row, and a row whose jdsx is neither "1" nor "0" is still added without
     * setIsChild or setName being called.
     */
    @Override
    public List<Contact> getChildNodes(Map<String, Object> params,int level,String bmmc) throws Exception {
        this.setActionName("getChildNodes");
        List<Map<String, Object>> mapList=getList(params);
        if(mapList==null){
            return null;
        }else{
        List<Contact> list=new ArrayList<Contact>();
            for(int i = 0; i < mapList.size(); i++){
                Map<String, Object> map = mapList.get(i);
                String uqid=map.get("uqid")==null?"":map.get("uqid").toString();
                // Rows without a uqid are skipped here, as they are in setContacts.
                if("".equals(uqid))
                    continue;
                Contact object=new Contact(level);
                object.setUqid(uqid);
                object.setParendId(map.get("sjbmdm")==null?"":map.get("sjbmdm").toString());
                object.setYhm(map.get("yhm")==null?"":map.get("yhm").toString());
                object.setSjhm(map.get("sjhm")==null?"":map.get("sjhm").toString());
                object.setXb(map.get("xb")==null?"":map.get("xb").toString());
                object.setYhxm(map.get("yhxm")==null?"":map.get("yhxm").toString());
                object.setBmdm(map.get("bmdm")==null?"":map.get("bmdm").toString());
                object.setEnableCheck(true);
                String jdsx=map.get("jdsx")==null?"":map.get("jdsx").toString();
                if("1".equals(jdsx)){
                    object.setIsChild(false);
                    object.setName( map.get("bmmc")==null?"":map.get("bmmc").toString());
                    object.setBmmc (bmmc);
                }else  if("0".equals(jdsx)){
                    object.setIsChild(true);
                    object.setName(map.get("yhxm")==null?"":map.get("yhxm").toString());
                    object.setBmmc (map.get("bmmc")==null?"":map.get("bmmc").toString());
                }
                list.add(object);
            }
            return list;
        }
    }

    /**
     * Unlike getChildNodes, returns the whole subtree, flattened by setContacts.
     */
    @Override
    public List<Contact> getAllUsersOfDept(Map<String, Object> params,int level,String bmmc) throws Exception {
        this.setActionName("getAllUsersOfDept");
        List<Map<String, Object>> mapList=getList(params);
        List<Contact> list=null;
        if(mapList!=null) {
            list = new ArrayList<Contact>();
            setContacts(list,mapList,level,bmmc);}
        return list;
      }

    /**
     * Appends rows depth-first: a branch comes before its subUserList entries, which are added at
     * level+1 with the branch's name passed as bmmc for nested branches; e.g. a level-1 branch
     * holding two leaves yields the branch, then both leaves at level 2. Rows with other jdsx
     * values are dropped.
     */
    private   void setContacts( List<Contact> contactList,List<Map<String, Object>>  mapList,int level,String bmmc) {
        for(int i = 0; i < mapList.size(); i++){
            Map<String, Object> map = mapList.get(i);
            String uqid=map.get("uqid")==null?"":map.get("uqid").toString();
            // Rows without a uqid are skipped; the rows after them are still read.
            if("".equals(uqid))
                continue;
            Contact object=new Contact(level);
            object.setUqid(uqid);
            object.setParendId(map.get("sjbmdm") == null ? "" : map.get("sjbmdm").toString());
            object.setYhm(map.get("yhm") == null ? "" : map.get("yhm").toString());
            object.setSjhm(map.get("sjhm") == null ? "" : map.get("sjhm").toString());
            object.setXb(map.get("xb") == null ? "" : map.get("xb").toString());
            object.setYhxm(map.get("yhxm") == null ? "" : map.get("yhxm").toString());
            object.setBmdm(map.get("bmdm") == null ? "" : map.get("bmdm").toString());
            object.setEnableCheck(true);
            String jdsx = map.get("jdsx") == null ? "" : map.get("jdsx").toString();
            if ("1".equals(jdsx)) {
                object.setIsChild(false);
                object.setName(map.get("bmmc") == null ? "" : map.get("bmmc").toString());
                // Marked because its members are loaded in this same call; IsGetAllNodes in
                // Operator reads this flag.
                object.setItemList(true);
                contactList.add(object);
                object.setBmmc(bmmc);
                // subUserList is read outside the try, so a branch row must carry it; a parse
                // failure is printed and the remaining rows are still processed.
                String mapStr = map.get("subUserList").toString();
                try {
                    List<Map<String, Object>> ResultList = JsonUtil.jsonArray2List(mapStr);

                    setContacts(contactList, ResultList,level+1,object.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("0".equals(jdsx)) {
                object.setIsChild(true);
                object.setBmmc(map.get("bmmc") == null ? "" : map.get("bmmc").toString());
                object.setName(map.get("yhxm") == null ? "" : map.get("yhxm").toString());
                object.setItemList(false);
                contactList.add(object);
            }
        }

    }

}
