/*
 * Lets the user view and edit their profile. On start it fills fixed lists for the sex, age and
 * profession pickers, then fetches the member record with the stored token and writes each value
 * into the form views. Tapping a row opens a picker, starts the interest screen, or starts the
 * avatar flow: camera or gallery, then a crop activity whose output file is kept in photoFile. The
 * region picker's data is parsed from province.json on a worker thread and handed back to the UI
 * thread through mHandler. The finish button reads every value back from the views and posts them,
 * with an avatar file, as one multipart request.
 */
package com.share.share.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.sweetsheet.sweetpick.CustomDelegate;
import com.lordara.lancelibrary.sweetsheet.sweetpick.SweetSheet;
import com.lordara.lancelibrary.utils.ColorCommonUtils;
import com.lordara.lancelibrary.utils.DateUtils;
import com.lordara.lancelibrary.utils.DisplayUtils;
import com.lordara.lancelibrary.utils.FileUtils;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.PermissionUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.view.iospickerview.OptionsPickerView;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.interfaces.GlideCircleTransform;
import com.share.share.model.AgePicker;
import com.share.share.model.BaseModel;
import com.share.share.model.JsonBean;
import com.share.share.model.ProfessionPicker;
import com.share.share.model.SexPicker;
import com.share.share.model.UserInfoModel;
import com.share.share.utils.GetJsonDataUtil;
import com.share.share.utils.ImageUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * initView binds the views and initData uses them, so initView must run first. toastUtils,
 * loadingToastUtils, gson and baseContext are inherited from BaseActivity.
 */
public class MyInfoActivity extends BaseActivity {
    //完成
    private TextView finishTv;
    //返回
    private ImageView leftBackIv;
    private TextView titleTv;


    //Intent
    private Intent intent;
    //头像默认路径
    private final String headFilePath = "/storage/emulated/0/DCIM/Camera/head.jpg";

    //头像选择弹框
    private SweetSheet sweetSheet;
    //拍照
    private TextView takePhotoTv;
    //相册
    private TextView selectPhotoTv;
    //取消
    private TextView cancelTv;
    //头像选择弹框
    private CustomDelegate customDelegate;
    /**
     * Parent view that each new avatar SweetSheet is attached to.
     */
    private RelativeLayout rootRl;

    //头像获取类型（0是相机，1是相册）
    private int type = 0;
    /**
     * Target the camera app writes its photo to. It is set in switchPhotoType and read when the
     * camera result comes back, to start cropping.
     */
    private Uri imageUri;
    private String filePath;
    /**
     * Crop output file, created again on every cutForPhoto call. If it exists when the user
     * submits, it is the avatar that gets uploaded.
     */
    private File photoFile;
    private String fileName;
    //相机用
    private String fileNameOld;
    /**
     * File the camera writes to, named from the current time when the camera is launched.
     */
    private File photoFileOld;

    /**
     * File URI of photoFile, handed to the cropper as EXTRA_OUTPUT. The crop result handler
     * resolves it to a path and shows it in headIv.
     */
    private Uri mCutUri;

    /**
     * Requested together under Constants.PERMISSION_PHOTO for both the camera and the gallery path
     * on API 23 and up.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Dialog shown when the photo permissions are refused.
     */
    private AlertDialog ad;

    //用户信息
    private EditText nikeNameEv;
    /**
     * These views also hold the form state: submit reads its values back from their text, not from
     * the String fields below.
     */
    private TextView sexTv;
    private TextView ageTv;
    private TextView phoneTv;
    private TextView addressTv;
    private TextView professionTv;
    private TextView interestSetTv;
    /**
     * Filled only at submit time from the views, then sent as request parameters.
     */
    private String nikeName;
    private String sex;
    private String age;
    private String phoneNumber;
    private String address;
    private String profession;
    private String interests;

    /**
     * Interest text returned by the interest screen under the "label" extra.
     */
    private String label;

    /**
     * Last known sex string, set from the server record or the sex picker. It decides which row
     * the sex picker opens on.
     */
    private String sexValue;
    //新选择的年龄值
    private String ageValue;
    //新选择的职业值
    private String professionValue;

    //头像
    private ImageView headIv;
    //生日
    private String birthdayValue;

    //是否加载地址数据完成
    private boolean isLoaded = false;

