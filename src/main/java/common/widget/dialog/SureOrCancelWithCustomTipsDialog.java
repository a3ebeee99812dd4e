package common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.interfaces.OnSureListener;

/**
 * A yes/no question with the caller's own text, e.g. "下载 a.doc": 确定 calls the listener and
 * closes the dialog, 取消 only closes it.
 */
public class SureOrCancelWithCustomTipsDialog extends Dialog {

    public SureOrCancelWithCustomTipsDialog(Context context, String tips, final OnSureListener listener) {
        // Always uses R.style.dialog.
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_title_custom_content_sure_cancel_btn);
        ((TextView) findViewById(R.id.txtContent)).setText(tips);
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must not be null. It runs before dismiss, so an exception from it
                // leaves the dialog open.
                listener.onSure();
                dismiss();
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
