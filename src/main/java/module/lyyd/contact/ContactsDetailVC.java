/*
 * onCreate reads the ContactInfo and the module name first, then initViews builds the title bar
 * and fills every row. contact is used without a null check, so the "contact" extra must always be
 * set before this screen starts. Text fields go through showText, which hides empty rows; the
 * three numbers go through showNumber, which also adds a tap that opens the call, message and
 * import dialog. A first press of Back closes the screen with a slide-right animation.
 */
package module.lyyd.contact;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.widget.CommonViewTitle;

import java.util.ArrayList;
import java.util.List;

import module.lyyd.contact.entity.ContactInfo;

/**
 * One person of the address book, passed in through the extras "contact" (a ContactInfo) and
 * "module" (the module's name, for the title). Tapping a number opens ContactOptionDialog for it;
 * the title's right button imports the person into the phone's contacts.
 */
public class ContactsDetailVC extends BaseVC {

    private ContactInfo contact;
    private String moduleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_detail_info1);
        // getParcelableExtra relies on ContactInfo being Parcelable; null here would stop
        // initViews at its first read.
        contact = getIntent().getParcelableExtra("contact");
        moduleName = getIntent().getStringExtra("module");
        initViews();
    }

    private void initViews() {
        CommonViewTitle head = (CommonViewTitle) findViewById(R.id.ContactsTitle);
        head.addLeftText(0, 0, R.drawable.common_back, 1, "");
        head.addRightBtn1(R.drawable.contact_import);
        // Falls back to the fixed address-book title when no module name was passed.
        head.addCenterText(0, 21, R.id.none, moduleName == null ? "教职工通讯录" : moduleName);
        head.getRightBtn1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ContactInfo> list = new ArrayList<ContactInfo>();
                list.add(contact);
                // Imports the whole person with all three numbers, whereas ContactOptionDialog
                // imports only the one number tapped.
                new ImportDialog(ContactsDetailVC.this, R.style.dialog, list, contact.getZgxm()).show();
            }
        });

        ((ImageView) findViewById(R.id.user_photo)).setImageResource("女".equals(contact.getXb())
                ? R.drawable.contact_no_women_portrait : R.drawable.contact_no_man_portrait);
        ((TextView) findViewById(R.id.user_name_txt)).setText(contact.getZgxm());
        ((TextView) findViewById(R.id.show_dept_txt)).setText(contact.getBmmc());
        // Only these three numbers get a tap; email, QQ and address are shown but not clickable.
        showNumber(R.id.phone_layout, R.id.phone_text, contact.getSjhm());
        showNumber(R.id.office_phone_layout, R.id.office_phone_text, contact.getBgdh());
        showNumber(R.id.tel_layout, R.id.tel_text, contact.getDh());
        showText(R.id.email_layout, R.id.email_text, contact.getYx());
        showText(R.id.qq_layout, R.id.qq_text, contact.getQqhm());
        showText(R.id.address_layout, R.id.address_text, contact.getBgdz());
    }

    /**
     * Shows a field in its row, or hides the row when the field is empty.
     */
    private void showText(int layoutId, int textId, String value) {
        // A blank value and the text "null" both count as empty; for example " null " trims to
        // "null" and hides the row.
        if (value == null || value.trim().equals("") || value.trim().equals("null")) {
            findViewById(layoutId).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(textId)).setText(value.trim());
        }
    }

    /**
     * Shows a number like showText; tapping its row opens the options for it (call, message,
     * import).
     */
    private void showNumber(int layoutId, int textId, final String number) {
        // The listener is set even on a row that showText hid; a GONE row gets no taps, so onClick
        // only runs for a non-empty number.
        showText(layoutId, textId, number);
        findViewById(layoutId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactOptionDialog dialog = new ContactOptionDialog(ContactsDetailVC.this,
                        R.style.dialog, contact.getZgxm(), number.trim());
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 acts only on the first event of a press, so holding Back does not
        // call finish() again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "contact_detail";
    }
}
