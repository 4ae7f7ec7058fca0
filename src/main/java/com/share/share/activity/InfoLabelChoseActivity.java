/*
 * Collects a user's profile labels (sex, one of eight identities, an age band and a home address),
 * saves them to shared preferences and opens InterestLabelChoseActivity. Sex and identity start on
 * their first option and are switched by click handlers that keep each group exclusive, while the
 * age band comes from a one-column picker over six fixed entries. The address is first filled from
 * a one-shot AMap location fix. The address row becomes tappable only when that fix reports an
 * error; a tap then has a worker thread parse province.json into three parallel province/city/area
 * lists, and mHandler builds a three-level picker on the main thread, preselected at any located
 * names.
 */
package com.share.share.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.PermissionUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.view.iospickerview.OptionsPickerView;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.AgePicker;
import com.share.share.model.JsonBean;
import com.share.share.utils.GetJsonDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Relies on members it does not declare (baseContext, gson, toastUtils, loadingToastUtils,
 * setCustomContentView), which come from BaseActivity. initView must run before initData, because
 * initData and the listeners it installs use the views that initView looks up.
 */
public class InfoLabelChoseActivity extends BaseActivity {
    // 年龄视图
    private LinearLayout ageChoseLl;
    // 地址视图
    private LinearLayout addressChoseLl;
    // 年龄展示
    private TextView ageTv;
    // 地址展示
    private TextView addressTv;
    // 下一步
    private TextView nextStateTv;
    // 性别与身份选择控件
    private RelativeLayout femaleRl;
    private RelativeLayout maleRl;
    /**
     * These eight rows form one exclusive group: each row's listener in initEvent selects itself
     * and clears the other seven, so adding a row means editing every identity listener.
     */
    private RelativeLayout studentRl;
    private RelativeLayout teacherRl;
    private RelativeLayout taobaoRl;
    private RelativeLayout fullMotherRl;
    private RelativeLayout officeWorkerRl;
    private RelativeLayout freeProfessionRl;
    private RelativeLayout selfPersonRl;
    private RelativeLayout otherRl;
    // 选中标记
    private ImageView maleIconIv;
    /**
     * Each icon is shown only while its row is selected; the listeners toggle a row's selected
     * state and its icon's visibility together.
     */
    private ImageView femaleIconIv;
    private ImageView studentIconIv;
    private ImageView teacherIconIv;
    private ImageView taobaoIconIv;
    private ImageView fullMotherIconIv;
    private ImageView officeWorkerIconIv;
    private ImageView freeProfessionIconIv;
    private ImageView selfPersonIconIv;
    private ImageView otherIconIv;
    // 年龄段数据
    private List<AgePicker> ageLists = new ArrayList<>();
    // 15以下年龄段
    private AgePicker agePicker15Down;
    // 15-25岁年龄段
    private AgePicker agePicker15To25;
    // 26-30岁年龄段
    private AgePicker agePicker26To30;
    // 31-35岁年龄段
    private AgePicker agePicker31To35;
    // 36-40岁年龄段
    private AgePicker agePicker36To40;
    // 40以上年龄段
    private AgePicker agePicker40Up;
    // 年龄选择变量
    private OptionsPickerView ageOpv;
    // 城市选择变量
    private OptionsPickerView provinceOpv;
    // 页面跳转
    private Intent intent;
    // 性别值
    private String sexValue;
    // 年龄值
    private String ageValue;
    // 地址值
    private String addressValue;
    // 身份值
    private String identityValue;
    // 定位信息
    private String province;
    /**
     * Set only by a successful location fix and null until then; getPosition maps null to index 0.
     */
    private String city;
    private String district;
    // 是否获取到城市信息
    private boolean isLoaded = false;
    // 地址信息
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    // 市区信息
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    // 区级信息
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    // 单条解析后地址数据
    private JsonBean entity;
    // 解析后地址数据
    private ArrayList<JsonBean> detail;
    /**
     * Raw text of province.json, written by initJsonData on the parse thread.
     */
    private String jsonData;
    /**
     * Array parsed from jsonData in parseData; each element is turned into one JsonBean.
     */
    private JSONArray data;
    /**
     * Provinces returned by parseData; initJsonData also makes options1Items point at this same
     * list.
     */
    private ArrayList<JsonBean> jsonBeans = new ArrayList<>();
    /**
     * Loop scratch values for initJsonData: each iteration overwrites them, and they are written
     * only on the parse thread.
     */
    private String cityName;
    private ArrayList<String> cityList;
    private ArrayList<ArrayList<String>> provinceAreaList;
    private ArrayList<String> cityAreaList;
    private String areaName;
    /**
     * Parse worker; LOAD_PARSEJSON creates and starts it only while this is null, so province.json
     * is parsed at most once per activity instance.
     */
    private Thread thread;
    /**
     * Picker indexes worked out in the PARSEJSON_OK branch; getPosition reads option1 for level 2,
     * and option1 and option2 for level 3, so they must be set in the order 1, 2, 3.
     */
    private int option1;
    private int option2;
    private int option3;
    /**
     * Holds the most recent permission-denied dialog; each denial replaces it with a new one.
     */
    private AlertDialog ad;

