/*
 * Shows a two-page wallet screen: a ViewPager holds a MoneyFragment at index 0 and a
 * ShareMoneyFragment at index 1, with a tab header for each above it. initView binds the views,
 * then initData builds the pager adapter, styles the first tab and wires the listeners through
 * initEvent. Header taps and pager scrolling both end in changeTab, which makes the selected
 * header larger and white and shows its flag marker.
 */
package com.share.share.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.lancelibrary.app.base.BaseActivity;
import com.share.share.R;
import com.share.share.adapter.MainFragmentPagerAdapter;
import com.share.share.fragment.MoneyFragment;
import com.share.share.fragment.ShareMoneyFragment;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseActivity {


    private LinearLayout moneyLl, shareMoneyLl;
    private ImageView leftBackIv;
    private TextView moneyTv, moneyFlagTv;
    private TextView shareMoneyTv, shareMoneyFlagTv;
    private ViewPager viewPager;
    private MainFragmentPagerAdapter mfpa;
    /**
     * Page order matters: index 0 and 1 in this list must match the case 0 and case 1 branches in
     * changeTab.
     */
    private List<Fragment> childFLists = new ArrayList<>();
    private MoneyFragment moneyFragment;
    private ShareMoneyFragment shareMoneyFragment;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.my_wallet_layout);
        moneyLl = findViewById(R.id.money_ll);
        leftBackIv = findViewById(R.id.leftback_iv);
        shareMoneyLl = findViewById(R.id.share_money_ll);
        viewPager = findViewById(R.id.content_vp);
        moneyTv = findViewById(R.id.money_tv);
        moneyFlagTv = findViewById(R.id.money_flag_tv);
        shareMoneyTv = findViewById(R.id.share_money_tv);
        shareMoneyFlagTv = findViewById(R.id.share_money_flag_tv);
    }

    @Override
    protected void initData() {
        // Clearing first keeps the list at exactly two pages if initData runs again on the same
        // instance.
        childFLists.clear();
        moneyFragment = new MoneyFragment();
        shareMoneyFragment = new ShareMoneyFragment();
        childFLists.add(moneyFragment);
        childFLists.add(shareMoneyFragment);
        mfpa = new MainFragmentPagerAdapter(getSupportFragmentManager(), childFLists);
        viewPager.setAdapter(mfpa);
        // Page 0 is already the pager's starting item, so passing the index 0 only styles the
        // headers and skips setCurrentItem.
        changeTab(0);
        initEvent();
    }

    private void initEvent() {
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWalletActivity.this.finish();
            }
        });
        moneyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the view id, not a page index, so changeTab takes the money_ll branch,
                // which also moves the pager.
                changeTab(v.getId());
            }
        });
        shareMoneyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(v.getId());
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the leftmost visible page, so while dragging from page
                // 0 toward page 1 the money tab stays highlighted until page 1 settles.
                changeTab(position);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    // Accepts either a page index or a tab view id; a view id also switches the page first
    private void changeTab(int position) {
        // Relies on fall-through: case R.id.money_ll has no break, so after setCurrentItem(0) it
        // runs the case 0 styling, and share_money_ll runs into case 1 the same way. A value
        // matching no case changes nothing.
        switch (position) {
            case R.id.money_ll:
                // Passing false makes the pager jump to the page without the slide animation.
                viewPager.setCurrentItem(0, false);
            case 0:
                // Selected tab: 18sp white text with its flag visible. Unselected tab: 15sp
                // orange_unselect text with its flag INVISIBLE, so the flag still takes up its
                // space and the layout does not shift.
                moneyTv.setTextSize(18);
                moneyTv.setTextColor(getResources().getColor(R.color.white));
                moneyFlagTv.setVisibility(View.VISIBLE);
                shareMoneyTv.setTextSize(15);
                shareMoneyTv.setTextColor(getResources().getColor(R.color.orange_unselect));
                shareMoneyFlagTv.setVisibility(View.INVISIBLE);
                break;
            case R.id.share_money_ll:
                viewPager.setCurrentItem(1, false);
            case 1:
                moneyTv.setTextSize(15);
                moneyTv.setTextColor(getResources().getColor(R.color.orange_unselect));
                moneyFlagTv.setVisibility(View.INVISIBLE);
                shareMoneyTv.setTextSize(18);
                shareMoneyTv.setTextColor(getResources().getColor(R.color.white));
                shareMoneyFlagTv.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }
}
