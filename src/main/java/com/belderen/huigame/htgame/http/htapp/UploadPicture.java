/*
 * Uploads one picture plus text form fields as a multipart/form-data POST on a new background
 * thread, then parses the first line of the reply as JSON. uploadFile adds time and sign fields,
 * writes each field through addText and writes the file through addImage, which also closes the
 * body. It reports through onUploadPicListener with onCompelet or onError. Both callbacks run on
 * the worker thread, so any UI work must be posted by the listener itself.
 */
package com.belderen.huigame.htgame.http.htapp;

import com.belderen.huigame.htgame.config.HTAppHttpConfig;

import java.io.BufferedReader;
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

public class UploadPicture implements HTAppHttpConfig {
    private static final String TAG = "uploadFile";
    private static final int TIME_OUT = 10 * 1000; // 超时时间
    private static final String CHARSET = "utf-8"; //设置编码

    /**
     * Generated once when the class loads, so every upload in the process uses the same boundary;
     * it must not occur inside any field value or file bytes.
     */
    private static String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
    private static String PREFIX = "--";
    private static String LINE_END = "\r\n";
    private static String CONTENT_TYPE = "multipart/form-data"; // 内容类型


    /**
     * Set this before uploadFile to get results; with no listener the reply is read but neither
     * parsed nor reported.
     */
    public void setOnUploadPicListener(OnUploadPicListener onUploadPicListener) {
        this.onUploadPicListener = onUploadPicListener;
    }

    /**
     * android上传文件到服务器
     */
    public void uploadFile(final Map<String, String> formParams, final File uploadFile) {
        // Each call starts its own thread, and concurrent uploads share the static boundary and
        // the single listener field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                DataOutputStream outStream = null;
                InputStream in = null;
                InputStreamReader reader;
                try {
                    URL url = new URL(
                            "http://api.appserver.example/ActionApi/AppWebAPI/UserPicUpload");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(TIME_OUT);
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setDoInput(true); // 允许输入流
                    conn.setDoOutput(true); // 允许输出流
                    conn.setUseCaches(false); // 不允许使用缓存
                    conn.setRequestMethod("POST"); // 请求方式
                    conn.setRequestProperty("Charset", CHARSET); //设置编码
                    conn.setRequestProperty("connection", "keep-alive");
                    // The boundary declared in this header must match the one each part writes, or
                    // the body can't be split into parts.
                    conn.setRequestProperty("Content-Type",
                            CONTENT_TYPE + ";boundary=" + BOUNDARY);

                    outStream = new DataOutputStream(conn.getOutputStream());
                    StringBuffer sb = new StringBuffer();
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINE_END);

                    //添加自定义参数值 生成签名
                    String time = HTAppRequest.getTimeStamp();
                    // Puts into the caller's map, so time, sign and filename are added there or
                    // overwrite existing entries. A map that rejects put throws here, and the
                    // upload ends in onError.
                    formParams.put("time", time);
                    formParams.put("sign", HTAppRequest.getMD5(time));

                    formParams.put("filename", "filepicpath");
                    // Text parts are written in the map's iteration order, all before the file
                    // part.
                    Iterator<String> keys = formParams.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        addText(key, formParams.get(key), outStream);
                    }

                    // Must come after every text part because it writes the closing boundary.
                    addImage(uploadFile, outStream);

                    in = conn.getInputStream();
                    reader =
                            new InputStreamReader(in, CHARSET);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    // Only the first line of the reply body is read and handed to JSONObject; a
                    // parse failure is caught below and reported through onError.
                    String result = bufferedReader.readLine();
                    outStream.close();
                    if (onUploadPicListener != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        onUploadPicListener.onCompelet(jsonObject);
                    }
                } catch (Exception e) {
                    // Any failure lands here, including the RuntimeExceptions that addText and
                    // addImage throw around an IOException. In that case the message holds the
                    // wrapped exception's description.
                    e.printStackTrace();
                    if (onUploadPicListener != null) {
                        onUploadPicListener.onError("网络请求错误:" + e.getMessage());
                    }
                } finally {
                    // Closes again in case an exception skipped the close above; errors from
                    // closing are ignored so cleanup can't override the callback already sent.
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     *
     * @param name key
     * @param value 参数值
     */
    private static void addText(String name, Object value, DataOutputStream outStream) {
        // With boundary B, name time and value 123, the part reads --B, CRLF, Content-Disposition:
        // form-data; name="time", CRLF, an empty line, then 123 and CRLF. A null value is written
        // as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX + BOUNDARY + LINE_END);
        sb.append("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        sb.append(LINE_END);
        sb.append(value + LINE_END);

        try {
            outStream.write(sb.toString().getBytes(CHARSET));
        } catch (IOException e) {
            // Rethrown unchecked so the loop in uploadFile needn't handle it; the catch there
            // still turns it into onError.
            throw new RuntimeException(e);
        }
    }

    /**
     * 写入图片文件部分
     */
    private static void addImage(File file, DataOutputStream outStream) {
        try {
            String first = PREFIX + BOUNDARY + LINE_END;
            // The form field name is always filepicpath, while filename carries the local file's
            // own name.
            String content = "Content-Disposition: form-data; name=\"filepicpath\"" + "; filename=\"" + file.getName() + "\"" + LINE_END;
            content += "Content-Type:image/*; charset=" + CHARSET + LINE_END;
            outStream.write((first + content + LINE_END).getBytes());
            InputStream is = new FileInputStream(file);
            try {
                // Copies in 1 KB chunks so the whole file is never held in memory.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
            } finally {
                is.close();
            }
            outStream.write(LINE_END.getBytes());
            // The closing delimiter, the boundary followed by two dashes, ends the multipart body,
            // so nothing may be written after it.
            outStream.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public interface OnUploadPicListener {
        public void onCompelet(JSONObject result);

        public void onError(String error);
    }

    /**
     * Read on the worker thread when the upload finishes, so whichever listener is set at that
     * moment is the one called.
     */
    OnUploadPicListener onUploadPicListener;


}
