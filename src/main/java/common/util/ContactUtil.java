/*
 * Builds one list of content provider operations per contact: a raw contact with no account, then
 * data rows for the name, each phone number, and an optional address and e-mail, each tied to that
 * raw contact. testInsertBatch is insertContact with no address or e-mail. The whole list goes to
 * the contacts provider in a single applyBatch call, and any failure reaches the caller as the
 * thrown exception.
 */
package common.util;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Imports people from the school's address books into the phone's contacts.
 */
public class ContactUtil {

    /**
     * Adds one contact with a name and phone numbers, all in one batch.
     *
     * @throws Exception when the contacts provider refuses the batch
     */
    public void testInsertBatch(Context context, String name, List<String> phones) throws Exception {
        // Null address and e-mail make insertContact skip both rows, so only the name and numbers
        // are added.
        insertContact(context, name, phones, null, null);
    }

    /**
     * Adds one contact with a name, phone numbers, an address and an e-mail address, all in one
     * batch. An empty or null address or e-mail is left out.
     *
     * @throws Exception when the contacts provider refuses the batch
     */
    public void insertContact(Context context, String name, List<String> phones, String address,
            String email) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // This insert must stay first: every later row takes its RAW_CONTACT_ID from result 0 of
        // the batch, the id this insert produces. Null account type and name make it a contact not
        // tied to any account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        // One work-type phone row per entry; an empty list adds none, and a null list throws
        // before anything is written.
        for (String phone : phones) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }
        // Address and e-mail rows are added only when non-empty, so a blank field does not leave
        // an empty data row.
        if (address != null && !address.equals("")) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)
                    .build());
        }
        if (email != null && !email.equals("")) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        // Nothing reaches the contacts provider before this call; the exceptions it throws
        // propagate to the caller.
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }
}
