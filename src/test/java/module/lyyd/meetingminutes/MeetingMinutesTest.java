/*
 * Covers the meeting-minutes module: the first type's minutes list, a record's detail with its
 * HTML body and attachment rows, the download-then-open flow, the title search, and the empty and
 * offline cases. startList answers the type list and that type's rows before launching through the
 * app centre. The detail and search screens come from AppCenterStart.next after a click. Tests
 * that wait on the network idle the main looper before asserting.
 */
package module.lyyd.meetingminutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.io.File;

import common.widget.pullreflash.PullToRefreshListView;
import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Meeting minutes: the minutes of a type, a record's detail with attachments, the search. */
@RunWith(RobolectricTestRunner.class)
public class MeetingMinutesTest {

    /**
     * The rows are keyed by:type under dw, the lxdm of the only type startList answers. The single
     * record m1 is what the detail answers are keyed under.
     */
    private static final String ROWS = "{\"by:type\":{\"dw\":[{\"xlh\":\"m1\",\"bt\":\"党委会纪要\",\"fbzt\":\"2024-03-05 办公室\"}]}}";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private Activity startList() throws Exception {
        server.answer("meetingMinutes", "getTypeList", "[{\"xlh\":\"1\",\"lxdm\":\"dw\",\"lxmc\":\"党委会\"}]");
        server.answer("meetingMinutes", "getListByType", ROWS);
        return AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.meetingminutes.MeetingMinutesListVC", "会议纪要", "meetingMinutes"));
    }

    /**
     * Both the list and the search screens wrap their ListView in a PullToRefreshListView, so the
     * inner list is reached through getRefreshableView.
     */
    private static ListView list(Activity activity, int pullId) {
        return ((PullToRefreshListView) activity.findViewById(pullId)).getRefreshableView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aTypeListsItsMinutes() throws Exception {
        Activity minutes = startList();

        ListView list = list(minutes, R.id.meetingminutes_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("党委会纪要", text(row, R.id.title_text));
        assertEquals("2024-03-05 办公室", text(row, R.id.time_text));
        // The list request names the type by its lxdm, not by its xlh.
        assertTrue(server.log("meetingMinutes", "getListByType").contains("\"type\":\"dw\""));
    }

    @Test
    public void aRecordShowsItsDetailAndAttachments() throws Exception {
        // The detail is answered by:xlh for m1, the record the list row carries.
        server.answer("meetingMinutes", "getDetail", "{\"by:xlh\":{\"m1\":{\"bt\":\"党委会纪要\",\"fbzt\":\"办公室\","
                + "\"nr\":\"<p>议定事项</p>\",\"attachment\":[{\"mc\":\"upload/纪要.doc\",\"dz\":\"http://127.0.0.1/files/a.doc\"}]}}}");
        Activity minutes = startList();
        ListView list = list(minutes, R.id.meetingminutes_list);

        // The click goes to the adapter's row view itself, not through a list item click, so the
        // row handles it directly.
        list.getAdapter().getView(0, null, list).performClick();
        Activity detail = AppCenterStart.next(minutes);

        assertEquals("党委会纪要", text(detail.getWindow().getDecorView(), R.id.title_text));
        WebView body = (WebView) detail.findViewById(R.id.webview);
        // The nr HTML is handed to the WebView unchanged through loadDataWithBaseURL.
        assertEquals("<p>议定事项</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
        LinearLayout attachments = (LinearLayout) detail.findViewById(R.id.attachment_list);
        // The attachment title shows mc exactly as sent, including its path prefix.
        assertEquals("upload/纪要.doc", text(attachments.getChildAt(0), R.id.attment_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.minutes_attachment_layout).getVisibility());
    }

    @Test
    public void aDownloadedAttachmentIsKeptUnderItsNameAndOpenedNextTime() throws Exception {
        // The fake server serves this body at files/a.doc. The attachment directory is created
        // first so the download has somewhere to write.
        server.write("files/a.doc", "纪要");
        new File(common.core.Constants.ATTMENT_PATH).mkdirs();
        server.answer("meetingMinutes", "getDetail", "{\"by:xlh\":{\"m1\":{\"bt\":\"党委会纪要\",\"nr\":\"x\","
                + "\"attachment\":[{\"mc\":\"纪要.doc\",\"dz\":\"" + common.core.Constants.BASE_URL + "/files/a.doc\"}]}}}");
        Activity minutes = startList();
        ListView list = list(minutes, R.id.meetingminutes_list);
        list.getAdapter().getView(0, null, list).performClick();
        Activity detail = AppCenterStart.next(minutes);
        View attachment = ((LinearLayout) detail.findViewById(R.id.attachment_list)).getChildAt(0);

        attachment.performClick();
        // Confirming the dialog starts the download, and idling the looper lets it finish before
        // the file check.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The saved path is ATTMENT_PATH/minutes_doc/ followed by the record's xlh and the
        // attachment's mc. Here that gives m1纪要.doc.
        File saved = new File(common.core.Constants.ATTMENT_PATH + "/minutes_doc/m1纪要.doc");
        assertTrue(saved.isFile());
        // A second tap on an already saved attachment opens it directly, with no dialog, and the
        // view intent points at the saved file.
        attachment.performClick();
        assertEquals(saved.getPath(), shadowOf(detail).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void searchListsMinutesByTitle() throws Exception {
        // The title search is answered with a plain array, and the request carries the key under
        // title.
        server.answer("meetingMinutes", "getListByTitle", "[{\"xlh\":\"m2\",\"bt\":\"校长办公会纪要\"}]");
        Activity search = searchFor("校长");

        ListView list = list(search, R.id.meetingminutes_search_list);
        assertEquals("校长办公会纪要", text(list.getAdapter().getView(0, null, list), R.id.title_text));
        assertTrue(server.log("meetingMinutes", "getListByTitle").contains("\"title\":\"校长\""));
    }

    private Activity searchFor(String key) throws Exception {
        Activity minutes = startList();
        minutes.findViewById(R.id.img_search).performClick();
        Activity search = AppCenterStart.next(minutes);
        ((EditText) search.findViewById(R.id.search_edit)).setText(key);
        search.findViewById(R.id.search_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    @Test
    public void anEmptySearchFieldAsksForText() throws Exception {
        // A key of only spaces counts as empty and gets the same prompt as an empty field.
        searchFor("  ");

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noTypesShowNoData() throws Exception {
        // The launch is done by hand so that the type list stays empty.
        server.answer("meetingMinutes", "getTypeList", "[]");
        Activity minutes = AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.meetingminutes.MeetingMinutesListVC", "会议纪要", "meetingMinutes"));

        assertEquals(View.VISIBLE, minutes.findViewById(R.id.none_meetingminutes_list).getVisibility());
        assertEquals(minutes.getString(R.string.none_data), text(minutes.getWindow().getDecorView(), R.id.none_text));
    }

    @Test
    public void noServerShowsServiceErrorOnTheDetail() throws Exception {
        // The server is stopped only after the list has loaded, so only the detail request fails.
        Activity minutes = startList();
        ListView list = list(minutes, R.id.meetingminutes_list);
        server.stop();

        list.getAdapter().getView(0, null, list).performClick();
        Activity detail = AppCenterStart.next(minutes);

        // On failure the detail body is hidden, and none_text shows the service_error string next
        // to the network-error toast.
        assertEquals(View.GONE, detail.findViewById(R.id.meetingminutes_detail).getVisibility());
        assertEquals(detail.getString(R.string.service_error), text(detail.getWindow().getDecorView(), R.id.none_text));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }
}
