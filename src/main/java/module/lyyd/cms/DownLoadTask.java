/*
 * Downloads one file through an HTTP POST into a folder under the attachment path, running off the
 * UI thread as an AsyncTask. The constructor fixes the target folder, and execute must be given
 * the URL, the file name and a list of form pairs, in that order. doInBackground creates the file
 * through createFile and sends the WebView cookie stored for BASE_URL. It rejects non-200 replies
 * and small JSON replies whose success flag is false, then copies the body while publishing a
 * percentage. It returns 0 on success and -1 on any failure, recording the cause in errorCode and
 * showing a toast.
 */
package module.lyyd.cms;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import common.util.InputStreamUtils;
import common.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * description ：下载文件
 */
public class DownLoadTask extends AsyncTask<Object, Integer, Integer> {

    /**
     * Static, so it holds the folder of the most recently created task; each task saves into
     * the folder captured in its own constructor.
     */
    public static String savePath;
    private final String taskSavePath;
    long contentLength;// 文件总长度
    File downloadFile;

    private String fileName;
    private InputStream inputStream;
    private Context context;
    private int errorCode = 0;// 下载错误标识 0表示其他异常 1表示读写异常 2表示没有登录

    public DownLoadTask(Context context, String path) {
        super();
        this.context = context;
        // With path "/cms" this gives ATTMENT_PATH + "/cms/", and taskSavePath keeps that value
        // even if a later task overwrites the static field.
        savePath = common.core.Constants.ATTMENT_PATH + path + "/";
        taskSavePath = savePath;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        String url;
        FileOutputStream outputStream = null;
        try {
            // params[0] must be the URL, params[1] the file name and params[2] a
            // List<NameValuePair>. Too few params, or a non-List third param, throws inside the
            // try and ends in the generic handler with errorCode 0.
            url = params[0].toString();
            if (!TextUtils.isEmpty(url)){
                url=url.trim();
            }
            fileName = params[1].toString();
            Log.e("fileName=",fileName);
            // The file is created before any network work, so each early failure path below has to
            // delete it again.
            downloadFile = createFile(taskSavePath, fileName);
            outputStream = new FileOutputStream(downloadFile);

            List<NameValuePair> nameValuePairs = (List<NameValuePair>) params[2];

            //设置HTTP连接超时和Socket超时
            int CN_CONNECT_TIMEOUT = 60000;
            int CN_SO_TIMEOUT = 60000;

            //设置超时时间
            HttpParams httpParameters = new BasicHttpParams();
            // Both timeouts are 60000 ms (60 s): one for opening the connection and one for the
            // longest wait between socket reads.
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    CN_CONNECT_TIMEOUT);

            //设置Socket超时时间
            HttpConnectionParams.setSoTimeout(httpParameters, CN_SO_TIMEOUT);

            //初始化HTTP客户端
            HttpClient httpClient = new DefaultHttpClient(httpParameters);

            //创建HTTP POST请求对象
            System.out.println("url=" + url);
            HttpPost httpPost = new HttpPost(url);

            //创建HttpEntity、设置UrlEncodedFormEntity并设置HTTP POST请求参数
            HttpEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            //添加Cookie到HTTP请求头中
            CookieSyncManager.createInstance(context);

            // CookieSyncManager is created before the cookie manager is read. The cookie stored
            // for BASE_URL is what authenticates the POST. With no cookie the user counts as not
            // logged in: errorCode becomes 2, the empty file is deleted and the request is never
            // sent.
            CookieManager cookieManager = CookieManager.getInstance();
            //设置Cookie Header
            httpPost.setHeader("Cookie", cookieManager.getCookie(common.core.Constants.BASE_URL));
            //询问安卓Cookie管理器，看看现在我们已经有保存的cookie
            if (cookieManager.getCookie(common.core.Constants.BASE_URL) == null) {
                // 没有保存cookie，还没有登录
                errorCode = 2;
                // 删除零时文件
                downloadFile.delete();
                ToastUtil.showMsg(context, "下载失败！");
                return -1;
            }

            //告诉httpPost做完后关闭连接
            httpPost.addHeader("Connection", "close");

            //创建HTTP Response并执行
            HttpResponse httpPostResponse = httpClient.execute(httpPost);
            // Any status other than 200, including redirects, counts as failure, and the empty
            // file is deleted.
            int stateCode = httpPostResponse.getStatusLine().getStatusCode();
            System.out.println("stateCode=" + stateCode);
            if (stateCode != 200) {
                // 删除零时文件
                downloadFile.delete();
                ToastUtil.showDialog(context, "下载失败！");
                return -1;
            }
            //Entity包含了服务器的文件内容
            HttpEntity entity = httpPostResponse.getEntity();
            byte buf[] = new byte[2048];
            contentLength = entity.getContentLength();
            // A negative length means the body length is unknown. It is replaced by a fixed
            // positive value, so the next check rejects only a declared length of 0, and the
            // progress division below never divides by zero.
            if (contentLength < 0) {
                contentLength = 3845038;
            }
            if (contentLength <= 0) {
                downloadFile.delete();
                ToastUtil.showMsg(context, "下载失败！");
                return -1;
            }
            int downdedLen = 0;
            int len;

            inputStream = entity.getContent();
            // A small body may be a JSON error reply rather than file content. It is read fully
            // into memory here, and the copy loop then reads those same bytes.
            if (contentLength < 1024) {
                ByteArrayOutputStream smallBody = new ByteArrayOutputStream();
                while ((len = inputStream.read(buf)) != -1) {
                    smallBody.write(buf, 0, len);
                }
                inputStream.close();
                byte[] smallBytes = smallBody.toByteArray();
                inputStream = new ByteArrayInputStream(smallBytes);
                String msgContent = InputStreamUtils.InputStreamTOString(new ByteArrayInputStream(smallBytes));
                // Only a small body whose first character is '{' is parsed as JSON, with line
                // breaks turned into spaces first. A false "success" field fails the download. Any
                // other small body, or JSON with success true, is written to the file like normal
                // content. An empty body makes substring throw, which the generic handler reports
                // with errorCode 0.
                if ("{".equals(msgContent.substring(0, 1))) {
                    JSONObject resultJson = null;
                    resultJson = new JSONObject(msgContent.replaceAll("\r|\n", " "));
                    Log.e("下载文件返回json>>>>>>>>>>>", msgContent);
                    if (!resultJson.getBoolean("success")) {
                        // 删除零时文件
                        downloadFile.delete();
                        ToastUtil.showMsg(context, "下载失败！");
                        return -1;
                    }
                }
            }

            // showlen is computed before this chunk is counted, so it lags one chunk behind. With
            // contentLength 4096 and two reads of 2048 bytes, the published values are 0 and then
            // 50.
            while ((len = inputStream.read(buf)) >= 0) {

                //下载进度 以百分比的形式显示
                int showlen = (int) ((downdedLen * 100) / contentLength);
                downdedLen += len;
                outputStream.write(buf, 0, len);
                outputStream.flush();
                publishProgress(showlen);
            }
        } catch (IOException e) {
            // Read and write failures, including the invalid-name IOException from createFile, set
            // errorCode 1. Any other exception sets 0.
            errorCode = 1;
            e.printStackTrace();
            ToastUtil.showMsg(context, "下载失败！");
            return -1;
        } catch (Exception e) {
            errorCode = 0;
            Log.e("", e.getMessage(), e);
            e.printStackTrace();
            ToastUtil.showMsg(context, "下载失败！");
            return -1;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                // 删除零时文件
                if (contentLength == 0 && downloadFile != null) {
                    downloadFile.delete();
                }

            } catch (IOException e) {
                e.printStackTrace();
                inputStream = null;
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * 创建文件
     */
    private File createFile(String path, String fileName) throws IOException {
        System.out.println("filePath:" + path + fileName);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path, fileName);
        String basePath = dir.getCanonicalPath() + File.separator;
        // Canonical paths resolve "..", so a name such as "../x.txt" that would land outside the
        // target folder is refused with an IOException.
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        if (!file.exists()) file.createNewFile();
        return file;
    }

    /**
     * 获取文件的大小，文件不存在时创建该文件
     */
    private long getFileSizes(File file) throws Exception {
        // available() on a freshly opened stream is taken as the file size. A missing file is
        // created empty and 0 is returned.
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
        } else {
            file.createNewFile();
            System.out.println("文件不存在");
        }
        return size;
    }
}
