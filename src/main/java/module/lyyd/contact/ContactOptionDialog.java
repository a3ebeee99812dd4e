package module.lyyd.contact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.ArrayList;
import java.util.List;

import module.lyyd.contact.entity.ContactInfo;

/**
 * What to do with one number of a person: call it, send it a message, or import the person with
 * that number into the phone's contacts (through ImportDialog, which asks first).
 */
public class ContactOptionDialog extends Dialog {
    public Context mContext;

    /**
     * @param context 上下文对象
     * @param theme 对话框主题
     * @param name 联系人姓名
     * @param phone 联系人电话
     */
    public ContactOptionDialog(Context context, int theme, final String name, final String phone) {
        super(context, theme);
        mContext = context;
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_choice);
        // Set after setContentView so that the dialog wraps its content instead of taking the
        // theme's size.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        ((TextView) findViewById(R.id.content_txt)).setText(name);

        findViewById(R.id.call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so it does not stay over the app that opens next.
                dismiss();
                // DIAL only fills in the number and the user still places the call, so no call
                // permission is needed.
                mContext.startActivity(new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + phone)));
            }
        });
        findViewById(R.id.message_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // smsto: opens a messaging app with the number filled in. The number goes into the
                // URI unencoded.
                mContext.startActivity(new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("smsto:" + phone)));
            }
        });
        findViewById(R.id.import_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // ImportDialog reads the mobile, office and other numbers; only the mobile one
                // is known here.
                ContactInfo info = new ContactInfo();
                info.setZgxm(name);
                info.setSjhm(phone);
                info.setBgdh("");
                info.setDh("");
                List<ContactInfo> list = new ArrayList<ContactInfo>();
                list.add(info);
                // The import dialog is opened on mContext, because this dialog is already
                // dismissed.
                new ImportDialog(mContext, R.style.dialog, list, name).show();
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
