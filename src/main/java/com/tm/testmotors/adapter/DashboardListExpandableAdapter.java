/*
 * Feeds an expandable list of dashboard groups, each a header model with its own name/value child
 * rows. Children are found by looking up the group's title in the child map, so groups and their
 * children are linked only through that title string. Group and child views are reused when the
 * list supplies them and are rebound on every call.
 */
package com.tm.testmotors.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.testmotors.Model.ExpndableDashboardListHeaderModel;
import com.tm.testmotors.Model.NameValueModel;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

import java.util.HashMap;
import java.util.List;

public class DashboardListExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<ExpndableDashboardListHeaderModel> mListDataHeader;
    /**
     * Child rows keyed by group title. Every header title needs an entry: getChild and
     * getChildrenCount use the lookup result without a null check and would throw
     * NullPointerException. Two groups with equal titles share one child list.
     */
    private HashMap<String, List<NameValueModel>> mListDataChild;
    Typeface fontBold, fontRegular, fontLight;

    public DashboardListExpandableAdapter(Context context, List<ExpndableDashboardListHeaderModel> listDataHeader,
                                           HashMap<String, List<NameValueModel>> listChildData) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
        fontBold = Constants.set_font_bold(mContext);
        fontRegular = Constants.set_font_regular(mContext);
        fontLight = Constants.set_font_light(mContext);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition).getTitle()).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group; since hasStableIds returns false, the list does not
        // rely on them surviving data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final NameValueModel nameValueModel = (NameValueModel) getChild(groupPosition, childPosition);

        // Inflates only when there is no view to reuse; the child views are looked up again on
        // every bind because no holder is kept on the view.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_dashboard_expndable_list_item, null);
        }

        TextView txtListChildTitle = (TextView) convertView
                .findViewById(R.id.txt_list_item_title);
        TextView txtListChildTitleValue = (TextView) convertView
                .findViewById(R.id.txt_list_item_title_value);


        // Fonts are reapplied on each bind, so a reused view always ends up styled the same way.
        txtListChildTitle.setTypeface(fontBold);
        txtListChildTitleValue.setTypeface(fontLight);

        txtListChildTitle.setText(nameValueModel.getName());
        txtListChildTitleValue.setText(nameValueModel.getValue());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition).getTitle()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final ExpndableDashboardListHeaderModel expndableDashboardListHeaderModel = (ExpndableDashboardListHeaderModel) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_dashboard_expandable_header, null);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
        TextView txtSubTitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
        TextView txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
        ImageView img = (ImageView) convertView.findViewById(R.id.img_dropdown_arrow);

        // The list passes the current expanded state on every redraw, so the arrow icon always
        // matches it.
        if (isExpanded) {
            img.setImageResource(R.drawable.ic_expand_less_black_24dp);
        } else {
            img.setImageResource(R.drawable.ic_expand_more_black_24dp);
        }

        txtTitle.setTypeface(fontRegular);
        txtSubTitle.setTypeface(fontLight);
        txtStatus.setTypeface(fontLight);

        txtTitle.setText(expndableDashboardListHeaderModel.getTitle());
        txtSubTitle.setText(expndableDashboardListHeaderModel.getSubTitle());
        txtStatus.setText(expndableDashboardListHeaderModel.getStatus());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets a child-click listener on the list receive taps on every child row.
        return true;
    }
}
