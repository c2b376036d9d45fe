/*
 * Drop-down two-level goods type picker: the left list holds parent types, the right list the
 * subtypes of the currently chosen parent. The shared Holder records the chosen parent and
 * optional child; both adapters read it to highlight rows by object identity, and taps refresh
 * both lists. Confirm reports the child if one is picked, otherwise the parent, and stores it as
 * mGoodsType; Clear reports null and resets to the first parent. The constructor needs a non-empty
 * list because the first parent and its subtypes are preselected.
 */
package com.belderen.huigame.htgame.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.model.GoodsType;
import com.belderen.huigame.htgame.utils.ScreenUtil;
import com.belderen.huigame.htgame.view.ViewHolder;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import java.util.List;

public class TypeSelectPopupWindow {
    private PopupWindow window;
    private View mView;
    private ListView lsvFirst;
    private ListView lsvSecond;
    private FirstAdapter mFirstAdapter;
    private SecondAdapter mSecondAdapter;
    private OnSelectTypeListener onSelectTypeListener;
    /**
     * Last type reported by confirm, or null after clear; taps in the lists do not change it.
     */
    GoodsType mGoodsType=null;
    private Holder mHolder=new Holder();
    private Context mContext;
    /**
     * init runs before mContext is assigned; mContext is read only by the adapters' setUI when
     * rows are drawn, after construction.
     */
    public TypeSelectPopupWindow(List<GoodsType> list, Context context){
        init(list,context);
        mContext=context;
    }
    public void init(List<GoodsType> list, Context context) {
        mView= LayoutInflater.from(context).inflate(R.layout.popup_type_list,null,false);
        lsvFirst=mView.findViewById(R.id.lst_one);
        lsvSecond=mView.findViewById(R.id.lst_second);
        // Full screen width and 200 dp high; the last argument makes the popup focusable so it
        // takes input while shown.
        window=new PopupWindow(mView, ScreenUtil.getWidth(context), ScreenUtil.dip2px(context,200),true);
        // A background drawable is set so that touches outside the popup, enabled below, dismiss
        // it.
        window.setBackgroundDrawable(new ColorDrawable(0));//透明背景
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        mFirstAdapter=new FirstAdapter(list,R.layout.item_goods_type);
        mSecondAdapter=new SecondAdapter(list.get(0).getSubdata(),R.layout.item_goods_type);
        mHolder.parenet=list.get(0);
        lsvFirst.setAdapter(mFirstAdapter);
        lsvSecond.setAdapter(mSecondAdapter);
        lsvFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Another parent drops the child chosen under the old one.
                GoodsType item=mFirstAdapter.getItem(i);
                if(item!=mHolder.parenet)
                    mHolder.child =null;
                mHolder.parenet=item;
                updateSecond(item.getSubdata());
            }
        });
        lsvSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GoodsType item=mSecondAdapter.getItem(i);
                // Tapping the selected child again clears it and any other tap selects it; both
                // lists then redraw so the highlights follow.
                if(mHolder.child!=null)
                    if(item== mHolder.child)
                        mHolder.child =null;
                    else
                        mHolder.child =item;
                else
                    mHolder.child =item;
                mFirstAdapter.notifyDataSetChanged();
                mSecondAdapter.notifyDataSetChanged();
            }
        });
        Button btnConfirm=(Button)mView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener confirm does nothing, not even dismiss, and mGoodsType is
                // left unchanged.
                if(onSelectTypeListener!=null){
                    GoodsType goodsType=mHolder.parenet;
                    if(mHolder.child !=null)
                        goodsType= mHolder.child;
                    mGoodsType=goodsType;
                    onSelectTypeListener.OnGoodsTypeSelect(goodsType);
                    dismissPopup();
                }
            }
        });
        Button btnClear=(Button)mView.findViewById(R.id.btn_clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike confirm, clear calls the listener with no null check, so a listener must
                // be set before this button is used.
                onSelectTypeListener.OnGoodsTypeSelect(null);
                mHolder.child =null;
                mGoodsType=null;
                // Returns to the state init starts in: first parent selected, no child, its
                // subtypes on the right.
                mHolder.parenet=mFirstAdapter.getItem(0);
                updateSecond(mHolder.parenet.getSubdata());
                dismissPopup();
            }
        });
    }

    public void dismissPopup(){
        if(window.isShowing())window.dismiss();
    }
    public void show(View view){
        window.showAsDropDown(view);
    }
    /**
     * Swaps the right list's data and redraws both lists so the parent highlight moves as well.
     */
    private void updateSecond(List<GoodsType> list){
        mSecondAdapter.setmDatas(list);
        mFirstAdapter.notifyDataSetChanged();
        mSecondAdapter.notifyDataSetChanged();
    }
    public interface OnSelectTypeListener{
        public void OnGoodsTypeSelect(GoodsType type);
    }
    class FirstAdapter extends BaseCommAdapter<GoodsType> {
        public FirstAdapter(List<GoodsType> mDatas, int resId) {
            super(mDatas, resId);
        }

        @Override
        protected void setUI(ViewHolder holder, int position, Context activity) {
            TextView text=(TextView)holder.getItemView(R.id.tv_name);
            LinearLayout background=(LinearLayout)holder.getItemView(R.id.ll_background);
            text.setText(getmDatas().get(position).getTitle());
            // Identity comparison: a parent is highlighted only if it is the very object held in
            // mHolder.parenet.
            if(mHolder.parenet!=null&&mHolder.parenet==getItem(position)) {
                background.setBackgroundColor(mContext.getResources().getColor(R.color.button_blue2));
                text.setTextColor(0xFFFFFFFF);
            }
            else {
                background.setBackgroundColor(0xFFFFFFFF);
                text.setTextColor(0xFF000000);
            }
        }
    }
    class SecondAdapter extends BaseCommAdapter<GoodsType>{

        public SecondAdapter(List<GoodsType> mDatas, int resId) {
            super(mDatas, resId);
        }

        @Override
        protected void setUI(ViewHolder holder, int position, Context activity) {
            TextView text=(TextView)holder.getItemView(R.id.tv_name);
            LinearLayout background=(LinearLayout)holder.getItemView(R.id.ll_background);
            text.setText(getmDatas().get(position).getTitle());
            // Same identity check for the chosen child; with no child every row is drawn white
            // with black text.
            if( mHolder.child !=null&& mHolder.child ==getItem(position)) {
                background.setBackgroundColor(mContext.getResources().getColor(R.color.button_blue2));
                text.setTextColor(0xFFFFFFFF);
            }
            else {
                background.setBackgroundColor(0xFFFFFFFF);
                text.setTextColor(0xFF000000);
            }
        }
    }

    public OnSelectTypeListener getOnSelectTypeListener() {
        return onSelectTypeListener;
    }

    public void setOnSelectTypeListener(OnSelectTypeListener onSelectTypeListener) {
        this.onSelectTypeListener = onSelectTypeListener;
    }

    public GoodsType getSelecttGoodsType() {
        return mGoodsType;
    }

    class Holder{
        //第一级选择器里选择出的GoodsType
        GoodsType parenet=null;
        //第二级选择器里选择出的GoodsType
        GoodsType child =null;
    }
}
