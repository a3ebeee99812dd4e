package common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Puts plans and activities into the phone's calendar.
 */
public class CalendarUtil {

    /** Length of an event whose end is not given. */
    private static final long DEFAULT_LENGTH = 60 * 60 * 1000L;

    /**
     * Adds an event to the first calendar on the phone and tells the user whether it worked.
     *
     * @param title the event's title
     * @param description the event's text, or null
     * @param startTime "yyyy-MM-dd HH:mm" (seconds after it are ignored) or "yyyy-MM-dd"
     * @param endTime the same form, or "" / null for one hour after the start
     */
    public void insert(Context context, String title, String description, String startTime, String endTime) {
        try {
            long start = parse(startTime);
            // No end given: one hour after the start, so 09:00 ends at 10:00.
            long end = (endTime == null || endTime.equals("")) ? start + DEFAULT_LENGTH : parse(endTime);
            ContentResolver resolver = context.getContentResolver();
            long calendarId = -1;
            // Takes whichever calendar the provider lists first; calendarId stays -1 when there is
            // none.
            Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[] { CalendarContract.Calendars._ID }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    calendarId = cursor.getLong(0);
                }
                cursor.close();
            }
            if (calendarId < 0) {
                ToastUtil.showMsg(context, "手机上没有可用的日历");
                return;
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.DTSTART, start);
            values.put(CalendarContract.Events.DTEND, end);
            // The provider needs a time zone for each event; the device's own is used, the same
            // zone the times were parsed in.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            if (resolver.insert(CalendarContract.Events.CONTENT_URI, values) == null) {
                ToastUtil.showMsg(context, "导入日历失败!");
            } else {
                ToastUtil.showMsg(context, "已导入到手机日历");
            }
        } catch (ParseException e) {
            ToastUtil.showMsg(context, "时间格式有误，无法导入日历");
        } catch (SecurityException e) {
            // Thrown when the app may not read or write the calendar.
            ToastUtil.showMsg(context, "没有访问日历的权限");
        }
    }

    private static long parse(String time) throws ParseException {
        // yyyy-MM-dd is exactly 10 characters, so anything longer carries a time.
        String pattern = time.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        // parse reads from the start and ignores text after the minutes, which is why seconds are
        // dropped.
        Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
        return date.getTime();
    }
}
