/*
 * Keeps at most one row open through the opened index, and caches each major's fetched text in its
 * list item so a second tap needs no request. Detail requests run in a GetMajorDetailTask off the
 * UI thread. The result is written back, and the row opened, in onPostExecute on the UI thread.
 * Errors reach the user as toasts from the handler that the BL is built with.
 */
package module.lyyd.professionintroduction;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The majors by name. Tapping a major opens its text under its name (asked for once, with the
 * user's name and the major's xsid); tapping it again, or another major, closes it.
 */
public class ProfessionIntroductionListAdapter extends BaseAdapter {

    private Activity context;
    private List<ProfessionIntroduction> dataList;
    private String userName;
    private LayoutInflater inflater;
    private ProfessionIntroductionBLImpl service;
    /** The position whose text is open, -1 for none. */
    private int opened = -1;

    public ProfessionIntroductionListAdapter(Activity context, List<ProfessionIntroduction> list,
                                             String userName) {
        this.context = context;
        this.dataList = list;
        this.userName = userName;
        inflater = LayoutInflater.from(context);
        // The handler field is declared below, but field initializers run before this constructor
        // body, so it is already set here.
        service = new ProfessionIntroductionBLImpl(handler, context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.professionintroduction_item, null);
        }
        final ProfessionIntroduction major = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.major_name)).setText(major.getXsmc());
        // Rows are recycled, so the text visibility and the click listener below are set on every
        // call to replace what the old row had.
        TextView text = (TextView) convertView.findViewById(R.id.major_text);
        if (position == opened && major.getXslr() != null) {
            text.setText(Html.fromHtml(major.getXslr()));
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row closes it. A row with cached text opens, which closes any
                // other. A row without text asks the server and opens only when an answer comes.
                if (position == opened && major.getXslr() != null) {
                    opened = -1;
                    notifyDataSetChanged();
                } else if (major.getXslr() != null) {
                    opened = position;
                    notifyDataSetChanged();
                } else {
                    // Taps made before the answer arrives start more tasks; each successful one
                    // writes xslr again and reopens the row.
                    new GetMajorDetailTask(position).execute();
                }
            }
        });
        return convertView;
    }

    class GetMajorDetailTask extends AsyncTask<Object, Integer, ProfessionIntroduction> {
        private int position;

        GetMajorDetailTask(int position) {
            this.position = position;
        }

        @Override
        protected ProfessionIntroduction doInBackground(Object... arg) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            params.put("xsid", dataList.get(position).getXsid());
            // Runs on a background thread; the BL gives null when the request fails.
            return service.getProfessionIntroductionDetail(params);
        }

        @Override
        protected void onPostExecute(ProfessionIntroduction result) {
            // null: the request failed, and the 1000 message has said why
            if (result != null) {
                dataList.get(position).setXslr(result.getXslr());
                opened = position;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Created with no Looper argument, so it is tied to the thread that builds the adapter. Only
     * what 1000 with a payload is shown: the load_error text becomes load_data_error, and any
     * other text appears as it is.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1000 && msg.obj != null) {
                if (context.getResources().getString(R.string.load_error).equals(msg.obj.toString())) {
                    ToastUtil.showMsg(context, context.getResources().getString(R.string.load_data_error));
                } else {
                    ToastUtil.showMsg(context, msg.obj.toString());
                }
            }
        }
    };
}
