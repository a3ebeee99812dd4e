package module.lyoayd.todoitemj.entity;

/**
 * One row of the department tree in UserPickerVC: a department (level 0 or 1) or a person
 * (level 2). Rows are linked by number: parendId is the id of the row it hangs under (-1 for a
 * top row); tag is the department id or the person's account, contentText what the row shows.
 */
public class Element {

    /** Whether the row is ticked. */
    private boolean checked;
    /** Whether the row shows a box that can be ticked. */
    private boolean checkable;
    /**
     * Department id or account. TreeViewAdapter uses it as the key in every Constants choice map,
     * so it must be unique per chosen row.
     */
    private String tag;
    private String contentText;
    private int level;
    private int id;
    /**
     * Matched against other rows' id with ==, so ids must be unique among loaded rows.
     */
    private int parendId;
    private boolean hasChildren;
    private boolean expanded;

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

    public int getParendId() {
        return parendId;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    /**
     * Only checked, hasChildren and expanded can change after construction. The other fields are
     * fixed by the constructor.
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
