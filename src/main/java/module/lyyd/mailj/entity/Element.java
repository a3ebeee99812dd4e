package module.lyyd.mailj.entity;

/**
 * One node of the recipient tree in UserPickerVC: a department (level 0 or 1) or a person
 * (level 2). Nodes are linked by number: a child's parendId is its parent's id (-1 for the top
 * level), and tag is the department code or the person's account.
 */
public class Element {
    /** 是否打勾 */
    private boolean checked;
    /** 是否显示勾选框 */
    private boolean checkable;
    /** 部门代码或人员帐号 */
    private String tag;
    /** 显示的名称 */
    private String contentText;
    /** 层级，0 起 */
    private int level;
    /** 节点编号 */
    private int id;
    /** 上级节点编号，顶层为 -1 */
    private int parendId;
    /** 是否可展开 */
    private boolean hasChildren;
    /** 是否已展开 */
    private boolean expanded;

    /**
     * Only checked, hasChildren and expanded change after construction. Tag, level, id, parendId
     * and checkable are fixed, so a moved or renamed node must be built anew.
     */
    public Element(boolean checked, boolean checkable, String tag, String contentText, int level,
            int id, int parendId, boolean hasChildren, boolean expanded) {
        this.checked = checked;
        this.checkable = checkable;
        this.tag = tag;
        this.contentText = contentText;
        this.level = level;
        this.id = id;
        this.parendId = parendId;
        this.hasChildren = hasChildren;
        this.expanded = expanded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public String getTag() {
        return tag;
    }

    public String getContentText() {
        return contentText;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }

    /**
     * Compare this with other nodes' getId, never with their tag. Top-level nodes hold -1 here.
     */
    public int getParendId() {
        return parendId;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    /**
     * When this is false the adapter hides the node's arrow, even if the node was built as
     * openable.
     */
    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
