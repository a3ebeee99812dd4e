package module.lyoayd.todoitemj.entity;

/**
 * A document-number word (文号代字) of a category: its id and the text put in the number.
 */
public class DocNumWord {

    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The text put into the document number. id only identifies the word.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
