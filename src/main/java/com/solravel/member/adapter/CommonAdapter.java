package com.solravel.member.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows in list and leaves getView to the subclass.
 * changeDatas replaces the rows (null clears them), addDatas appends a page; both redraw.
 */
public abstract class CommonAdapter extends BaseAdapter {

    /**
     * Never null: changeDatas and addDatas copy into this list instead of replacing it, so
     * getCount needs no check.
     */
    protected List list = new ArrayList();

    public void changeDatas(List datas) {
        // The same list object may be passed back after an edit in place; it is then kept as it is.
        if (datas != list) {
            list.clear();
            if (datas != null) {
                list.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    public void addDatas(List datas) {
        if (datas != null) {
            // Appends after the current rows; a null page only redraws.
            list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    protected int getColor(Context context, int colorResId) {
        return context.getResources().getColor(colorResId);
    }
}
