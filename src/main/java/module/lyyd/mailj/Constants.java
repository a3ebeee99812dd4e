package module.lyyd.mailj;

/**
 * Request paths of the mail module, passed to the remote DAO by MailBLImpl.
 */
public class Constants {

    /**
     * These are the same first two path parts the other modules pass to their remote DAOs.
     */
    public static final String MODULE_NORMAL = "mobileapi";
    public static final String BASE_PATH = "protect";
    /** 邮件服务名 */
    public static final String MODULE_ID = "jlyoa_innermail";
    /** 部门、人员服务名：收件人从部门树中选取 */
    public static final String MODULE_DEPT_ID = "jlyoa_department";
}
