/*
 * Search screen that sends a fuzzy title query on every non-empty text change. Each response is
 * parsed into SearchResultModel, and its list replaces tbHuodongxiangqingsBeanList. Results go to
 * the adapter through setNewData, or an empty list hides the RecyclerView and shows the no-result
 * image and text. The item click listener reads from the same field by position to open the
 * article page, so the field and the adapter share one list instance.
 */
package com.share.share.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.share.share.R;
import com.share.share.adapter.SearchActivityResultAdapter;
import com.share.share.data.Constants;
import com.share.share.model.SearchResultModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class SearchActivity extends BaseActivity {
    private EditText searchEt;
    private ImageView clearIv;
    private TextView cancelTv;
    private RecyclerView searchActivityRcv;
    private SearchActivityResultAdapter searchActivityResultAdapter;
    private Intent intent;
    private ImageView noResultIv;
    private TextView noResultTv;
    private String searchContent;
    private SearchResultModel searchResultModel;
    /**
     * Written by each search response and read by the item click listener; the two line up only
     * because setNewData receives this same list.
     */
    private List<SearchResultModel.DataBean.Queryresult1Bean.TbHuodongxiangqingsBean> tbHuodongxiangqingsBeanList;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.search_layout);
        searchEt = findViewById(R.id.search_et);
        clearIv = findViewById(R.id.clear_iv);
        noResultIv = findViewById(R.id.no_result_iv);
        cancelTv = findViewById(R.id.cancle_tv);
        noResultTv = findViewById(R.id.no_result_tv);
        searchActivityRcv = findViewById(R.id.search_activity_result_rcv);
    }

    @Override
    protected void initData() {
        // The list field has not been assigned yet at this point, so the adapter starts without
        // results; rows arrive later through setNewData.
        searchActivityResultAdapter = new SearchActivityResultAdapter(tbHuodongxiangqingsBeanList);
        searchActivityRcv.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        searchActivityRcv.setAdapter(searchActivityResultAdapter);
        initEvent();
    }

    private void initEvent() {
        searchActivityResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes the list last handed to the adapter. After an empty response
                // the field holds an empty list while the adapter keeps its old rows. The
                // RecyclerView is hidden in that case, so those rows cannot be tapped.
                String id = tbHuodongxiangqingsBeanList.get(i).getId();
                intent = new Intent(baseContext, ArticleIntroduceH5Activity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", tbHuodongxiangqingsBeanList.get(i).getTitle());
                intent.putExtra("pic", tbHuodongxiangqingsBeanList.get(i).getCovermap());
                startActivity(intent);
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every keystroke that leaves text sends a new request. Deleting down to empty
                // only hides the clear icon, and the last results stay on screen. INVISIBLE keeps
                // the icon's space in the layout, unlike GONE.
                if (editable.length() > 0) {
                    clearIv.setVisibility(View.VISIBLE);
                    searchContent = editable.toString();
                    searchData();
                } else {
                    clearIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Setting null text fires afterTextChanged with length 0, so no request is sent
                // for the cleared field.
                searchEt.setText(null);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                SearchActivity.this.finish();
            }
        });
    }

    /**
     * 根据搜索内容向后台发送请求
     */
    private void searchData() {
        // Without a network nothing is sent and no message is shown.
        if (NetWorksUtils.netWorkIsOk(baseContext)) {
            OkHttpUtils.get().url(Constants.BASE_URL + "/fuzzyQuery")
                    .addParams("title", searchContent)
                    .tag(baseContext).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    toastUtils.show(e.getMessage(), true);
                }

                @Override
                public void onResponse(String s, int i) {
                    searchResultModel = gson.fromJson(s, SearchResultModel.class);
                    // The result list sits three levels deep: data, then queryresult1, then
                    // tbHuodongxiangqings.
                    tbHuodongxiangqingsBeanList = searchResultModel.getData().getQueryresult1().getTbHuodongxiangqings();
                    if (tbHuodongxiangqingsBeanList.size() == 0) {
                        searchActivityRcv.setVisibility(View.GONE);
                        noResultIv.setVisibility(View.VISIBLE);
                        noResultTv.setVisibility(View.VISIBLE);
                    } else {
                        searchActivityRcv.setVisibility(View.VISIBLE);
                        noResultIv.setVisibility(View.GONE);
                        noResultTv.setVisibility(View.GONE);
                        searchActivityResultAdapter.setNewData(tbHuodongxiangqingsBeanList);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // finish is called before super.onDestroy so the activity is marked finishing while it is
        // torn down.
        finish();
        super.onDestroy();
    }
}
