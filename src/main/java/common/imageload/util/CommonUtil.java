package common.imageload.util;

import android.os.Environment;

/**
 * Where the image file cache lives: on the SD card when one is mounted, otherwise under the data
 * folder.
 */
public class CommonUtil
{

	/**
	 * Whether external storage (the SD card) is mounted.
	 */
	public static boolean hasSDCard()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The root the cache folders are made under, ending with a separator: the SD card's root, or
	 * /data/data/ without one.
	 */
	public static String getRootFilePath()
	{
		if (hasSDCard())
		{
			// Ends with a separator so callers append folder names directly.
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		// Without a card, /data and "/data/" give /data/data/.
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
