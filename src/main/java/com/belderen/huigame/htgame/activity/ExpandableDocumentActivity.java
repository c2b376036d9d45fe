/*
 * Fetches a document list over HTTP and shows it in an expandable list. Each group is a top-level
 * entry, and its children come from a "subdata" array that is parsed recursively. initView reads
 * the title, pid, pcode and request-type extras, then getDocument sends either the explain request
 * or the public notice request. The response listener parses the JSON into DocumentInfo trees and
 * gives any group without children one child that holds the group's own content. It then expands
 * and scrolls to the group whose id matches pcode. In the adapter, child content that contains a
 * table goes to a WebView and all other content goes to a TextView; MyWebChromeClient records each
 * table WebView's load progress in one map.
 */
package com.belderen.huigame.htgame.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.helper.WebViewHelper;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.utils.LogUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableDocumentActivity extends BaseActivity {
    public static final String TAG = "htdocument";
    /**
     * Default request type; any other value of the REQUEST_TYPE extra selects the public notice
     * request instead.
     */
    public static final int EXPLAIN_REQUEST_TYPE = 0;
    public static final String REQUEST_TYPE = "document_type";
    ExpandableListView lstDocu;
    DocumentAdpater documentAdpater;
    /**
     * A single instance is set as the chrome client of every WebView that shows a table, so one
     * map can hold the load state of all of them.
     */
    MyWebChromeClient mWebChromeClient = new MyWebChromeClient();
    /**
     * Set to true by MyWebChromeClient once every WebView in its map has reported progress 100;
     * nothing in this class sets it back to false.
     */
    boolean isLoadCompelet;
    String mpid;
    String myid;
    /**
     * Falls back from mpid to myid and then to the empty string, so it is never null after
     * initView runs with an intent.
     */
    String selectID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        setContentView(R.layout.activity_document_expand);
        setSecondPagerStyle("");
        // pid and pcode start as empty strings, so the equals calls in the response listener have
        // a non-null receiver even when the extras are absent.
        String pid = "";
        String pcode = "";
        int type = EXPLAIN_REQUEST_TYPE;
        lstDocu = (ExpandableListView) findViewById(R.id.els_docu);
        // Bound to an empty list first so the view has an adapter before the response arrives;
        // setDocumentInfos swaps in the parsed list later.
        documentAdpater = new DocumentAdpater(null);
        lstDocu.setAdapter(documentAdpater);
        Intent intent = getIntent();
        if (intent != null) {
            setSecondPagerStyle(getIntent().getStringExtra("title"));
            String extraPid = getIntent().getStringExtra("pid");
            if (StringUtil.isVaild(extraPid)) {
                mpid = extraPid;
                pid = extraPid;
            }
            String extraPcode = getIntent().getStringExtra("pcode");
            if (StringUtil.isVaild(extraPcode)) {
                myid = extraPcode;
                pcode = extraPcode;
            }
            selectID = mpid;
            if (!StringUtil.isVaild(mpid)) {
                selectID = myid;
            }
            if (!StringUtil.isVaild(selectID)) {
                selectID = "";
            }
            // Falls back to the explain request when the intent has no type extra.
            type = getIntent().getIntExtra(REQUEST_TYPE, EXPLAIN_REQUEST_TYPE);
        }
        getDocument(pcode, pid, type);
    }

    /**
     * pcode is matched against group ids and pid against child ids of the same group; only pid is
     * sent to the server, and only for the public notice request.
     */
    private void getDocument(final String pcode, final String pid, int type) {
        ImpListener listener = new ImpListener() {
            @Override
            public void onResponse(JSONObject data) {
                try {
                    List<DocumentInfo> documentInfoList = new ArrayList<>();
                    // getString throws JSONException when a key is missing, so a response without
                    // "message" goes to the catch block even when status is "1".
                    String status = data.getString("status");
                    String message = data.getString("message");
                    if ("1".equals(status)) { // 1成功
                        JSONArray jsonArray = data.getJSONArray("data");
                        documentInfoList = createListByJSON(jsonArray);
                    } else {
                        if (StringUtil.isVaild(message)) {
                            sendToastMsg(message);
                        } else {
                            sendToastMsg("请求失败,请重试");
                        }
                    }
                    // A group with a null or empty list gets one child with an empty id and title
                    // and the group's own content. Every group can then expand to show its text,
                    // and getChildView can index list[0] without a null check.
                    for (int i = 0; i < documentInfoList.size(); i++) {
                        DocumentInfo info = documentInfoList.get(i);
                        if (info.list == null || info.list.size() == 0) {
                            info.list = new ArrayList<>();
                            DocumentInfo d = new DocumentInfo("", "", info.content);
                            info.list.add(d);
                        }
                        // The last group whose myid equals pcode wins. For example, pcode "a" with
                        // group ids ["x","a"] gives mPosition 1; a child at index 2 whose myid
                        // equals pid then gives mSubPosition 2. If no group matches, mPosition
                        // keeps its earlier value, which starts at 0.
                        if (pcode.equals(info.myid)) {
                            mPosition = i;
                            mSubPosition = 0;
                            List<DocumentInfo> list = info.list;
                            if (list != null) {
                                for (int j = 0; j < list.size(); j++) {
                                    // Reusing info for the child does not affect the outer loop,
                                    // because the next outer iteration reads the group again by
                                    // index.
                                    info = list.get(j);
                                    if (pid.equals(info.myid)) {
                                        mSubPosition = j;
                                    }
                                }
                            }
                        }
                    }
                    getFlatListPosition(mPosition, mSubPosition);
                    documentAdpater.setDocumentInfos(documentInfoList);
                    // Keeps expandGroup away from an empty list; for example, after a failed
                    // status mPosition is still 0 and the list has no groups.
                    if (mPosition < documentInfoList.size()) {
                        lstDocu.expandGroup(mPosition);
                        lstDocu.setSelection(mPosition);
                    }
                    LogUtil.i(TAG, "mPosition:" + mPosition + "           mSubPosition:" + mSubPosition);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendToastMsg("请求失败,请重试");
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                sendToastMsg("请求失败,请重试:" + errorMsg);
            }
        };
        // The explain request takes no id; the notice request is given the pid extra.
        if (type == EXPLAIN_REQUEST_TYPE) {
            addHttpQueue(HTAppRequest.getExplainInfoRequest(listener));
        } else {
            addHttpQueue(HTAppRequest.getPublicNoticeInfoRequest(pid, listener));
        }

    }

    int mPosition;
    int mSubPosition;

    /**
     * Packs the group and child indices into an ExpandableListView packed position, then converts
     * it to the row index in the list as it is currently expanded.
     */
    public int getFlatListPosition(int groupPosition, int childPosition) {
        long packedPosition = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);

        return lstDocu.getFlatListPosition(packedPosition);
    }

    /**
     * 数组解析,子项通过subdata递归解析
     */
    List<DocumentInfo> createListByJSON(JSONArray jsonArray) throws JSONException {
        // Walks the array in order. Because createDocumentInfoByJSON calls back into this method
        // for "subdata", nesting of any depth becomes nested lists, though the adapter renders
        // only groups and their direct children.
        List<DocumentInfo> documentList = new ArrayList<>();
        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            DocumentInfo info = createDocumentInfoByJSON(jsonArray.getJSONObject(i));
            documentList.add(info);
        }
        return documentList;
    }

    DocumentInfo createDocumentInfoByJSON(JSONObject object) throws JSONException {
        DocumentInfo info;
        String title = object.getString("title");
        // The id comes from "myid" when present and from "pid" otherwise; getString throws when
        // neither key exists.
        String pid = object.has("myid") ? object.getString("myid") : object.getString("pid");
        String content = object.getString("contents");
        info = new DocumentInfo(pid, title, content);

        // Without "subdata" the list stays null until the response listener replaces it with the
        // single content child.
        if (object.has("subdata")) {
            info.setList(createListByJSON(object.getJSONArray("subdata")));
        }
        return info;
    }

    /**
     * Groups are the top-level DocumentInfos and children are the entries of each group's list.
     */
    class DocumentAdpater extends BaseExpandableListAdapter {

        List<DocumentInfo> documentInfos;

        public DocumentAdpater(List<DocumentInfo> documentInfos) {
            this.documentInfos = documentInfos;
            if (documentInfos == null) {
                this.documentInfos = new ArrayList<>();
            }
        }

        @Override
        public int getGroupCount() {
            if (documentInfos == null) {
                return 0;
            }
            return documentInfos.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 for a group whose list is null; after the listener has run, each group has
            // at least one child.
            if (documentInfos != null && documentInfos.get(groupPosition).list != null) {
                return documentInfos.get(groupPosition).list.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return documentInfos.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Packs both indices into one id, e.g. group 2, child 5 gives 2000005. Ids stay
            // distinct only while childPosition is below 1000000.
            return groupPosition * 1000000 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }


        /**
         * Stores the given list itself rather than a copy, then notifies the view so it redraws.
         */
        public void setDocumentInfos(List<DocumentInfo> list) {
            this.documentInfos = list;
            notifyDataSetChanged();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are inflated once and reused afterwards, with their child views cached in a
            // ViewHolder stored as the row's tag.
            if (view == null) {
                view = LayoutInflater.from(ExpandableDocumentActivity.this).
                        inflate(R.layout.item_document_expand_title, null);
                viewHolder = new ViewHolder();
                viewHolder.llbackground = (LinearLayout) view.findViewById(R.id.ll_background);
                viewHolder.tvtitl = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.webView = (WebView) view.findViewById(R.id.wv_view);
                viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_content);
                viewHolder.ivChevron = (ImageView) view.findViewById(R.id.iv_chevron);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            DocumentInfo info = documentInfos.get(groupPosition);
            setParentViewByInfo(info, viewHolder);

            // The chevron image follows the expand state each time the row is bound.
            if (isExpanded) {
                viewHolder.ivChevron.setImageResource(R.mipmap.ic_chevron_down_white_48dp);
            } else {
                viewHolder.ivChevron.setImageResource(R.mipmap.ic_chevron_right_white_48dp);
            }

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(ExpandableDocumentActivity.this).
                        inflate(R.layout.item_document_expand_content, null);
                viewHolder = new ViewHolder();
                viewHolder.llbackground = (LinearLayout) view.findViewById(R.id.ll_background);
                viewHolder.tvtitl = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.webView = (WebView) view.findViewById(R.id.wv_view);
                viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(viewHolder);
                // Text colours are set only when the row is inflated, because a recycled row keeps
                // the colours it already has.
                viewHolder.tvtitl.setTextColor(Color.BLACK);
                viewHolder.tvContent.setTextColor(Color.BLACK);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Relies on the response listener having given every group at least one child.
            DocumentInfo documentInfo = documentInfos.get(groupPosition).list.get(childPosition);
            setViewByInfo(documentInfo, viewHolder);
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false keeps child rows from being selected when tapped.
            return false;
        }

        /**
         * Group rows show only the title; the text is rendered by the child rows.
         */
        void setParentViewByInfo(DocumentInfo info, ViewHolder viewHolder) {
            //填充父项标题
            TextView tvtitl = viewHolder.tvtitl;

            tvtitl.setText(info.title);
        }

        void setViewByInfo(DocumentInfo info, ViewHolder viewHolder) {
            // group每项布局背景
            LinearLayout llbackground = viewHolder.llbackground;
            //填充标题
            TextView tvtitl = viewHolder.tvtitl;
            //富文本展示
            WebView webView = viewHolder.webView;
            //源文本展示
            TextView tvContent = viewHolder.tvContent;

            if (StringUtil.isVaild(info.title)) {
                tvtitl.setText(info.title);
                tvtitl.setVisibility(View.VISIBLE);
            } else {

                tvtitl.setVisibility(View.GONE);
            }

            // The check for "<table" runs on the text after Html.fromHtml. Markup that arrives
            // entity-escaped, such as "&lt;table&gt;", becomes the literal "<table>" here and is
            // routed to the WebView.
            String dp = Html.fromHtml(info.content).toString();

            StringBuilder sb = new StringBuilder(dp);
            // 含表格的内容用WebView展示,其余用TextView
            if (dp.contains("<table")) {
                // getClient registers the view in the map as not yet loaded and returns the shared
                // client, which becomes this view's chrome client.
                webView.setWebChromeClient(mWebChromeClient.getClient(webView));
                tvContent.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                WebViewHelper.setWebHtmlContent(sb.toString(), webView);
            } else {
                // A recycled WebView that previously showed a table is removed from the map, so
                // its stale entry cannot hold isLoadCompelet at false.
                mWebChromeClient.remove(webView);
                webView.setWebChromeClient(null);
                tvContent.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                ViewUtils.setHtmlViewByNet(dp, tvContent);
            }
        }

        /**
         * ivChevron is set only for group rows; child rows leave it null.
         */
        class ViewHolder {
            ImageView ivChevron;
            LinearLayout llbackground;
            TextView tvtitl;
            WebView webView;
            TextView tvContent;
        }

    }

    /**
     * 内部类DocumentInfo
     */
    class DocumentInfo {

        /**
         * myid is the id compared against the pcode and pid extras. Synthetic content children use
         * the empty string for both myid and title.
         */
        DocumentInfo(String myid, String title, String content) {
            this.myid = myid;
            this.title = title;
            this.content = content;
        }

        String myid;
        String title;
        String content;
        List<DocumentInfo> list;
        boolean select;

        void setList(List<DocumentInfo> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            // The nested list is printed through its own toString, so the output includes all
            // descendants.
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
     * Maps each WebView that shows a table to whether it has reached progress 100.
     */
    class MyWebChromeClient extends WebChromeClient {

        Map<WebView, Boolean> WebMap = new HashMap<>();

        /**
         * 返回本身以支持链式调用
         */
        MyWebChromeClient getClient(WebView webview) {
            // Putting false also resets a reused WebView that had already finished loading earlier
            // content.
            WebMap.put(webview, false);
            return this;
        }

        void remove(WebView webview) {
            WebMap.remove(webview);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                WebMap.put(view, true);
            }
            // The check runs only until the flag first becomes true. At that point it has just put
            // true for the reporting view, so the map is never empty here.
            if (!isLoadCompelet) {
                boolean isPass = true;
                for (Boolean curBool : WebMap.values()) {
                    if (!curBool) {
                        isPass = false;
                    }
                }
                if (isPass) {
                    isLoadCompelet = true;
                }
            }
        }
    }
}
