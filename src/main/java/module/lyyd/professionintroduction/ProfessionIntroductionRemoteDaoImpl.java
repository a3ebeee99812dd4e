/*
 * Remote DAO for majors. Each method sets its action name, prints the current URL, fetches through
 * the inherited getList or getObject, and copies the named fields into ProfessionIntroduction
 * objects.
 */
package module.lyyd.professionintroduction;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ProfessionIntroductionRemoteDaoImpl
 * @Description: 专业介绍 - 远程DAO实现类 - extends BaseRemoteDaoImpl 
 */
public class ProfessionIntroductionRemoteDaoImpl extends BaseRemoteDaoImpl
		implements IProfessionIntroductionDao {

	String basePath;
	String moduleId;
	String actionName;

	public ProfessionIntroductionRemoteDaoImpl(Handler handler,
			Context context, String mainServerType, String BASE_PATH,
			String moduleId) {
		super(handler, context, mainServerType, BASE_PATH, moduleId);
		this.basePath = BASE_PATH;
		this.moduleId = moduleId;
	}

	@Override
	public List<ProfessionIntroduction> getProfessionIntroductionList(
			Map<String, Object> values) throws Exception {
		// 1、设置 actionName
		setActionName(Constants.ACTION_GET_MAJOR_LIST);

		System.out.println("------" + getUrl());

		// 2、获取专业列表 - oneList
		List<Map<String, Object>> oneList = this.getList(values);

		// 3、遍历oneList，以层获取属性变量，最后生成ProfessionIntroduction对象，添加至list中
		if (oneList != null) {
			// A null row list returns null, while an empty one returns an empty list, which the
			// list screen shows as the no-data panel.
			List<ProfessionIntroduction> list = new ArrayList<ProfessionIntroduction>();
			for (Map<String, Object> map : oneList) {
				ProfessionIntroduction professionintroduction = new ProfessionIntroduction();
				// Missing xsid or xsmc values become empty strings.
				professionintroduction.setXsid(map.get("xsid") == null ? ""
						: map.get("xsid").toString());
				professionintroduction.setXsmc(map.get("xsmc") == null ? ""
						: map.get("xsmc").toString());
				list.add(professionintroduction);
			}
			return list;
		}
		return null;
	}

	@Override
	public ProfessionIntroduction getProfessionIntroductionDetail(
			Map<String, Object> values) throws Exception {
		// 1、设置 actionName
		setActionName(Constants.ACTION_GET_MAJOR_DETAIL);

		System.out.println("---------" + getUrl());

		// 2、getObject, map
		Map<String, Object> map = this.getObject(values);
		// Only xslr is filled in the detail object, and the result stays null when getObject
		// returns null.
		ProfessionIntroduction professionintroduction = null;
		if (map != null) {
			professionintroduction = new ProfessionIntroduction();
			professionintroduction.setXslr(map.get("xslr") == null ? "" : map
					.get("xslr").toString());
		}
		return professionintroduction;
	}
}
