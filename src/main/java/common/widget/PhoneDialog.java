package common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

/**
 * Lets the user pick one of a contact's numbers: the contact's name over one row per number;
 * tapping a row closes the dialog and opens the dialer with that number.
 */
public class PhoneDialog extends Dialog {

    public PhoneDialog(final Context context, int theme, String personName, List<String> phonenum) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phone_choice_dialog);
        ((TextView) findViewById(R.id.title_txt)).setText(personName);
        LinearLayout phoneList = (LinearLayout) findViewById(R.id.phone_list);
        // One row per entry, in list order. Duplicates give duplicate rows, and an empty list
        // leaves only the name.
        for (final String phone : phonenum) {
            TextView row = new TextView(context);
            row.setText(phone);
            // Sized in sp so the rows follow the user's font size; the padding is in pixels.
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setPadding(30, 20, 30, 20);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // ACTION_DIAL only fills in the dialer and places no call. The number is put
                    // after "tel:" as given.
                    context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone)));
                }
            });
            phoneList.addView(row);
        }
    }
}