    /**
     * Inflates the layout and caches every view the handlers use; no listeners are attached here.
     */
    @Override
    protected void initView() {
        setCustomContentView(R.layout.info_label_layout);
        ageChoseLl = findViewById(R.id.age_chose_ll);
        addressChoseLl = findViewById(R.id.address_chose_ll);
        ageTv = findViewById(R.id.age_tv);
        addressTv = findViewById(R.id.address_tv);
        nextStateTv = findViewById(R.id.next_state_tv);
        maleRl = findViewById(R.id.male_rl);
        femaleRl = findViewById(R.id.female_rl);
        studentRl = findViewById(R.id.student_rl);
        teacherRl = findViewById(R.id.teacher_rl);
        taobaoRl = findViewById(R.id.taobao_rl);
        fullMotherRl = findViewById(R.id.full_mother_rl);
        officeWorkerRl = findViewById(R.id.office_worker_rl);
        freeProfessionRl = findViewById(R.id.free_profession_rl);
        selfPersonRl = findViewById(R.id.self_person_rl);
        otherRl = findViewById(R.id.other_rl);
        maleIconIv = findViewById(R.id.male_right_icon);
        femaleIconIv = findViewById(R.id.female_right_icon);
        studentIconIv = findViewById(R.id.student_right_icon);
        teacherIconIv = findViewById(R.id.teacher_right_icon);
        taobaoIconIv = findViewById(R.id.taobao_right_icon);
        fullMotherIconIv = findViewById(R.id.full_mother_right_icon);
        officeWorkerIconIv = findViewById(R.id.office_worker_right_icon);
        freeProfessionIconIv = findViewById(R.id.free_profession_right_icon);
        selfPersonIconIv = findViewById(R.id.self_person_right_icon);
        otherIconIv = findViewById(R.id.other_right_icon);
    }

    @Override
    protected void initData() {
        // Preselects male and student so both values are non-null before any click, matching the
        // state the male and student listeners would set.
        maleRl.setSelected(true);
        maleIconIv.setVisibility(View.VISIBLE);
        sexValue = getResources().getString(R.string.male);
        studentRl.setSelected(true);
        studentIconIv.setVisibility(View.VISIBLE);
        identityValue = getResources().getString(R.string.student);
        // 获取年龄数据
        getAge();
        // 获取权限
        getPower();
        // 获取定位
        getLocation();
        // 页面交互事件
        initEvent();
        // 设置地址栏不可点击
        addressChoseLl.setClickable(false);
    }

