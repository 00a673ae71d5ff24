/*
 * Lets the user pick at most two skills from a two-level category list fetched from the server,
 * and hands the picks back to the calling screen. queryServiceTypeList fills categoryItemList,
 * which the adapter draws. A child click puts the chosen type into the first free slot, the delete
 * icons empty a slot, and the confirm button returns the slot codes and names as result extras.
 * The slot fields service1/2, typeCode1/2 and typeName1/2 and the desc list are shared by the
 * click handlers, and desc.size() decides which slot a click may fill.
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
 * 主要技能
 */

public class MainServicesActivity extends BaseActivity {
    private ImageView iv_back;//返回键
    private TextView common_title;//标题
    private TextView common_person;//确定按钮
    private ExpandableListView elvCity;
    private ServiceExpandableListAdapter adapter;//适配
    /**
     * queryServiceTypeList fills this list in place and the child click handler reads it, so
     * groupPosition and childPosition index into it.
     */
    List<CategoryItem> categoryItemList = new ArrayList<>();//一级列表的数据来源
    private LinearLayout linearLayout;//显示第一个主要技能和第二个主要技能的外层布局
    private RelativeLayout rlService1;//显示第一个主要技能的布局
    private RelativeLayout rlService2;//显示第二个主要技能的布局
    private TextView tvService1;//显示第一个主要技能的name
    private TextView tvService2;//显示第二个主要技能的name
    private ImageView ivService1;//删除第一个主要技能
    private ImageView ivService2;//删除第二个主要技能
    private String typeCode1;//第一个子项typeCode
    private String typeCode2;//第二个子项typeCode
    private String typeName1;//第一个子项typeName
    private String typeName2;//第二个子项typeName
    /**
     * A pick sets this to "category--type" text and a delete sets it to null; null tells the click
     * handler that this slot is free.
     */
    private String service1;//第一个主要技能的显示文本
    private String service2;//第二个主要技能的显示文本
    /**
     * Holds the display text of each filled slot, so its size (0, 1 or 2) is the number of picked
     * skills; once it reaches 2, a third pick is refused.
     */
    List<String> desc = new ArrayList<>();//在添加和删除主要技能的时候，用来计数的

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        // Sets the layout that every findViewById call in initView looks up.
        setContentView(R.layout.activity_main_services);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.common_back);
        iv_back.setVisibility(View.VISIBLE);
        common_title = (TextView) findViewById(R.id.common_title);
        common_title.setText("请选择两项主要技能");
        common_title.setVisibility(View.VISIBLE);
        common_person = (TextView) findViewById(R.id.common_person);
        common_person.setText("确定");
        common_person.setVisibility(View.VISIBLE);
        common_person.setOnClickListener(this);
        elvCity = (ExpandableListView) findViewById(R.id.elv_city);
        // The adapter is built with the field list that queryServiceTypeList later refills.
        adapter = new ServiceExpandableListAdapter(this, categoryItemList);
        //显示第一个主要技能
        rlService1 = (RelativeLayout) findViewById(R.id.rl_service1);
        tvService1 = (TextView) findViewById(R.id.tv_service1);
        ivService1 = (ImageView) findViewById(R.id.iv_service1);
        ivService1.setOnClickListener(this);
        //显示第二个主要技能
        rlService2 = (RelativeLayout) findViewById(R.id.rl_service2);
        tvService2 = (TextView) findViewById(R.id.tv_service2);
        ivService2 = (ImageView) findViewById(R.id.iv_service2);
        ivService2.setOnClickListener(this);
        //两项主要技能的外层布局
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        //去掉分组默认的指示图标
        elvCity.setGroupIndicator(null);
        elvCity.setAdapter(adapter);
        registerForContextMenu(elvCity);
        //二级列表被点击时
        elvCity.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //第一项item name
                String categoryName = categoryItemList.get(groupPosition).getCategoryName();
                //第二项item name
                String typeName = categoryItemList.get(groupPosition).getTypes().get(childPosition).getTypeName();
                //第二项item code
                String typeCode = categoryItemList.get(groupPosition).getTypes().get(childPosition).getTypeCode();
                // Any pick makes the slot area visible, even when the pick itself is refused.
                linearLayout.setVisibility(View.VISIBLE);
                //控制添加主要技能的逻辑
                if (desc.size() == 0) {
                    //若desc的size为0则将第一个item加入到desc
                    service1 = categoryName + "--" + typeName;
                    // Example: with nothing picked, choosing type "B" under category "A" sets
                    // service1 to "A--B" and gives desc one entry.
                    desc.add(service1);
                    rlService1.setVisibility(View.VISIBLE);
                    tvService1.setText(service1);
                    //将第一个item的typecode和typename提交给后台
                    typeCode1 = typeCode;
                    typeName1 = typeName;
                }else if (desc.size() == 1) {
                    //若desc的size为1则将第二个item加入到desc
                    if (service1 != null) {
                        // Slot 1 is still filled, so the new pick goes into slot 2.
                        service2 = categoryName + "--" + typeName;
                        //将第二个item的typecode提交给后台
                        typeCode2 = typeCode;
                        typeName2 = typeName;
                        desc.add(service2);
                    } else if (service2 != null) {
                        // Slot 1 was deleted while slot 2 stayed, so the new pick refills slot 1.
                        // For example, after picking X, then Y, then deleting X, the next pick
                        // lands in slot 1.
                        service1 = categoryName + "--" + typeName;
                        //将第一个item的typecode提交给后台
                        typeCode1 = typeCode;
                        typeName1 = typeName;
                        desc.add(service1);
                    }
                    //修改对应的tv
                    rlService1.setVisibility(View.VISIBLE);
                    // Both slots are redrawn from the fields, which now both hold a pick.
                    tvService1.setText(service1);
                    rlService2.setVisibility(View.VISIBLE);
                    tvService2.setText(service2);
                } else {
                    // desc already has two entries, so nothing changes until a slot is deleted.
                    showToast("仅能选择两项主要技能");
                }
                // Returning false leaves the click unconsumed, so the list still does its own
                // handling.
                return false;
            }
        });
        //根据服务器请求回来的数据显示
        queryServiceTypeList();
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            //确定主要技能的选择
            case R.id.common_person:
                // Either code alone is enough; an empty slot is still sent, as a null extra.
                if (typeCode1 == null && typeCode2 == null){
                    showToast("请至少选择一项主要技能");
                }else {
                    //返回主页面显示技能item
                    Intent intent = new Intent(this, RegisteredActivity.class);
                    intent.putExtra("typeCode1", typeCode1);
                    intent.putExtra("typeCode2", typeCode2);
                    intent.putExtra("typeName1", typeName1);
                    intent.putExtra("typeName2", typeName2);
                    // The intent is only result data for the caller. setResult followed by finish
                    // returns to the screen that started this one; it does not launch
                    // RegisteredActivity.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            //删除第一个主要技能
            case R.id.iv_service1:
                rlService1.setVisibility(View.GONE);
                // Removing the matching text from desc lowers the count, so the next pick can
                // refill this slot.
                desc.remove(service1);
                service1 = null;
                typeCode1 = null;
                typeName1 = null;
                break;
            //删除第二个主要技能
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
     * 请求所有服务项目类别列表
     */
    private void queryServiceTypeList() {
        // No query parameters are sent, so the request asks for the full category list.
        Map<String, Object> params = new HashMap<>();
        NetRequest<CategoryItem> request = new NetRequest<>();
        request.queryList(Constant.GET_SERVICE_TYPE_LIST_URL, CategoryItem.class, params,
                new NetRequest.OnQueryListListener<CategoryItem>() {
                    @Override
                    public void success(List<CategoryItem> t) {
                        // The same list object is cleared and refilled instead of replaced by a
                        // new one, and then the adapter is asked to redraw.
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
