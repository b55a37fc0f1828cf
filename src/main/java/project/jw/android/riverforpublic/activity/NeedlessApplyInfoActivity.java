/*
 * Second step of the application form. onCreate copies the six values from the first screen's
 * extras, and the screen then adds sex, political outlook, office, duty, address, declaration and
 * an institution. All of these go to ConfirmApplyActivity on submit. Towns are loaded from the
 * server at start under parent 15. Choosing a town makes that town the institution, clears the
 * village spinner and requests its villages; choosing a village then overrides the institution.
 * parentId is shared between the town listener and the village response, so that a response for an
 * older town can be dropped.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.util.ApiUrls;

public class NeedlessApplyInfoActivity extends AppCompatActivity implements View.OnClickListener {

    //获取到上一页传来的数据
    private String applicantName;//申请人名字
    /**
     * These values are only carried over: they are read from the extras in onCreate and forwarded
     * unchanged by submit.
     */
    private String reachId;//岸段ID
    private String emergencyContacts;//紧急联系人
    private String emergencyPhone;//紧急联系人电话
    private String photoPath;//头像
    private String reachName;//河道名称

    private RadioGroup sexGroup;    //性别
    private RadioGroup politicalGroup; //政治面貌
    private EditText officeEdit;    //单位
    private EditText dutyEdit;      //职务
    private EditText addressEdit;   //地址
    private EditText declarationEdit;//申请理由

    private Spinner townSpinner;//选择镇
    private Spinner villageSpinner;//选择村
    private List<InstitutionBean.RowsBean> townList;    //从网络加载到的镇
    private List<InstitutionBean.RowsBean> villageList; //从网络加载到的村

    /**
     * Town whose villages were last requested; 0 until a town is chosen.
     */
    private int parentId = 0;   //镇ID
    /**
     * Starts at 15, the same id used as the parent of the town query. A town choice replaces it
     * with the town id, and a village choice then replaces it with the village id; it is sent as
     * "institutionId".
     */
    private int institutionId = 15;   //选中村ID
    /**
     * Set by a village selection and cleared on town selection. Stays empty if no village is
     * selected after the latest town.
     */
    private String institutionName = "";//已选择的镇村

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needless_apply_info);

        //获取上一页传来的数据
        Intent intent = getIntent();
        // Keys match those put by NecessaryApplyInfoActivity.submit; a missing extra leaves the
        // field null.
        applicantName = intent.getStringExtra("name");
        reachId = intent.getStringExtra("reachId");
        emergencyContacts = intent.getStringExtra("emergencyContacts");
        emergencyPhone = intent.getStringExtra("emergencyPhoneNum");
        photoPath = intent.getStringExtra("path");
        reachName = intent.getStringExtra("reachName");

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("民间河长申请");
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(this);

        //绑定控件
        politicalGroup = (RadioGroup) findViewById(R.id.rg_politicalOutlook);
        sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
        officeEdit = (EditText) findViewById(R.id.office);
        dutyEdit = (EditText) findViewById(R.id.duty);
        addressEdit = (EditText) findViewById(R.id.address);
        townSpinner = (Spinner) findViewById(R.id.sp_town);
        villageSpinner = (Spinner) findViewById(R.id.sp_village);
        declarationEdit = (EditText) findViewById(R.id.declaration);

        //设置默认值
        ((RadioButton)sexGroup.getChildAt(0)).setChecked(true);
        ((RadioButton)politicalGroup.getChildAt(0)).setChecked(true);

        //加载镇的数据
        loadTowns();
    }



    //向后台发送获取村级行政单位请求
    private void loadVillages() {

        // Snapshot of the town this request is for, compared again when the response arrives.
        final int requestParentId = parentId;
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "dischargePortAction!eachJsonSelectInstitution.action")
                .addParams("institution.parentId", parentId + "")
                .addParams("institution.usageType", "0")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        // Drops stale answers. For example, a request for town 20 is sent, the
                        // user switches to town 21, and the answer for 20 then arrives: it is
                        // ignored, so the list for 21 cannot be overwritten.
                        if (requestParentId != parentId) return;
                        //解析村机构集合到列表
                        parseInstitutions((String) o, i);
                    }

                    //解析数据为institutions
                    public void parseInstitutions(String s, int i) {
                        // An empty body is ignored. A body without institutionList, or an entry
                        // without name or institutionId, throws JSONException, which is printed,
                        // and the spinner keeps its current list.
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                JSONObject json = new JSONObject(s);
                                JSONArray array = json.getJSONArray("institutionList");
                                ArrayList<InstitutionBean.RowsBean> institutions = new ArrayList<>();

                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject object = array.getJSONObject(j);
                                    String name = object.getString("name");
                                    int institutionId = object.getInt("institutionId");
                                    InstitutionBean.RowsBean institution = new InstitutionBean.RowsBean();
                                    institution.setName(name);
                                    institution.setInstitutionId(institutionId);
                                    institutions.add(institution);
                                }

                                showVillages(institutions);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    //显示村级行政机构
    private void showVillages(ArrayList<InstitutionBean.RowsBean> institutions) {
        // The list is replaced before the adapter is built, so spinner positions index the same
        // list the listener reads.
        villageList = institutions;

        //加载到显示村的列表上
        ArrayList<String> nameList = new ArrayList<>();
        for (InstitutionBean.RowsBean institution : villageList) {
            nameList.add(institution.getName());
        }
        ArrayAdapter<String> arrayAdapter
                = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, nameList);

        //将适配器加载到控件
        villageSpinner.setAdapter(arrayAdapter);

        //为Spinner设置监听器，获取选择的值
        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (villageList != null) {
                    // Position i matches villageList because nameList was built from it in the
                    // same order.
                    InstitutionBean.RowsBean selectedInstitution = villageList.get(i);

                    //记录选中的村级机构
                    institutionId = selectedInstitution.getInstitutionId();
                    institutionName = selectedInstitution.getName();
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    //向后台发送获取镇级行政单位请求
    private void loadTowns() {

        // Town query uses the fixed parent 15. onError does nothing, so a failed request leaves
        // the town spinner empty and institutionId at 15.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "dischargePortAction!eachJsonSelectInstitution.action")
                .addParams("institution.parentId", 15 + "")
                .addParams("institution.usageType", "0")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        //解析镇机构集合到列表
                        parseInstitutions((String) o, i);
                    }

                    //解析数据为institutions
                    public void parseInstitutions(String s, int i) {
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                JSONObject json = new JSONObject(s);
                                JSONArray array = json.getJSONArray("institutionList");
                                ArrayList<InstitutionBean.RowsBean> institutions = new ArrayList<>();

                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject object = array.getJSONObject(j);
                                    String name = object.getString("name");
                                    int institutionId = object.getInt("institutionId");
                                    InstitutionBean.RowsBean institution = new InstitutionBean.RowsBean();
                                    institution.setName(name);
                                    institution.setInstitutionId(institutionId);
                                    institutions.add(institution);
                                }

                                showTowns(institutions);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    //显示镇级行政机构
    private void showTowns(ArrayList<InstitutionBean.RowsBean> institutions) {
        // Same pattern as showVillages: the list is stored first so listener positions map onto
        // it.
        townList = institutions;

        //加载到显示镇的列表上
        ArrayList<String> nameList = new ArrayList<>();
        for (InstitutionBean.RowsBean institution : townList) {
            nameList.add(institution.getName());
        }
        ArrayAdapter<String> arrayAdapter
                = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, nameList);

        //将适配器加载到控件
        townSpinner.setAdapter(arrayAdapter);

        //为Spinner设置监听器，获取选择的值
        townSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (townList != null) {
                    InstitutionBean.RowsBean selectedInstitution = townList.get(i);

                    //记录选中的镇级机构
                    parentId = selectedInstitution.getInstitutionId();

                    //默认使用镇级机构
                    institutionId = parentId;
                    institutionName = "";
                    // Empties the village spinner so villages of the previous town cannot be
                    // picked while the new list loads.
                    showVillages(new ArrayList<InstitutionBean.RowsBean>());

                    //加载村级数据
                    loadVillages();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    //所有点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit://申请
                submit();
                break;
            default:
                break;
        }
    }

    //提交
    private void submit() {
        int sex = 0;
        // The first button is checked by default and gives 0; only the second child gives 1. This
        // relies on the child order in the layout.
        int sexId = sexGroup.getCheckedRadioButtonId();
        //是否选中第二个选项
        if(sexId == sexGroup.getChildAt(1).getId()) sex = 1;

        int politicalOutlookId = politicalGroup.getCheckedRadioButtonId();
        int politicalOutlook = 0;
        // Third child gives 2, second gives 1, anything else 0.
        if(politicalOutlookId == politicalGroup.getChildAt(2).getId()) politicalOutlook = 2;
        else if(politicalOutlookId == politicalGroup.getChildAt(1).getId()) politicalOutlook =1;
        String office = officeEdit.getText().toString();
        String duty = dutyEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String declaration = declarationEdit.getText().toString().trim();

        Intent intent = new Intent(this,ConfirmApplyActivity.class);
        intent.putExtra("name",applicantName);
        intent.putExtra("reachId",reachId);
        intent.putExtra("emergencyContacts",emergencyContacts);
        intent.putExtra("emergencyPhoneNum",emergencyPhone);
        intent.putExtra("reachName",reachName);
        intent.putExtra("path",photoPath);
        intent.putExtra("sex",sex);
        intent.putExtra("politicalOutlook",politicalOutlook);
        intent.putExtra("office",office);
        intent.putExtra("duty",duty);
        intent.putExtra("address",address);
        intent.putExtra("institutionId",institutionId);
        // Empty when only a town was chosen, since a town selection clears the name.
        intent.putExtra("institution",institutionName);
        intent.putExtra("declaration",declaration);
        startActivity(intent);
    }
}
