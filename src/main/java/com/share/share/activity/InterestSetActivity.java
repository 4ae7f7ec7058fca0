/*
 * Lets the user pick interest tags from a grid of text views and hands the chosen tags back to the
 * calling screen as one comma-joined string. initData reads the previously saved tags from the
 * "interests" extra, marks the matching views through isChoose, and only then attaches the click
 * listeners in initEvent. Each tag view is paired with a boolean flag that drives its colour and
 * selected state, while the shared interestList, changed through toggleInterest, holds the tag
 * texts that are returned. The finish button returns the joined list with RESULT_OK only when at
 * least three tags are chosen; the back button closes the screen without setting a result.
 */
package com.share.share.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.share.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣设置
 */
public class InterestSetActivity extends BaseActivity {

    private ImageView leftBackIv;//返回
    private TextView titleTv;//标题
    private TextView finishTv;//完成
    private TextView gameTv;//游戏
    /**
     * Tracks whether gameTv is currently shown as selected; every tag below uses the same
     * view-plus-flag pairing, set to true by isChoose for preloaded tags and flipped by the view's
     * own click listener.
     */
    private boolean gameSelect = false;
    private TextView deliciousTv;//美食
    private boolean deliciousSelect = false;
    private TextView motherBabyTv;//母婴
    private boolean motherBabySelect = false;
    private TextView travelTv;//旅游
    private boolean travelSelect = false;
    private TextView educationTv;//教育
    private boolean educationSelect = false;
    private TextView financialManagementTv;//金融理财
    private boolean financialManagementSelect = false;
    private TextView carTv;//汽车
    private boolean carSelect = false;
    private TextView petTv;//宠物
    private boolean petSelect = false;
    private TextView housePropertyTv;//房产
    private boolean housePropertySelect = false;
    private TextView homeFurnishingTv;//家居
    private boolean homeFurnishingSelect = false;
    private TextView shoppingTv;//购物
    private boolean shoppingSelect = false;
    private TextView cosmetologyTv;//美容
    private boolean cosmetologySelect = false;
    private TextView recreationEntertainmentTv;//休闲娱乐
    private boolean recreationEntertainmentSelect = false;
    private TextView electronicProductTv;//电子产品
    private boolean electronicProductSelect = false;
    private TextView sportTv;//运动
    private boolean sportSelect = false;

    /**
     * Holds the texts of the selected tags, preloaded ones first in the order of the incoming
     * extra and clicked ones appended after; its size is what the finish button checks and its
     * contents are what it joins.
     */
    private List<String> interestList = new ArrayList<>();//选中的兴趣标签

    /**
     * Built only when the finish button accepts the selection, and used solely as the result data
     * passed back through setResult.
     */
    private Intent intent;

    /**
     * Starts as the incoming "interests" extra, which is null when that extra is absent, and is
     * later overwritten by the finish button with the joined selection that is returned.
     */
    private String label = "";//标签

    @Override
    protected void initView() {
        // Every field bound below is dereferenced by isChoose and by the listeners in initEvent,
        // so this binding has to be complete before initData runs.
        setCustomContentView(R.layout.interest_set_layout);

        leftBackIv = findViewById(R.id.leftback_iv);
        titleTv = findViewById(R.id.title_tv);
        finishTv = findViewById(R.id.finish_tv);
        gameTv = findViewById(R.id.game_tv);
        deliciousTv = findViewById(R.id.delicious_tv);
        motherBabyTv = findViewById(R.id.mother_baby_tv);
        travelTv = findViewById(R.id.travel_tv);
        educationTv = findViewById(R.id.education_tv);
        financialManagementTv = findViewById(R.id.financial_management_tv);
        carTv = findViewById(R.id.car_tv);
        petTv = findViewById(R.id.pet_tv);
        housePropertyTv = findViewById(R.id.house_property_tv);
        homeFurnishingTv = findViewById(R.id.home_furnishing_tv);
        shoppingTv = findViewById(R.id.shopping_tv);
        cosmetologyTv = findViewById(R.id.cosmetology_tv);
        electronicProductTv = findViewById(R.id.electronic_product_tv);
        sportTv = findViewById(R.id.sport_tv);
        recreationEntertainmentTv = findViewById(R.id.recreation_entertainment_tv);
    }

