/*
 * Fills share-coin detail rows with the share way, a signed coin amount coloured by its sign, the
 * date and a fixed arrived status.
 */
package com.share.share.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.share.share.R;
import com.share.share.model.ShareMoneyModel;

import java.util.List;

/**
 * description:
 * 分享纷享币账户明细适配器
 */

public class SimpleShareMoneyAdapter extends BaseQuickAdapter<ShareMoneyModel.DataBean.FengxiangbijiluBean,BaseViewHolder> {


    public SimpleShareMoneyAdapter(@Nullable List<ShareMoneyModel.DataBean.FengxiangbijiluBean> data) {
        super(R.layout.simple_change_to_cash_item,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ShareMoneyModel.DataBean.FengxiangbijiluBean changeToCashModel) {
        helper.setText(R.id.change_type_tv, changeToCashModel.getShareWay());
        // delFlag acts as the sign here: exactly "+" selects add_money and any other value
        // reduce_money. The same string is put in front of the amount, so "+" and 10 show as +10.
        if ("+".equals(changeToCashModel.getDelFlag())) {
            helper.setTextColor(R.id.change_to_cash_tv, mContext.getResources().getColor(R.color.add_money));
        } else {
            helper.setTextColor(R.id.change_to_cash_tv, mContext.getResources().getColor(R.color.reduce_money));
        }
        helper.setText(R.id.change_to_cash_tv, changeToCashModel.getDelFlag() + changeToCashModel.getSharemoney());
        // Keeps the first ten characters of createDate; a null value or one shorter than ten
        // characters makes substring throw.
        helper.setText(R.id.change_time_tv, changeToCashModel.getCreateDate().substring(0, 10));
        helper.setText(R.id.remain_share_money_tv, "已到账");
    }
}
