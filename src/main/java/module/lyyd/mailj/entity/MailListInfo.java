package module.lyyd.mailj.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a mail box: the box it belongs to and its rows.
 */
public class MailListInfo {
    /** 邮箱类型【1:草稿 ; 2:发件箱; 3:收件箱; 4:已删除;】 */
    private String listType;
    /** 邮件列表；一页没有邮件时为空列表 */
    private List<MailItemInfo> emailList = new ArrayList<MailItemInfo>();

    /**
     * A string holding "1" to "4". Compare with those strings, not with numbers.
     */
    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    /**
     * This starts as an empty list, so a page with no mail needs no null check unless setEmailList
     * was given null.
     */
    public List<MailItemInfo> getEmailList() {
        return emailList;
    }

    public void setEmailList(List<MailItemInfo> emailList) {
        this.emailList = emailList;
    }
}
