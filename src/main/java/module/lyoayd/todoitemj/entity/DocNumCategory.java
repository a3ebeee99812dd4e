package module.lyoayd.todoitemj.entity;

/**
 * A category of document numbers (文号类别) the user may give: its id and text.
 */
public class DocNumCategory {

    private String id;
    private String text;

    /**
     * The id that selects this category. text is only what the user sees.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
