/*
 * Adapts a list of categories, each holding its own list of service types, to an
 * ExpandableListView: groups are categories and children are that category's types. Counts and
 * items are read from the shared list on every call, so changes to it appear once the list view is
 * refreshed. Both view methods inflate a row only when no reused view is passed, then fill its
 * single text view.
 */
package com.lanrorex.monkeydoor_js.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.model.CategoryItem;
import com.lanrorex.monkeydoor_js.model.TypeItem;

import java.util.List;

/**
 * 服务技能二级列表适配器：一级为服务类别，二级为服务项目
 */
public class ServiceExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; the caller keeps ownership and must notify the list view
     * after changing it.
     */
    private List<CategoryItem> mDatas;

    public ServiceExpandableListAdapter(Context context, List<CategoryItem> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getTypes() is called on each category, so every category needs a non-null types list; an
        // empty one shows no children when expanded.
        return mDatas.get(groupPosition).getTypes().size();
    }

    @Override
    public CategoryItem getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public TypeItem getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).getTypes().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, e.g. the first child of every group has id 0, which is
        // why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_service_group_item, parent, false);
        // findViewById runs on every bind, since no holder is kept in the row.
        TextView tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
        tvCategoryName.setText(getGroup(groupPosition).getCategoryName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_service_child_item, parent, false);
        TextView tvTypeName = (TextView) convertView.findViewById(R.id.tv_type_name);
        tvTypeName.setText(getChild(groupPosition, childPosition).getTypeName());
        return convertView;
    }

    //二级列表可点击
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list view deliver child click events; with false, taps on child
        // rows would not reach a child click listener.
        return true;
    }
}