    //三级联动效果
    private String areaValue;
    //性别选择器
    private OptionsPickerView sexOpv;
    //年龄选择器
    private OptionsPickerView ageOpv;
    //三级联动
    private OptionsPickerView provinceOpv;
    //职业选择器
    private OptionsPickerView professionOpv;
    //地址选择框
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * City names per province; entry i belongs to options1Items entry i.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Area names per city per province. A city with no areas holds a single empty string, so every
     * column has at least one row.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Parsed provinces; initJsonData also points options1Items at this same list.
     */
    private ArrayList<JsonBean> jsonBeans = new ArrayList<>();
    /**
     * Raw text of province.json.
     */
    private String jsonData;
    //性别数据
    private List<SexPicker> sexLists = new ArrayList<>();
    //男性别
    private SexPicker sexPickerBoy;
    //女性别
    private SexPicker sexPickerGirl;
    //学生
    private ProfessionPicker student;
    //老师
    private ProfessionPicker teacher;
    //淘宝
    private ProfessionPicker taobao;
    //全职妈妈
    private ProfessionPicker fullMother;
    //上班族
    private ProfessionPicker officeWorker;
    //自由职业
    private ProfessionPicker freeProfession;
    //自营业务
    private ProfessionPicker selfPerson;
    //其他
    private ProfessionPicker other;


    /**
     * Eight professions in the order added by addProfessionInfo; a picker index is an index into
     * this list.
     */
    private List<ProfessionPicker> professionList = new ArrayList<>();
    /**
     * Six age ranges; index 2 is the entry the age picker opens on.
     */
    private List<AgePicker> ageLists = new ArrayList<>();

