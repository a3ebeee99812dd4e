/*
 * Drives the address-book screens under Robolectric against a canned campus server: the department
 * tree, one department's people, a person's detail with call and message, the import into the
 * phone's contacts, and the name search. Each test registers its replies with server.answer and
 * then starts a screen through startDepartments, startContacts or startSearch. It follows taps to
 * the next screen with AppCenterStart.next and reads views through the text and row helpers.
 * Clicks whose work is posted to the main looper are followed by idling it, so results land before
 * the assertions, and server.log then shows the parameters the screens sent.
 */
package module.lyyd.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.widget.CommonViewTitle;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /**
     * One person's record, the only entry in every people and search reply used here; its name and
     * number are what the rows and the detail are checked for.
     */
    private static final String ZHANG = "{\"zgxm\":\"张三\",\"bmmc\":\"软件系\",\"sjhm\":\"13800000001\",\"xb\":\"男\"}";

    /**
     * A new canned server for each test; each test registers its replies before starting the
     * screen that asks for them.
     */
    @Rule
    public CampusServerRule server = new CampusServerRule();

    /** The address book as the app centre opens it, showing each person's mobile number. */
    private Activity startDepartments() throws Exception {
        Intent intent = AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.contact.DepartmentListVC", "通讯录", "contact");
        // Settings as key:value pairs split by semicolons, here sjhm for zylxfs and 1 for
        // sfzcsjhm; aDepartmentOpensItsPeople then finds the sjhm value in the row's num_txt.
        intent.putExtra("cs", "zylxfs:sjhm;sfzcsjhm:1");
        return AppCenterStart.start(intent);
    }

    /** Department d21's people, as the department list opens them. */
    private Activity startContacts() throws Exception {
        // Starting the class itself skips the department tree, so the tests that use it need only
        // a getContactByDepartment reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsListVC.class);
        intent.putExtra("module_name", "通讯录");
        intent.putExtra("userName", "s1");
        // The screen echoes departName back, in depart_text and in the toast for an empty
        // department.
        intent.putExtra("departCode", "d21");
        intent.putExtra("departName", "软件系");
        return AppCenterStart.start(intent);
    }

    /** The search, as the department list's search button opens it. */
    private Activity startSearch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchVC.class);
        intent.putExtra("module_name", "通讯录");
        intent.putExtra("userName", "s1");
        return AppCenterStart.start(intent);
    }

    /**
     * The key is set exactly as given, padding included, so any trimming is the screen's; idling
     * afterwards lets the result list fill before the caller reads it.
     */
    private static void search(Activity search, String key) {
        ((EditText) search.findViewById(R.id.search_key_txt)).setText(key);
        search.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Row 0 is built straight from the adapter rather than taken from the laid-out list, so no
     * layout pass is needed; the null convertView makes the adapter inflate a fresh row.
     */
    private static View row(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void aDepartmentOpensItsPeople() throws Exception {
        server.answer("contact", "getRootDepartment", "{\"bmdm\":\"root\",\"bmmc\":\"学校\",\"xlh\":\"1\"}");
        server.answer("contact", "getDepartment", "{\"by:department\":{"
                + "\"root\":[{\"bmdm\":\"d2\",\"bmmc\":\"信息学院\",\"zbmsl\":\"1\",\"count\":\"3\"}],"
                + "\"d2\":[{\"bmdm\":\"d21\",\"bmmc\":\"软件系\",\"count\":\"3\"}]}}");
        server.answer("contact", "getContactByDepartment", "{\"by:department\":{\"d21\":[" + ZHANG + "]}}");
        Activity departments = startDepartments();

        ExpandableListView list = (ExpandableListView) departments.findViewById(R.id.contact_listview);
        // Group 0 is d2, a child of root, so the tree shown starts below the root itself.
        assertEquals("信息学院", text(list.getExpandableListAdapter().getGroupView(0, false, null, list), R.id.group_name));
        // Flat position 0 is that collapsed group; the click expands it, and the idle runs the
        // posted work before the child is read.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3位", text(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), R.id.count_txt));
        // With group 0 open, flat position 1 is its first child, d21, and clicking it opens the
        // people screen.
        list.performItemClick(null, 1, 0);
        Activity people = AppCenterStart.next(departments);

        assertEquals("软件系", text(people, R.id.depart_text));
        View row = row(people, R.id.contact_detail_listview);
        assertEquals("张三", text(row, R.id.depart_txt));
        assertEquals("13800000001", text(row, R.id.num_txt));
        // d21 is the code of the clicked child, so the people request carries it.
        assertTrue(server.log("contact", "getContactByDepartment").contains("\"department\":\"d21\""));
    }

    @Test
    public void aPersonsNumberCanBeCalledOrMessaged() throws Exception {
        server.answer("contact", "getContactByDepartment", "[" + ZHANG + "]");
        Activity people = startContacts();

        row(people, R.id.contact_detail_listview).performClick();
        Activity detail = AppCenterStart.next(people);
        assertEquals("张三", text(detail, R.id.user_name_txt));
        assertEquals("软件系", text(detail, R.id.show_dept_txt));
        assertEquals("13800000001", text(detail, R.id.phone_text));
        assertEquals(View.GONE, detail.findViewById(R.id.email_layout).getVisibility());

        detail.findViewById(R.id.phone_layout).performClick();
        // Each tap on the number shows a dialog; the latest one is fetched again after the second
        // tap, so the message button comes from that tap's dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.call_btn).performClick();
        assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.phone_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.message_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so once the call intent has been
        // read this one is the message intent.
        Intent message = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals("smsto:13800000001", message.getDataString());
    }

    @Test
    public void aPersonIsImportedIntoThePhonesContacts() throws Exception {
        server.answer("contact", "getContactByDepartment", "[" + ZHANG + "]");
        Activity people = startContacts();

        people.findViewById(R.id.contact_import_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();

        // Robolectric keeps the operations applied to the contacts authority; their text is
        // searched for the name and the number and doubles as the failure message.
        String operations = shadowOf(people.getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY).toString();
        assertTrue(operations, operations.contains("张三"));
        assertTrue(operations, operations.contains("13800000001"));
    }

    @Test
    public void aDepartmentWithoutPeopleSaysSo() throws Exception {
        // An empty array leads to the empty view, the shared no-data text and a toast built from
        // departName.
        server.answer("contact", "getContactByDepartment", "[]");

        Activity people = startContacts();

        assertEquals(View.VISIBLE, people.findViewById(R.id.none_contact_list).getVisibility());
        assertEquals("暂无数据", text(people, R.id.common_none_text));
        assertEquals("软件系暂无联系人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noDepartmentsShowNoData() throws Exception {
        // Empty bmdm and xlh in the root reply are taken as no departments at all.
        server.answer("contact", "getRootDepartment", "{\"bmdm\":\"\",\"xlh\":\"\"}");

        Activity departments = startDepartments();

        assertEquals(View.GONE, departments.findViewById(R.id.contact_listview).getVisibility());
        assertEquals("暂无数据", text(departments, R.id.common_none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        // With the server stopped, the department screen shows the service-error text and a
        // network toast, of which only the prefix is checked.
        server.stop();

        Activity departments = startDepartments();

        assertEquals(View.VISIBLE, departments.findViewById(R.id.none_department_list).getVisibility());
        assertEquals("服务器异常，请稍后再试", text(departments, R.id.common_none_text));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }

    @Test
    public void anUnreadableRootShowsServiceError() throws Exception {
        // An array where the root object is expected is handled like a failure: the latest dialog
        // is closed again and the service-error text shows.
        server.answer("contact", "getRootDepartment", "[]");

        Activity departments = startDepartments();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, departments.findViewById(R.id.none_department_list).getVisibility());
        assertEquals("服务器异常，请稍后再试", text(departments, R.id.common_none_text));
    }

    @Test
    public void aSearchFindsPeopleByName() throws Exception {
        server.answer("contact", "getContactByName", "{\"by:name\":{\"张\":[" + ZHANG + "]}}");
        Activity search = startSearch();

        // The reply's only entry is under 张, so a row appears only if the spaces around the key
        // are dropped before sending.
        search(search, " 张 ");

        assertEquals("张三", text(row(search, R.id.search_result_list_view), R.id.depart_txt));
    }

    /**
     * A detail opened from a search result takes its title from module_name.
     */
    @Test
    public void aPersonFoundBySearchShowsTheModuleNameAsTitle() throws Exception {
        server.answer("contact", "getContactByName", "{\"by:name\":{\"张\":[" + ZHANG + "]}}");
        Activity search = startSearch();
        search(search, "张");

        row(search, R.id.search_result_list_view).performClick();
        Activity detail = AppCenterStart.next(search);

        assertEquals("通讯录", ((CommonViewTitle) detail.findViewById(R.id.ContactsTitle)).getCenterTextView()
                .getText().toString());
    }

    @Test
    public void anEmptySearchFieldAsksForAKey() throws Exception {
        Activity search = startSearch();

        search(search, "  ");

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchWithoutNetworkReadsThePhonesStore() throws Exception {
        // A row with only zgxm and sjhm, inserted straight into the app's local contacts table.
        ContentValues person = new ContentValues();
        person.put("zgxm", "张三");
        person.put("sjhm", "13800000001");
        new LyContantsDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert(LyContantsDatabase.CONTACT_TBL, null, person);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network and no getContactByName reply registered, so the 张三 row can
        // only come from the local table.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity search = startSearch();

        search(search, "张");

        assertEquals("张三", text(row(search, R.id.search_result_list_view), R.id.depart_txt));
    }
}
