package module.lyyd.campus;

/**
 * One campus item, as the list and search actions send it (content only with the detail action).
 */
public class Campus {

    /** id */
    private String id;
    /** 标题 */
    private String title;
    /** 发布日期 */
    private String add_date;
    /** 内容 */
    private String content;

    /**
     * id and content have setters only, so content cannot be read back through this class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The adapter shows this as the server sent it, without reformatting.
     */
    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
