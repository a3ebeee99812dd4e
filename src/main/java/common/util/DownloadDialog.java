package common.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.io.File;

/**
 * Shows an attachment download: a title (download_name), the progress bar and percentage
 * (download_show, which callers without progress hide), a cancel button, and when the file is
 * in, an open button.
 */
public class DownloadDialog extends Dialog {

    /**
     * Set when the user cancels. The download task reads it on its next progress step, stops and
     * deletes the partial file.
     */
    public boolean stopLine = false;

    private TextView nameText;
    private ProgressBar progressBar;
    private TextView percentText;
    private Button openButton;
    private Button cancelButton;
    private String fileName;
    private String savePath;

    public DownloadDialog(Context context, int theme) {
        super(context, theme);
        // The layout must hold all five ids below. A missing one leaves a null view, and the
        // setOnClickListener calls then throw.
        setContentView(R.layout.download_dialog);
        nameText = (TextView) findViewById(R.id.download_name);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        percentText = (TextView) findViewById(R.id.download_percent);
        openButton = (Button) findViewById(R.id.download_open);
        cancelButton = (Button) findViewById(R.id.download_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing alone does not stop the download. The flag is what tells the task to
                // stop.
                stopLine = true;
                dismiss();
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile();
                dismiss();
            }
        });
    }

    /**
     * Shows progress (0 to 100). At 100, once setFileData has named the file, the dialog says the
     * download is done and offers to open it.
     */
    public void setProgressBar(int progress) {
        progressBar.setProgress(progress);
        percentText.setText(progress + "%");
        // Progress of 100 before setFileData only updates the bar. Callers must set the file data
        // first, or the open button never appears.
        if (progress >= 100 && fileName != null) {
            nameText.setText(fileName + " " + getContext().getString(R.string.download_finished));
            openButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.download_close);
        }
    }

    /**
     * The downloaded file: its name and the folder it was saved in (ending with a separator).
     */
    public void setFileData(String fileName, String savePath) {
        this.fileName = fileName;
        this.savePath = savePath;
    }

    private void openFile() {
        File file = new File(savePath, fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Without this flag, startActivity fails when the dialog's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), FileUtil.getFileType(file.getAbsolutePath()));
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the type, a toast is shown instead of letting the exception end
            // the app.
            ToastUtil.showMsg(getContext(), "请安装可以打开该文件格式的第三方应用");
        }
    }
}
