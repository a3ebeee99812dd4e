/*
 * Module, base path and module id are passed to the DAO constructor, the action names select the
 * request, and 0 is the handler code for list results.
 */
package module.lyyd.clubintroduction;

public class Constants {
	public final static String MODULE_ID ="ydyx/ClubIntroduction";
	public static final String MODULE_NORMAL = "mobileapi";
	public static final String BASE_PATH = "protect";
	public static final String ACTION_GET_CLUB_LIST = "getList";
	public static final String ACTION_GET_CLUB_DETAIL = "getDetail";
	public static final int REQUEST_GET_CLUB_LIST_ID = 0;
	public static final int REQUEST_GET_CLUB_DETAIL_ID = 1;
	
}
