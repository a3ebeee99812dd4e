/*
 * Shows one plan entry in an untitled dialog that wraps its content. The constructor fills a fixed
 * set of text views from the PlanInfo getters, turning null into empty text, so the dialog shows
 * the entry as it was when built. The cancel button only closes the dialog. The import button
 * passes the title and the getDateTime string to CalendarUtil.insert when the start date is
 * non-empty, and then closes the dialog.
 */
package module.lyyd.weekplan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.CalendarUtil;

import module.lyyd.weekplan.entity.PlanInfo;

public class PlanDeatailDialog extends Dialog {

    public Context mContext;

    public PlanDeatailDialog(final Context context, int theme, final PlanInfo p) {
        super(context, theme);

        this.mContext = context;

        // requestWindowFeature has to come before setContentView, because a window feature can no
        // longer be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weekplan_detail_dialog);

        // getAttributes returns the window's WindowManager.LayoutParams, so the cast in
        // setAttributes holds; wrapping both sizes fits the dialog to its layout.
        ViewGroup.LayoutParams params = getWindow().getAttributes();

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes((WindowManager.LayoutParams) params);

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.import_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a start date no calendar entry is made, but the dialog still closes.
                if (p.getKsrq() != null && !p.getKsrq().equals("")) {
                    CalendarUtil cu = new CalendarUtil();
                    // The third argument is null and the last an empty string; the date-time text
                    // comes from getDateTime.
                    cu.insert(mContext, p.getBt(), null, getDateTime(p.getKsrq(), p.getKssj()), "");
                }
                dismiss();
            }
        });

        String dateStr = "";
        if (p.getKsrq() != null && !p.getKsrq().equals("")) {
            dateStr += p.getKsrq();
            if (p.getJsrq() != null && !p.getJsrq().equals("")) {
                dateStr += "~~" + p.getJsrq();
            }
        }
        ((TextView) findViewById(R.id.plan_title_text)).setText(p.getBt() == null ? "" : p.getBt());
        ((TextView) findViewById(R.id.plan_begin_date_text)).setText(p.getKsrq() == null ? "" : p.getKsrq());
        ((TextView) findViewById(R.id.plan_end_text)).setText(p.getJsrq() == null ? "" : p.getJsrq());
        ((TextView) findViewById(R.id.plan_begin_time_text)).setText(p.getKssj() == null ? "" : p.getKssj());
        ((TextView) findViewById(R.id.plan_long_text)).setText(p.getHq() == null ? "" : p.getHq());
        ((TextView) findViewById(R.id.plan_place_text)).setText(p.getDd() == null ? "" : p.getDd());
        ((TextView) findViewById(R.id.plan_comp_text)).setText(p.getCbdw() == null ? "" : p.getCbdw());
        ((TextView) findViewById(R.id.plan_lead_text)).setText(p.getXld() == null ? "" : p.getXld());
        ((TextView) findViewById(R.id.plan_people_text)).setText(p.getCyry() == null ? "" : p.getCyry());

    }
    
    /**
     * Joins date and time with one space, using 00:00 when the time is null or empty; e.g.
     * 2014-09-01 with 14:30 gives "2014-09-01 14:30", and with no time "2014-09-01 00:00". The
     * date must be non-null, which the import handler checks first.
     */
    protected String getDateTime(String date, String time) {
        if (time == null || time.equals("")) {
            String[] dates = date.split("-");
            for (String str : dates) {
                if (str.length() == 1) {
                    str = "0" + str;
                }
            }
            return date + " " + "00:00";
        }
        String[] dates = date.split("-");
        for (String str : dates) {
            if (str.length() == 1) {
                str = "0" + str;
            }
        }
        return date + " " + time;
    }
    
}
