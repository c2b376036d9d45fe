/*
 * Generic single-choice list dialog: callers fill the item list with addList and clearList,
 * subclasses draw each row through setItemView into the layout id passed to the constructor, and
 * tapping a row reports the item to OnValueListener and closes the dialog. The view, adapter and
 * list binding are created on the first show() only; later calls just reshow the same dialog.
 */
package com.belderen.huigame.htgame.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.view.ViewHolder;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectGiftDialog<T> extends ImpDialog {
    private BaseCommAdapter<T> adapter;
    private String titleStr;
    private OnValueListener<T> onValueListener;
    private T mSelectInfo;
    /**
     * Handed to the adapter through addNotify only while the dialog is first built, so items
     * should be added before the first show().
     */
    private List<T> list=new ArrayList<T>();
    private int layoutid=0;
    public SelectGiftDialog(Context context,String str,int layoutId) {
        super(context);
        titleStr=str;
        layoutid=layoutId;
    }

    public void show() {
        if (mDialog == null) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
            mBuilder.setView(view);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            tvTitle.setText(titleStr);
            tvCancel.setText("取消");
            ListView lsView=view.findViewById(R.id.lst_view);
            adapter=new BaseCommAdapter<T>(layoutid) {
                @Override
                protected void setUI(ViewHolder holder, int position, final Context activity) {
                    T bean = adapter.getItem(position);
                    setItemView(bean,holder);
                }
            };
            lsView.setOnItemClickListener((adapterView, view1, i, l) -> {
                if(onValueListener!=null){
                    // The tapped item is recorded as mSelectInfo only when a listener is set; the
                    // dialog closes either way.
                    mSelectInfo=adapter.getItem(i);
                    onValueListener.onValue(mSelectInfo);
                }
                dismiss();
            });
            lsView.setAdapter(adapter);
            tvCancel.setOnClickListener(v -> dismiss());
            adapter.addNotify(list);
            mDialog = mBuilder.create();
        }
        mDialog.show();
    }
    /**
     * Called for each row with the item at that position and the row's ViewHolder from the
     * constructor's layout.
     */
    protected abstract void setItemView(T bean,ViewHolder holder);

    public void clearList(){
        list.clear();
    }
    public void addList(T t){
        list.add(t);
    }
    public T getmSelectInfo() {
        return mSelectInfo;
    }

    public OnValueListener getOnValueListener() {
        return onValueListener;
    }

    /**
     * Takes the raw interface type, so the listener's item type is not checked against T.
     */
    public void setOnValueListener(OnValueListener onValueListener) {
        this.onValueListener = onValueListener;
    }


    public interface OnValueListener<T>{
        void onValue(T value);
    }

}
