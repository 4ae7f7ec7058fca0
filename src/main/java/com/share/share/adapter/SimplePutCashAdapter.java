/*
 * Fills account detail rows from cash records with the name, a signed formatted amount, the date
 * and the state, colouring the amount by its sign field.
 */
package com.share.share.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.model.MyCashModel;

import java.util.List;

/**
 * description:
 * 账户明细适配器
 */

public class SimplePutCashAdapter extends BaseQuickAdapter<MyCashModel.DataBean.LinqianjiluBean,BaseViewHolder> {


    public SimplePutCashAdapter(@Nullable List<MyCashModel.DataBean.LinqianjiluBean> data) {
        super(R.layout.simple_put_cash_item,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MyCashModel.DataBean.LinqianjiluBean moneyModel) {
        helper.setText(R.id.put_cash_info_tv, moneyModel.getAmountname());
        // Only an exact "+" gets add_money; any other value, including null, gets reduce_money.
        if ("+".equals(moneyModel.getDaozhangstate())) {
            helper.setTextColor(R.id.put_cash_money_tv, mContext.getResources().getColor(R.color.add_money));
        } else {
            helper.setTextColor(R.id.put_cash_money_tv, mContext.getResources().getColor(R.color.reduce_money));
        }


        // The sign string goes in front of the text StringUtils.formatterAmount returns, so "+"
        // and an amount formatted as 1.00 read +1.00.
        helper.setText(R.id.put_cash_money_tv, moneyModel.getDaozhangstate() + StringUtils.formatterAmount(moneyModel.getAmountoperation()));

        // Shows only the first ten characters of amountdate, so the value must be at least that
        // long.
        helper.setText(R.id.put_cash_time_tv, moneyModel.getAmountdate().substring(0, 10));

        helper.setText(R.id.put_cash_state_tv, moneyModel.getState());
    }
}
