/*
 * Gives the screens one call per mail operation: each method passes its parameter map unchanged to
 * one of two DAO instances built in the constructor and hands back the DAO's result. If the DAO
 * throws, the stack trace is printed and the method returns null, so callers must treat null as
 * failure; it does not say what went wrong. Both DAO instances share the handler, context,
 * MODULE_NORMAL and BASE_PATH and differ only in the module id.
 */
package module.lyyd.mailj.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.mailj.Constants;
import module.lyyd.mailj.entity.DeptInfo;
import module.lyyd.mailj.entity.MailDetailInfo;
import module.lyyd.mailj.entity.MailListInfo;
import module.lyyd.mailj.entity.PersonInfo;

/**
 * Business layer of the mail module. Mail calls go to the mail service, the department tree and
 * its people to the department service; each call turns an exception into a null result, and
 * the DAO reports server errors to the handler (message 1000).
 */
public class MailBLImpl extends BaseBLImpl {

    /**
     * Mail service calls, built with MODULE_ID.
     */
    private MailRemoteDaoIpml daoImpl;
    /**
     * Department tree and people calls, built with MODULE_DEPT_ID.
     */
    private MailRemoteDaoIpml deptDaoImpl;

    public MailBLImpl(Handler handler, Context context) {
        daoImpl = new MailRemoteDaoIpml(handler, context, Constants.MODULE_NORMAL, Constants.BASE_PATH,
                Constants.MODULE_ID);
        deptDaoImpl = new MailRemoteDaoIpml(handler, context, Constants.MODULE_NORMAL, Constants.BASE_PATH,
                Constants.MODULE_DEPT_ID);
        // Only the mail DAO becomes remoteDao, so whatever the base class does through remoteDao
        // uses the mail module id, not the department one.
        this.remoteDao = daoImpl;
    }

    /** 各邮箱邮件数 */
    public Map<String, Object> getCount(Map<String, Object> params) {
        Map<String, Object> result = null;
        try {
            // The map goes through as given; its keys are what the server expects and nothing here
            // checks them.
            result = daoImpl.getCount(params);
        } catch (Exception e) {
            // The exception stops here; a caller only sees the null below.
            e.printStackTrace();
        }
        return result;
    }

    /** 一页邮件 */
    public MailListInfo getMailList(Map<String, Object> params) {
        // Null here means failure; a page with no mail instead arrives as a MailListInfo whose
        // emailList is empty.
        MailListInfo result = null;
        try {
            result = daoImpl.getMailList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 邮件详情 */
    public MailDetailInfo getDetail(Map<String, Object> params) {
        MailDetailInfo result = null;
        try {
            result = daoImpl.getDetail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 草稿详情 */
    public MailDetailInfo getDraftDetail(Map<String, Object> params) {
        MailDetailInfo result = null;
        try {
            result = daoImpl.getDrafDetail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 发送邮件 */
    public OpResultBean sendEmail(Map<String, Object> params) {
        OpResultBean result = null;
        try {
            // A non-null result's msg is the server's reply text.
            result = daoImpl.sendEmail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 回复邮件 */
    public OpResultBean replyMail(Map<String, Object> params) {
        OpResultBean result = null;
        try {
            result = daoImpl.replyMail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 发送草稿 */
    public OpResultBean sendDraftEmail(Map<String, Object> params) {
        OpResultBean result = null;
        try {
            result = daoImpl.sendDraftEmail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 存草稿 */
    public OpResultBean saveEditEmail(Map<String, Object> params) {
        OpResultBean result = null;
        try {
            result = daoImpl.saveEditEmail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 更新草稿 */
    public OpResultBean editDraftUpdateEmail(Map<String, Object> params) {
        OpResultBean result = null;
        try {
            // Updates an existing draft, where saveEditEmail above stores a new one.
            result = daoImpl.editDraftUpdateEmail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 清空已删除 */
    public OpResultBean emptyDelEmail(Map<String, Object> params) {
        OpResultBean result = null;
        try {
            result = daoImpl.emptyDelEmail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 删除邮件 */
    public OpResultBean delEmail(Map<String, Object> params) {
        OpResultBean result = null;
        try {
            // On success, msg tells which box the mail was deleted from.
            result = daoImpl.delEmail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 还原已删除邮件 */
    public OpResultBean rebackDelEmail(Map<String, Object> params) {
        OpResultBean result = null;
        try {
            result = daoImpl.rebackDelEmail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 标记为已读 */
    public OpResultBean getChangeRead(Map<String, Object> params) {
        OpResultBean result = null;
        try {
            result = daoImpl.getChangeRead(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 根部门 */
    public List<DeptInfo> getRootDepartment(Map<String, Object> params) {
        List<DeptInfo> result = null;
        try {
            // Department calls use deptDaoImpl; sending them through daoImpl would reach the
            // server with the mail module id instead.
            result = deptDaoImpl.getRootDepartment(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 部门树 */
    public DeptInfo getDepartmentByParent(Map<String, Object> params) {
        DeptInfo result = null;
        try {
            // The whole subtree comes back in one DeptInfo; callers must check for null before
            // walking subDeptList.
            result = deptDaoImpl.getDepartmentByParent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 部门人员 */
    public List<PersonInfo> getUserByDepartment(Map<String, Object> params) {
        List<PersonInfo> result = null;
        try {
            // Also department-service; each PersonInfo carries its own department code and name.
            result = deptDaoImpl.getUserByDepartment(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
