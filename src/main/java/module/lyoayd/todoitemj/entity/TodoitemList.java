package module.lyoayd.todoitemj.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the to-do or done list: the rows of this page and the total count the server
 * reports for the whole list (text as received, "" when the server sent none).
 */
public class TodoitemList {

    private String total;
    private List<TodoitemInfo> rows;

    /**
     * The count is text, not a number. Parse it, handling "", before comparing it with rows
     * loaded.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * The rows of this page; an empty list when the answer carried none, so a page with no rows
     * shows as an empty list.
     */
    public List<TodoitemInfo> getRows() {
        // A null rows gives a new list on every call, so items added to the returned list are then
        // lost.
        return rows == null ? new ArrayList<TodoitemInfo>() : rows;
    }

    public void setRows(List<TodoitemInfo> rows) {
        this.rows = rows;
    }
}
