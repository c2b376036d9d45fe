/*
 * Shows area entries in a list with a letter header above the first entry of each letter group.
 * getView asks getSectionForPosition for the item's first sort letter as a char code, then
 * getPositionForSection scans from the top for the first item whose uppercased first sort letter
 * matches. The header is visible only when that first match is the current position. The list is
 * assumed to be ordered by sort letter, and every sort-letter string must be non-empty because
 * both methods read charAt(0).
 */
package com.belderen.huigame.htgame.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.model.AreaInfo;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<AreaInfo> list = null;
    private Context mContext;

    public SortAdapter(Context mContext, List<AreaInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<AreaInfo> list) {
        // Keeps the caller's list reference as the data and then redraws through
        // notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row through its ViewHolder tag, so inflation and findViewById run only
     * when a row is first created.
     */
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        AreaInfo mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_area, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_catagory);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Example: with sort letters A, A, B, position 1 gives section 65 ('A') and the first 'A'
        // is at position 0, so its letter is hidden; position 2 gives 66, which first matches at
        // position 2, so 'B' is shown.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(this.list.get(position).getName());
        return view;

    }

    public AreaInfo getAreaInfo(int postion) {
        return list.get(postion);
    }


    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw char code of the first sort letter rather than an index into
        // getSections; getPositionForSection takes the same code.
        return list.get(position).getSortLetters().charAt(0);
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan on each call, and getView calls it once per row; it returns -1 when no
        // item starts with that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }
}
