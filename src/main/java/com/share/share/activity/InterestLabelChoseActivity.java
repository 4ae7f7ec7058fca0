/*
 * Shows fifteen interest tags, a privacy checkbox and a submit button, then saves the chosen tags.
 * initView binds the views, and initData then calls initEvent to attach the click listeners. Each
 * tag listener flips its own boolean, recolours and selects its view, and passes the view's text
 * to toggleInterest, which adds that text to interestList or removes it. Submit requires at least
 * three entries. addInfo then joins them into label, stores the result locally and posts the
 * profile when the network check passes, and the activity opens MainActivity and finishes without
 * waiting for the reply.
 */
package com.share.share.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Uses baseContext, toastUtils, gson and setCustomContentView, none of which is declared here, so
 * they come from BaseActivity; that class also decides when initView and initData run.
 */
public class InterestLabelChoseActivity extends BaseActivity{

    private TextView    gameTv;//游戏
    private TextView    deliciousTv;//美食
    private TextView    motherBabyTv;//母婴
    private TextView    travelTv;//旅行
    private TextView    educationTv;//教育
    private TextView    financialManagementTv;//理财
    private TextView    carTv;//汽车
    private TextView    petTv;//宠物
    private TextView    housePropertyTv;//房产家装
    private TextView    homeFurnishingTv;//家具
    private TextView    shoppingTv;//购物
    private TextView    cosmetologyTv;//美容化妆
    private TextView    recreationEntertainmentTv;//文化娱乐
    private TextView    electronicProductTv;//电子产品
    private TextView    sportTv;//健身运动
    /*判断选中状态*/
    private boolean gameSelect=false;
    /**
     * Like gameSelect above, each of these flags is true exactly while its tag's text is in
     * interestList, as long as no two tags show the same text. A click reads the flag only to
     * choose colour and selected state; toggleInterest decides add or remove by comparing text.
     */
    private boolean deliciousSelect=false;
    private boolean motherBabySelect=false;
    private boolean travelSelect=false;
    private boolean educationSelect=false;
    private boolean financialManagementSelect=false;
    private boolean carSelect=false;
    private boolean petSelect=false;
    private boolean housePropertySelect=false;
    private boolean homeFurnishingSelect=false;
    private boolean shoppingSelect=false;
    private boolean cosmetologySelect=false;
    private boolean recreationEntertainmentSelect=false;
    private boolean electronicProductSelect=false;
    private boolean sportSelect=false;

    /**
     * This holds the selected tags' display texts in tap order, without duplicates. Only
     * toggleInterest changes it.
     */
    private List<String> interestList=new ArrayList<>();//兴趣标签
    /**
     * Holds the comma-joined form of interestList built by addInfo, which resets it to empty on
     * every call so a later submit would not append to the earlier string.
     */
    private String label="";

    private TextView                finishSubmitTv;
    /**
     * Kept in a field, but only created and used inside the submit listener.
     */
    private Intent                  intent;

    private ImageView                selectorIv;//隐私协议勾选
    /**
     * Starts true, so the submit button stays clickable until the user first taps the checkbox and
     * unticks it.
     */
    private boolean isAgree=true;//是否同意隐私协议
    @Override
    protected void initView() {
        // The layout has to be set before the findViewById calls below, otherwise the lookups
        // return null.
        setCustomContentView(R.layout.interest_labellayout);
        gameTv= findViewById(R.id.game_tv);
        deliciousTv= findViewById(R.id.delicious_tv);
        motherBabyTv= findViewById(R.id.mother_baby_tv);
        travelTv= findViewById(R.id.travel_tv);
        educationTv= findViewById(R.id.education_tv);
        financialManagementTv= findViewById(R.id.financial_management_tv);
        carTv= findViewById(R.id.car_tv);
        petTv= findViewById(R.id.pet_tv);
        housePropertyTv= findViewById(R.id.house_property_tv);
        homeFurnishingTv= findViewById(R.id.home_furnishing_tv);
        shoppingTv= findViewById(R.id.shopping_tv);
        cosmetologyTv= findViewById(R.id.cosmetology_tv);
        electronicProductTv= findViewById(R.id.electronic_product_tv);
        sportTv= findViewById(R.id.sport_tv);
        recreationEntertainmentTv= findViewById(R.id.recreation_entertainment_tv);
        selectorIv= findViewById(R.id.selector_iv);
        // initEvent dereferences every field assigned here, so this method has to run before
        // initData.
        finishSubmitTv= findViewById(R.id.finish_submit_tv);
    }

