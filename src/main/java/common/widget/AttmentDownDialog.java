package common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.Constants;
import common.util.ToastUtil;
import common.util.download.DownLoadUrlTask;

/**
 * Asks whether to download an attachment that is not on the phone yet; 确定 fetches the url into
 * ATTMENT_PATH + module + fileName (where the detail screens look for it) with a progress bar
 * showing, then closes and tells the AttmentDownListener whether the file came in.
 */
public class AttmentDownDialog extends Dialog {

    /**
     * Told once the download ends: true when the file is saved.
     */
    public interface AttmentDownListener {
        /**
         * result is true only when the task reported RESULT_OK.
         */
        void downResult(boolean result);
    }

    private AttmentDownListener attmentDownListener;

    /**
     * @param module sub folder of ATTMENT_PATH, with its slashes, e.g. "/minutes_doc/"
     * @param fileName name the file is saved under
     * @param url address to download from
     */
    public AttmentDownDialog(final Context context, int theme, final String module,
            final String fileName, final String url) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.attachment_down_dialog);
        ((TextView) findViewById(R.id.txtContent)).setText("下载 " + fileName);
        final View progress = findViewById(R.id.progressBar);
        final View okBtn = findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made on every tap of 确定.
                DownLoadUrlTask task = new DownLoadUrlTask(context, module, new DownLoadUrlTask.TaskListener() {
                    @Override
                    public void onTaskStart() {
                        // The button stays disabled while the task runs, so a second tap can't
                        // start another download.
                        okBtn.setEnabled(false);
                        progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onTaskEnd(Integer[] result) {
                        // Any result code other than RESULT_OK counts as a failure.
                        boolean ok = result[0] == DownLoadUrlTask.RESULT_OK;
                        ToastUtil.showMsg(context, ok ? "下载完成" : "下载失败");
                        // The dialog closes before the listener is told.
                        dismiss();
                        if (attmentDownListener != null) {
                            attmentDownListener.downResult(ok);
                        }
                    }

                    @Override
                    public void onTaskProgress(Integer... values) {
                    }
                });
                // The task saves under its savePath, which it sets to ATTMENT_PATH; the module's
                // folder is added here.
                DownLoadUrlTask.savePath = Constants.ATTMENT_PATH + module;
                // The task takes the address first and the file name second.
                task.execute(url, fileName);
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only closes the dialog; a download already started keeps running.
                dismiss();
            }
        });
    }

    /**
     * May be null; then the outcome only shows as a toast.
     */
    public void setAttmentDownListener(AttmentDownListener attmentDownListener) {
        this.attmentDownListener = attmentDownListener;
    }
}
