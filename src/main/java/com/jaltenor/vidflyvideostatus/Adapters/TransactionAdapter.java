/*
 * Shows a list of TransactionModel entries in a RecyclerView, one single_transaction_item row per
 * entry. The constructor keeps the caller's list itself, so changes made to it show only after the
 * adapter is notified. onCreateViewHolder inflates a row, ViewHolder looks up its three text
 * views, and onBindViewHolder fills them from the entry at that position.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.vidflyvideostatus.Models.TransactionModel;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    Context mContext;
    ViewHolder viewHolder;
    /**
     * The row count and every bind read this list directly, so it must not be null.
     */
    ArrayList<TransactionModel> arrayListtransaction;

    public TransactionAdapter(Context context, ArrayList<TransactionModel> arrayListtransaction) {
        this.mContext = context;
        this.arrayListtransaction = arrayListtransaction;
    }

    @NonNull
    @Override
    public TransactionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_transaction_item, parent, false);
        // Each new holder overwrites this field, so it only ever refers to the most recently
        // created row.
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionAdapter.ViewHolder holder, int position) {
        holder.tv_type.setText(arrayListtransaction.get(position).getType());
        holder.tv_date.setText(arrayListtransaction.get(position).getDate());
        // Whether the coin amount shows depends on the date, not the money: a row with an empty
        // date hides tv_rupees, and the VISIBLE branch restores it on a recycled view.
        if (arrayListtransaction.get(position).getDate().equalsIgnoreCase("")) {
            holder.tv_rupees.setVisibility(View.GONE);
        } else {
            holder.tv_rupees.setVisibility(View.VISIBLE);
            // The amount is prefixed with "Coin ", so a money value of 50 displays as "Coin 50".
            holder.tv_rupees.setText("Coin " +arrayListtransaction.get(position).getMoney());
        }
    }

    @Override
    public int getItemCount() {
        return arrayListtransaction.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_type, tv_date, tv_rupees;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_rupees = itemView.findViewById(R.id.tv_rupees);

        }
    }
}
