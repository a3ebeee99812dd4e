/*
 * The remote service is called with the action "getDutyByMonth", and its reply is turned into a
 * DatePlanInfo holding a remark and a list of PlanInfo rows. The method returns null when
 * getObject gives no map.
 */
package module.lyyd.duty.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.duty.entity.DatePlanInfo;
import module.lyyd.duty.entity.PlanInfo;

public class DutyPlanRemoteDao extends BaseRemoteDaoImpl implements IDutyPlanDao {

	public DutyPlanRemoteDao(Handler handler, Context context,
			String classCode, String baseUrl, String module) {
		super(handler, context, classCode, baseUrl, module);
	}

	@Override
	public DatePlanInfo getListByMonth(Map<String, Object> param)
			throws Exception {
		setActionName("getDutyByMonth");
		Map<String, Object> dataMap = getObject(param);
		List<PlanInfo> planList = new ArrayList<PlanInfo>();
		DatePlanInfo datePlanInfo = new DatePlanInfo();
		// A missing reply gives null rather than an empty DatePlanInfo, so callers must check for
		// it. When a map is present, its "zblb" value is read without a null check and must be
		// present.
		if( dataMap != null ){
			datePlanInfo.setBz(dataMap.get("bz") == null ? "":dataMap.get("bz").toString());
			//bz	值班备注
			List<Map<String, Object>> dutyList =  JsonUtil.jsonArray2List(dataMap.get("zblb").toString());
			// Each entry's keys "0" to "3" fill fields zero to three, and any missing key becomes
			// an empty string.
			for( Map<String, Object> map : dutyList ){
				PlanInfo pi = new PlanInfo();
				pi.setZero(map.get("0") == null ? "" : map.get("0").toString());
				pi.setThree(map.get("3") == null ? "" : map.get("3").toString());
				pi.setTwo(map.get("2") == null ? "" : map.get("2").toString());
				pi.setOne(map.get("1") == null ? "" : map.get("1").toString());
				planList.add(pi);
			}
			datePlanInfo.setPlanList(planList);
		}else{
			return null;
		}
		
		return datePlanInfo;
	}
	

}
