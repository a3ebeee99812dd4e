package module.lyoayd.todoitemj.adapter;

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

import module.lyoayd.todoitemj.Constants;
import module.lyoayd.todoitemj.entity.Element;

/**
 * Rows of UserPickerVC's department tree. elements are the rows shown, in order (the
 * TreeViewItemClickListener opens and shuts departments in it); elementsData every row loaded so
 * far. A tick goes into the picker's choices in Constants the way UserPickerVC reads them back.
 */
public class TreeViewAdapter extends BaseAdapter {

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
        // A recycled row is reused. Padding, icon, text, box and listener are all set again below,
        // so nothing from the row it showed before stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.todoitem_treeview_item, parent, false);
        }
        final Element element = elements.get(position);
        // 30px per level, so a row sits under the department it belongs to.
        convertView.setPadding(30 * element.getLevel(), 0, 0, 0);
        ImageView icon = (ImageView) convertView.findViewById(R.id.tree_icon);
        if (element.isHasChildren()) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(element.isExpanded() ? R.drawable.arrow_down : R.drawable.arrow_right);
        } else {
            // INVISIBLE, not GONE, keeps the icon's space, so rows without children line up with
            // rows that have an arrow.
            icon.setVisibility(View.INVISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.treeText)).setText(element.getContentText());
        CheckBox box = (CheckBox) convertView.findViewById(R.id.user_item_checkbox);
        box.setVisibility(element.isCheckable() ? View.VISIBLE : View.GONE);
        // choices_temp holds what was chosen before, and the people of a department found chosen.
        box.setChecked(element.isChecked() || Constants.choices_temp.containsKey(element.getTag()));
        // A new listener on every bind, so a recycled box acts on the row it now shows.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(element, ((CheckBox) v).isChecked());
                // Redraws every row, because a tick in a single picker may have unticked others.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Puts a ticked row into the choices, or takes an unticked one out. The single pickers keep
     * one choice only. In the multiple user picker a department goes into choices (its people are
     * fetched on confirm) and a person into choices_user as "name/department".
     */
    private void choose(Element element, boolean on) {
        String type = Constants.type;
        // Only a tick clears everything. An untick in a single picker just removes that row below.
        if (on && ("singleUserPicker".equals(type) || "singleDeptPicker".equals(type))) {
            Constants.choices.clear();
            Constants.choices_temp.clear();
            Constants.choices_user.clear();
            // elementsData, not elements, so rows hidden under a shut department are unticked too.
            for (Element e : elementsData) {
                e.setChecked(false);
            }
        }
        element.setChecked(on);
        String id = element.getTag();
        String name = element.getContentText();
        // A person goes into choices_user, never into choices, so choices keeps departments only
        // in this picker.
        if (element.getLevel() == 2 && "multiUserPicker".equals(type)) {
            if (on) {
                Constants.choices_temp.put(id, name);
                // For example, name A under department B is stored as "A/B", or "A/" when no
                // parent row is loaded.
                Constants.choices_user.put(id, name + "/" + getParentName(element));
            } else {
                Constants.choices_temp.remove(id);
                Constants.choices_user.remove(id);
            }
        } else if (on) {
            Constants.choices.put(id, name);
            Constants.choices_temp.put(id, name);
        } else {
            Constants.choices.remove(id);
            Constants.choices_temp.remove(id);
        }
    }

    /**
     * Scans every loaded row for the parent's id. Returns "" when none matches.
     */
    private String getParentName(Element element) {
        for (Element e : elementsData) {
            if (e.getId() == element.getParendId()) {
                return e.getContentText();
            }
        }
        return "";
    }
}