    @Override
    protected void initData() {
        // The back and finish controls are only made visible here; their click behaviour is
        // attached later in initEvent.
        leftBackIv.setVisibility(View.VISIBLE);
        finishTv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.interest_set);

        // getStringExtra returns null when the extra was not supplied, and isChoose guards against
        // that case.
        label = getIntent().getStringExtra("interests");

        // Preselection runs before any listener exists and writes the flags and interestList
        // directly, so toggleInterest is never involved for preloaded tags.
        isChoose();

        // Listeners are attached last, so the flags they read already reflect the preloaded tags
        // and the first click on a preselected tag takes the deselect branch.
        initEvent();
    }

    /**
     * Attaches a click listener to the back button, the finish button and each tag view; every
     * listener reads or updates the shared flags and interestList rather than keeping state of its
     * own.
     */
    private void initEvent() {
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each listener hands the click to VdsAgent before doing its own work; the tag
                // listeners below follow the same order.
                VdsAgent.onClick(this, v);
                // Closing here without calling setResult leaves the caller with the default
                // cancelled result, so the tags it passed in stay as they were.
                finish();
            }
        });

        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cleared first so the joined output does not build on the incoming extra held in
                // the same field.
                label = "";
                for (int i = 0 ; i < interestList.size() ; i++){
                    // Each tag is followed by a comma, trailing one included; for example [游戏, 旅游,
                    // 运动] becomes "游戏,旅游,运动,".
                    label += interestList.get(i) + ",";
                }
                // More than two means at least three tags; with two selected the toast is shown
                // and the screen stays open.
                if (interestList.size() > 2){
                    intent = new Intent(baseContext, MyInfoActivity.class);
                    // The caller receives the joined string under the "label" key, in the same
                    // comma-separated form that isChoose splits when it arrives back as
                    // "interests".
                    intent.putExtra("label", label);
                    // setResult hands the intent back to the activity that started this one for a
                    // result; no new screen is opened from it.
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    // Only a message is shown on this path; interestList and every flag keep their
                    // current values so the user can keep choosing.
                    toastUtils.show("请选择3个或以上", true);
                }
            }
        });

        gameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The flag decides the colour and selected state. The list itself is toggled by
                // toggleInterest, which reads membership from the list and not from this flag.
                if (gameSelect == false){
                    // Select branch: highlight colour and selected state are set, then
                    // toggleInterest adds the text because it is not yet in the list.
                    gameTv.setTextColor(getResources().getColor(R.color.submit_color));
                    gameTv.setSelected(true);
                    toggleInterest(interestList, gameTv.getText().toString());
                    gameSelect = true;
                }else{
                    // Deselect branch: the hint colour and unselected state are restored, then
                    // toggleInterest removes the text it finds in the list.
                    gameTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    gameTv.setSelected(false);
                    toggleInterest(interestList, gameTv.getText().toString());
                    gameSelect = false;
                }
            }
        });

        deliciousTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same select and deselect pattern as gameTv; only the view and its flag change.
                if (deliciousSelect == false){
                    deliciousTv.setTextColor(getResources().getColor(R.color.submit_color));
                    deliciousTv.setSelected(true);
                    toggleInterest(interestList, deliciousTv.getText().toString());
                    deliciousSelect = true;
                }else{
                    deliciousTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    deliciousTv.setSelected(false);
                    toggleInterest(interestList, deliciousTv.getText().toString());
                    deliciousSelect = false;
                }
            }
        });

        motherBabyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same pattern; toggleInterest matches by the view's displayed text, so this
                // view's text must be the same string that isChoose adds for this tag.
                if (motherBabySelect == false){
                    motherBabyTv.setTextColor(getResources().getColor(R.color.submit_color));
                    motherBabyTv.setSelected(true);
                    toggleInterest(interestList, motherBabyTv.getText().toString());
                    motherBabySelect = true;
                }else{
                    motherBabyTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    motherBabyTv.setSelected(false);
                    toggleInterest(interestList, motherBabyTv.getText().toString());
                    motherBabySelect = false;
                }
            }
        });

        travelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (travelSelect == false){
                    travelTv.setTextColor(getResources().getColor(R.color.submit_color));
                    travelTv.setSelected(true);
                    toggleInterest(interestList, travelTv.getText().toString());
                    travelSelect = true;
                }else{
                    travelTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    travelTv.setSelected(false);
                    toggleInterest(interestList, travelTv.getText().toString());
                    travelSelect = false;
                }
            }
        });

        educationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same pattern; the flag is updated after the list change, so a tag's flag is true
                // exactly when its last click added its text.
                if (educationSelect == false){
                    educationTv.setTextColor(getResources().getColor(R.color.submit_color));
                    educationTv.setSelected(true);
                    toggleInterest(interestList, educationTv.getText().toString());
                    educationSelect = true;
                }else{
                    educationTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    educationTv.setSelected(false);
                    toggleInterest(interestList, educationTv.getText().toString());
                    educationSelect = false;
                }
            }
        });

        financialManagementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (financialManagementSelect == false){
                    financialManagementTv.setTextColor(getResources().getColor(R.color.submit_color));
                    financialManagementTv.setSelected(true);
                    toggleInterest(interestList, financialManagementTv.getText().toString());
                    financialManagementSelect = true;
                }else{
                    financialManagementTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    financialManagementTv.setSelected(false);
                    toggleInterest(interestList, financialManagementTv.getText().toString());
                    financialManagementSelect = false;
                }
            }
        });

        carTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same pattern for the car tag; the colour resource chosen here is the same one
                // isChoose applies to preselected tags.
                if (carSelect == false){
                    carTv.setTextColor(getResources().getColor(R.color.submit_color));
                    carTv.setSelected(true);
                    toggleInterest(interestList, carTv.getText().toString());
                    carSelect = true;
                }else{
                    carTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    carTv.setSelected(false);
                    toggleInterest(interestList, carTv.getText().toString());
                    carSelect = false;
                }
            }
        });

        // Listeners are attached in a different order from the field declarations; the order has
        // no effect because each listener touches only its own view and flag plus the shared list.
        housePropertyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (housePropertySelect == false){
                    housePropertyTv.setTextColor(getResources().getColor(R.color.submit_color));
                    housePropertyTv.setSelected(true);
                    toggleInterest(interestList, housePropertyTv.getText().toString());
                    housePropertySelect = true;
                }else{
                    housePropertyTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    housePropertyTv.setSelected(false);
                    toggleInterest(interestList, housePropertyTv.getText().toString());
                    housePropertySelect = false;
                }
            }
        });

        homeFurnishingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (homeFurnishingSelect == false){
                    homeFurnishingTv.setTextColor(getResources().getColor(R.color.submit_color));
                    homeFurnishingTv.setSelected(true);
                    toggleInterest(interestList, homeFurnishingTv.getText().toString());
                    homeFurnishingSelect = true;
                }else{
                    homeFurnishingTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    homeFurnishingTv.setSelected(false);
                    toggleInterest(interestList, homeFurnishingTv.getText().toString());
                    homeFurnishingSelect = false;
                }
            }
        });

        shoppingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (shoppingSelect == false){
                    shoppingTv.setTextColor(getResources().getColor(R.color.submit_color));
                    shoppingTv.setSelected(true);
                    toggleInterest(interestList, shoppingTv.getText().toString());
                    shoppingSelect = true;
                }else{
                    shoppingTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    shoppingTv.setSelected(false);
                    toggleInterest(interestList, shoppingTv.getText().toString());
                    shoppingSelect = false;
                }
            }
        });

        petTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same pattern for the pet tag.
                if (petSelect == false){
                    petTv.setTextColor(getResources().getColor(R.color.submit_color));
                    petTv.setSelected(true);
                    toggleInterest(interestList, petTv.getText().toString());
                    petSelect = true;
                }else{
                    petTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    petTv.setSelected(false);
                    toggleInterest(interestList, petTv.getText().toString());
                    petSelect = false;
                }
            }
        });

        cosmetologyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (cosmetologySelect == false){
                    cosmetologyTv.setTextColor(getResources().getColor(R.color.submit_color));
                    cosmetologyTv.setSelected(true);
                    toggleInterest(interestList, cosmetologyTv.getText().toString());
                    cosmetologySelect = true;
                }else{
                    cosmetologyTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    cosmetologyTv.setSelected(false);
                    toggleInterest(interestList, cosmetologyTv.getText().toString());
                    cosmetologySelect = false;
                }
            }
        });

        electronicProductTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same pattern for the electronic-product tag.
                if (electronicProductSelect == false){
                    electronicProductTv.setTextColor(getResources().getColor(R.color.submit_color));
                    electronicProductTv.setSelected(true);
                    toggleInterest(interestList, electronicProductTv.getText().toString());
                    electronicProductSelect = true;
                }else{
                    electronicProductTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    electronicProductTv.setSelected(false);
                    toggleInterest(interestList, electronicProductTv.getText().toString());
                    electronicProductSelect = false;
                }
            }
        });

        sportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (sportSelect == false){
                    sportTv.setTextColor(getResources().getColor(R.color.submit_color));
                    sportTv.setSelected(true);
                    toggleInterest(interestList, sportTv.getText().toString());
                    sportSelect = true;
                }else{
                    sportTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    sportTv.setSelected(false);
                    toggleInterest(interestList, sportTv.getText().toString());
                    sportSelect = false;
                }
            }
        });

        recreationEntertainmentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same pattern for the last tag; after this the activity only reacts to clicks,
                // and nothing rebuilds the list except these listeners and the finish button.
                if (recreationEntertainmentSelect == false){
                    recreationEntertainmentTv.setTextColor(getResources().getColor(R.color.submit_color));
                    recreationEntertainmentTv.setSelected(true);
                    toggleInterest(interestList, recreationEntertainmentTv.getText().toString());
                    recreationEntertainmentSelect = true;
                }else{
                    recreationEntertainmentTv.setTextColor(getResources().getColor(R.color.hint_text_color));
                    recreationEntertainmentTv.setSelected(false);
                    toggleInterest(interestList, recreationEntertainmentTv.getText().toString());
                    recreationEntertainmentSelect = false;
                }
            }
        });
    }

    /**
     * 初始化已选标签
     */
    private void isChoose(){
        // A missing extra skips preselection, leaving every flag false and interestList empty.
        if (label != null){
            // String.split drops trailing empty strings, so a value such as "游戏,旅游," yields two
            // elements; an empty value yields one empty element that matches no case.
            String[] array = label.split(",");
            for (String i : array) {
                // Matching is by exact literal; a piece with extra spaces or an unknown tag hits
                // no case and is dropped, since the switch has no default branch.
                switch (i) {
                    case "游戏":
                        // Each matching piece is added once per occurrence, so a tag repeated in
                        // the extra lands in the list twice while its flag is simply set to true
                        // again.
                        interestList.add(i);
                        gameTv.setTextColor(getResources().getColor(R.color.submit_color));
                        gameTv.setSelected(true);
                        gameSelect = true;
                        break;
                    case "美食":
                        interestList.add(i);
                        deliciousTv.setTextColor(getResources().getColor(R.color.submit_color));
                        deliciousTv.setSelected(true);
                        deliciousSelect = true;
                        break;
                    case "母婴":
                        interestList.add(i);
                        motherBabyTv.setTextColor(getResources().getColor(R.color.submit_color));
                        motherBabyTv.setSelected(true);
                        motherBabySelect = true;
                        break;
                    case "旅游":
                        interestList.add(i);
                        travelTv.setTextColor(getResources().getColor(R.color.submit_color));
                        travelTv.setSelected(true);
                        travelSelect = true;
                        break;
                    case "教育":
                        interestList.add(i);
                        educationTv.setTextColor(getResources().getColor(R.color.submit_color));
                        educationTv.setSelected(true);
                        educationSelect = true;
                        break;
                    case "金融理财":
                        interestList.add(i);
                        financialManagementTv.setTextColor(getResources().getColor(R.color.submit_color));
                        financialManagementTv.setSelected(true);
                        financialManagementSelect = true;
                        break;
                    case "汽车":
                        interestList.add(i);
                        carTv.setTextColor(getResources().getColor(R.color.submit_color));
                        carTv.setSelected(true);
                        carSelect = true;
                        break;
                    case "宠物":
                        interestList.add(i);
                        petTv.setTextColor(getResources().getColor(R.color.submit_color));
                        petTv.setSelected(true);
                        petSelect = true;
                        break;
                    case "房产":
                        interestList.add(i);
                        housePropertyTv.setTextColor(getResources().getColor(R.color.submit_color));
                        housePropertyTv.setSelected(true);
                        housePropertySelect = true;
                        break;
                    case "家居":
                        interestList.add(i);
                        homeFurnishingTv.setTextColor(getResources().getColor(R.color.submit_color));
                        homeFurnishingTv.setSelected(true);
                        homeFurnishingSelect = true;
                        break;
                    case "购物":
                        interestList.add(i);
                        shoppingTv.setTextColor(getResources().getColor(R.color.submit_color));
                        shoppingTv.setSelected(true);
                        shoppingSelect = true;
                        break;
                    case "美容":
                        interestList.add(i);
                        cosmetologyTv.setTextColor(getResources().getColor(R.color.submit_color));
                        cosmetologyTv.setSelected(true);
                        cosmetologySelect = true;
                        break;
                    case "电子产品":
                        interestList.add(i);
                        electronicProductTv.setTextColor(getResources().getColor(R.color.submit_color));
                        electronicProductTv.setSelected(true);
                        electronicProductSelect = true;
                        break;
                    case "运动":
                        interestList.add(i);
                        sportTv.setTextColor(getResources().getColor(R.color.submit_color));
                        sportTv.setSelected(true);
                        sportSelect = true;
                        break;
                    case "休闲娱乐":
                        interestList.add(i);
                        // The literals in these cases are what end up in interestList, while
                        // clicks later toggle by each view's displayed text, so the two have to
                        // agree for a click to remove a preselected tag.
                        recreationEntertainmentTv.setTextColor(getResources().getColor(R.color.submit_color));
                        recreationEntertainmentTv.setSelected(true);
                        recreationEntertainmentSelect = true;
                        break;
                }
            }
        }
    }

    /**
     * 点击标签，添加或移除数据
     * @param interestList 已选标签列表
     * @param label 点击的标签
     */
    private void toggleInterest(List<String> interestList, String label){
        //已有选中的标签：存在则移除，否则添加
        if (interestList.size() != 0){
            // A non-empty list always returns by index size - 1, because that step either matches
            // or hits the else-if; for example with [游戏, 美食] and 旅游, index 0 misses, index 1
            // misses and is last, so 旅游 is appended.
            for (int i = 0 ; i <= interestList.size() ; i++) {
                // Comparison uses String.equals, so the text must match exactly, including any
                // whitespace.
                if (interestList.get(i).equals(label)){
                    // remove with an object argument removes the first equal element, so if the
                    // tag was listed twice only one copy goes and the other stays in the returned
                    // result.
                    interestList.remove(interestList.get(i));
                    return;
                }else if (i == interestList.size() - 1){
                    interestList.add(label);
                    return;
                }
            }
        }else{
            // An empty list has nothing to compare against, so the clicked tag is appended
            // directly; with no preloaded tags this is how the first selection enters the list.
            interestList.add(label);
        }
    }
}