    @Override
    protected void initData() {
        // Wiring happens here rather than in initView, so all view fields are already bound when
        // the listeners are attached.
        initEvent();
    }

    private void initEvent(){
        finishSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A size above 2 means at least three distinct tags. With two selected, only the
                // toast is shown and nothing is saved or uploaded.
                if(interestList.size()>2){
                    // addInfo only starts the upload. Navigation below goes ahead at once, so a
                    // failed request is never shown to the user.
                    addInfo();
                    intent=new Intent(baseContext,MainActivity.class);
                    intent.putExtra("tomy",3);
                    // Five flags in shared preferences are set to true before leaving, so they are
                    // already stored when MainActivity starts.
                    SharedPreferenceUtils.putBooleanData(baseContext,"hintHome",true);
                    SharedPreferenceUtils.putBooleanData(baseContext,"hintMain",true);
                    SharedPreferenceUtils.putBooleanData(baseContext,"hintShare",true);
                    SharedPreferenceUtils.putBooleanData(baseContext,"hintMy",true);
                    SharedPreferenceUtils.putBooleanData(baseContext,"hintH5",true);
                    startActivity(intent);
                    // Finishing destroys this screen, so pressing back from MainActivity does not
                    // return to it.
                    finish();
                }else {
                    // The current selection is kept, so the user can add tags and tap submit
                    // again.
                    toastUtils.show("请选择3个或以上",true);
                }
            }
        });

        selectorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each tap alternates between ticked and unticked; isAgree holds the current state
                // and is flipped last in each branch.
                if(isAgree){
                    selectorIv.setImageResource(R.mipmap.unselected_bg);
                    // While the box is unticked, submit stops receiving clicks, so neither the
                    // three-tag check nor the upload can run until the box is ticked again.
                    finishSubmitTv.setClickable(false);
                    toastUtils.show("请先同意隐私协议！",true);
                    isAgree=false;
                }else {
                    selectorIv.setImageResource(R.mipmap.selected_bg);
                    // Restores clicks on submit. isAgree is read nowhere else, so submit's
                    // clickability is the only effect of the agreement.
                    finishSubmitTv.setClickable(true);
                    isAgree=true;
                }
            }
        });

        gameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // For a tag not yet selected: highlight it with submit_color, mark the view
                // selected and add its text. The else branch reverses all three.
                if(!gameSelect){
                    gameTv.setTextColor(getResources().getColor(R.color.submit_color));
                    gameTv.setSelected(true);
                    // The text the view displays, not its id, is what goes into interestList and
                    // later into the uploaded label.
                    toggleInterest(interestList,gameTv.getText().toString());
                    // Logs the list size after each toggle of this tag only; the other tags do not
                    // log.
                    LogUtils.d("zhuo","size"+interestList.size());
                    gameSelect=true;
                }else {
                    gameTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    gameTv.setSelected(false);
                    toggleInterest(interestList,gameTv.getText().toString());
                    LogUtils.d("zhuo","size"+interestList.size());
                    gameSelect=false;
                }
            }
        });
        // Same toggle pattern as the game tag, driven by deliciousSelect.
        deliciousTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!deliciousSelect){
                    deliciousTv.setTextColor(getResources().getColor(R.color.submit_color));
                    deliciousTv.setSelected(true);
                    toggleInterest(interestList,deliciousTv.getText().toString());
                    deliciousSelect=true;
                }else {
                    deliciousTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    deliciousTv.setSelected(false);
                    toggleInterest(interestList,deliciousTv.getText().toString());
                    deliciousSelect=false;
                }
            }
        });
        // Same pattern; the blank line before the closing brace has no effect.
        motherBabyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!motherBabySelect){
                    motherBabyTv.setTextColor(getResources().getColor(R.color.submit_color));
                    motherBabyTv.setSelected(true);
                    toggleInterest(interestList,motherBabyTv.getText().toString());
                    motherBabySelect=true;
                }else {
                    motherBabyTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    motherBabyTv.setSelected(false);
                    toggleInterest(interestList,motherBabyTv.getText().toString());
                    motherBabySelect=false;
                }

            }
        });
        travelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!travelSelect){
                    travelTv.setTextColor(getResources().getColor(R.color.submit_color));
                    travelTv.setSelected(true);
                    toggleInterest(interestList,travelTv.getText().toString());
                    travelSelect=true;
                }else {
                    travelTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    travelTv.setSelected(false);
                    toggleInterest(interestList,travelTv.getText().toString());
                    travelSelect=false;
                }
            }
        });
        educationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!educationSelect){
                    educationTv.setTextColor(getResources().getColor(R.color.submit_color));
                    educationTv.setSelected(true);
                    toggleInterest(interestList,educationTv.getText().toString());
                    educationSelect=true;
                }else {
                    educationTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    educationTv.setSelected(false);
                    toggleInterest(interestList,educationTv.getText().toString());
                    educationSelect=false;
                }
            }
        });
        financialManagementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!financialManagementSelect){
                    financialManagementTv.setTextColor(getResources().getColor(R.color.submit_color));
                    financialManagementTv.setSelected(true);
                    toggleInterest(interestList,financialManagementTv.getText().toString());
                    financialManagementSelect=true;
                }else {
                    financialManagementTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    financialManagementTv.setSelected(false);
                    toggleInterest(interestList,financialManagementTv.getText().toString());
                    financialManagementSelect=false;
                }
            }
        });
        // Same pattern for the car tag. Since each listener touches only its own view and flag,
        // toggles on different tags never interfere.
        carTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!carSelect){
                    carTv.setTextColor(getResources().getColor(R.color.submit_color));
                    carTv.setSelected(true);
                    toggleInterest(interestList,carTv.getText().toString());
                    carSelect=true;
                }else {
                    carTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    carTv.setSelected(false);
                    toggleInterest(interestList,carTv.getText().toString());
                    carSelect=false;
                }
            }
        });
        housePropertyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!housePropertySelect){
                    housePropertyTv.setTextColor(getResources().getColor(R.color.submit_color));
                    housePropertyTv.setSelected(true);
                    toggleInterest(interestList,housePropertyTv.getText().toString());
                    housePropertySelect=true;
                }else {
                    housePropertyTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    housePropertyTv.setSelected(false);
                    toggleInterest(interestList,housePropertyTv.getText().toString());
                    housePropertySelect=false;
                }
            }
        });
        homeFurnishingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!homeFurnishingSelect){
                    homeFurnishingTv.setTextColor(getResources().getColor(R.color.submit_color));
                    homeFurnishingTv.setSelected(true);
                    toggleInterest(interestList,homeFurnishingTv.getText().toString());
                    homeFurnishingSelect=true;
                }else {
                    homeFurnishingTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    homeFurnishingTv.setSelected(false);
                    toggleInterest(interestList,homeFurnishingTv.getText().toString());
                    homeFurnishingSelect=false;
                }
            }
        });
        shoppingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!shoppingSelect){
                    shoppingTv.setTextColor(getResources().getColor(R.color.submit_color));
                    shoppingTv.setSelected(true);
                    toggleInterest(interestList,shoppingTv.getText().toString());
                    shoppingSelect=true;
                }else {
                    shoppingTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    shoppingTv.setSelected(false);
                    toggleInterest(interestList,shoppingTv.getText().toString());
                    shoppingSelect=false;
                }

            }
        });
        // Attached after shopping even though its field is declared earlier. Attachment order does
        // not matter, because each listener is independent.
        petTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!petSelect){
                    petTv.setTextColor(getResources().getColor(R.color.submit_color));
                    petTv.setSelected(true);
                    toggleInterest(interestList,petTv.getText().toString());
                    petSelect=true;
                }else {
                    petTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    petTv.setSelected(false);
                    toggleInterest(interestList,petTv.getText().toString());
                    petSelect=false;
                }

            }
        });
        cosmetologyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!cosmetologySelect){
                    cosmetologyTv.setTextColor(getResources().getColor(R.color.submit_color));
                    cosmetologyTv.setSelected(true);
                    toggleInterest(interestList,cosmetologyTv.getText().toString());
                    cosmetologySelect=true;
                }else {
                    cosmetologyTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    cosmetologyTv.setSelected(false);
                    toggleInterest(interestList,cosmetologyTv.getText().toString());
                    cosmetologySelect=false;
                }

            }
        });
        // Same pattern. Tapping this tag twice in a row leaves interestList as it was before the
        // first tap, with other entries keeping their order.
        electronicProductTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!electronicProductSelect){
                    electronicProductTv.setTextColor(getResources().getColor(R.color.submit_color));
                    electronicProductTv.setSelected(true);
                    toggleInterest(interestList,electronicProductTv.getText().toString());
                    electronicProductSelect=true;
                }else {
                    electronicProductTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    electronicProductTv.setSelected(false);
                    toggleInterest(interestList,electronicProductTv.getText().toString());
                    electronicProductSelect=false;
                }
            }
        });
        sportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!sportSelect){
                    sportTv.setTextColor(getResources().getColor(R.color.submit_color));
                    sportTv.setSelected(true);
                    toggleInterest(interestList,sportTv.getText().toString());
                    sportSelect=true;
                }else {
                    sportTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    sportTv.setSelected(false);
                    toggleInterest(interestList,sportTv.getText().toString());
                    sportSelect=false;
                }
            }
        });
        // The last listener attached. Its tag is bound last in initView as well, but nothing
        // depends on that order.
        recreationEntertainmentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!recreationEntertainmentSelect){
                    recreationEntertainmentTv.setTextColor(getResources().getColor(R.color.submit_color));
                    recreationEntertainmentTv.setSelected(true);
                    toggleInterest(interestList,recreationEntertainmentTv.getText().toString());
                    recreationEntertainmentSelect=true;
                }else {
                    recreationEntertainmentTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    recreationEntertainmentTv.setSelected(false);
                    toggleInterest(interestList,recreationEntertainmentTv.getText().toString());
                    recreationEntertainmentSelect=false;
                }
            }
        });
    }

    private void addInfo(){
        // Reset so the loop below builds the string from scratch rather than extending an earlier
        // result.
        label="";
        // Each entry is followed by a comma, including the last. Tags tapped as "A" then "B" give
        // "A,B,". Order follows tap order because toggleInterest appends.
        for(int i=0;i<interestList.size();i++){
            label+=interestList.get(i)+",";
        }
        // Stored before the network check, so the local copy is written even when the device is
        // offline and nothing is uploaded.
        SharedPreferenceUtils.putStringData(baseContext,"label",label);
        // If the check fails, the method returns without sending anything and nothing retries
        // later.
        if(NetWorksUtils.netWorkIsOk(baseContext)){
            Map<String,String> map=new HashMap<String,String>();
            // Profile values saved earlier under these keys are sent again with the new interests.
            // Age is read from the key ageValue but sent under the name age.
            map.put("sex",SharedPreferenceUtils.getStringData(baseContext,"sex"));
            map.put("occupation",SharedPreferenceUtils.getStringData(baseContext,"occupation"));
            map.put("age",SharedPreferenceUtils.getStringData(baseContext,"ageValue"));
            map.put("address",SharedPreferenceUtils.getStringData(baseContext,"address"));
            map.put("interests",label);
            // hobby is always sent as an empty string.
            map.put("hobby","");

            // gson serialises the map to JSON, which is posted as the body with the stored token
            // in a header. execute with a callback runs asynchronously, so addInfo returns before
            // any reply arrives.
            OkHttpUtils
                    .postString()
                    .url(Constants.BASE_URL + "/updateLabel")
                    .addHeader("token",SharedPreferenceUtils.getStringData(baseContext,"token"))
                    .content(gson.toJson(map))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Errors are only logged. The locally saved label stays, and by this
                            // time the activity has already moved on.
                            LogUtils.d("zhuo","请求出错");
                        }

                        @Override
                        public void onResponse(String response, int id) {

                        }
                    });
        }
    }

    /* 已有则移除，没有则添加 */
    private void toggleInterest(List<String> datas,String name){
        // An empty list skips the loop and goes to the else branch, which simply appends.
        if(datas.size()!=0){
            // The bound i<=size never lets get run past the end, because the loop stops at index
            // size-1 at the latest, either by removing a match or by appending. Example: list
            // [A,B] and name C. At i=0, A is not C and i is not 1. At i=1, B is not C and i is 1,
            // so C is appended, giving [A,B,C]. Name A would instead be removed at i=0, giving
            // [B].
            for(int i=0;i<=datas.size();i++){
                String data=datas.get(i);
                if(data.equals(name)){
                    // remove(Object) drops the first equal element, and break is needed because
                    // the list has just shrunk.
                    datas.remove(data);
                    break;
                }else {
                    // The name is added only after the last element has been compared without a
                    // match, so a name is never present twice.
                    if(i==datas.size()-1){
                        datas.add(name);
                        break;
                    }
                }
            }
        }else {
            datas.add(name);
        }
    }
}