    /**
     * Asks for at most one permission per call: coarse location with request code 0 if it is
     * missing, otherwise fine location with code 1 if that is missing. When both are already
     * granted, nothing is requested.
     */
    private void getPower() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    /**
     * Starts a single, address-bearing location request whose result arrives in mLocationListener.
     * It runs from initData and runs again when a permission is granted, so it can be called more
     * than once.
     */
    private void getLocation() {
        // 初始化定位客户端
        if (mLocationClient != null) {
            // Releases any client from an earlier call before a new one is created, so two clients
            // never report into the same listener.
            mLocationClient.onDestroy();
        }
        // Built on the application context, so the client does not hold a reference to this
        // activity.
        mLocationClient = new AMapLocationClient(baseContext.getApplicationContext());
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置定位一次
        mLocationOption.setOnceLocation(true);
        // 获取最近的定位结果
        mLocationOption.setOnceLocationLatest(true);
        // 返回地址信息
        mLocationOption.setNeedAddress(true);
        // 不允许模拟位置
        mLocationOption.setMockEnable(false);
        // 定位超时时间
        mLocationOption.setHttpTimeOut(60000);
        // 关闭定位缓存
        mLocationOption.setLocationCacheEnable(false);
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * Both request codes get the same handling: a grant retries getLocation, because the first
     * attempt in initData may have run without permission. A denial shows a dialog and does not
     * request again.
     */
    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    getLocation();
                } else {
                    // The dialog cannot be cancelled by back press or an outside touch. Its only
                    // button has an empty handler, so pressing it just dismisses the dialog.
                    ad = new AlertDialog.Builder(baseContext)
                            .setMessage("请开启定位权限")
                            .setPositiveButton(baseContext.getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create();
                    ad.setCancelable(false);
                    ad.show();
                }
                break;
            // Fine-location result from getPower; same branches as code 0.
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    getLocation();
                } else {
                    ad = new AlertDialog.Builder(baseContext)
                            .setMessage("请开启定位权限")
                            .setPositiveButton(baseContext.getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create();
                    ad.setCancelable(false);
                    ad.show();
                }
                break;
        }
    }

    /**
     * 预备事件
     */
    private void initEvent() {
        // 性别选择事件
        maleRl.setOnClickListener(new View.OnClickListener() {
            // Male and female are an exclusive pair: each listener selects its own row, clears the
            // other one and sets sexValue from the matching string resource.
            @Override
            public void onClick(View v) {
                maleRl.setSelected(true);
                maleIconIv.setVisibility(View.VISIBLE);
                femaleRl.setSelected(false);
                femaleIconIv.setVisibility(View.GONE);
                sexValue = getResources().getString(R.string.male);
            }
        });
        femaleRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleRl.setSelected(false);
                maleIconIv.setVisibility(View.GONE);
                femaleRl.setSelected(true);
                femaleIconIv.setVisibility(View.VISIBLE);
                sexValue = getResources().getString(R.string.female);
            }
        });
        // 身份选择事件
        studentRl.setOnClickListener(new View.OnClickListener() {
            // Picks student and deselects the seven other identity rows. identityValue always
            // holds the string of the row that is currently selected.
            @Override
            public void onClick(View v) {
                studentRl.setSelected(true);
                studentIconIv.setVisibility(View.VISIBLE);
                teacherRl.setSelected(false);
                teacherIconIv.setVisibility(View.GONE);
                taobaoRl.setSelected(false);
                taobaoIconIv.setVisibility(View.GONE);
                fullMotherRl.setSelected(false);
                fullMotherIconIv.setVisibility(View.GONE);
                officeWorkerRl.setSelected(false);
                officeWorkerIconIv.setVisibility(View.GONE);
                freeProfessionRl.setSelected(false);
                freeProfessionIconIv.setVisibility(View.GONE);
                selfPersonRl.setSelected(false);
                selfPersonIconIv.setVisibility(View.GONE);
                otherRl.setSelected(false);
                otherIconIv.setVisibility(View.GONE);
                identityValue = getResources().getString(R.string.student);
            }
        });
        // The same exclusive pattern as the student listener; the other identity listeners below
        // differ only in which row is set to selected and which string is stored.
        teacherRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentRl.setSelected(false);
                studentIconIv.setVisibility(View.GONE);
                teacherRl.setSelected(true);
                teacherIconIv.setVisibility(View.VISIBLE);
                taobaoRl.setSelected(false);
                taobaoIconIv.setVisibility(View.GONE);
                fullMotherRl.setSelected(false);
                fullMotherIconIv.setVisibility(View.GONE);
                officeWorkerRl.setSelected(false);
                officeWorkerIconIv.setVisibility(View.GONE);
                freeProfessionRl.setSelected(false);
                freeProfessionIconIv.setVisibility(View.GONE);
                selfPersonRl.setSelected(false);
                selfPersonIconIv.setVisibility(View.GONE);
                otherRl.setSelected(false);
                otherIconIv.setVisibility(View.GONE);
                identityValue = getResources().getString(R.string.teacher);
            }
        });
        taobaoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentRl.setSelected(false);
                studentIconIv.setVisibility(View.GONE);
                teacherRl.setSelected(false);
                teacherIconIv.setVisibility(View.GONE);
                taobaoRl.setSelected(true);
                taobaoIconIv.setVisibility(View.VISIBLE);
                fullMotherRl.setSelected(false);
                fullMotherIconIv.setVisibility(View.GONE);
                officeWorkerRl.setSelected(false);
                officeWorkerIconIv.setVisibility(View.GONE);
                freeProfessionRl.setSelected(false);
                freeProfessionIconIv.setVisibility(View.GONE);
                selfPersonRl.setSelected(false);
                selfPersonIconIv.setVisibility(View.GONE);
                otherRl.setSelected(false);
                otherIconIv.setVisibility(View.GONE);
                identityValue = getResources().getString(R.string.taobao);
            }
        });
        fullMotherRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentRl.setSelected(false);
                studentIconIv.setVisibility(View.GONE);
                teacherRl.setSelected(false);
                teacherIconIv.setVisibility(View.GONE);
                taobaoRl.setSelected(false);
                taobaoIconIv.setVisibility(View.GONE);
                fullMotherRl.setSelected(true);
                fullMotherIconIv.setVisibility(View.VISIBLE);
                officeWorkerRl.setSelected(false);
                officeWorkerIconIv.setVisibility(View.GONE);
                freeProfessionRl.setSelected(false);
                freeProfessionIconIv.setVisibility(View.GONE);
                selfPersonRl.setSelected(false);
                selfPersonIconIv.setVisibility(View.GONE);
                otherRl.setSelected(false);
                otherIconIv.setVisibility(View.GONE);
                identityValue = getResources().getString(R.string.full_mother);
            }
        });
        officeWorkerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentRl.setSelected(false);
                studentIconIv.setVisibility(View.GONE);
                teacherRl.setSelected(false);
                teacherIconIv.setVisibility(View.GONE);
                taobaoRl.setSelected(false);
                taobaoIconIv.setVisibility(View.GONE);
                fullMotherRl.setSelected(false);
                fullMotherIconIv.setVisibility(View.GONE);
                officeWorkerRl.setSelected(true);
                officeWorkerIconIv.setVisibility(View.VISIBLE);
                freeProfessionRl.setSelected(false);
                freeProfessionIconIv.setVisibility(View.GONE);
                selfPersonRl.setSelected(false);
                selfPersonIconIv.setVisibility(View.GONE);
                otherRl.setSelected(false);
                otherIconIv.setVisibility(View.GONE);
                identityValue = getResources().getString(R.string.office_worker);
            }
        });
        freeProfessionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentRl.setSelected(false);
                studentIconIv.setVisibility(View.GONE);
                teacherRl.setSelected(false);
                teacherIconIv.setVisibility(View.GONE);
                taobaoRl.setSelected(false);
                taobaoIconIv.setVisibility(View.GONE);
                fullMotherRl.setSelected(false);
                fullMotherIconIv.setVisibility(View.GONE);
                officeWorkerRl.setSelected(false);
                officeWorkerIconIv.setVisibility(View.GONE);
                freeProfessionRl.setSelected(true);
                freeProfessionIconIv.setVisibility(View.VISIBLE);
                selfPersonRl.setSelected(false);
                selfPersonIconIv.setVisibility(View.GONE);
                otherRl.setSelected(false);
                otherIconIv.setVisibility(View.GONE);
                identityValue = getResources().getString(R.string.free_profession);
            }
        });
        selfPersonRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentRl.setSelected(false);
                studentIconIv.setVisibility(View.GONE);
                teacherRl.setSelected(false);
                teacherIconIv.setVisibility(View.GONE);
                taobaoRl.setSelected(false);
                taobaoIconIv.setVisibility(View.GONE);
                fullMotherRl.setSelected(false);
                fullMotherIconIv.setVisibility(View.GONE);
                officeWorkerRl.setSelected(false);
                officeWorkerIconIv.setVisibility(View.GONE);
                freeProfessionRl.setSelected(false);
                freeProfessionIconIv.setVisibility(View.GONE);
                selfPersonRl.setSelected(true);
                selfPersonIconIv.setVisibility(View.VISIBLE);
                otherRl.setSelected(false);
                otherIconIv.setVisibility(View.GONE);
                identityValue = getResources().getString(R.string.self_person);
            }
        });
        // Last identity option. If a row is added to the group, it must also be cleared here.
        otherRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentRl.setSelected(false);
                studentIconIv.setVisibility(View.GONE);
                teacherRl.setSelected(false);
                teacherIconIv.setVisibility(View.GONE);
                taobaoRl.setSelected(false);
                taobaoIconIv.setVisibility(View.GONE);
                fullMotherRl.setSelected(false);
                fullMotherIconIv.setVisibility(View.GONE);
                officeWorkerRl.setSelected(false);
                officeWorkerIconIv.setVisibility(View.GONE);
                freeProfessionRl.setSelected(false);
                freeProfessionIconIv.setVisibility(View.GONE);
                selfPersonRl.setSelected(false);
                selfPersonIconIv.setVisibility(View.GONE);
                otherRl.setSelected(true);
                otherIconIv.setVisibility(View.VISIBLE);
                identityValue = getResources().getString(R.string.other);
            }
        });
        // 下一步
        nextStateTv.setOnClickListener(new View.OnClickListener() {
            // Saves before checking age and address, so missing values are written to preferences
            // as they are, and a tap that only shows a toast still saves them. Age is checked
            // before address, so when both are missing only the age toast appears.
            @Override
            public void onClick(View v) {
                if (isSelected()) {
                    // Keys are "sex", "occupation", "ageValue" and "address"; whatever reads them
                    // later must use the same strings.
                    SharedPreferenceUtils.putStringData(baseContext, "sex", sexValue);
                    SharedPreferenceUtils.putStringData(baseContext, "occupation", identityValue);
                    SharedPreferenceUtils.putStringData(baseContext, "ageValue", ageValue);
                    SharedPreferenceUtils.putStringData(baseContext, "address", addressValue);
                    if (ageValue == null || "".equals(ageValue)) {
                        toastUtils.show("请选择年龄段", true);
                    } else {
                        if (addressValue == null || "".equals(addressValue)) {
                            toastUtils.show("请选择常住地", true);
                        } else {
                            // The screen moves on only when ageValue and addressValue are both
                            // non-null and non-empty.
                            intent = new Intent(baseContext, InterestLabelChoseActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // 年龄选择事件
        ageChoseLl.setOnClickListener(new View.OnClickListener() {
            // Builds a new picker on every tap, using the six entries from getAge. Only the
            // first-column index is used; the other two indexes the callback receives are ignored.
            @Override
            public void onClick(View v) {
                // Turns the next button orange as soon as the age row is tapped, whether or not a
                // value is then picked.
                nextStateTv.setBackgroundResource(R.drawable.orange_bg);
                ageOpv = new OptionsPickerView.Builder(baseContext,
                        new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // 返回的分别是三个级别的选中位置
                                ageValue = ageLists.get(options1).getPickerViewText();
                                ageTv.setText(ageValue);
                            }
                        })
                        .setTitleText(baseContext.getString(R.string.choose_age))
                        .setContentTextSize(18)
                        .setSelectOptions(2)
                        .setOutSideCancelable(false)
                        .isDialog(true)
                        .build();
                // The initial selection is set both on the builder and here. Index 2 is the third
                // entry, agePicker26To30, so the picker opens there.
                ageOpv.setPicker(ageLists);// 添加数据源
                ageOpv.setSelectOptions(2);
                ageOpv.show();
            }
        });
        // 地址选择事件
        addressChoseLl.setOnClickListener(new View.OnClickListener() {
            // Re-parses only when needed: once isLoaded is true, the cached lists go straight to
            // the picker. Otherwise LOAD_PARSEJSON starts the parse thread, which posts
            // PARSEJSON_OK itself when it is done.
            @Override
            public void onClick(View v) {
                if (isLoaded) {
                    mHandler.sendEmptyMessage(Constants.PARSEJSON_OK);
                } else {
                    mHandler.sendEmptyMessage(Constants.LOAD_PARSEJSON);
                }
            }
        });
    }

    // 是否已有任一选择项
    private boolean isSelected() {
        // Returns true when any one of the four values is non-null. Because initData sets
        // sexValue, the first check already passes after start-up.
        if (sexValue != null) {
            return true;
        }
        if (addressValue != null) {
            return true;
        }
        if (ageValue != null) {
            return true;
        }
        return identityValue != null;
    }

    // 年龄段值填充
    private void getAge() {
        // Clearing first keeps the list at exactly six entries if this runs again. The order of
        // the add calls sets the picker rows and the indexes: 0 is the youngest band and 5 the
        // oldest.
        ageLists.clear();
        agePicker15Down = new AgePicker();
        agePicker15Down.age = getString(R.string.age15);
        agePicker15To25 = new AgePicker();
        agePicker15To25.age = getString(R.string.age25);
        agePicker26To30 = new AgePicker();
        agePicker26To30.age = getString(R.string.age30);
        agePicker31To35 = new AgePicker();
        agePicker31To35.age = getString(R.string.age35);
        agePicker36To40 = new AgePicker();
        agePicker36To40.age = getString(R.string.age40);
        agePicker40Up = new AgePicker();
        agePicker40Up.age = getString(R.string.age41);
        ageLists.add(agePicker15Down);
        ageLists.add(agePicker15To25);
        ageLists.add(agePicker26To30);
        ageLists.add(agePicker31To35);
        ageLists.add(agePicker36To40);
        ageLists.add(agePicker40Up);
    }

    // 获取原生地址数据
    private void initJsonData() {
        // Runs on the parse thread. It flattens the parsed provinces into three parallel lists:
        // options2Items.get(i) holds province i's city names, and options3Items.get(i).get(j)
        // holds city j's area names. Clearing the lists first keeps a repeated run from appending
        // duplicates.
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        // 读取province.json数据
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        // GetJsonDataUtil reads the bundled province.json. Its text is handed to parseData, which
        // returns whatever entries it managed to parse.
        jsonData = getJsonDataUtil.getJson(baseContext,"province.json");
        jsonBeans = parseData(jsonData); // 用Gson 转成实体
        /**
         * 添加省份数据
         */
        options1Items = jsonBeans;
        // One pass per province, building a city list and its matching area lists, so the indexes
        // in all three lists stay aligned.
        for (int i = 0; i < jsonBeans.size(); i++) {
            // 该省的城市列表（第二级）
            cityList = new ArrayList<>();
            // 该省的所有地区列表（第三级）
            provinceAreaList = new ArrayList<>();
            for (int j = 0; j < jsonBeans.get(i).getCityList().size(); j++) {
                cityName = jsonBeans.get(i).getCityList().get(j).getName();
                //添加城市
                cityList.add(cityName);
                // 该城市的所有地区列表
                cityAreaList = new ArrayList<>();
                /**
                 * 添加地区数据
                 */
                if (jsonBeans.get(i).getCityList().get(j).getArea() == null
                        || jsonBeans.get(i).getCityList().get(j).getArea().size() == 0) {
                    // A city with no areas, or a null area list, gets a single empty string. Each
                    // city then has at least one third-level entry, so the picker's third column
                    // and the get(options3) lookup in the handler never index an empty list. For
                    // example, a city with no areas gives [""], and the address becomes
                    // "Province-City-".
                    cityAreaList.add("");
                } else {
                    for (int y = 0; y < jsonBeans.get(i).getCityList().get(j).getArea().size(); y++) {
                        areaName = jsonBeans.get(i).getCityList().get(j).getArea().get(y);
                        cityAreaList.add(areaName);
                    }
                }
                provinceAreaList.add(cityAreaList);
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList);
            /**
             * 添加地区数据
             */
            options3Items.add(provinceAreaList);
        }
        // Hands control back to the main thread; the lists are read there only after this message
        // arrives. If parseData failed, its PARSEJSON_FAILED message is already queued ahead of
        // this one, so the error toast comes first and the picker then opens over the entries
        // parsed before the failure.
        mHandler.sendEmptyMessage(Constants.PARSEJSON_OK);
    }

    // 解析地址数据
    private ArrayList<JsonBean> parseData(String result) {
        // Gson 解析
        detail = new ArrayList<>();
        // Converts each array element to its JSON text and then maps that text to JsonBean with
        // the inherited gson instance.
        detail.clear();
        try {
            data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                // A non-object element makes optJSONObject return null, so toString throws here;
                // the catch block below handles it.
                entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            // On any failure, entries parsed before the error stay in detail and are still
            // returned; this message is queued so the error is reported on the main thread.
            mHandler.sendEmptyMessage(Constants.PARSEJSON_FAILED);
        }
        return detail;
    }

    // 获取选择结果在数组中的位置，未找到时返回0
    private int getPosition(String data, int level) {
        // Maps a located name to its picker index, with 0 for a null or unmatched name. Level 1
        // searches the province names. Level 2 searches the cities of the province at option1.
        // Level 3 searches the areas of city option2 within province option1. For example, with
        // province found at index 5 and city not found, option2 is 0, so the district is looked
        // for among the first city's areas in province 5.
        if (data == null) {
            return 0;
        }
        switch (level) {
            case 1:
                for (int i = 0; i < options1Items.size(); i++) {
                    if (data.equals(options1Items.get(i).getName())) {
                        return i;
                    }
                }
                return 0;
            case 2:
                // Uses the option1 set by the previous level-1 call in the handler, so the level-2
                // search must come after it.
                for (int i = 0; i < options2Items.get(option1).size(); i++) {
                    if (data.equals(options2Items.get(option1).get(i))) {
                        return i;
                    }
                }
                return 0;
            case 3:
                // Needs both option1 and option2 to be set first. Those indexes are always valid
                // because they come from these same lists, and every city has at least one area
                // entry.
                for (int i = 0; i < options3Items.get(option1).get(option2).size(); i++) {
                    if (data.equals(options3Items.get(option1).get(option2).get(i))) {
                        return i;
                    }
                }
                return 0;
            default:
                return 0;
        }
    }

    // Handler处理解析结果
    private Handler mHandler = new Handler() {
        // Runs on the thread that created the Handler, which here is the main thread. It joins the
        // worker's parse results to the UI: it builds the picker on success, reports failure, or
        // starts the parse thread on request.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.PARSEJSON_OK:
                    // Hides the inherited loading indicator on both the success and the failure
                    // paths.
                    loadingToastUtils.hide();
                    isLoaded = true;
                    // Builds a new picker each time the row is tapped. The chosen indexes are
                    // joined into "province-city-area" with hyphens, the same format the location
                    // listener writes.
                    provinceOpv = new OptionsPickerView.Builder(baseContext, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            addressValue = options1Items.get(options1).getPickerViewText() +
                                    "-" + options2Items.get(options1).get(option2) +
                                    "-" + options3Items.get(options1).get(option2).get(options3);
                            addressTv.setText(addressValue);
                        }
                    })
                            .setTitleText("常住地")
                            .setSubmitText("完成")
                            .setContentTextSize(17)
                            .setOutSideCancelable(false)
                            .isDialog(true)
                            .build();
                    // The three lists are passed as parallel levels, so their indexes must stay
                    // aligned as initJsonData built them.
                    provinceOpv.setPicker(options1Items, options2Items, options3Items);//三级选择器
                    // Preselects the location fix's province, city and district. When no fix has
                    // arrived, all three names are null and the picker opens at 0, 0, 0.
                    option1 = getPosition(province, 1);
                    option2 = getPosition(city, 2);
                    option3 = getPosition(district, 3);
                    provinceOpv.setSelectOptions(option1, option2, option3);
                    provinceOpv.show();
                    break;
                case Constants.PARSEJSON_FAILED:
                    loadingToastUtils.hide();
                    toastUtils.show("地区解析出错", true);
                    isLoaded = false;
                    break;
                case Constants.LOAD_PARSEJSON:
                    // Checks only whether the thread exists, not whether it is still running. Once
                    // the parse thread has been created, later LOAD_PARSEJSON messages do nothing.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
            }
        }
    };

    // 定位客户端
    private AMapLocationClient mLocationClient = null;
    /**
     * Receives the one-shot fix. Stopping the client in both branches ends the request after the
     * first result, whatever the outcome.
     */
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        // 定位回调函数
        public void onLocationChanged(AMapLocation location) {
            // 有定位结果返回
            if (location != null) {
                // Error code 0 marks a successful fix. The province, city and district are kept so
                // that getPosition can preselect them in the address picker later.
                if (location.getErrorCode() == 0) {
                    province = location.getProvince();
                    city = location.getCity();
                    district = location.getDistrict();
                    mLocationClient.stopLocation();
                    // Fills the address directly in the same hyphen-joined form the picker
                    // produces, so the user can continue without opening the picker.
                    addressValue = province + "-" + city + "-" + district;
                    addressTv.setText(addressValue);
                } else {
                    mLocationClient.stopLocation();
                    // Only a failed fix makes the address row tappable. After a successful fix the
                    // row stays disabled and the located address stands, and a null location
                    // changes nothing. setClickable(false) in initData comes after initEvent
                    // because setOnClickListener makes a view clickable again.
                    addressChoseLl.setClickable(true);
                }
            }
        }
    };
    // 定位参数
    private AMapLocationClientOption mLocationOption;

    /**
     * Releases the location client so that it stops working for a finished activity. Nulling the
     * fields makes a second call skip the release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }
}
