/*
 * Shows every field of one PlanInfo in an untitled dialog that is sized to its content, with a
 * cancel button and an import button. When getRq() is non-empty, the import button passes getBt()
 * and a date-time string from getDateTime to CalendarUtil.insert. It closes the dialog in either
 * case.
 */
package module.lyoayd.weekplan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.CalendarUtil;

public class PlanDeatailDialog extends Dialog {

    public Context mContext;

    public PlanDeatailDialog(final Context context, int theme, final PlanInfo plan) {
        super(context, theme);
        mContext = context;

        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weekplan_detail_dialog_oa);

        // 窗口大小随内容自适应
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //导入手机
        findViewById(R.id.import_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plan.getRq() != null && !plan.getRq().equals("")) {
                    CalendarUtil cu = new CalendarUtil();
                    cu.insert(mContext, plan.getBt(), null, getDateTime(plan
                                    .getRq(),
                            plan.getKssj()), "");
                }
                dismiss();
            }
        });
        String date = "";
        // When getRq() is non-empty, the date text is that value twice, joined by "~~". Otherwise
        // the date text is empty.
        if (plan.getRq() != null && !plan.getRq().equals("")) {
            date += plan.getRq();
            if (plan.getRq() != null && !plan.getRq().equals("")) {
                date += "~~" + plan.getRq();
            }
        }
        ((TextView) findViewById(R.id.plan_title_text)).setText(plan.getBt() == null ? "" : plan.getBt());
        // 时间
        ((TextView) findViewById(R.id.plan_date_text)).setText(date);
        ((TextView) findViewById(R.id.plan_time_text)).setText(plan.getKssj() == null ? "" : plan.getKssj());
        ((TextView) findViewById(R.id.plan_place_text)).setText(plan.getDd() == null ? "" : plan.getDd());
        ((TextView) findViewById(R.id.plan_xld_text)).setText(plan.getXld() == null ? "" : plan.getXld());
        // 参与人员
        ((TextView) findViewById(R.id.plan_other_user_text)).setText(plan.getCyry() == null ? "" : plan.getCyry());
        ((TextView) findViewById(R.id.plan_dept_text)).setText(plan.getCbdw() == null ? "" : plan.getCbdw());
        ((TextView) findViewById(R.id.plan_time_t_text)).setText(plan.getHq() == null ? "" : plan.getHq());

    }

    /**
     * Joins a date and a time with a space, e.g. "d" and "09:30" give "d 09:30". A null or empty
     * time gives "d 00:00". dateText must not be null, since both branches split it.
     */
    protected String getDateTime(String dateText, String timeText) {
        if (timeText!=null&&!timeText.equals("")) {
            String[] temp = dateText.split("-");
            for (String str : temp) {
                if (str.length() == 1) {
                    str = "0" + str;
                }
            }
            dateText += " "+timeText;
        }else{
            String[] temp = dateText.split("-");
            for (String str : temp) {
                if (str.length() == 1) {
                    str = "0" + str;
                }
            }
            dateText += " 00:00";
        }
        return dateText;
    }

}
