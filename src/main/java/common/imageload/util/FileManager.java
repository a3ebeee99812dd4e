/*
 * Builds the download folder path under CommonUtil's root path, adding a trailing slash only when
 * hasSDCard returns true.
 */
package common.imageload.util;

/**
 * 文件管理
 * 
 */
public class FileManager
{

	/**
	 * 获取文件保存路径
	 */
	public static String getSaveFilePath()
	{

		String path = "";

		if (CommonUtil.hasSDCard())
		{
			path = CommonUtil.getRootFilePath() + "com.sampleapp/files/";
		}
		else
		{
			path = CommonUtil.getRootFilePath() + "com.sampleapp/files";
		}
		return path;
	}
}
