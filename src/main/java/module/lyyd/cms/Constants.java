package module.lyyd.cms;

import java.util.HashMap;
import java.util.Map;

/**
 * Request path of the CMS news module and the parameters it was opened with.
 */
public class Constants {

	/**
	 * These are the three parts of the request path, mobileapi/protect/CMSModule. dm and cs are
	 * static, so they keep the last module's values until they are set again.
	 */
	public static final String MODULE_NORMAL = "mobileapi";
	public static final String BASE_PATH = "protect";
	public static final String MODULE_ID = "CMSModule";

	/** The function code the module was opened with (the "dm" extra), sent as the share type. */
	public static String dm;
	/**
	 * The module's parameters, parsed by CmsListVC from the "cs" extra "key:value;key:value":
	 * treetype ("1" for several columns), treeid, owner, ownername and isShare ("1" shows sharing).
	 */
	public static Map<String, String> cs = new HashMap<String, String>();
}
