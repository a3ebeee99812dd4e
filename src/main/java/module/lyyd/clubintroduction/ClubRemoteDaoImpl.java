/*
 * Remote data access for clubs. Each method sets the base class's action name to the list or
 * detail action from Constants, then requests through the inherited getList or getObject. It
 * copies xsid, xsmc, xslr, xsjb and xssxh from each returned map into a ClubInfo. A null response
 * is returned as null, so callers must check for it; an empty list response yields an empty list.
 */
package module.lyyd.clubintroduction;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClubRemoteDaoImpl extends BaseRemoteDaoImpl implements IClubDao {
	String actionName;
	String basePath;
	String moduleId;

	public ClubRemoteDaoImpl(Handler handler, Context context, String module,
			String basePath, String moduleId) {
		super(handler, context, module, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	@Override
	public List<ClubInfo> getClubList(Map<String, Object> paramMap)
			throws Exception {
		// The action has to be set before getList runs, because it is set on the shared base
		// state.
		setActionName(Constants.ACTION_GET_CLUB_LIST);
		List<Map<String, Object>> cList = this.getList(paramMap);
		List<ClubInfo> list = null;

		if (cList == null) {
			return null;
		} else {
			list = new ArrayList<ClubInfo>();
			for (Map<String, Object> _map : cList) {
				ClubInfo map = new ClubInfo();
				// A missing or null key becomes an empty string, so every ClubInfo field is
				// non-null.
				map.setXsid(_map.get("xsid") == null ? "" : _map.get("xsid")
						.toString());
				map.setXsmc(_map.get("xsmc") == null ? "" : _map.get("xsmc")
						.toString());
				map.setXslr(_map.get("xslr") == null ? "" : _map.get("xslr")
						.toString());
				map.setXsjb(_map.get("xsjb") == null ? "" : _map.get("xsjb")
						.toString());
				map.setXssxh(_map.get("xssxh") == null ? "" : _map.get("xssxh")
						.toString());
				list.add(map);
			}
		}
		return list;
	}

	@Override
	public ClubInfo getClubDetail(Map<String, Object> paramMap)
			throws Exception {
		setActionName(Constants.ACTION_GET_CLUB_DETAIL);
		// getObject returns a single map; a null map gives a null ClubInfo rather than an empty
		// one.
		Map<String, Object> _map = this.getObject(paramMap);
		ClubInfo map = null;

		if (_map != null) {
			map = new ClubInfo();
			map.setXsid(_map.get("xsid") == null ? "" : _map.get("xsid")
					.toString());
			map.setXsmc(_map.get("xsmc") == null ? "" : _map.get("xsmc")
					.toString());
			map.setXslr(_map.get("xslr") == null ? "" : _map.get("xslr")
					.toString());
			map.setXsjb(_map.get("xsjb") == null ? "" : _map.get("xsjb")
					.toString());
			map.setXssxh(_map.get("xssxh") == null ? "" : _map.get("xssxh")
					.toString());
		}

		return map;
	}

}
