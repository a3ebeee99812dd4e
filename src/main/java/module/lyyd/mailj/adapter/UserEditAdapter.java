package module.lyyd.mailj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.ArrayList;

import module.lyyd.mailj.UserEditVC;

/**
 * The chosen recipients in UserEditVC: a name and a check box per person, the box showing and
 * changing the person's entry in UserEditVC.state, so only the ticked ones are kept.
 */
public class UserEditAdapter extends BaseAdapter {
    /**
     * Both lists are read by the same position, so they must have the same order and length. The
     * row count comes from userIdsList alone.
     */
    private ArrayList<String> userIdsList;
    private ArrayList<String> userNamesList;
    private LayoutInflater inflater;

    public UserEditAdapter(Context context, ArrayList<String> userIdsList, ArrayList<String> userNamesList) {
        this.userIdsList = userIdsList;
        this.userNamesList = userNamesList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return userIdsList.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the name, while the check box is keyed by the id at the same position.
        return userNamesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.todoitem_user_edit_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.user_item_name)).setText(userNamesList.get(position));
        final String userId = userIdsList.get(position);
        CheckBox box = (CheckBox) convertView.findViewById(R.id.user_item_checkbox);
        box.setChecked(UserEditVC.state.get(userId));
        // Set on every bind: a recycled row must act for its new person.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This writes straight into UserEditVC.state, so the choice holds when the row
                // scrolls away and is rebound.
                UserEditVC.state.put(userId, ((CheckBox) v).isChecked());
            }
        });
        return convertView;
    }
}
