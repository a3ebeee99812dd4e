/*
 * Fetches yellow-page data from a remote service and turns the returned maps into entity objects.
 * Each query method sets an action name on the inherited base DAO and then calls the inherited
 * getList or getObject. A missing field becomes an empty string rather than null. A method returns
 * null when the base call returns null. getListByName also writes into the shared static
 * Constants.index how many rows came from the first key group of the response.
 */
package module.lyyd.yellowpage.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import module.lyyd.yellowpage.Constants;
import module.lyyd.yellowpage.PhoneBean;
import module.lyyd.yellowpage.entity.CommonPhone;
import module.lyyd.yellowpage.entity.Department;
import module.lyyd.yellowpage.entity.Phone;

import org.json.JSONArray;

/** @description 电话本DAO的实现类
 */
public class PhoneDaoImpl extends BaseRemoteDaoImpl implements IPhoneDao {


    String basePath;
    String moduleId;
    String actionName;

    public PhoneDaoImpl(Handler handler, Context context, String controllerName, String basePath, String moudleId) {
        super(handler, context, controllerName, basePath, moudleId);
        // Keeps its own copy of the base path and module id that were also passed to the
        // superclass.
        this.basePath = basePath;
        this.moduleId = moudleId;
    }

    @Override
    public List<CommonPhone> getCommonList(Map<String, Object> params) throws Exception {
        // Each method sets its own action name right before fetching, so a call does not reuse the
        // action left by an earlier method on the same instance.
        setActionName("getCommonlyPhone");
        List<Map<String, Object>> dataList = getList(params);
        // A null result from getList is passed on as null, while a response with zero rows gives
        // an empty list.
        if (dataList != null) {
            List<CommonPhone> list = new ArrayList<CommonPhone>();
            for (Map<String, Object> map : dataList) {
                CommonPhone overview = new CommonPhone();
                // A null field becomes an empty string, and any other value is converted with
                // toString, so a numeric 3 is stored as "3".
                overview.setDh(map.get("dh") == null ? "" : map.get("dh").toString());
                overview.setMc(map.get("mc") == null ? "" : map.get("mc").toString());
                overview.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
                overview.setGxsj(map.get("gxsj") == null ? "" : map.get("gxsj").toString());
                overview.setTp(map.get("tp") == null ? "" : map.get("tp").toString());
                overview.setYxj(map.get("yxj") == null ? "" : map.get("yxj").toString());
                list.add(overview);
            }
            return list;
        }
        return null;
    }

    @Override
    public List<Department> getDepartList(Map<String, Object> params) throws Exception {
        // Department rows carry only dm, mc and xlh, and other keys in the map are ignored.
        setActionName("getTypeList");
        List<Map<String, Object>> dataList = getList(params);
        if (dataList != null) {
            List<Department> list = new ArrayList<Department>();
            for (Map<String, Object> map : dataList) {
                Department overview = new Department();
                overview.setDm(map.get("dm") == null ? "" : map.get("dm").toString());
                overview.setMc(map.get("mc") == null ? "" : map.get("mc").toString());
                overview.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
                list.add(overview);
            }
            return list;
        }
        return null;
    }

