/*
 * Shows a list of withdrawal amount labels and marks the one equal to the string passed to
 * setSelected with a selected background and a check icon.
 */
package com.share.share.adapter;

import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.share.share.R;

import java.util.List;

/**
 * description:
 * 提现金额列表适配器
 */

public class PutNumAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    /**
     * Label of the selected row; it stays null until setSelected is called, and while it is null
     * every row is drawn unselected.
     */
    private String textString;

    public PutNumAdapter(@Nullable List<String> data) {
        super(R.layout.put_num_item,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        helper.setText(R.id.put_num_tv,s);

        RelativeLayout relativeLayout = helper.getView(R.id.put_num_rl);


        if (s.equals(textString)){
            relativeLayout.setSelected(true);
            helper.setVisible(R.id.selected_iv,true);

        }else {
            relativeLayout.setSelected(false);
            helper.setVisible(R.id.selected_iv,false);

        }

        // Only the row labelled "1元" shows the quick_put label.
        if (s.equals("1元")){
            helper.setVisible(R.id.quick_put_tv,true);
        }else {
            helper.setVisible(R.id.quick_put_tv,false);
        }
    }

    /**
     * Only stores the label; rows show the new selection only after the adapter rebinds them, for
     * example after notifyDataSetChanged.
     */
    public void setSelected(String string){
        textString = string;
    }
}
