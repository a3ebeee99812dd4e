/*
 * Gives the meeting minutes screens four queries, by type list, by type, by record and by title
 * keyword, each passing its parameter map to one remote DAO built with fixed module strings in the
 * constructor. When the DAO throws, the trace is printed and the method returns null.
 */
package module.lyyd.meetingminutes.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.meetingminutes.entity.MeetingMinutes;
import module.lyyd.meetingminutes.entity.MeetingMinutesType;

/**
 * 会议纪要业务层: each call goes to the remote DAO; an exception gives a null result, which the
 * screens treat as a failed load.
 */
public class MeetingMinutesBLImpl extends BaseBLImpl {

    private MeetingMinutesRemoteDaoImpl daoImpl;

    public MeetingMinutesBLImpl(Handler handler, Context context) {
        // The module strings are written in here, where MailBLImpl takes its from Constants.
        daoImpl = new MeetingMinutesRemoteDaoImpl(handler, context, "mobileapi", "protect", "meetingMinutes");
        // This DAO also serves as the base class's remoteDao.
        this.remoteDao = daoImpl;
    }

    public List<MeetingMinutesType> getTypeList(Map<String, Object> params) {
        List<MeetingMinutesType> list = null;
        try {
            list = daoImpl.getTypeList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<MeetingMinutes> getListByType(Map<String, Object> params) {
        List<MeetingMinutes> list = null;
        try {
            // Parameters go through unchanged; this layer adds no keys.
            list = daoImpl.getListByType(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public MeetingMinutes getDetail(Map<String, Object> params) {
        MeetingMinutes minutes = null;
        try {
            minutes = daoImpl.getDetail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutes;
    }

    public List<MeetingMinutes> getListByKey(Map<String, Object> params) {
        List<MeetingMinutes> list = null;
        try {
            list = daoImpl.getListByKey(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
