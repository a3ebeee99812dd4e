package common.util;

import common.core.Constants;

/**
 * The link put into shared news, activities, lost-and-found items and smile-wall posts: the
 * school server's public share page. Callers append "type=...&dataId=..." and the device fields.
 */
public class ShareCallbackUrl {

    /**
     * BASE_URL + the share page, ending with "?". Read when the class is first used, which is
     * after the application has set Constants.BASE_URL.
     */
    public static String callback_url = Constants.BASE_URL + "/share/page.do?";
}
