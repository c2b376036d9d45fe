/*
 * Shows a titled list of check results, each row a line of text with a tick or an exclamation
 * icon. Callers queue rows with addInfo and may set a title, then call show(), which builds the
 * view, adapter and row binding once and afterwards only reshows the same dialog.
 */
package com.belderen.huigame.htgame.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.view.ViewHolder;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import java.util.ArrayList;
import java.util.List;

public class TipListDialog extends ImpDialog {
    private BaseCommAdapter<InfoHolder> adapter;
    /**
     * Passed to the adapter by addNotify only while the dialog is first built, so rows added after
     * the first show() are not pushed to the adapter by this class.
     */
    private List<InfoHolder> list=new ArrayList<TipListDialog.InfoHolder>();
    private String tipTitle;
    public TipListDialog(Context context) {
        super(context);
    }
    public void addInfo(String str,String result){
        list.add(new InfoHolder(str, result));
    }
    public void setTipTitle(String title){
        tipTitle=title;
    }
    public void show() {
        if (mDialog == null) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
            mBuilder.setView(view);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            // A null or empty title leaves whatever text the layout already holds.
            if(!TextUtils.isEmpty(tipTitle))
                tvTitle.setText(tipTitle);
            ListView lsView=view.findViewById(R.id.lst_view);
            adapter=new BaseCommAdapter<TipListDialog.InfoHolder>(R.layout.item_tip) {
                @Override
                protected void setUI(ViewHolder holder, int position, final Context activity) {
                    InfoHolder infoHolder=adapter.getItem(position);
                    TextView tvName=(TextView) holder.getItemView(R.id.tv_tip);
                    ImageView ivresult=(ImageView) holder.getItemView(R.id.iv_tip);
                    tvName.setText(infoHolder.title);
                    // Only the exact string "1" counts as a pass; any other result, null included,
                    // gets the exclamation icon.
                    if("1".equals(infoHolder.result)){
                        ivresult.setImageResource(R.mipmap.ic_tick_green_48);
                    }else{
                        ivresult.setImageResource(R.mipmap.ic_exclamatory_mark_black_48);
                    }
                }
            };
            // Cancel only dismisses; the built dialog is kept and reused by the next show().
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            lsView.setAdapter(adapter);
            adapter.addNotify(list);
            mDialog = mBuilder.create();
        }
        mDialog.show();
    }

    /**
     * Row data: title is the displayed text, result is the flag compared with "1".
     */
    class InfoHolder{
        String title,result;
        public InfoHolder(String title, String result) {
            this.title = title;
            this.result = result;
        }
    }
}
