// Stand-in for daimajia's BaseSwipeAdapter (library not served here): a BaseAdapter whose rows are built by generateView (only when
// there is no row to reuse) and bound by fillValues; opening one row's SwipeLayout closes the one open before.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private SwipeLayout mOpenLayout;

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            View swipe = v.findViewById(getSwipeLayoutResourceId(position));
            if (swipe instanceof SwipeLayout) {
                ((SwipeLayout) swipe).addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        if (mOpenLayout != null && mOpenLayout != layout) {
                            mOpenLayout.close();
                        }
                        mOpenLayout = layout;
                    }
                });
            }
        }
        fillValues(position, v);
        return v;
    }
}
