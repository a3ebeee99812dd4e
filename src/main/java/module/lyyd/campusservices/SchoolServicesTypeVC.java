/*
 * First screen of the campus services module. onCreate shows the loading dialog and sets the title
 * from the module_name extra, falling back to a fixed title when the extra is null or empty. It
 * then wires the grid and the back button and starts GetTypeList, which asks the business layer
 * for the types off the main thread and posts the result to handler. The handler shows the error
 * panel on null or the empty panel on an empty list; otherwise it fills typeList and gives the
 * grid its adapter. Message 1000 toasts its text and shows the error panel. typeList is the one
 * store that both the adapter and the click listener read.
 */
package module.lyyd.campusservices;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.imageload.cache.ImageLoader;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大学范类别: the module's first screen. The service types in a grid; a type opens
 * SchoolServicesListVC with the "typeName" and "xlh" it reads.
 */
public class SchoolServicesTypeVC extends BaseVC {

    private Context context;
    private String userName;
    private GridView typeGridView;
    private LinearLayout none_type;
    private LoadingView loadDialog;
    private SchoolServicesBLImpl service;
    /**
     * Starts empty and is filled only by the handler; until then the grid has no adapter and no
     * cells, so no click can index into it early.
     */
    private List<SchoolServicesTypeInfo> typeList = new ArrayList<SchoolServicesTypeInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campusservices_type_list);
        context = this;
        userName = getIntent().getStringExtra("userName");
        String module_name = getIntent().getStringExtra("module_name");

        // handler is already assigned here, because field initializers run before onCreate.
        service = new SchoolServicesBLImpl(handler, context);
        showLoadDialog();
        ((TextView) findViewById(R.id.module_name_txt)).setText(
                module_name == null || module_name.equals("") ? "校园服务" : module_name);
        none_type = (LinearLayout) findViewById(R.id.none_service_type);
        typeGridView = (GridView) findViewById(R.id.type_gridview);
        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SchoolServicesListVC.class);
                intent.putExtra("userName", userName);
                // position indexes typeList directly, which matches the grid because TypeAdapter
                // serves the same list in the same order.
                intent.putExtra("typeName", typeList.get(position).getMc());
                intent.putExtra("xlh", typeList.get(position).getXlh());
                startActivity(intent);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // Started last, so every view the handler touches has already been found.
        new GetTypeList().execute();
    }

    private class GetTypeList extends AsyncTask<Object, Integer, List<SchoolServicesTypeInfo>> {
        @Override
        protected List<SchoolServicesTypeInfo> doInBackground(Object... args) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            // Any exception in the business layer comes back as null, which the handler turns into
            // the error panel.
            return service.getTypeList(params);
        }

        @Override
        protected void onPostExecute(List<SchoolServicesTypeInfo> result) {
            // Sent through handler so that the null, empty, filled and message 1000 cases all
            // update the views and close the dialog in one place.
            handler.sendMessage(handler.obtainMessage(
                    Constants.REQUEST_GET_SCHOOL_SERVICES_TYPE_LIST_ID, result));
        }
    }

    /**
     * msg.obj is cast to a list without a check, so the type list message must carry either a List
     * of SchoolServicesTypeInfo or null.
     */
    @SuppressWarnings("unchecked")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.REQUEST_GET_SCHOOL_SERVICES_TYPE_LIST_ID:
                    // null: the request failed, and the 1000 message has said why
                    if (msg.obj == null) {
                        showNone(R.drawable.service_error, R.string.service_error);
                    } else if (((List<SchoolServicesTypeInfo>) msg.obj).size() == 0) {
                        // A successful but empty answer gets the none_content picture and the
                        // none_data text, distinct from the service_error shown for a failure.
                        showNone(R.drawable.none_content, R.string.none_data);
                    } else {
                        // addAll appends rather than replaces; it runs once per screen because the
                        // task is started once, in onCreate.
                        typeList.addAll((List<SchoolServicesTypeInfo>) msg.obj);
                        // A new adapter is set here instead of calling notifyDataSetChanged,
                        // because the grid had no adapter before.
                        typeGridView.setAdapter(new TypeAdapter());
                    }
                    closeDialog();
                    break;
                case 1000:
                    if (msg.obj != null) {
                        // The load_error text is replaced by load_data_error; any other text is
                        // shown exactly as it was sent.
                        if (!getResources().getString(R.string.load_error).equals(msg.obj.toString())) {
                            ToastUtil.showMsg(context, msg.obj.toString());
                        } else {
                            ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                        }
                    }
                    // Runs whether or not the message carried a text.
                    showNone(R.drawable.service_error, R.string.service_error);
                    closeDialog();
                    break;
            }
        }
    };

    /**
     * Shared by the failure and empty cases; the picture and text resource ids passed in decide
     * which of the two is shown.
     */
    private void showNone(int image, int text) {
        typeGridView.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.none_image)).setBackgroundResource(image);
        ((TextView) findViewById(R.id.none_text)).setText(getResources().getString(text));
        none_type.setVisibility(View.VISIBLE);
    }

    /** A type's icon and name a cell. */
    private class TypeAdapter extends BaseAdapter {
        /**
         * One loader for the whole grid, made with the adapter in the handler, after context was
         * set in onCreate.
         */
        private ImageLoader imageLoader = new ImageLoader(context, true);

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only the inflated view is reused; with no holder, both findViewById lookups run on
            // every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.campusservices_type_item, null);
            }
            SchoolServicesTypeInfo type = typeList.get(position);
            ((TextView) convertView.findViewById(R.id.type_name)).setText(type.getMc());
            // Called on every bind, so a recycled cell is given the new type's icon; default_icon
            // is passed along to the loader.
            imageLoader.DisplayImage(type.getTbdz(), (ImageView) convertView.findViewById(R.id.type_icon),
                    false, false, R.drawable.default_icon);
            return convertView;
        }
    }

    /**
     * Back cancels the dialog but touches outside it do not; cancelling only hides it, so the task
     * keeps running and the handler still fills the screen.
     */
    private void showLoadDialog() {
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }

    /**
     * The isShowing check lets every handler path call this, even after the user has already
     * cancelled the dialog.
     */
    protected void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
    }

    @Override
    public String getPageName() {
        return null;
    }
}
