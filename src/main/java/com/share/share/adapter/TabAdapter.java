/*
 * Binds label items to tab rows that show each item's name. The row whose index equals pos gets
 * white 18 sp text and a visible flag, and every other row gets 14 sp text in the tab colour with
 * the flag hidden. The adapter is the click listener for every row and passes the index kept in
 * the row's tag to the registered listener. setTextSize and ScrollFlag move the highlight by
 * changing pos, and setmData swaps the list.
 */
package com.share.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.share.share.R;
import com.share.share.model.LabelModel;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder>implements View.OnClickListener{
    private List<LabelModel.DataBean> list;
    private Context context;
    private RecyclerViewOnItemClickListener onItemClickListener;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setTextSize or ScrollFlag changes it.
     */
    private int pos;
    private float bigSize;
    private float smallSize;
    private float distance;

    public TabAdapter(List<LabelModel.DataBean> list,Context context) {
        this.list=list;
        this.context=context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tabTv,tabFlagTv;
        private View root;
        public ViewHolder(View itemView) {
            super(itemView);
            root=itemView;
            tabTv=itemView.findViewById(R.id.tab_tv);
            tabFlagTv=itemView.findViewById(R.id.tab_flag_tv);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tabTv.setText(list.get(position).getCName());
        // The position is stored as the row's tag on every bind, because recycled rows move
        // between positions and onClick reads the index back from here.
        holder.root.setTag(position);
        if(position==pos){
            holder.tabTv.setTextColor(context.getResources().getColor(R.color.white));
            holder.tabTv.setTextSize(18);
            holder.tabFlagTv.setVisibility(View.VISIBLE);
        }else{
            holder.tabTv.setTextColor(context.getResources().getColor(R.color.tab_color));
            holder.tabTv.setTextSize(14);
            // INVISIBLE keeps the flag's layout space, so selected and unselected rows are laid
            // out alike.
            holder.tabFlagTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_item,parent, false);
        ViewHolder view_holder=new ViewHolder(view);
        view.setOnClickListener(this);
        return view_holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(onItemClickListener !=null) {
            //必须通过getTag()获取position,因为我们没有直接调用onBindViewHolder()，所以无法直接传递position。
            onItemClickListener.onItemClickListener(v, (Integer) v.getTag());
        }
    }

    public interface RecyclerViewOnItemClickListener{
        void onItemClickListener(View view,int position);
    }

    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    public void setmData(List<LabelModel.DataBean> list){
        if(list!=null){
            this.list=list;
        }
        else {
            // A null argument empties the current list in place, so anyone else holding that same
            // list object also sees it cleared.
            this.list.clear();
        }
        notifyDataSetChanged();}

    public void setTextSize(int position,float bigSize,float smallSize){
        this.pos=position;
        this.bigSize=bigSize;
        this.smallSize=smallSize;
        // Rebinding every row removes the previous highlight and draws the new one. A position
        // outside the list leaves no row highlighted.
        notifyDataSetChanged();
    }
    public void ScrollFlag(int position,float offset){
        this.pos=position;
        this.distance=offset;
        notifyDataSetChanged();
    }

}
