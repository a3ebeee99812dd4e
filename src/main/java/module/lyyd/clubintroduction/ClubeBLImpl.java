/*
 * Business layer for clubs that forwards to ClubRemoteDaoImpl and turns any exception into a null
 * result after printing the stack trace. Callers therefore get null both when a request fails and
 * when the DAO returns null.
 */
package module.lyyd.clubintroduction;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

public class ClubeBLImpl extends BaseBLImpl implements IClubBL {

    private ClubRemoteDaoImpl daoImpl;

    public ClubeBLImpl(Handler handler, Context context) {
        this.daoImpl = new ClubRemoteDaoImpl(handler, context, Constants.MODULE_NORMAL,
                Constants.BASE_PATH, Constants.MODULE_ID);
        // The same DAO instance is also stored in the base class's remoteDao field.
        this.remoteDao = daoImpl;
    }

    @Override
    public List<ClubInfo> getClubList(Map<String, Object> paramMap) {
        List<ClubInfo> list = null;
        try {
            list=daoImpl.getClubList(paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public ClubInfo getClubDetail(Map<String, Object> paramMap) {
        ClubInfo detail=null;
        try {
            detail=daoImpl.getClubDetail(paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

}
