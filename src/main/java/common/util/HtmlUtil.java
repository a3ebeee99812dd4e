package common.util;

/**
 * HTML put in front of server text shown in a WebView.
 */
public class HtmlUtil {

    /**
     * A style block that makes long lines wrap inside the view: words and long runs without
     * spaces (links, numbers) break at the edge instead of widening the page.
     */
    public static String getReturnLine() {
        // break-all may also split ordinary words mid-word, not only long unbroken runs.
        return "<style type=\"text/css\">body{word-wrap:break-word;word-break:break-all;}</style>";
    }
}
