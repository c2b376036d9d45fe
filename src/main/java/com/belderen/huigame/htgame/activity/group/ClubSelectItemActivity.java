/*
 * Lets the user pick one gift item from a list that the server returns for the current user. Each
 * row shows the item's picture, and its checkbox is ticked when the item's id equals the "id"
 * extra passed in. Tapping a row sends that item's id and title back with RESULT_OK and closes the
 * screen. The list is filled from the response's "wares" array.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.JSONModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.ViewHolder;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubSelectItemActivity extends BaseActivity{

    public final static int REQUEST_CODE = 8471;

    @ViewInject(R.id.lst_view)
    ListView                lstItem;

    private BaseCommAdapter<JSONModel>              adapter;

    /**
     * Starts empty and is then replaced by the "id" extra. If that extra is absent, getStringExtra
     * returns null, no row's id equals it, and every box stays unchecked.
     */
    String mselecid ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item);
        setSecondPagerStyle("产品礼包");
        AnnotateUtil.injectViews(this);
        if(getIntent()!=null){
            mselecid = getIntent().getStringExtra("id");
        }

        adapter = new BaseCommAdapter<JSONModel>(R.layout.item_gift) {
            @Override
            protected void setUI(ViewHolder holder, int pos, Context context) {
                JSONModel model = adapter.getItem(pos);
                ImageView ivItem =  holder.getItemView(R.id.iv_item);
                CheckBox cbItem = holder.getItemView(R.id.cb_select);
                // Both states are set, so the box shows only this row's match, whatever state the
                // view held before.
                if(model.getValueByKey("id").equals(mselecid)){
                    cbItem.setChecked(true);
                }else{
                    cbItem.setChecked(false);
                }
                Glide.with(ClubSelectItemActivity.this).load(model.getValueByKey("picpath")).into(ivItem);
            }
        };
        // Return the chosen item's id and title to the caller
        lstItem.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            JSONModel model = adapter.getItem(position);
            intent.putExtra("id",model.getValueByKey("id"));
            intent.putExtra("title",model.getValueByKey("title"));
            setResult(RESULT_OK, intent);
            finish();
        });

        lstItem.setAdapter(adapter);
        requestData();

    }

    private void requestData() {
        // Runs behind a wait dialog and replaces the whole list with the response's "wares". If
        // "wares" is missing, getJSONArray throws before clear, so the old rows stay. If
        // JSONModel.getList throws, the list has already been cleared and ends up empty.
        addHttpQueueWithWaitDialog(HTAppRequest.cityClubRegInit(getUserInfo().getUid(),createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONArray wares = jsonObject.getJSONArray("wares");
                    adapter.clear();
                    adapter.addNotify(JSONModel.getList(wares));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })));
    }
}
