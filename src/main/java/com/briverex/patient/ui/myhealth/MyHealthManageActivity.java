/*
 * Lets the user choose which health tools appear in a grid of up to four and opens each tool's
 * history. getDataList posts the person id, fills the grid from the first four entries of
 * tools_select and the add list from tools_choice, and snapshots the grid into originalList.
 * Tapping an item in either list opens MyHealthDetailActivity with its name. The add button
 * appends a tool to the grid unless it is already there or four are shown, and
 * MyHealthManageAdapter's delete button removes one. Pressing back compares the grid with the
 * snapshot and posts the new order only when it differs, finishing after that request completes.
 */
package com.briverex.patient.ui.myhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.R;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.HealthData;
import com.briverex.patient.bean.HealthDataDetailList;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.ui.familymember.MemberActivity;
import com.briverex.patient.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的健康管理界面
 */
public class MyHealthManageActivity extends BaseActivity implements View.OnClickListener {
    private static final String MY_HEALTH_DATA = "healthtools/getHealthToolsAll";
    private RecyclerView rvManage,rvAdd;
    private MyHealthManageAdapter manageAdapter;
    private MyHealthAddAdapter addAdapter;
    /**
     * Tools shown in the grid; replaced wholesale by each load and then grown by the add listener.
     */
    private List<HealthData> listData = new ArrayList<>();
    /**
     * Snapshot of the grid as loaded; saveTools compares it with the adapter's data to decide
     * whether a save is needed.
     */
    private List<HealthData> originalList=new ArrayList<>();
    private List<HealthData> addListData = new ArrayList<>();
    private ImageView ivAvatar;
    private TextView tvName;
    private static final String SAVE_HEALTH_DATA = "healthtools/saveHealthTools";

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_manage_my_health;
    }

    @Override
    protected void initView() {
        hideTitle();
        rvManage = findViewById(R.id.rv_manage_my_health);
        rvAdd = findViewById(R.id.rv_add_my_health);
        tvName=findViewById(R.id.tvName);
        ivAvatar=findViewById(R.id.ivFamilyAvatar);
        findViewById(R.id.iv_manage_my_health_back).setOnClickListener(this);
        rvManage.setLayoutManager(new GridLayoutManager(this,4));
        rvAdd.setLayoutManager(new LinearLayoutManager(this));
        manageAdapter=new MyHealthManageAdapter(R.layout.item_manage_my_health);
        addAdapter=new MyHealthAddAdapter(R.layout.item_add_my_health_data);
        rvManage.setAdapter(manageAdapter);
        rvAdd.setAdapter(addAdapter);
        setData();
    }

    private void setData() {
        tvName.setText(SharedPreferencesUtils.getInstance().getString("personName"));
        String sex = SharedPreferencesUtils.getInstance().getString("sex");
        // Compares against the stored string; any other value selects the women drawable.
        ivAvatar.setImageResource(sex.equals("男性") ? R.drawable.man : R.drawable.women);
        tvName.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        manageAdapter.setNewData(listData);
        addAdapter.setNewData(addListData);
        manageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the name from the adapter's current data, so the tapped position matches
                // what is shown even after deletions.
                setJumpData(manageAdapter.getData().get(position).getTools_name());
            }
        });
        addAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes addListData directly; getDataList keeps it equal to the list given to
                // the add adapter.
                setJumpData(addListData.get(position).getTools_name());
            }
        });
        addAdapter.setOnAddClickListener(new MyHealthAddAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(HealthData data) {
                // The four-item cap is checked against the adapter's data, while the duplicate
                // check below compares tools_name against listData.
                if(manageAdapter.getData().size()<4){
                    boolean contain=false;
                    for(HealthData data1:listData){
                        if(data1.getTools_name().equals(data.getTools_name())){
                            contain=true;
                            break;
                        }
                    }
                    if(contain){
                        ToastUtils.show("该条目已存在");
                        return;
                    }
                    // Appending and re-setting the list refreshes the grid; nothing is saved until
                    // back is pressed.
                    listData.add(data);
                    manageAdapter.setNewData(listData);
                }
                else {
                    ToastUtils.show("最多可添加四个");
                }
            }
        });

        getDataList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the stored person name no longer matches the one shown. This is how a
        // person switch made on MemberActivity, opened from onClick, takes effect.
        if (!tvName.getText().toString().equals(SharedPreferencesUtils.getInstance().getString("personName"))) {
            String sex = SharedPreferencesUtils.getInstance().getString("sex");
            ivAvatar.setImageResource(sex.equals("男性") ? R.drawable.man : R.drawable.women);
            tvName.setText(SharedPreferencesUtils.getInstance().getString("personName"));
            getDataList();
        }
    }


    private void setJumpData(String title) {
       Intent intent=new Intent();
       // Any name containing "血压" becomes exactly "血压" so MyHealthDetailActivity's switch matches
       // its blood-pressure case; other names pass through unchanged.
       if(title.contains("血压")){
           title="血压";
       }
       intent.putExtra("title",title);
       intent.setClass(this,MyHealthDetailActivity.class);
       startActivity(intent);
    }

    /**
     * 获取我的健康数据
     */
    private void getDataList() {
        showLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("person_id", SharedPreferencesUtils.getInstance().getPersonId());
        params.put("page", "");
        params.put("length", "");

        Type type = new TypeToken<HealthDataDetailList>() {}.getType();
        ApiWrapper.<HealthDataDetailList>request(HttpMethod.POST, MY_HEALTH_DATA, type,params)
                .subscribe(new MyObserve<HealthDataDetailList>(this) {
                    @Override
                    protected void onSuccess(HealthDataDetailList data) {
                        if(data!=null){
                            List<HealthData> list = data.getTools_select();
                            if (list != null) {
                                //只取四个
                                if(list.size()>4){
                                    // Keeps only the first four entries of the response list.
                                    listData = list.subList(0, 4);
                                }
                                else {
                                    listData = data.getTools_select();
                                }
                                //记录改变前的list
                                originalList.clear();
                                // The snapshot is a separate ArrayList, so later additions to or
                                // removals from listData do not change it.
                                originalList.addAll(listData);
                                manageAdapter.setNewData(listData);
                            }
                            // tools_choice replaces the add list only when it is present; a null
                            // keeps the previous list.
                            List<HealthData> listAdd=data.getTools_choice();
                            if(listAdd!=null){
                                addListData=listAdd;
                                addAdapter.setNewData(addListData);
                            }
                        }
                    }
                });
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvName:
            case R.id.ivFamilyAvatar:
                Intent intent = new Intent();
                intent.setClass(this, MemberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromHome", true);
                intent.putExtras(bundle);
                // onResume picks up a changed person when this screen returns to the front.
                startActivityForResult(intent, 123);
                break;
            case R.id.iv_manage_my_health_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; saveTools finishes it,
        // either at once or after the save request.
        saveTools();
    }

    private void saveTools() {
        List<HealthData> saveList=manageAdapter.getData();
        //对比开始和保存的list，有变化时才需要保存，否则直接返回
        boolean hasChanged=saveList.size()==originalList.size()?false:true;
        if(!hasChanged){
            for(int i=0;i<saveList.size();i++){
                if(!saveList.get(i).getTools_tid().equals(originalList.get(i).getTools_tid())){
                    hasChanged=true;
                    break;
                }
            }
        }
        if(!hasChanged){
            finish();
            return;
        }
        showLoadingDialog("正在保存");
        JsonArray jsonArray=new JsonArray();
        for(int i=0;i<saveList.size();i++){
            JsonObject jsonObject=new JsonObject();
            // orders is the 1-based position as a string: tools A and B give
            // [{"orders":"1","tools_tid":A},{"orders":"2","tools_tid":B}], sent as the text of the
            // tools parameter.
            jsonObject.addProperty("orders",""+(i+1));
            jsonObject.addProperty("tools_tid",saveList.get(i).getTools_tid());
            jsonArray.add(jsonObject);
        }
        HttpParams params = new HttpParams();
        params.put("person_id", SharedPreferencesUtils.getInstance().getPersonId());
        params.put("tools", jsonArray.toString());

        Type type = new TypeToken<Void>() {}.getType();
        ApiWrapper.<Void>request(HttpMethod.POST, SAVE_HEALTH_DATA, type,params)
                .subscribe(new MyObserve<Void>(this) {
                    @Override
                    protected void onSuccess(Void data) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Setting the result and finishing happen in onComplete, not onSuccess.
                        // The caller gets RESULT_OK only after a save; the unchanged path finishes
                        // without setting a result.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }
}
