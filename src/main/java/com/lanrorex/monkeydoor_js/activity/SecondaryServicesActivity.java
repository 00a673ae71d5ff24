/*
 * Lets the user pick up to two secondary service types from a category tree loaded from the
 * server, and returns the chosen codes and names to the caller. initView wires up the expandable
 * list and then starts queryServiceTypeList. The request callback fills categoryItemList, the list
 * the adapter was built with. Each child click fills slot 1 or slot 2, and the size of desc
 * decides which one. The clear icons empty their slot, and the confirm button sends both slots
 * back as the activity result.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.adapter.ServiceExpandableListAdapter;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.model.CategoryItem;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择次要技能
 */
public class SecondaryServicesActivity extends BaseActivity {

    private ImageView ivService1;
    private ImageView ivService2;
    private RelativeLayout rlService1;
    private RelativeLayout rlService2;
    private ExpandableListView elvCity;
    private ServiceExpandableListAdapter adapter;
    /**
     * Passed to the adapter when it is built. The query callback clears and refills this same list
     * object and then notifies the adapter.
     */
    List<CategoryItem> categoryItemList = new ArrayList<>();
    /**
     * Labels of the filled slots, each in "category--type" form. Its size (0, 1 or 2) decides what
     * the next child click does.
     */
    List<String> desc = new ArrayList<>();
    /**
     * Label of slot 1 (service2 holds slot 2). Null means the slot is empty, and the child click
     * checks this to find which slot to refill.
     */
    private String service1;
    private String service2;
    private TextView tvService1;
    private TextView tvService2;
    private ImageView iv_back;
    private TextView common_title;
    private TextView common_person;
    private LinearLayout linearLayout;
    /**
     * Code and name for each slot, returned as result extras. Both stay null while their slot is
     * empty.
     */
    private String typeCode1;
    private String typeCode2;
    private String typeName1;
    private String typeName2;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_services);
    }

    @Override
    protected void initView() {

        iv_back = (ImageView) findViewById(R.id.common_back);
        iv_back.setVisibility(View.VISIBLE);

        common_title = (TextView) findViewById(R.id.common_title);
        common_title.setText("请选择两项次要技能");
        common_title.setVisibility(View.VISIBLE);

        common_person = (TextView) findViewById(R.id.common_person);
        common_person.setText("确定");
        common_person.setVisibility(View.VISIBLE);
        common_person.setOnClickListener(this);

        elvCity = (ExpandableListView) findViewById(R.id.elv_city);
        // Built before any data has arrived, so the tree is empty until queryServiceTypeList
        // succeeds.
        adapter = new ServiceExpandableListAdapter(this, categoryItemList);
        rlService1 = (RelativeLayout) findViewById(R.id.rl_service1);
        tvService1 = (TextView) findViewById(R.id.tv_service1);
        ivService1 = (ImageView) findViewById(R.id.iv_service1);
        ivService1.setOnClickListener(this);
        rlService2 = (RelativeLayout) findViewById(R.id.rl_service2);
        tvService2 = (TextView) findViewById(R.id.tv_service2);
        ivService2 = (ImageView) findViewById(R.id.iv_service2);
        ivService2.setOnClickListener(this);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

        //除掉系统给的向下箭头
        elvCity.setGroupIndicator(null);
        //设置适配器
        elvCity.setAdapter(adapter);
        registerForContextMenu(elvCity);
        //为ExpandableListView设置事件监听
        elvCity.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child positions index straight into categoryItemList and that
                // category's types list.
                String categoryName = categoryItemList.get(groupPosition).getCategoryName();
                String typeName = categoryItemList.get(groupPosition).getTypes().get(childPosition).getTypeName();
                String typeCode = categoryItemList.get(groupPosition).getTypes().get(childPosition).getTypeCode();

                linearLayout.setVisibility(View.VISIBLE);
                // Nothing is chosen yet, so the click fills slot 1. For example, a child "B" under
                // category "A" sets service1 to "A--B".
                if (desc.size() == 0) {
                    service1 = categoryName + "--" + typeName;
                    desc.add(service1);
                    rlService1.setVisibility(View.VISIBLE);
                    tvService1.setText(service1);

                    typeCode1 = typeCode;
                    typeName1 = typeName;
                } else if (desc.size() == 1) {
                    if (service1 != null) {
                        service2 = categoryName + "--" + typeName;
                        typeCode2 = typeCode;
                        typeName2 = typeName;
                        desc.add(service2);
                    } else if (service2 != null) {
                        service1 = categoryName + "--" + typeName;
                        typeCode1 = typeCode;
                        typeName1 = typeName;
                        desc.add(service1);
                    }
                    // Both rows are shown and both texts are refreshed from the slot fields after
                    // either branch.
                    rlService1.setVisibility(View.VISIBLE);
                    tvService1.setText(service1);
                    rlService2.setVisibility(View.VISIBLE);
                    tvService2.setText(service2);
                } else {
                    // Two labels are already held, so nothing changes until a slot is cleared.
                    showToast("仅能选择两项次要技能");
                }

                // Returning false reports the click as not consumed.
                return false;
            }
        });

        //加载数据
        queryServiceTypeList();
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            //确定
            case R.id.common_person:
                // Confirm needs at least one code. A cleared slot is sent as null extras.
                if (typeCode1 == null && typeCode2 == null) {
                    showToast("请至少选择一项次要技能");
                } else {
                    Intent intent = new Intent(this, RegisteredActivity.class);
                    intent.putExtra("secondaryTypeCode1", typeCode1);
                    intent.putExtra("secondaryTypeCode2", typeCode2);
                    intent.putExtra("secondaryTypeName1", typeName1);
                    intent.putExtra("secondaryTypeName2", typeName2);
                    // The caller receives these extras through setResult; the class set on the
                    // intent does not start anything.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            //清除服务1
            case R.id.iv_service1:
                // The row is only hidden and its text is left as it was. The next fill sets the
                // text again.
                rlService1.setVisibility(View.GONE);
                // Removes the label by value, so desc shrinks by one and the next child click can
                // fill this slot again.
                desc.remove(service1);
                service1 = null;
                typeCode1 = null;
                typeName1 = null;
                break;
            //清除服务2
            case R.id.iv_service2:
                rlService2.setVisibility(View.GONE);
                desc.remove(service2);
                service2 = null;
                typeCode2 = null;
                typeName2 = null;
                break;
        }
    }

    /**
     * 请求技能列表
     */
    private void queryServiceTypeList() {
        // The request is sent with no parameters.
        Map<String, Object> params = new HashMap<>();
        NetRequest<CategoryItem> request = new NetRequest<>();
        request.queryList(Constant.GET_SERVICE_TYPE_LIST_URL, CategoryItem.class, params, new NetRequest.OnQueryListListener<CategoryItem>() {

            @Override
            public void success(List<CategoryItem> t) {
                // Clearing and then adding to the same list keeps the adapter's reference valid
                // across reloads.
                if (categoryItemList != null && categoryItemList.size() > 0) {
                    categoryItemList.clear();
                }
                categoryItemList.addAll(t);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String err) {
                showToast(err);
            }
        });
    }

}
