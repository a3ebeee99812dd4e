/*
 * Wraps ProcessGuideRemoteDaoImpl as the process guide business object. The constructor builds the
 * DAO from this package's Constants and getProcessGuide forwards to it, turning any exception into
 * a null result.
 */
package module.lyyd.processguide;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: ProcessGuideBLImpl
 * @Description: 流程图 - 项目实现类 
 */
public class ProcessGuideBLImpl extends BaseBLImpl implements IProcessGuideBL {

	private ProcessGuideRemoteDaoImpl daoImpl;

	public ProcessGuideBLImpl(Handler handler, Context context) {
		daoImpl = new ProcessGuideRemoteDaoImpl(handler, context, Constants.MODULE_NORMAL, Constants.BASE_PATH,
				Constants.MODULE_ID);
		this.remoteDao = daoImpl;
	}

	@Override
	public Map<Integer, List<ProcessGuideInfo>> getProcessGuide(
			Map<String, Object> values) {
		// Stays null when the DAO throws, so callers see the same null for a failed request as for
		// a null reply from the DAO.
		Map<Integer, List<ProcessGuideInfo>> map = null;
		try {
			map = daoImpl.getProcessGuide(values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

}
