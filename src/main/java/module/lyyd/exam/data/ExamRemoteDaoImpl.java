/*
 * Fetches exam arrangement records through the inherited remote call and turns each returned map
 * into an ExamInfo. getExamList sets the action name to "getList" before calling the inherited
 * getList. Each field is copied by the same rule, and a null result from the base class is passed
 * on as null.
 */
package module.lyyd.exam.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.exam.IExamDao;
import module.lyyd.exam.entity.ExamInfo;

/**
* @ClassName:ExamRemoteDaoImpl.java
*/
@SuppressWarnings("unchecked")
public class ExamRemoteDaoImpl extends BaseRemoteDaoImpl implements IExamDao  {
	String actionName;
    String basePath;
	String moduleId;


	public ExamRemoteDaoImpl(Handler mHandler, Context context,
			String actionName, String basePath, String moduleId) {
		super(mHandler, context, actionName, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}
	

	@Override
	public List<ExamInfo> getExamList(Map<String, Object> params)
			throws Exception {
		setActionName("getList");
		List<Map<String, Object>> datalist = getList(params);
		if (datalist != null) {
			//封装成对象还原成正常数据集合
			List<ExamInfo> clist = new ArrayList<ExamInfo>();
			for (Map<String, Object> map : datalist) {
				// 封装考试安排信息对象
				ExamInfo eInfo = new ExamInfo();
				// A missing key or a null value becomes "", and anything else becomes its
				// toString(), so a number 3 under "xq" is stored as "3".
				eInfo.setDd(map.get("dd")==null?"":map.get("dd").toString());
				eInfo.setKcmc(map.get("kcmc")==null?"":map.get("kcmc").toString());
				eInfo.setKsxs(map.get("ksxs")==null?"":map.get("ksxs").toString());
				eInfo.setKszws(map.get("kszws")==null?"":map.get("kszws").toString());
				eInfo.setSj(map.get("sj")==null?"":map.get("sj").toString());
				eInfo.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
				eInfo.setXn(map.get("xn")==null?"":map.get("xn").toString());
				eInfo.setXq(map.get("xq")==null?"":map.get("xq").toString());
				eInfo.setYhid(map.get("yhid")==null?"":map.get("yhid").toString());
				eInfo.setYhxm(map.get("yhxm")==null?"":map.get("yhxm").toString());
				eInfo.setJssj(map.get("jssj")==null?"":map.get("jssj").toString());
				clist.add(eInfo);
			}
			return clist;
		} else {
			// Callers get null here rather than an empty list, so they must check for null before
			// iterating.
			return null;
		}
	}


	
}
