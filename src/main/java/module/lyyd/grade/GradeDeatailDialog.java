package module.lyyd.grade;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

/**
 * A course's grade in detail: its name and credit, the coursework (平时), final exam (期末) and
 * overall (综合) scores. A tap outside closes it.
 */
public class GradeDeatailDialog extends Dialog {

    /**
     * info must be non-null because every getter is called on it; its fields may be null.
     */
    public GradeDeatailDialog(Context context, int theme, GradeInfo info) {
        super(context, theme);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.grade_detail_dialog);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.title_txt)).setText(text(info.getKcmc()));
        ((TextView) findViewById(R.id.grade_xf)).setText("学分：" + text(info.getXf()));
        ((TextView) findViewById(R.id.pscj_text)).setText("平时成绩：" + text(info.getPscj()));
        ((TextView) findViewById(R.id.qmcj_text)).setText("期末成绩：" + text(info.getQmcj()));
        ((TextView) findViewById(R.id.zhcj_text)).setText("综合成绩：" + text(info.getZscj()));
    }

    /** A missing value shows as nothing rather than "null". */
    private static String text(String value) {
        // Example: a null xf shows as "学分：" rather than "学分：null".
        return value == null ? "" : value;
    }
}
