/*
 * Shows help and notice documents as one flat list, with each entry's HTML rendered in a WebView.
 * initView reads title, pid and pcode from the launching intent, picks the id to highlight, and
 * requests documents for pid. The response tree is parsed recursively into DocumentInfo nodes and
 * flattened depth-first, marking the chosen entry and all its descendants. The adapter registers
 * each row's WebView with one shared MyWebChromeClient, which scrolls to the highlighted row once
 * every registered page reports full progress; mPosition, selectID and isLoadCompelet carry the
 * state between these steps.
 */
package com.belderen.huigame.htgame.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.helper.WebViewHelper;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.ViewHolder;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助中心
 * 公告
 */

public class DocumentActivity extends BaseActivity {
    public static final String REQUEST_TYPE = "document_type";
    public static final int EXPLAIN_REQUEST_TYPE = 0;
    public static final int NOTIC_REQUEST_TYPE = 1;
    ListView lstDocu;
    DocumentAdpater documentAdpater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

    }

    /**
     * mpid and myid hold the pid and pcode extras when those are valid strings. selectID prefers
     * mpid, falls back to myid, and is "" when neither is valid.
     */
    String mpid, myid;
    String selectID;
    /**
     * Set by MyWebChromeClient the first time every registered WebView has loaded. Nothing here
     * resets it, so the scroll after loading happens once.
     */
    boolean isLoadCompelet;
    /**
     * Index in the flattened list of the first entry matching selectID; it stays 0 when nothing
     * matches.
     */
    private int mPosition;

    /**
     * The first setSecondPagerStyle("") wires the back button before the intent is read, and the
     * intent's title then replaces the empty one. For example, a missing pid with pcode "12"
     * requests with pid "" and highlights id "12".
     */
    protected void initView() {

        setContentView(R.layout.activity_document);
        setSecondPagerStyle("");
        lstDocu = (ListView) findViewById(R.id.lst_docu);
        documentAdpater = new DocumentAdpater(R.layout.item_document);
        lstDocu.setAdapter(documentAdpater);

        String pid = "";
        if (getIntent() != null) {
            setSecondPagerStyle(getIntent().getStringExtra("title"));

            String station_pid = getIntent().getStringExtra("pid");
            String station_pcode = getIntent().getStringExtra("pcode");
            if (StringUtil.isVaild(station_pid)) {
                pid = station_pid;
                mpid = station_pid;
            }

            if (StringUtil.isVaild(station_pcode)) {
                myid = station_pcode;
            }

            selectID = mpid;
            if (!StringUtil.isVaild(mpid)) {
                selectID = myid;
            }

            if (!StringUtil.isVaild(selectID)) {
                selectID = "";
            }

        }
        // When needRequest is false, the empty adapter is attached but no documents are requested.
        if (needRequest)
            getDocument(lstDocu, documentAdpater, pid);
    }


    boolean needRequest = true;

    /**
     * One client shared by every row's WebView, so that it can track load state across all of
     * them.
     */
    protected MyWebChromeClient mWebChromeClient = new MyWebChromeClient();

    /**
     * Full settings for rows whose content holds an image: UTF-8 text, JavaScript, wide viewport
     * with overview mode, single-column layout, and zoom. The plain WebViewClient makes
     * navigations load inside the WebView.
     */
    protected void setSetting(WebView wv) {
        WebSettings websettings = wv.getSettings();
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        websettings.setJavaScriptEnabled(true);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);

        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        websettings.setSupportZoom(true);
        websettings.setBuiltInZoomControls(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wv.setWebViewClient(new WebViewClient());
    }

    /**
     * A status of "1" means success. Any other status shows the server message, or a default retry
     * toast, and leaves the list empty. A missing status, message or data field ends in the
     * JSONException branch, which also shows a toast.
     */
    protected void getDocument(final ListView listView, final DocumentAdpater documentAdpater, String pid) {
        addHttpQueue(HTAppRequest.getPublicNoticeInfoRequest(pid, new ImpListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {

                    List<DocumentInfo> documentInfos = new ArrayList<>();

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if ("1".equals(status)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        List<DocumentInfo> result = createListByJSON(jsonArray);
                        getAllDocumentList(documentInfos, result, false);
                    } else {
                        if (StringUtil.isVaild(message)) {
                            sendToastMsg(message);
                        } else {
                            sendToastMsg("请求失败,请重试");
                        }
                    }

                    // getAllDocumentList has already marked the matches. This pass finds the first
                    // flattened index whose myid equals selectID and records it for the
                    // setSelection calls.
                    if (StringUtil.isVaild(selectID)) {
                        for (int i = 0; i < documentInfos.size(); i++) {

                            DocumentInfo documentInfo = documentInfos.get(i);
                            if (selectID.equals(documentInfo.myid)) {
                                documentInfo.select = true;
                                mPosition = i;
                                break;
                            }
                        }
                    }
                    documentAdpater.addNotify(documentInfos);
                    listView.setSelection(mPosition);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendToastMsg("请求失败,请重试");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                sendToastMsg("请求失败,请重试:" + error);
            }
        }));
    }

    /**
     * Flattens depth-first, parent before children: each node is appended, then its subtree. A
     * node is selected when its myid equals selectID or its parent was selected, and that flag
     * passes down. Example: A{B{C}, D} with selectID equal to B's id yields [A, B, C, D], with B
     * and C selected and A and D not.
     */
    void getAllDocumentList(List<DocumentInfo> result, List<DocumentInfo> datas, boolean isSelect) {
        for (DocumentInfo d : datas) {
            boolean childSelect = false;
            if (StringUtil.isVaild(selectID) && selectID.equals(d.myid)) {
                d.select = true;
                childSelect = true;
            }

            if (isSelect) {
                d.select = true;
                childSelect = true;
            }

            result.add(d);

            if (d.list != null) {
                getAllDocumentList(result, d.list, childSelect);

            }
        }
    }

    /**
     * Keeps the JSON order. An empty array gives an empty list, and any malformed element aborts
     * the whole parse with JSONException.
     */
    protected List<DocumentInfo> createListByJSON(JSONArray jsonArray) throws JSONException {

        List<DocumentInfo> documentInfos = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            DocumentInfo documentInfo = createDocumentInfoByJSON(object);
            documentInfos.add(documentInfo);
        }

        return documentInfos;
    }

    /**
     * The id comes from myid when present, otherwise from pid; title and contents are required. A
     * subdata array goes back through createListByJSON, so nesting of any depth recurses between
     * the two methods.
     */
    public DocumentInfo createDocumentInfoByJSON(JSONObject object) throws JSONException {
        DocumentInfo documentInfo;
        String title = object.getString("title");
        String pid;
        if (object.has("myid")) {
            pid = object.getString("myid");
        } else {
            pid = object.getString("pid");
        }

        String contents = object.getString("contents");
        documentInfo = new DocumentInfo(pid, title, contents);

        if (object.has("subdata")) {
            JSONArray jsonArray = object.getJSONArray("subdata");
            documentInfo.setList(createListByJSON(jsonArray));
        }
        return documentInfo;
    }

    /**
     * Sends the same request as getDocument but uses only the first top-level entry, which it
     * passes to handleFirst. A status other than "1" is ignored without a toast, and JSON errors
     * are only printed.
     */
    protected void getDocumentTitle(String mPID) {
        addHttpQueue(HTAppRequest.getPublicNoticeInfoRequest(mPID, new ImpListener() {

            @Override
            public void onResponse(JSONObject jsonObject) {

                try {
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if ("1".equals(status)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        List<DocumentInfo> result = createListByJSON(jsonArray);
                        if (result.size() > 0) {
                            DocumentInfo info = result.get(0);
                            handleFirst(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                sendToastMsg("请求失败,请重试:" + error);
            }
        }));
    }

    /**
     * Does nothing here; subclasses can override it to use the first entry fetched by
     * getDocumentTitle.
     */
    protected void handleFirst(DocumentInfo info) {

    }


    /**
     * One node of the document tree. list holds its children or stays null, and select is set
     * while the tree is flattened.
     */
    public class DocumentInfo {
        public String content;
        public String title;
        public String myid;
        public List<DocumentInfo> list;
        public boolean select;


        DocumentInfo(String myid, String title, String content) {
            this.myid = myid;
            this.title = title;
            this.content = content;
        }

        void setList(List<DocumentInfo> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "DocumentInfo{" +
                    "content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    ", myid='" + myid + '\'' +
                    ", list=" + list +
                    ", select=" + select +
                    '}';
        }
    }


    /**
     * Each row shows the title through ViewUtils.setHtmlViewByNet and the content in the WebView;
     * tv_content is always hidden.
     */
    protected class DocumentAdpater extends BaseCommAdapter<DocumentInfo> {

        public DocumentAdpater(int layoutId) {
            super(layoutId);
        }


        @Override
        protected void setUI(ViewHolder holder, int position, Context mContext) {
            TextView tv_title = (TextView) holder.getItemView(R.id.tv_title);
            WebView wv_view = (WebView) holder.getItemView(R.id.wv_view);
            TextView tv_content = (TextView) holder.getItemView(R.id.tv_content);

            final DocumentInfo doc = getItem(position);
            ViewUtils.setHtmlViewByNet(doc.title, tv_title);
            // Both the img src= test and the HTML loaded into the WebView use this fromHtml text,
            // not the raw content.
            String str = Html.fromHtml(doc.content).toString();
            // Image content gets the full setSetting configuration, including the wide viewport
            // and a WebViewClient. Other content gets only single-column layout, JavaScript and
            // zoom.
            if (str.contains("img src=")) {
                setSetting(wv_view);
            } else {
                WebSettings websettings = wv_view.getSettings();
                websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                websettings.setJavaScriptEnabled(true);
                websettings.setBuiltInZoomControls(true);
                websettings.setSupportZoom(true);
            }

            // Registers this WebView as not yet loaded in the shared client's map, so a reused
            // row's WebView goes back to false.
            wv_view.setWebChromeClient(mWebChromeClient.getClient(wv_view));
            tv_content.setVisibility(View.GONE);
            wv_view.setVisibility(View.VISIBLE);
            WebViewHelper.setWebHtmlContent(str, wv_view);
        }
    }

    /**
     * Tracks whether each WebView has finished loading, in WebMap, keyed by the WebView itself.
     */
    class MyWebChromeClient extends WebChromeClient {
        Map<WebView, Boolean> WebMap = new HashMap<>();

        public MyWebChromeClient getClient(WebView webView) {
            WebMap.put(webView, false);
            return this;

        }

        /**
         * Drops a WebView from tracking, so it no longer holds back the all-loaded check.
         */
        void remove(WebView webView) {
            WebMap.remove(webView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only a progress of 100 marks a WebView as loaded; lower values leave its entry
            // unchanged.
            if (newProgress == 100) {
                WebMap.put(view, true);
            }
            if (!isLoadCompelet) {
                // Scroll to the selected entry once every page has finished loading
                boolean isFinish = true;
                for (Boolean isLoad : WebMap.values()) {
                    if (!isLoad) {
                        isFinish = false;
                    }
                }
                // The first time every entry is true, the list jumps to mPosition and
                // isLoadCompelet stops further checks.
                if (isFinish) {
                    lstDocu.setSelection(mPosition);
                    isLoadCompelet = true;
                }
            }
        }

    }
}
