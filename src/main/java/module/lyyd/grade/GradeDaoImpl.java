/*
 * Fetches grade data through the remote base class and maps it into grade beans: per-term
 * statistics, per-term course grade lists, and a raw summary map. Each method sets its action name
 * first, then calls the inherited getList or getObject. Nested values come back as JSON strings
 * and are parsed with JsonUtil into maps or bean lists.
 */
package module.lyyd.grade;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GradeDaoImpl extends BaseRemoteDaoImpl
		implements IGradeDao {
	
	String actionName;
	String basePath;
	String moduleId;

	
	public GradeDaoImpl(Handler handler, Context ctx,
			String serverUrl, String basePath, String moduleId) {
		super(handler, ctx, serverUrl, basePath,moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}
	

    /* (non-Javadoc)
     * @see module.lyyd.grade.IGradeDao#getStatisticeList(java.util.Map)
     */
	@Override
	public List<StatisticsList> getStatisticeList(Map<String, Object> params) throws Exception {
		setActionName("getStatisticsList");
		List<Map<String, Object>> dataList;
		
		dataList = (List<Map<String, Object>>) getList(params);
		
		List<StatisticsList> list = null;
		
		// A null response yields null rather than an empty list.
		if(dataList != null){
			
			list = new ArrayList<StatisticsList>();
			
			for (Map<String, Object> map : dataList) {
				StatisticsList news = new StatisticsList();
				news.setXnxq((map.get("xnxq") == null ? "" :  map.get("xnxq").toString())); 
				// The statistics block is a JSON object string; when it is missing or equal to "",
				// no StatisticsInfo is set on this entry.
				if (map.get("gradeStatistics") != null && !("".equals(map.get("gradeStatistics")))) {
					Map<String, Object> statisticsMap = JsonUtil.json2Map(map.get("gradeStatistics").toString());
					StatisticsInfo info = new StatisticsInfo();
					info.setJd(statisticsMap.get("jd") ==null ? "" :  statisticsMap.get("jd").toString());
					info.setPjf(statisticsMap.get("pjf") == null ? "" : statisticsMap.get("pjf").toString());
					info.setZdf(statisticsMap.get("zdf") == null ? "" : statisticsMap.get("zdf").toString());
					info.setZgf(statisticsMap.get("zgf") == null ? "" : statisticsMap.get("zgf").toString());
					// The cxkm value is a JSON array string turned into Course beans; when it is
					// absent or empty, setCxkm is not called at all.
					if (statisticsMap.get("cxkm") != null && !statisticsMap.get("cxkm").toString().equals("")) {
						info.setCxkm(JsonUtil.jsonArray2Beans(statisticsMap.get("cxkm").toString(), Course.class));
					}
					news.setGradeSstatistics(info);
				}
			
				list.add(news);
			}
		}
		return list;
	
	}


	/* (non-Javadoc)
	 * @see module.lyyd.grade.IGradeDao#getGradeList(java.util.Map)
	 */
	@Override
	public List<GradeList> getGradeList(Map<String, Object> params) throws Exception {
		setActionName("getList");
		List<Map<String, Object>> dataList;
		
		dataList = (List<Map<String, Object>>) getList(params);

		
		List<GradeList> list = null;
		
		if(dataList != null){
			
			list = new ArrayList<GradeList>();
			
			for (Map<String, Object> map : dataList) {
				GradeList gradelist = new GradeList();
				gradelist.setXnxq((map.get("xnxq") == null ? "" :  map.get("xnxq").toString()));
				// cjlist is only set when its JSON array string is present and non-empty; the
				// expandable adapter reads its size for every group.
				if (map.get("cjlist") != null && !map.get("cjlist").toString().equals("")) {
					gradelist.setCjlist(JsonUtil.jsonArray2Beans(map.get("cjlist").toString(), GradeInfo.class));
				}
				
			
				list.add(gradelist);
				
			}
		}
		return list;
	}
	@Override
	public Map<String, Object> getStatisticeData(Map<String, Object> params) throws Exception {
		// Returns the parsed object unchanged; the statistics screen reads its zjd and pjjd keys.
		setActionName("getSumStatisticsList");
		Map<String, Object> dataMap = getObject(params);
		return dataMap;
	}

}
