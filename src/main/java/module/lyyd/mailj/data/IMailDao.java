/*
 * Declares the mail module's server operations, each taking a map of request parameters: counts
 * come back as a map, lists and details as entity objects, and every write (send, reply, save,
 * delete, restore, mark read) as an OpResultBean with the server's message. MailBLImpl calls
 * methods of the same names through its two DAO fields.
 */
package module.lyyd.mailj.data;

import java.util.List;
import java.util.Map;

import module.lyyd.mailj.entity.DeptInfo;
import module.lyyd.mailj.entity.Group;
import module.lyyd.mailj.entity.MailDetailInfo;
import module.lyyd.mailj.entity.MailListInfo;
import module.lyyd.mailj.entity.PersonInfo;

/**
 * Remote calls of the mail module; every method may throw.
 */
public interface IMailDao {

    /** 各邮箱邮件数 */
    public Map<String, Object> getCount(Map<String, Object> params) throws Exception;

    /** 一页邮件 */
    public MailListInfo getMailList(Map<String, Object> params) throws Exception;

    /**
     * One department's people; MailBLImpl routes this through its department DAO, not the mail
     * one.
     */
    public List<PersonInfo> getUserByDepartment(Map<String, Object> params) throws Exception;

    /**
     * One mail's full content, as opposed to the list row from getMailList.
     */
    public MailDetailInfo getDetail(Map<String, Object> params) throws Exception;

    /** 草稿详情 */
    public MailDetailInfo getDrafDetail(Map<String, Object> params) throws Exception;

    public OpResultBean sendEmail(Map<String, Object> params) throws Exception;

    public OpResultBean replyMail(Map<String, Object> params) throws Exception;

    /**
     * Sends a mail already stored as a draft.
     */
    public OpResultBean sendDraftEmail(Map<String, Object> params) throws Exception;

    /** 存草稿 */
    public OpResultBean saveEditEmail(Map<String, Object> params) throws Exception;

    /** 更新已有草稿 */
    public OpResultBean editDraftUpdateEmail(Map<String, Object> params) throws Exception;

    /** 清空已删除 */
    public OpResultBean emptyDelEmail(Map<String, Object> params) throws Exception;

    /**
     * The returned msg carries the box type the mail was deleted from.
     */
    public OpResultBean delEmail(Map<String, Object> params) throws Exception;

    /** 标记为已读 */
    public OpResultBean getChangeRead(Map<String, Object> params) throws Exception;

    public List<Group> getGroupsList(Map<String, Object> params) throws Exception;

    /** 还原已删除邮件 */
    public OpResultBean rebackDelEmail(Map<String, Object> params) throws Exception;

    /**
     * The top-level departments, the starting point of the recipient tree.
     */
    public List<DeptInfo> getRootDepartment(Map<String, Object> params) throws Exception;

    /**
     * One DeptInfo whose subDeptList nests the departments below the given parent.
     */
    public DeptInfo getDepartmentByParent(Map<String, Object> params) throws Exception;
}
