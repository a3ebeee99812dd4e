/*
 * Covers the campus phone book. PhoneListVC is opened through the app-centre intent and SearchVC
 * through an explicit intent carrying module_name. It checks the common phones and the department
 * groups that load their phones when tapped, including two tapped together. It also checks
 * dialling, searches with a hit, with no match and with no key, the no-data case and the
 * server-down case. The helpers read a layout's child by index and a TextView's text, and search
 * types a key, taps the button and idles the main looper.
 */
package module.lyyd.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YellowPageTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private Activity startPhones() throws Exception {
        return AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.yellowpage.PhoneListVC", "校园黄页", "yellowPage"));
    }

    /** The search, as the title bar's search button opens it. */
    private Activity startSearch() throws Exception {
        // An explicit class intent, unlike the action-based intents that AppCenterStart.intent
        // builds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchVC.class);
        intent.putExtra("module_name", "校园黄页");
        return AppCenterStart.start(intent);
    }

    private static void search(Activity search, String key) {
        ((EditText) search.findViewById(R.id.search_key_txt)).setText(key);
        search.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View child(Activity activity, int layoutId, int index) {
        // The phone layouts hold one child view per entry, so index 0 is the first department or
        // phone.
        return ((ViewGroup) activity.findViewById(layoutId)).getChildAt(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void commonPhonesAndADepartmentsPhones() throws Exception {
        server.answer("yellowPage", "getCommonlyPhone", "[{\"mc\":\"保卫处\",\"dh\":\"110,119\"}]");
        server.answer("yellowPage", "getTypeList", "[{\"dm\":\"t1\",\"mc\":\"行政部门\"}]");
        // Phones are answered per type, and t1 is the dm of the 行政部门 group.
        server.answer("yellowPage", "getList",
                "{\"by:type\":{\"t1\":[{\"mc\":\"校长办公室\",\"phoneList\":[{\"phone\":\"0571-1\"}]}]}}");
        Activity phones = startPhones();

        View common = child(phones, R.id.common_phone_layout, 0);
        assertEquals("保卫处", text(common, R.id.depart_name_text));
        // dh is shown as answered, commas included.
        assertEquals("110,119", text(common, R.id.number_text));
        View department = child(phones, R.id.phone_listview, 0);
        assertEquals("行政部门", text(department, R.id.group_name));

        // Tapping a group must fill its phone_child_list once the main looper has run.
        department.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View office = ((ViewGroup) department.findViewById(R.id.phone_child_list)).getChildAt(0);
        assertEquals("校长办公室", text(office, R.id.depart_txt));
        assertEquals("0571-1", text(office, R.id.num_txt));
    }

    @Test
    public void twoDepartmentsTappedTogetherGetTheirOwnPhones() throws Exception {
        server.answer("yellowPage", "getTypeList", "[{\"dm\":\"t1\",\"mc\":\"行政部门\"},{\"dm\":\"t2\",\"mc\":\"教学部门\"}]");
        server.answer("yellowPage", "getList", "{\"by:type\":{"
                + "\"t1\":[{\"mc\":\"校长办公室\",\"phoneList\":[{\"phone\":\"0571-1\"}]}],"
                + "\"t2\":[{\"mc\":\"教务处\",\"phoneList\":[{\"phone\":\"0571-2\"}]}]}}");
        Activity phones = startPhones();
        // Both group views are taken before any tap, so each later lookup checks the list inside
        // that same view.
        View first = child(phones, R.id.phone_listview, 0), second = child(phones, R.id.phone_listview, 1);

        first.performClick();
        // Both requests are in flight before idling; t1's phones must land under the first group
        // and t2's under the second.
        second.performClick();   // before the first department's phones arrive
        shadowOf(Looper.getMainLooper()).idle();

        View office = ((ViewGroup) first.findViewById(R.id.phone_child_list)).getChildAt(0);
        assertEquals("校长办公室", text(office, R.id.depart_txt));
        View teaching = ((ViewGroup) second.findViewById(R.id.phone_child_list)).getChildAt(0);
        assertEquals("教务处", text(teaching, R.id.depart_txt));
    }

    @Test
    public void aNumberIsDialled() throws Exception {
        server.answer("yellowPage", "getCommonlyPhone", "[{\"mc\":\"保卫处\",\"dh\":\"110\"}]");
        Activity phones = startPhones();

        // The phone icon must start ACTION_DIAL with tel: followed by dh.
        child(phones, R.id.common_phone_layout, 0).findViewById(R.id.phone_icon).performClick();

        Intent dial = shadowOf(phones).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
    }

    @Test
    public void aSearchFindsPhonesByName() throws Exception {
        // Answered per name: the key 保卫 gives one result under common.
        server.answer("yellowPage", "getListByName", "{\"by:name\":{\"保卫\":"
                + "{\"common\":[{\"mc\":\"保卫处\",\"phoneList\":[{\"phone\":\"110\"}]}]}}}");
        Activity search = startSearch();

        search(search, "保卫");

        View result = child(search, R.id.phone_listview1, 0);
        assertEquals("保卫处", text(result, R.id.depart_name_text));
        assertEquals("110", text(result, R.id.number_text));
    }

    @Test
    public void aSearchWithNoMatchAfterOneWithMatchesShowsNoData() throws Exception {
        server.answer("yellowPage", "getListByName", "{\"by:name\":{\"保卫\":"
                + "{\"common\":[{\"mc\":\"保卫处\",\"phoneList\":[{\"phone\":\"110\"}]}]}}}");
        Activity search = startSearch();
        search(search, "保卫");

        // A second search with no match must replace the earlier hit with the no-match text.
        search(search, "无此处");

        assertEquals(View.VISIBLE, search.findViewById(R.id.none_search_list).getVisibility());
        assertEquals("没有搜索到相关内容", text(search, R.id.common_none_text));
    }

    @Test
    public void anEmptySearchFieldAsksForAKey() throws Exception {
        Activity search = startSearch();

        // An empty key must toast a prompt to enter a search.
        search(search, "");

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPhonesShowNoData() throws Exception {
        // With nothing answered, the scroll view is hidden and the no-data text shows.
        Activity phones = startPhones();

        assertEquals(View.GONE, phones.findViewById(R.id.phone_scrollview).getVisibility());
        assertEquals("暂无数据", text(phones, R.id.common_none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        // Stopping the server must show the service error text and a toast starting with 网络错误.
        server.stop();

        Activity phones = startPhones();

        assertEquals(View.VISIBLE, phones.findViewById(R.id.none_phone_list).getVisibility());
        assertEquals("服务器异常，请稍后再试", text(phones, R.id.common_none_text));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }
}
