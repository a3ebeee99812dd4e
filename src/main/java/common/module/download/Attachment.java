package common.module.download;

/**
 * An attachment of an announcement, document, public information, mail or to-do item: a file
 * the detail screens list and DownloadManager fetches by its download URL. Its file extension is
 * empty unless set.
 */
public class Attachment extends DownLoadEntity
{
	public Attachment()
	{
		// Empty, not null, so the extension can be used without a null check.
		setFileExtension("");
	}
}
