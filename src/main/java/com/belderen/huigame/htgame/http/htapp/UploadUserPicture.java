/*
 * Uploads one picture plus text fields as a multipart/form-data POST to a second upload endpoint
 * on a new thread, logging each field and the reply, then parses the reply's first line as JSON.
 * The flow matches UploadPicture. uploadFile adds time and sign to the map, writes text parts
 * through addText and writes the file part through addImage, which ends the body. It reports
 * onCompelet or onError on the worker thread. Here the file part's field name is passed to
 * addImage, and closeQuietly shuts the streams and the reader.
 */
package com.belderen.huigame.htgame.http.htapp;

import com.belderen.huigame.htgame.config.HTAppHttpConfig;
import com.belderen.huigame.htgame.utils.LogUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class UploadUserPicture implements HTAppHttpConfig {
    public static final String TAG = "UploadUserPicture";
    private static final int TIME_OUT = 10 * 1000; // 超时时间
    private static final String CHARSET = "utf-8"; //设置编码

    private static final String FILENAME_ZHENG = "filename_zheng";
    private static final String FILENAME_FAN = "filename";

    /**
     * Fixed for the life of the loaded class and shared by every upload; the Content-Type header
     * and every part must use this same value.
     */
    private static String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
    private static String PREFIX = "--";
    private static String LINE_END = "\r\n";
    private static String CONTENT_TYPE = "multipart/form-data"; // 内容类型

    /**
     * When null, the reply is still read but nothing is reported.
     */
    private OnUploadPicListener onUploadPicListener;

    public void setOnUploadPicListener(OnUploadPicListener onUploadPicListener) {
        this.onUploadPicListener = onUploadPicListener;
    }


    public void uploadFile(final Map<String, String> formParams, final File uploadFile) {
        // Each call runs on its own thread, and both callbacks below are invoked on that thread,
        // not the main thread.
        new Thread(() -> {
            HttpURLConnection conn = null;
            DataOutputStream outStream = null;
            InputStream in = null;
            InputStreamReader reader = null;
            try {
                URL url = new URL(
                        "https://api.appserver.example/ActionApi/AppWebAPI/UserShiMingUpload");
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(TIME_OUT);
                conn.setConnectTimeout(TIME_OUT);
                conn.setDoInput(true); // 允许输入流
                conn.setDoOutput(true); // 允许输出流
                conn.setUseCaches(false); // 不允许使用缓存
                conn.setRequestMethod("POST"); // 请求方式
                conn.setRequestProperty("Charset", CHARSET); //设置编码
                conn.setRequestProperty("connection", "keep-alive");
                conn.setRequestProperty("Content-Type",
                        CONTENT_TYPE + ";boundary=" + BOUNDARY);

                outStream = new DataOutputStream(conn.getOutputStream());
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);

                //添加自定义参数值 生成签名
                String time = HTAppRequest.getTimeStamp();
                // Adds to or overwrites keys in the caller's map, so a map passed twice is signed
                // afresh each time.
                formParams.put("time", time);
                formParams.put("sign", HTAppRequest.getMD5(time));
                // Holds the same filepicpath string that addImage uses below as the file part's
                // field name.
                formParams.put(FILENAME_ZHENG, "filepicpath");
                Iterator<String> keys = formParams.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Logs every field value, sign included, at info level.
                    LogUtil.i(TAG, "!!!!!!!!!!!" + key + ":" + formParams.get(key));
                    addText(key, formParams.get(key), outStream);
                }
                LogUtil.i(TAG, "upload!!!!!!!!!!!" + sb.toString() + ":" + sb.toString());

                // Called after all text parts because it writes the closing boundary.
                addImage(uploadFile, "filepicpath", outStream);
                in = conn.getInputStream();
                reader =
                        new InputStreamReader(in, CHARSET);
                BufferedReader bufferedReader = new BufferedReader(reader);
                // Only the first line of the reply is parsed; a JSON error is caught below and
                // reported through onError.
                String result = bufferedReader.readLine();
                outStream.close();
                if (onUploadPicListener != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.i(TAG, "result!!!!!!!!!!!" + result);
                    onUploadPicListener.onCompelet(jsonObject);
                }
            } catch (Exception e) {
                // IOExceptions that addText and addImage rethrow as RuntimeExceptions are caught
                // here too.
                e.printStackTrace();
                if (onUploadPicListener != null) {
                    onUploadPicListener.onError("网络请求错误:" + e.getMessage());
                }
            } finally {
                // Closes output first, then the reader, then the raw input stream. Closing the
                // reader already closes in, and closeQuietly absorbs any error from the repeat
                // close.
                closeQuietly(outStream);
                closeQuietly(reader);
                closeQuietly(in);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();

    }


    /**
     * 上传文件参数值
     */
    private static void addText(String name, Object value, DataOutputStream outStream) {
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX + BOUNDARY + LINE_END);
        sb.append("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        sb.append(LINE_END);
        // A null value becomes the text null; the trailing CRLF separates the value from the next
        // boundary line.
        sb.append(value + LINE_END);

        try {
            outStream.write(sb.toString().getBytes(CHARSET));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 写入图片文件部分
     */
    private static void addImage(File file, String fileName, DataOutputStream outStream) {
        try {
            String first = PREFIX + BOUNDARY + LINE_END;
            // With fileName filepicpath and a file named a.jpg, the header reads
            // Content-Disposition: form-data; name="filepicpath"; filename="a.jpg".
            String content = "Content-Disposition: form-data; name=\"" + fileName + "\"" + "; " +
                    "filename=\"" + file.getName() + "\"" + LINE_END;
            content += "Content-Type:image/*; charset=" + CHARSET + LINE_END;
            outStream.write((first + content + LINE_END).getBytes());
            // try-with-resources closes the file even when a write to the connection fails
            // partway.
            try (InputStream is = new FileInputStream(file)) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
            }
            outStream.write(LINE_END.getBytes());
            // The final delimiter, the boundary plus two dashes, closes the body.
            outStream.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Accepts null and drops IOException, so cleanup in finally never throws over the callback
     * already sent.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public interface OnUploadPicListener {
        void onCompelet(JSONObject result);

        void onError(String error);
    }
}
