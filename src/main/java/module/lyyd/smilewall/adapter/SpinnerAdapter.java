package module.lyyd.smilewall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import module.lyyd.smilewall.data.reporttype;

/**
 * The report types in the drop-down list of the report dialog. It keeps the position of the type
 * chosen last (the first one until a row is tapped): a tapped row becomes the chosen one and is
 * then passed on to the list's item click listener, which shows it in the dialog's field.
 */
public class SpinnerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<reporttype> list;
    /**
     * Starts at 0, so the first type counts as chosen until a row is tapped.
     */
    private int myposition = 0;

    public SpinnerAdapter(Context context, List<reporttype> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public reporttype getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, and that is what the click passes on.
        return position;
    }

    /** The position of the report type chosen last. */
    public int getMyposition() {
        return myposition;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout parameters from the item layout are
            // not applied.
            convertView = inflater.inflate(R.layout.smilewall_spinner_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_spinner_text))
                .setText(getItem(position).getReporttext());
        // Set again on every call because a recycled row may now stand for another position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the item click so the listener already sees the new choice through
                // getMyposition.
                myposition = position;
                ((AdapterView<?>) parent).performItemClick(v, position, getItemId(position));
            }
        });
        return convertView;
    }
}
