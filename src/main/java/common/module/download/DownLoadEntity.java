/*
 * A serializable download item, matched by id, whose progress field is also its downloading flag.
 * Any value of zero or more means downloading, and -1 means idle. setIsDownloading maps the
 * boolean onto that field and keeps progress already made, and equals compares only the ids.
 */
package common.module.download;

import java.io.Serializable;

/**
 * 下载文件对象
 * 
 */
public class DownLoadEntity implements Serializable
{
	/** 文件名称 */
	private String				downloadEntityName;
	private String				downloadEntityId;
	/** 文件扩展名 */
	private String				fileExtension;
	/** 下载路径 */
	private String				downloadUrl;

	/**
	 * Starts at -1, which isDownloading reads as idle.
	 */
	private int downloadProgress = -1;

	public DownLoadEntity()
	{

	}

	public String getAttachmentId()
	{
		return downloadEntityId;
	}

	public void setAttachmentId(String id)
	{
		this.downloadEntityId = id;
	}

	public String getAttachmentName()
	{
		return downloadEntityName;
	}

	public void setAttachmentName(String name)
	{
		this.downloadEntityName = name;
	}

	public String getFileExtension()
	{
		return fileExtension;
	}

	public void setFileExtension(String extension)
	{
		this.fileExtension = extension;
	}

	public String getDownloadUrl()
	{
		return downloadUrl;
	}

	public void setDownloadUrl(String url)
	{
		this.downloadUrl = url;
	}

	/** 是否正在下载中 **/
	public boolean isDownloading()
	{
		return downloadProgress >= 0;
	}

	public void setIsDownloading(boolean isDownloading)
	{
		// Keeps a positive progress when set to true, so setting true at 40 stays 40 and setting
		// true at -1 becomes 0, while false always resets to -1.
		downloadProgress = isDownloading ? (downloadProgress > 0 ? downloadProgress : 0) : -1;
	}

	public int getDownloadProgress()
	{
		return downloadProgress;
	}

	public void setDownloadProgress(int progress)
	{
		this.downloadProgress = progress;
	}

	public String getLocalFileName()
	{
		// Joins name, id and extension with no separator, so "a", "7" and ".pdf" give "a7.pdf",
		// and a null part becomes the text "null".
		return downloadEntityName + downloadEntityId + fileExtension;
	}

	@Override
	public boolean equals(Object o)
	{
		// Two entities are equal when either one has a non-null id that equals the other's id; two
		// null ids are equal only for the same object, and name, URL and progress are ignored.
		return
		       this == o ||
		               o instanceof DownLoadEntity &&
		                       ((downloadEntityId != null &&
		                               downloadEntityId.equals(((DownLoadEntity) o).getAttachmentId()))
		                       || (((DownLoadEntity) o).getAttachmentId() != null && (((DownLoadEntity) o).getAttachmentId()
		                               .equals(downloadEntityId))));
	}

}