    //15岁以下
    private AgePicker agePicker15Down;
    //15-25
    private AgePicker agePicker15To25;
    //26-30
    private AgePicker agePicker26To30;
    //31-35
    private AgePicker agePicker31To35;
    //36-40
    private AgePicker agePicker36To40;
    //41岁以上
    private AgePicker agePicker40Up;
    /**
     * 0 means the male entry of sexLists, 1 the female entry.
     */
    private int sexIndex;
    //解析json数据
    private JSONArray data;
    /**
     * Scratch fields for parseData; detail is replaced with a new list on every call.
     */
    private JsonBean entity;
    /**
     * Holds the provinces parsed by the latest parseData call; that same list is returned.
     */
    private ArrayList<JsonBean> detail;
    //市级数据
    private ArrayList<String> cityList;
    //区级数据
    private ArrayList<String> cityAreaList;
    //该省所有区级数据
    private ArrayList<ArrayList<String>> provinceAreaList;
    //区名
    private String areaName;
    /**
     * Scratch value for the city being added in initJsonData.
     */
    private String cityName;
    //图片加载
    private RequestManager glideRequest;
    //更换后的头像
    private Bitmap head;
    //文件
    private File file;
    //上传文件
    private File imageFile;
    /**
     * Created by a field initializer on the main thread, so it runs on the main looper. The parse
     * thread posts PARSEJSON_OK or PARSEJSON_FAILED here, so the picker and toasts are always
     * touched on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //显示地区选择器
                case Constants.PARSEJSON_OK:
                    // Parsing has finished. isLoaded lets later taps send PARSEJSON_OK straight
                    // away, reusing the cached lists instead of parsing again.
                    loadingToastUtils.hide();
                    isLoaded = true;
                    // A new picker is built every time this message arrives.
                    provinceOpv = new OptionsPickerView.Builder(baseContext, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // For a selection of (1, 0, 2) this joins the name of province 1, city
                            // 0 of that province and area 2 of that city, e.g. "A-B-C". A city
                            // without areas yields "A-B-" because its only area is "".
                            areaValue = options1Items.get(options1).getPickerViewText() + "-"
                                    + options2Items.get(options1).get(option2) + "-"
                                    + options3Items.get(options1).get(option2).get(options3);
                            addressTv.setText(areaValue);
                        }
                    })
                            .setTitleText("选择地区")
                            .setContentTextSize(18)
                            .setOutSideCancelable(false)
                            .isDialog(true)
                            .build();
                    provinceOpv.setPicker(options1Items, options2Items, options3Items);
                    // The picker always opens at the first province, city and area, not at the
                    // address currently shown.
                    provinceOpv.setSelectOptions(0, 0, 0);
                    provinceOpv.show();
                    break;
                //地区解析出错
                case Constants.PARSEJSON_FAILED:
                    loadingToastUtils.hide();
                    toastUtils.show("地区解析出错", true);
                    isLoaded = false;
                    break;
                //在子线程中解析地区数据
                case Constants.LOAD_PARSEJSON:
                    // Only the first LOAD_PARSEJSON starts a thread. While this field is set,
                    // further load requests start nothing.
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing runs off the UI thread and reports its result back
                                // through mHandler.
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private UserInfoModel userDetailInfoModel;
    private String imageUrl;
    //地址选择
    private LinearLayout choseAddressLl;
    //头布局
    private LinearLayout headLl;
    //性别选择
    private LinearLayout sexLl;
    //年龄选择
    private LinearLayout ageLl;
    //职业选择
    private LinearLayout professionLl;
    //兴趣设置
    private LinearLayout interestSetLl;
    private Thread thread;

    @Override
    protected void initView() {
        // The layout has to be set before any of the findViewById calls below can find their
        // views.
        setCustomContentView(R.layout.my_info_layout);
        leftBackIv = findViewById(R.id.leftback_iv);
        finishTv = findViewById(R.id.finish_tv);
        titleTv = findViewById(R.id.title_tv);
        nikeNameEv = findViewById(R.id.nick_name_et);
        headLl = findViewById(R.id.head_ll);
        sexLl = findViewById(R.id.sex_ll);
        sexTv = findViewById(R.id.sex_tv);
        phoneTv = findViewById(R.id.phone_tv);
        headIv = findViewById(R.id.head_iv);
        ageLl = findViewById(R.id.age_ll);
        ageTv = findViewById(R.id.age_tv);
        choseAddressLl = findViewById(R.id.chose_address_ll);
        addressTv = findViewById(R.id.address_tv);
        rootRl = findViewById(R.id.root_rl);
        professionLl = findViewById(R.id.profession_ll);
        professionTv = findViewById(R.id.profession_tv);
        interestSetLl = findViewById(R.id.interest_set_ll);
        interestSetTv = findViewById(R.id.interest_set_tv);
    }

    @Override
    protected void initData() {
        leftBackIv.setVisibility(View.VISIBLE);
        finishTv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.my_info);
        // The three lists are filled before the listeners are attached, so each picker has data
        // the first time it opens.
        addSexInfo();
        addProfessionInfo();
        addAgeInfo();
        //获取用户详细信息
        loadDate();
        initEvent();
        // setOnClickListener inside initEvent marks the row clickable. This call therefore has to
        // come after initEvent to leave the address row not clickable.
        choseAddressLl.setClickable(false);
    }

    private void initEvent() {
        //返回事件
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //完成
        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values come from what the pickers or the server last wrote into the views, so
                // whatever is on screen is what gets sent.
                nikeName = nikeNameEv.getText().toString();
                sex = sexTv.getText().toString();
                age = ageTv.getText().toString();
                phoneNumber = phoneTv.getText().toString();
                address = addressTv.getText().toString();
                profession = professionTv.getText().toString();
                interests = interestSetTv.getText().toString();
                // Without a loaded profile or a working network, the tap does nothing and shows no
                // message.
                if (userDetailInfoModel != null && NetWorksUtils.netWorkIsOk(baseContext)) {
                    //如果已裁剪出新头像
                    if (photoFile != null && photoFile.exists()) {
                        imageFile = new File(photoFile.getPath());
                    } else {
                        //如果不设置头像，则走的下面
                        FileUtils.saveBmp2Gallery(baseContext, ImageUtils.getViewBitmap(headIv), "head");
                        imageFile = new File(headFilePath);
                    }
                    // Multipart POST authenticated by the stored token header. The age text is
                    // sent under "date", and the file part is always named head.jpg whatever its
                    // source.
                    OkHttpUtils
                            .post()
                            .url(Constants.BASE_URL + "/updateMemberInfo")
                            .addHeader("token", SharedPreferenceUtils.getStringData(baseContext, "token"))
                            .addParams("nikeName", nikeName)
                            .addParams("sex", sex)
                            .addParams("date", age)
                            .addParams("phoneNumber", phoneNumber)
                            .addParams("address", address)
                            .addParams("profession", profession)
                            .addParams("interests", interests)
                            .addFile("imageFile", "head.jpg", imageFile)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    toastUtils.show(e.getMessage(), true);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // Code "1" asks the user to log in. Code "2" clears stored
                                    // preferences and sends the user to CodeLoginActivity. Any
                                    // other code counts as success.
                                    BaseModel baseModel = gson.fromJson(response, BaseModel.class);
                                    if (baseModel.getCode().equals("1")) {
                                        toastUtils.show("请先登录!", true);
                                    } else if (baseModel.getCode().equals("2")) {
                                        SharedPreferenceUtils.clearData();
                                        toastUtils.show("账号已在其他设备登录，请重新登录！", true);
                                        intent = new Intent(baseContext, CodeLoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        toastUtils.show("更改成功", false);
                                        //发送数据
                                        EventBus.getDefault().postSticky("refreshData");
                                        finish();
                                    }
                                }
                            });
                }
            }
        });
        //昵称编辑框开启
        nikeNameEv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enables editing on tap. Setting the selection to the text length puts the
                // cursor at the end, e.g. after "Tom" at index 3.
                nikeNameEv.setEnabled(true);
                nikeNameEv.setCursorVisible(true);
                nikeNameEv.setSelection(nikeNameEv.getText().length());
            }
        });
        //年龄选择器
        ageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageOpv = new OptionsPickerView.Builder(baseContext, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes ageLists directly; the other two columns are unused in
                        // a one-level picker.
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
                ageOpv.setPicker(ageLists);//一级选择器
                // Applied after setPicker so it refers to the loaded list. The picker therefore
                // opens on the third age range whatever age is shown.
                ageOpv.setSelectOptions(2);
                ageOpv.show();
            }
        });
        //性别选择器填充数据
        sexLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact match with the male string selects row 0. Null (before the profile
                // loads) or any other value selects row 1.
                if (getString(R.string.male).equals(sexValue)) {
                    sexIndex = 0;
                } else {
                    sexIndex = 1;
                }
                sexOpv = new OptionsPickerView.Builder(baseContext, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Remembers the chosen row so the next opening starts on it.
                        sexIndex = options1;
                        sexValue = sexLists.get(options1).getPickerViewText();
                        sexTv.setText(sexValue);
                    }
                })
                        .setTitleText(baseContext.getString(R.string.choose_sex))
                        .setContentTextSize(18)
                        .setSelectOptions(0)
                        .setOutSideCancelable(false)
                        .isDialog(true)
                        .build();
                sexOpv.setPicker(sexLists);//一级选择器
                // Selection is applied after the data, so the picker opens on sexIndex.
                sexOpv.setSelectOptions(sexIndex);
                sexOpv.show();
            }
        });
        choseAddressLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap triggers parsing, which shows the picker when it finishes. Later
                // taps reopen it from the cached lists.
                if (isLoaded) {
                    mHandler.sendEmptyMessage(Constants.PARSEJSON_OK);
                } else {
                    mHandler.sendEmptyMessage(Constants.LOAD_PARSEJSON);
                }
            }
        });
        //头像更换
        headLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet and delegate are built on every tap, attached to rootRl.
                sweetSheet = new SweetSheet(rootRl);
                customDelegate = new CustomDelegate(true,
                        CustomDelegate.AnimationType.Custom);
                //初始化弹框视图
                View customView = LayoutInflater.from(baseContext).inflate(R.layout.my_infochoose_layout, null, false);
                //拍照
                takePhotoTv = customView.findViewById(R.id.take_photo_tv);
                //相册
                selectPhotoTv = customView.findViewById(R.id.select_photo_tv);
                //取消
                cancelTv = customView.findViewById(R.id.cancel_tv);
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sweetSheet.dismiss();
                    }
                });
                //相册
                selectPhotoTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sweetSheet.dismiss();
                        // type is stored before the permission check. If a permission prompt
                        // interrupts, onRequestPermissionsResult calls switchPhotoType, which
                        // opens the source chosen here.
                        type = 1;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // When this returns false, the next step is left to
                            // onRequestPermissionsResult, which matches on the same
                            // Constants.PERMISSION_PHOTO code.
                            if (PermissionUtils.checkPermissionArray(baseContext, permissions, Constants.PERMISSION_PHOTO)) {
                                switchPhotoType();
                            }
                        } else {
                            switchPhotoType();
                        }

                    }
                });
                //拍照
                takePhotoTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sweetSheet.dismiss();
                        // 0 selects the camera branch of switchPhotoType.
                        type = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtils.checkPermissionArray(baseContext, permissions, Constants.PERMISSION_PHOTO)) {
                                switchPhotoType();
                            }
                        } else {
                            switchPhotoType();
                        }
                    }
                });
                //为sweetsheet设置自定义颜色
                customDelegate.setSweetSheetColor(ColorCommonUtils.getColorFromStrings(baseContext, R.color.last_appointment_bg));
                customDelegate.setCustomView(customView);
                sweetSheet.setDelegate(customDelegate);
                sweetSheet.show();
            }
        });
        //职业选择
        professionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                professionOpv = new OptionsPickerView.Builder(baseContext, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        professionValue = professionList.get(options1).getPickerViewText();
                        professionTv.setText(professionValue);
                    }
                })
                        .setTitleText(baseContext.getString(R.string.chose_profession))
                        .setContentTextSize(18)
                        .setSelectOptions(2)
                        .setOutSideCancelable(false)
                        .isDialog(true)
                        .build();
                professionOpv.setPicker(professionList);//一级选择器
                // Overrides the builder's index 2, so the picker opens on the first profession.
                professionOpv.setSelectOptions(0);
                professionOpv.show();
            }
        });
        //兴趣设置
        interestSetLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(baseContext, InterestSetActivity.class);
                // Passes the current interests so the next screen can start from them. Request
                // code 7 is handled in onActivityResult.
                if (!interestSetTv.getText().equals("") && interestSetTv.getText() != null) {
                    intent.putExtra("interests", interestSetTv.getText());
                }
                startActivityForResult(intent, 7);
            }
        });
    }

    //获取用户详细信息
    private void loadDate() {
        // With no network, nothing is fetched and the form stays empty.
        if (NetWorksUtils.netWorkIsOk(baseContext)) {
            OkHttpUtils.get()
                    .url(Constants.BASE_URL + "/getMember")
                    .addHeader("token", SharedPreferenceUtils.getStringData(baseContext, "token"))
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.d("tagA","请求出错");
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Every field below is read through getData().getMemberInfo() of this
                            // parsed model.
                            userDetailInfoModel = gson.fromJson(response, UserInfoModel.class);
                            nikeNameEv.setText(userDetailInfoModel.getData().getMemberInfo().getNickname());
                            // Stored so the sex picker can open on the current value.
                            sexValue = userDetailInfoModel.getData().getMemberInfo().getSex();
                            sexTv.setText(userDetailInfoModel.getData().getMemberInfo().getSex());
                            // The age row is filled from createBy, and the profession row from
                            // loginsource, of the member info.
                            ageTv.setText(userDetailInfoModel.getData().getMemberInfo().getCreateBy());
                            phoneTv.setText(userDetailInfoModel.getData().getMemberInfo().getPhone());
                            addressTv.setText(userDetailInfoModel.getData().getMemberInfo().getAddress());
                            professionTv.setText(userDetailInfoModel.getData().getMemberInfo().getLoginsource());
                            interestSetTv.setText(userDetailInfoModel.getData().getMemberInfo().getMemberLabel());
                            // A null or empty icon shows the default avatar instead of loading.
                            if (userDetailInfoModel.getData().getMemberInfo().getIcon() != null&&!"".equals(userDetailInfoModel.getData().getMemberInfo().getIcon())) {
                                glideRequest = Glide.with(baseContext);
                                glideRequest
                                        .load(userDetailInfoModel.getData().getMemberInfo().getIcon())
                                        .transform(new GlideCircleTransform(baseContext))
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)//不做硬盘缓存
                                        .skipMemoryCache(true)
                                        .error(R.mipmap.default_person)
                                        .into(headIv);
                            } else {
                                headIv.setImageResource(R.mipmap.default_person);
                            }
                        }
                    });
        }

    }


    private void addAgeInfo() {
        // Clearing first means a repeat call rebuilds the list instead of doubling it. Add order
        // fixes picker indexes 0 to 5.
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

    private void addProfessionInfo() {
        // Same clear-then-add pattern: eight entries, index 0 is student.
        professionList.clear();
        student = new ProfessionPicker();
        student.profession = getString(R.string.student);
        teacher = new ProfessionPicker();
        teacher.profession = getString(R.string.teacher);
        taobao = new ProfessionPicker();
        taobao.profession = getString(R.string.taobao);
        fullMother = new ProfessionPicker();
        fullMother.profession = getString(R.string.full_mother);
        officeWorker = new ProfessionPicker();
        officeWorker.profession = getString(R.string.office_worker);
        freeProfession = new ProfessionPicker();
        freeProfession.profession = getString(R.string.free_profession);
        selfPerson = new ProfessionPicker();
        selfPerson.profession = getString(R.string.self_person);
        other = new ProfessionPicker();
        other.profession = getString(R.string.other);
        professionList.add(student);
        professionList.add(teacher);
        professionList.add(taobao);
        professionList.add(fullMother);
        professionList.add(officeWorker);
        professionList.add(freeProfession);
        professionList.add(selfPerson);
        professionList.add(other);
    }

    private void addSexInfo() {
        // The male entry is added first, matching sexIndex 0.
        sexLists.clear();
        sexPickerBoy = new SexPicker();
        sexPickerBoy.sex = getString(R.string.male);
        sexPickerGirl = new SexPicker();
        sexPickerGirl.sex = getString(R.string.female);
        sexLists.add(sexPickerBoy);
        sexLists.add(sexPickerGirl);
    }

    //解析JSON文件
    private void initJsonData() {//解析数据
        // Lists are cleared so a repeat parse does not append to old data.
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        GetJsonDataUtil jsonDataUtil = new GetJsonDataUtil();
        jsonData = jsonDataUtil.getJson(baseContext, "province.json");
        // On a parse error this still returns the entries read before the failure.
        jsonBeans = parseData(jsonData);
        //获取json中数据
        options1Items = jsonBeans;
        // Builds options2Items and options3Items in step with options1Items, one entry per
        // province, so indexes line up across all three levels.
        for (int i = 0; i < jsonBeans.size(); i++) {//遍历省份
            cityList = new ArrayList<>();//该省的城市列表（第二级）
            provinceAreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBeans.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                cityName = jsonBeans.get(i).getCityList().get(c).getName();
                cityList.add(cityName);
                cityAreaList = new ArrayList<>();
                // A city with a null or empty area list gets one "" entry, so the third column is
                // never empty.
                if (jsonBeans.get(i).getCityList().get(c).getArea() == null
                        || jsonBeans.get(i).getCityList().get(c).getArea().size() == 0) {
                    cityAreaList.add("");
                } else {
                    for (int d = 0; d < jsonBeans.get(i).getCityList().get(c).getArea().size(); d++) {//该市所有区的数据
                        areaName = jsonBeans.get(i).getCityList().get(c).getArea().get(d);
                        cityAreaList.add(areaName);
                    }
                }
                provinceAreaList.add(cityAreaList);
            }
            options2Items.add(cityList);
            options3Items.add(provinceAreaList);
        }
        // Hands the finished lists to the UI thread, which builds and shows the picker.
        mHandler.sendEmptyMessage(Constants.PARSEJSON_OK);
    }

    /**
     * 解析json数据
     *
     * @param result 省市区的json数据
     */
    private ArrayList<JsonBean> parseData(String result) {
        detail = new ArrayList<>();
        detail.clear();
        try {
            // Expects a top-level JSON array, one object per province.
            data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                // Each object is turned back into text and mapped by gson onto JsonBean.
                entity = gson.fromJson(jo.toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            // Any error posts PARSEJSON_FAILED and stops the loop; entries already added stay in
            // the returned list.
            mHandler.sendEmptyMessage(Constants.PARSEJSON_FAILED);
        }
        return detail;
    }

    private void switchPhotoType() {
        switch (type) {
            case 0:
                //相机
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Timestamp-based name, so each capture gets its own file.
                fileNameOld = DateUtils.formatterDate5(System.currentTimeMillis());
                photoFileOld = FileUtils.getOutputPhotoFile(fileNameOld);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageUri = FileProvider.getUriForFile(baseContext, "com.share.share.fileProvider", photoFileOld);
                } else {
                    imageUri = Uri.fromFile(photoFileOld);
                }
                // The camera is launched only when an output file was produced.
                if (photoFileOld != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, Constants.CODE_CAMERA_REQUEST);
                }
                break;
            case 1:
                // Opens the picker over external-storage images; the chosen URI comes back in the
                // result data.
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, Constants.CODE_PHOTO_REQUEST);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        // Request codes come from switchPhotoType, cutForPhoto and the interest screen (7).
        switch (requestCode) {
            //相机返回
            case Constants.CODE_CAMERA_REQUEST:
                if (RESULT_OK == resultCode) {
                    if (imageUri != null) {
                        // With EXTRA_OUTPUT set, the photo is read from the stored imageUri rather
                        // than from the result intent.
                        startActivityForResult(cutForPhoto(imageUri), Constants.CODE_RESULT_REQUEST);
                    }
                }
                break;
            //相册返回
            case Constants.CODE_PHOTO_REQUEST:
                Uri uri;
                if (RESULT_OK == resultCode && null != dataIntent) {
                    uri = dataIntent.getData();
                    // The gallery returns the picked image URI, which goes straight to cropping.
                    startActivityForResult(cutForPhoto(uri), Constants.CODE_RESULT_REQUEST);
                }
                break;
            //裁剪返回
            case Constants.CODE_RESULT_REQUEST:
                // mCutUri was set by cutForPhoto before the cropper started.
                if (RESULT_OK == resultCode && mCutUri != null) {
                    filePath = FileUtils.getUriPath(baseContext, mCutUri);
                    LogUtils.d("tagB", "选择图片地址" + filePath);
                    if (!TextUtils.isEmpty(filePath)) {
                        file = new File(filePath);
                        if (file != null) {
                            if (glideRequest == null) {
                                glideRequest = Glide.with(baseContext);
                            }
                            // Shows the cropped image from mCutUri as a circle; the RequestManager
                            // from loadDate is reused if it exists.
                            glideRequest.load(mCutUri).error(R.mipmap.default_person).transform(new GlideCircleTransform(baseContext)).into(headIv);
                        }
                    }
                }
                break;
            //选择兴趣设置返回
            case 7:
                // Only a successful result with a non-null "label" extra updates the interests
                // row.
                if (RESULT_OK == resultCode && (dataIntent.getStringExtra("label")) != null) {
                    label = dataIntent.getStringExtra("label");
                    if (!label.equals("") && label != null) {
                        interestSetTv.setText(label);
                    }
                }
                break;
            default:
                break;
        }
        // The base class receives every result after this screen has handled it.
        super.onActivityResult(requestCode, resultCode, dataIntent);
    }

    //手动申请相机权限
    public void requestPower() {
        //判断权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, this only shows a toast and asks for nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                toastUtils.show("授权后才能拍美美的你哦！", true);
            } else {
                //申请授权，第一个参数为要申请用户授权的权限；第二个参数为requestCode  必须大于等于0，主要用于回调的时候检测，匹配特定的onRequestPermissionsResult。
                //可以从方法名requestPermissions以及第二个参数看出，是支持同时申请多个权限的
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only Constants.PERMISSION_PHOTO is handled. A grant resumes the source stored in type.
        if (requestCode == Constants.PERMISSION_PHOTO) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                switchPhotoType();
            } else {
                // The dialog only informs the user; its button just closes it.
                ad = new AlertDialog.Builder(baseContext).setMessage("请开启相机访问权限")
                        .setPositiveButton(baseContext.getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                ad.setCancelable(false);
                ad.show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @NonNull
    private Intent cutForPhoto(Uri uri) {
        intent = null;
        // Crop action handled by an external app; the extras below configure it.
        intent = new Intent("com.android.camera.action.CROP");
        fileName = DateUtils.formatterDate5(System.currentTimeMillis());
        // A new output file each time. photoFile is what submit uploads, so the latest crop wins.
        photoFile = FileUtils.getOutputPhotoFile(fileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // File URI of the output, read back in the crop result handler.
        mCutUri = Uri.fromFile(photoFile);
        //crop="true"是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", DisplayUtils.dip2px(baseContext, 200));
        intent.putExtra("outputY", DisplayUtils.dip2px(baseContext, 200));
        intent.putExtra("scale", true);
        //设置为true，直接返回bitmap可能会很大会报错，改为下面的方式
        intent.putExtra("return-data", false);
        if (uri != null) {
            intent.setDataAndType(uri, "image/*");
        }
        if (mCutUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
        }
        intent.putExtra("noFaceDetection", true); // no face detection
        // JPEG output matches the head.jpg name used for the upload part.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }
}
