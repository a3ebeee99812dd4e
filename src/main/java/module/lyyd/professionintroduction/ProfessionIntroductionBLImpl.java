/*
 * Business object for the profession introduction screens. The constructor builds the remote DAO
 * from this package's Constants and stores it both in its own field and in the inherited
 * remoteDao. Both getters forward to that DAO.
 */
package module.lyyd.professionintroduction;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: ProfessionIntroductionBLImpl
 * @Description: 专业介绍 - 项目实现类 - extends BaseBLImpl, implements IProfessionIntroductionBL
 */
public class ProfessionIntroductionBLImpl extends BaseBLImpl implements
		IProfessionIntroductionBL {

	private ProfessionIntroductionRemoteDaoImpl daoImpl;

	public ProfessionIntroductionBLImpl(Handler handler, Context context) {
		daoImpl = new ProfessionIntroductionRemoteDaoImpl(handler, context, Constants.MODULE_NORMAL,
				Constants.BASE_PATH, Constants.MODULE_ID);
		this.remoteDao = daoImpl;
	}

	@Override
	public List<ProfessionIntroduction> getProfessionIntroductionList(
			Map<String, Object> values) {
		// Any exception from the DAO is printed and swallowed, so a null here means either a
		// failed request or a null reply from the DAO.
		List<ProfessionIntroduction> list = null;
		try {
			list = daoImpl.getProfessionIntroductionList(values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public ProfessionIntroduction getProfessionIntroductionDetail(
			Map<String, Object> values) {
		ProfessionIntroduction majorDetail = null;
		try {
			majorDetail = daoImpl.getProfessionIntroductionDetail(values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return majorDetail;
	}

}
