/*
 * Binds withdrawal records to put_cash_record_item rows: the type name and date are copied
 * straight across, and the amount is formatted by StringUtils. The record's state string then
 * picks the badge text, the badge background and the bracketed status line. The status line is
 * reset to the hint colour first, so a row recycled from a suspected-fraud record does not keep
 * red text.
 */
package com.share.share.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.model.PutCashRecordModel;

import java.util.List;

/**
 * description:
 * 提现记录适配器
 */

public class PutCashRecordAdapter extends BaseQuickAdapter<PutCashRecordModel.DataBean,BaseViewHolder> {


    public PutCashRecordAdapter(@Nullable List<PutCashRecordModel.DataBean> data) {
        super(R.layout.put_cash_record_item,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, PutCashRecordModel.DataBean dataBean) {
        helper.setText(R.id.put_cash_type_tv,dataBean.getAmountname());
        helper.setText(R.id.time_tv,dataBean.getAmountdate());
        helper.setText(R.id.money_tv, StringUtils.formatterAmount(dataBean.getAmountoperation()));

        helper.setTextColor(R.id.state_tv,mContext.getResources().getColor(R.color.hint_text_color));
        // States are matched as exact strings, and comparing against the literal tolerates a null
        // state. Any other state runs no branch, so the badge and status texts keep whatever the
        // recycled view last showed.
        if ("已审核".equals(dataBean.getState())){
            helper.setText(R.id.state_bg_tv,"已完成");
            helper.setBackgroundRes(R.id.state_bg_tv,R.drawable.state_finished_bg);
            helper.setText(R.id.state_tv,"[已到账]");
        }else if ("审核中".equals(dataBean.getState())){
            helper.setText(R.id.state_bg_tv,"审核中");
            helper.setBackgroundRes(R.id.state_bg_tv,R.drawable.state_check_bg);
            helper.setText(R.id.state_tv,"[系统审核中]");
        }else if ("涉嫌刷单".equals(dataBean.getState())){
            helper.setText(R.id.state_bg_tv,"涉嫌刷单");
            helper.setBackgroundRes(R.id.state_bg_tv,R.drawable.state_notpass_bg);
            helper.setText(R.id.state_tv,"[未到账]");
            // The suspected-fraud branch colours the status text red_error_text_color.
            helper.setTextColor(R.id.state_tv,mContext.getResources().getColor(R.color.red_error_text_color));

        }



    }
}
