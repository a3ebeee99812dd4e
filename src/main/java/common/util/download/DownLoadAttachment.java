package common.util.download;

import com.pelnevel.android.lyyd.app.R;

/**
 * The attachment lists of the detail screens: the icon that shows an attachment's file type.
 */
public class DownLoadAttachment {

    /**
     * The drawable for a file extension without the dot, case ignored, e.g. "docx" gives
     * word_icon; an unknown extension gives the general document icon.
     */
    public int SetAttachmentSource(String type) {
        // type must not be null, since equalsIgnoreCase is called on it. An extension given with
        // its dot, e.g. ".pdf", matches none of these and falls through to the general icon.
        if (type.equalsIgnoreCase("txt")) {
            return R.drawable.txt_icon;
        } else if (type.equalsIgnoreCase("doc") || type.equalsIgnoreCase("docx")) {
            return R.drawable.word_icon;
        } else if (type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx") || type.equalsIgnoreCase("excel")) {
            return R.drawable.excel_icon;
        } else if (type.equalsIgnoreCase("pdf")) {
            return R.drawable.pdf_icon;
        } else if (type.equalsIgnoreCase("ppt") || type.equalsIgnoreCase("pptx")) {
            return R.drawable.ppt_icon;
        } else if (type.equalsIgnoreCase("png")) {
            return R.drawable.png_icon;
        } else if (type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg")) {
            return R.drawable.jpg_icon;
        } else if (type.equalsIgnoreCase("zip")) {
            return R.drawable.zip_icon;
        } else if (type.equalsIgnoreCase("mp3")) {
            return R.drawable.mp3_icon;
        } else if (type.equalsIgnoreCase("psd")) {
            return R.drawable.psd_icon;
        } else if (type.equalsIgnoreCase("rar")) {
            return R.drawable.rar_icon;
        }
        // Reached for an empty string and for any extension not listed above.
        return R.drawable.detail_doc_icon;
    }
}
