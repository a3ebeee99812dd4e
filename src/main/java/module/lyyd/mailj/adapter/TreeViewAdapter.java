package module.lyyd.mailj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.ArrayList;

import module.lyyd.mailj.Constants1;
import module.lyyd.mailj.entity.Element;

/**
 * Rows of the recipient tree in UserPickerVC. elements are the rows shown (TreeViewItemClickListener
 * inserts and removes children as nodes open and shut), elementsData every node loaded. A row is
 * indented by its level, a node that opens shows an arrow, and a tickable node a check box: a
 * ticked department goes into Constants1.choices (UserPickerVC fetches its people on confirm), a
 * ticked person into Constants1.choices_user as "name/department"; Constants1.choices_temp holds
 * every ticked node.
 */
public class TreeViewAdapter extends BaseAdapter {
    /**
     * Both lists are kept by reference, not copied, so the caller's inserts and removals show once
     * the adapter is told the data changed.
     */
    private ArrayList<Element> elements;
    private ArrayList<Element> elementsData;
    private LayoutInflater inflater;

    public TreeViewAdapter(Context context, ArrayList<Element> elements, ArrayList<Element> elementsData,
            LayoutInflater inflater) {
        this.elements = elements;
        this.elementsData = elementsData;
        this.inflater = inflater;
    }

    public ArrayList<Element> getElements() {
        return elements;
    }

    public ArrayList<Element> getElementsData() {
        return elementsData;
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Object getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.todoitem_treeview_item, parent, false);
        }
        final Element element = elements.get(position);
        // The indent is 30 px per level: a level 0 row sits at 0 and a person at level 2 at 60.
        convertView.setPadding(30 * element.getLevel(), 0, 0, 0);
        ImageView icon = (ImageView) convertView.findViewById(R.id.tree_icon);
        if (element.isHasChildren()) {
            icon.setImageResource(element.isExpanded() ? R.drawable.arrow_down : R.drawable.arrow_right);
            icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so text lines up whether or not a
            // row can open.
            icon.setVisibility(View.INVISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.treeText)).setText(element.getContentText());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.user_item_checkbox);
        check.setVisibility(element.isCheckable() ? View.VISIBLE : View.INVISIBLE);
        // People found ticked when their department opens are only in choices_temp.
        check.setChecked(element.isChecked() || Constants1.choices_temp.containsKey(element.getTag()));
        // A new listener is set on every bind because a recycled row must act for the element it
        // shows now, not the one it was built for.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                element.setChecked(checked);
                String tag = element.getTag();
                String name = element.getContentText();
                // Ticking puts the tag into choices_temp and into one of choices (level below 2)
                // or choices_user. Unticking removes it from all three, whichever one held it.
                if (checked) {
                    Constants1.choices_temp.put(tag, name);
                    if (element.getLevel() < 2) { // a department
                        Constants1.choices.put(tag, name);
                    } else {
                        // If no loaded node is the parent, the value ends in a bare slash, e.g.
                        // "name/".
                        Constants1.choices_user.put(tag, name + "/" + getParentName(element));
                    }
                } else {
                    Constants1.choices_temp.remove(tag);
                    Constants1.choices.remove(tag);
                    Constants1.choices_user.remove(tag);
                }
            }
        });
        return convertView;
    }

    /** The name of the department a person row hangs under. */
    private String getParentName(Element element) {
        // This matches on node id, never on tag, and the first match wins.
        for (Element e : elementsData) {
            if (e.getId() == element.getParendId()) {
                return e.getContentText();
            }
        }
        // A person whose parent is not among the loaded nodes gets an empty department name.
        return "";
    }
}