    @Override
    public List<Phone> getPhoneList(Map<String, Object> params) throws Exception {
        setActionName("getList");
        List<Map<String, Object>> dataList = getList(params);
        if (dataList != null) {
            List<Phone> list = new ArrayList<Phone>();
            for (Map<String, Object> map : dataList) {
                Phone overview = new Phone();
                overview.setDhhm(map.get("dhhm") == null ? "" : map.get("dhhm").toString());
                overview.setDm(map.get("dm") == null ? "" : map.get("dm").toString());
                overview.setDz(map.get("dz") == null ? "" : map.get("dz").toString());
                overview.setLxdm(map.get("lxdm") == null ? "" : map.get("lxdm").toString());
                overview.setMc(map.get("mc") == null ? "" : map.get("mc").toString());
                overview.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
                overview.setZbr(map.get("zbr") == null ? "" : map.get("zbr").toString());

                // A list is always set on the Phone, even an empty one, so callers get an empty
                // list rather than null when there are no numbers.
                List<PhoneBean> phoneList = new ArrayList<PhoneBean>();
                // Parses only a non-blank value: a whitespace-only string such as "  " is skipped
                // like null. Otherwise the value is read as a JSON array string, and each element
                // becomes one PhoneBean.
                if (map.get("phoneList") != null && !"".equals(map.get("phoneList").toString().trim())) {
                    List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("phoneList").toString());
                    logger.info(">>>>>> phonelist != null");
                    for (Map<String, Object> data : attachmentMap) {
                        PhoneBean att = new PhoneBean();
                        att.setPhone(data.get("phone") == null ? "" : data.get("phone").toString());
                        logger.info(">>>>>>> phone = " +
                                (data.get("phone") == null ? "" : data.get("phone").toString()));
                        phoneList.add(att);
                    }
                } else {
                    // Logs the raw value, or the word null, when no numbers were parsed.
                    logger.info(">>>>>> phonelist == " + (map.get("phoneList") == null ? "null" : map.get("phoneList").toString()));
                }
                overview.setPhoneList(phoneList);
                list.add(overview);
            }
            return list;
        }
        return null;
    }


    @Override
    public List<Phone> getListByName(Map<String, Object> params) throws Exception {
        setActionName("getListByName");
        // Reset before the fetch, so the shared value stays 0 when the response is null or has no
        // keys.
        Constants.index = 0;
        // The response is one object whose values are JSON arrays, one array per key group.
        Map<String, Object> dataList = getObject(params);
        // Counts rows across every group in a running total, and it is not reset per key.
        int index = 0;
        boolean tag = false;
        if (dataList != null) {
            List<Phone> list = new ArrayList<Phone>();
            Set<String> key = dataList.keySet();
            for (Iterator<String> it = key.iterator(); it.hasNext(); ) {
                String s = it.next();
                List<Map<String, Object>> dataList1 = new ArrayList<Map<String, Object>>();
                // Casts each value to JSONArray, so a value of any other type throws
                // ClassCastException and the whole call fails.
                List<Map<String, Object>> mapList = JsonUtil.jsonArray2List((JSONArray) dataList.get(s));
                dataList1.addAll(mapList);
                for (Map<String, Object> map : dataList1) {
                    Phone overview = new Phone();
                    overview.setDhhm(map.get("dhhm") == null ? "" : map.get("dhhm").toString());
                    overview.setDm(map.get("dm") == null ? "" : map.get("dm").toString());
                    overview.setDz(map.get("dz") == null ? "" : map.get("dz").toString());
                    overview.setLxdm(map.get("lxdm") == null ? "" : map.get("lxdm").toString());
                    overview.setMc(map.get("mc") == null ? "" : map.get("mc").toString());
                    overview.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
                    overview.setZbr(map.get("zbr") == null ? "" : map.get("zbr").toString());
                    // Unlike getPhoneList, this method also reads the tp field.
                    overview.setTp(map.get("tp") == null ? "" : map.get("tp").toString());
                    List<PhoneBean> phoneList = new ArrayList<PhoneBean>();
                    if (map.get("phoneList") != null && !"".equals(map.get("phoneList").toString().trim())) {
                        List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("phoneList").toString());
                        for (Map<String, Object> data : attachmentMap) {
                            PhoneBean att = new PhoneBean();
                            att.setPhone(data.get("phone") == null ? "" : data.get("phone").toString());
                            phoneList.add(att);
                        }
                    }
                    overview.setPhoneList(phoneList);
                    list.add(overview);
                    index++;
                }
                // The tag lets this run only after the first key. At that point index equals the
                // size of the first group. Example: groups of 3 and then 5 rows give
                // Constants.index = 3 and a list of 8. Which group counts as first follows the key
                // set's iteration order.
                if (tag == false) {
                    Constants.index = index;
                    tag = true;
                }
            }

            // Rows from all groups are flattened into one list, in key order and then in row
            // order.
            return list;
        }
        return null;
    }

}
