/*
 * Holds one row of a tree-shaped picker list: the node's own id, its parent's id and its depth
 * level, plus flags for expansion, check state, selection and loading, and department and user
 * detail fields. The two click listeners read isChild and itemList to decide whether to request
 * child departments or users. They pass this node's level plus one for the new rows. Every field
 * is a plain get/set pair with no checks, so nulls and duplicates are kept as given.
 */
package common.widget.choiceWeight.entity;

public class Contact {
    /**
     * Int constants, also returned by the static getters below; no field in this class is compared
     * against them.
     */
    public static final int TOP_LEVEL = 0;
    public static final int NO_PARENT = -1;
    private String name;
    private String uqid;
    /**
     * Filled from the constructor's parentId. CheckClickListener hands it to Operator.setDataNodes
     * together with uqid.
     */
    private String parendId;
    private boolean isExpanded;
    private boolean enableCheck;
    private int level;
    /**
     * CheckClickListener does not flip this itself; it sends the negated value to Operator.
     */
    private boolean isSelect;

    /**
     * The listeners treat false as "children not fetched yet", and only then do they issue a
     * request.
     */
    private boolean isChild;//是否有子级
    /**
     * When false, a tap requests sub-departments (or users, in CheckClickListener's person mode).
     * When true, TreeViewItemClickListener defers to Operator.reflesh.
     */
    private boolean itemList;

    public boolean isJdsx() {
        return jdsx;
    }

    public void setJdsx(boolean jdsx) {
        this.jdsx = jdsx;
    }

    private String sjbmdm;//上级部门代码
    private String bmdm;//部门代码

    private boolean jdsx;
    private String bmmc;//人员所在的部门名称
    private String sjhm;//手机号码
    private String xb;//性别
    private String yhxm;//用户姓名
    private String yhm;//用户名
    /**
     * Stores id as uqid and parentId as parendId. The select, check, isChild and itemList flags
     * start false.
     */
    public Contact(String name, int level,String id,String parentId, boolean hasChildren,boolean isExpanded){
        this.name=name;
        this.level=level;
        this.uqid = id;
        this.parendId=parentId;
        this.isExpanded=isExpanded;
    }
    /**
     * Gives a node with only a depth set. Name, ids and department fields stay null until their
     * setters run.
     */
    public Contact(int level) {
        this.level = level;
        this.isExpanded = false;
    }

    public String getUqid() {
        return uqid;
    }

    public void setUqid(String uqid) {
        this.uqid = uqid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
    public boolean isEnableCheck() {
        return enableCheck;
    }

    public void setEnableCheck(boolean enableCheck) {
        this.enableCheck = enableCheck;
    }

    public String getParendId() {
        return parendId;
    }

    public void setParendId(String parendId) {
        this.parendId = parendId;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean getIsChild() {
        return isChild;
    }

    public void setIsChild(boolean ischild) {
        this.isChild = ischild;
    }

    public boolean getItemList() {
        return itemList;
    }

    public void setItemList(boolean itemList) {
        this.itemList = itemList;
    }

    public static int getNoParent() {
        return NO_PARENT;
    }

    public static int getTopLevel() {
        return TOP_LEVEL;
    }

    public String getSjbmdm() {
        return sjbmdm;
    }

    public void setSjbmdm(String sjbmdm) {
        this.sjbmdm = sjbmdm;
    }

    public String getBmdm() {
        return bmdm;
    }
    public void setBmdm(String bmdm) {
        this.bmdm = bmdm;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getYhxm() {
        return yhxm;
    }

    public void setYhxm(String yhxm) {
        this.yhxm = yhxm;
    }

    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc (String bmmc) {
        this.bmmc = bmmc;
    }


}
