/*
 * Binds each invite record to an invite_record_detail_item row, showing the invitee's phone
 * formatted by StringUtils, a fixed registered status and the earning with a plus sign in front,
 * on a background that alternates by row position.
 */
package com.share.share.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.model.InviteRecordModel;

import java.util.List;

/**
 * description:
 * 邀请记录适配器
 */

public class InviteRecordAdapter extends BaseQuickAdapter<InviteRecordModel.DataBean.RecordsBean,BaseViewHolder> {


    public InviteRecordAdapter(@Nullable List<InviteRecordModel.DataBean.RecordsBean> data) {
        super(R.layout.invite_record_detail_item,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, InviteRecordModel.DataBean.RecordsBean inviteRecord) {
        // Even positions get white and odd positions get second_bg; both branches set a colour, so
        // a recycled row never keeps the stripe of its previous position.
        if (helper.getPosition() % 2 == 0) {
            helper.setBackgroundColor(R.id.invite_record_ll, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundColor(R.id.invite_record_ll, mContext.getResources().getColor(R.color.second_bg));
        }

        helper.setText(R.id.account_tv, StringUtils.formatPhoneNumber(inviteRecord.getPhone()));
        helper.setText(R.id.state_tv,"已注册");
        helper.setText(R.id.reword_tv,"+"+inviteRecord.getEarning());

    }
}
