package common.util;

import android.content.Context;

import common.core.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Files on the device: the attachment folder of DownloadManager, folder sizes and deletion for
 * clearing the cache, and the MIME type used to open a downloaded file.
 */
public class FileUtil {

    /**
     * Holds only the application context, so no activity is kept alive. It is null until init is
     * called.
     */
    private static Context context;

    /** MIME type by lower-case file extension. */
    private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        // Keys must be lower case, because getFileType lowercases the extension before the lookup.
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("xml", "text/xml");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("wps", "application/vnd.ms-works");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("rar", "application/x-rar-compressed");
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("amr", "audio/amr");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("avi", "video/x-msvideo");
    }

    /**
     * Keeps the application context. Called once by the application at start.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * The folder that DownloadManager saves attachments into, ending with a separator:
     * Constants.ATTMENT_PATH, the folder 文件管理 lists. It is created again if it was deleted.
     */
    public static String getAttachmentDir() {
        File dir = new File(Constants.ATTMENT_PATH);
        // The path is returned even when the folder could not be made.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Whether fileName exists in dir.
     */
    public static boolean isFileExist(String dir, String fileName) {
        return new File(dir, fileName).exists();
    }

    /**
     * The size of a file, or of everything under a folder, in megabytes; 0 when it does not
     * exist.
     */
    public static double getDirSize(File file) {
        // For example, 1572864 bytes gives 1.5.
        return sizeOf(file) / (1024.0 * 1024.0);
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable folder, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes a file, or a folder with everything under it.
     */
    public static void deleteFile(File file) {
        // Children go first, because a folder is only deleted once it is empty. Failed deletes are
        // not reported.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * The MIME type for opening the file at path, from its extension (case ignored), e.g.
     * "a/b/report.DOC" gives "application/msword". An unknown or missing extension gives
     * the wildcard type, so any app may offer to open it.
     */
    public static String getFileType(String path) {
        int dot = path.lastIndexOf('.');
        if (dot >= 0) {
            // Locale.ENGLISH keeps "I" lowercasing to "i" under locales such as Turkish.
            String type = MIME_TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ENGLISH));
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }
}
