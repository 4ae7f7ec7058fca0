/*
 * Fills share_article_item rows from article share records: the title and type are set as they
 * are, and the valid read count and the earned share coins follow fixed labels. The list passed to
 * the constructor is handed to the base adapter unchanged.
 */
package com.share.share.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.share.share.R;
import com.share.share.model.ShareRecordModel;

import java.util.List;

/**
 * description:
 * 分享文章的适配器
 */

public class ShareArticleAdapter extends BaseQuickAdapter<ShareRecordModel.DataBean.ArticleShareBean.RecordsBean,BaseViewHolder>{


    public ShareArticleAdapter(@Nullable List<ShareRecordModel.DataBean.ArticleShareBean.RecordsBean> data) {
        super(R.layout.share_article_item,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ShareRecordModel.DataBean.ArticleShareBean.RecordsBean articleShareRecord) {
        helper.setText(R.id.title_tv,articleShareRecord.getTitle());
        helper.setText(R.id.kind_tv,articleShareRecord.getType());
        // The count is joined to its label by string concatenation, so 12 clicks shows as
        // 阅读有效次数：12.
        helper.setText(R.id.effective_num_tv,"阅读有效次数："+articleShareRecord.getClicks());
        helper.setText(R.id.get_share_money_tv,"获得纷享币 ："+articleShareRecord.getSharemoney());
    }
}
