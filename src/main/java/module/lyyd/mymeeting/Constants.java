/*
 * Holds the string keys and integer request codes for the meeting module. The detail screen posts
 * its results to its handler under REQUEST_INFO_DETAIL_ID (2) and REQUEST_ChangeFlag_ID (5), and
 * the handler's switch matches them as cases 2 and 5.
 */
package module.lyyd.mymeeting;

public class Constants {
	public static final String MODULE_ID = "meetingtojoin";

	public static final String MODULE_NORMAL = "mobileapi";

	public static final String ATT_MODULE = "/";

	public static final String ACTION_GET_ToJoin_LIST = "getToJoinList";

	/**
	 * Keep these codes distinct, because a handler tells results apart only by this number.
	 */
	public static final int REQUEST_INFO_LIST_ID = 0;

	public static final int REQUEST_INFO_TYPE_ID = 1;

	public static final int REQUEST_INFO_DETAIL_ID = 2;

	public static final int REQUEST_INFO_COUNT_ID = 3;

	public static final int REQUEST_INFO_LIST_BY_TITILE = 4;

	public static final int REQUEST_ChangeFlag_ID = 5;

	public static final String BASE_PATH = "protect";

	public static final String ACTION_GET_Joined_LIST = "getJoinedList";

	public static final String ACTION_GET_ToJoin_Detail = "getToJoinDetail";

	public static final String ACTION_GET_Joined_Detail = "getJoinedDetail";

	public static final String ACTION_ChangeFlag = "changeFlag";

}
