/*
 * Fetches the process guide from the server and regroups it into ordered steps. getProcessGuide
 * sets the action name and takes the row list from the inherited getList. It then parses each
 * row's content string as a JSON array into ProcessGuideInfo objects, which it stores in a TreeMap
 * keyed by step number so the keys iterate in ascending order.
 */
package module.lyyd.processguide;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @ClassName: ProcessGuideRemoteDaoImpl
 * @Description: 流程图 - 远程DAO实现类 - extends BaseRemoteDaoImpl 
 */
public class ProcessGuideRemoteDaoImpl extends BaseRemoteDaoImpl  implements IProcessGuideDao {

	String basePath;
	String moduleId;
	String actionName;

	public ProcessGuideRemoteDaoImpl(Handler handler, Context context,
			String mainServerType, String BASE_PATH, String moduleId) {
		super(handler, context, mainServerType, BASE_PATH, moduleId);
		this.basePath = BASE_PATH;
		this.moduleId = moduleId;
	}

	@Override
	public Map<Integer, List<ProcessGuideInfo>> getProcessGuide(
			Map<String, Object> values) throws Exception {
		setActionName(Constants.ACTION_GET_PROCESS_GUIDE);
		
		List<Map<String, Object>> oneList = this.getList(values);
		if (oneList != null) {
			// 按步骤顺序（从1开始）存放每一步的流程信息
			Map<Integer, List<ProcessGuideInfo>> map = new TreeMap<Integer, List<ProcessGuideInfo>>();
			// Keys count only rows that have content. With three rows where the second lacks
			// content, the result holds keys 1 and 2. The keys come from list order, not from any
			// field in the row.
			Integer key = 1;
			for (Map<String, Object> eachStepMap : oneList) {
				if (eachStepMap.get("content") != null) {
					List<Map<String, Object>> oneTwoList = JsonUtil
							.jsonArray2List(eachStepMap.get("content")
									.toString());
					List<ProcessGuideInfo> processList = new ArrayList<ProcessGuideInfo>();
					for(Map<String, Object> map2 : oneTwoList)
					{	
						ProcessGuideInfo processInfo = new ProcessGuideInfo();
						// Each missing field becomes an empty string, so every ProcessGuideInfo
						// built here holds non-null values.
						processInfo.setXlh(map2.get("xlh") == null ? "" : map2.get("xlh").toString());
						processInfo.setMc(map2.get("mc") == null ? "" : map2.get("mc").toString());
						processInfo.setNr(map2.get("nr") == null ? "" : map2.get("nr").toString());
						processInfo.setXsh(map2.get("xsh") == null ? "" : map2.get("xsh").toString());
						processInfo.setBzxh(map2.get("bzxh") == null ? "" : map2.get("bzxh").toString());
						processList.add(processInfo);
					}
					map.put(key++, processList);
				}
			}
			return map;
		}
		// A null row list yields null, while a list with no content rows yields an empty map.
		return null;
	}

}
