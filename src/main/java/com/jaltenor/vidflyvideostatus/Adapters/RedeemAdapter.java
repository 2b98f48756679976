/*
 * Shows redeem requests in a RecyclerView, one single_transaction_item row per RedeemModel,
 * reusing the transaction row's views. The type goes on top, the number and status are joined in
 * the date slot, and the amount follows "Coin". The adapter keeps the caller's list object itself,
 * so changes made to it appear once the caller notifies the adapter.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.vidflyvideostatus.Models.RedeemModel;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;

/**
 * Binds a list of RedeemModel rows to single_transaction_item views: the type on top, the number
 * with the request's status below it, and the amount in coins.
 */
public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {

    Context mContext;
    ArrayList<RedeemModel> arrayListredeem;

    public RedeemAdapter(Context context, ArrayList<RedeemModel> arrayListredeem) {
        this.mContext = context;
        this.arrayListredeem = arrayListredeem;
    }

    @NonNull
    @Override
    public RedeemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_transaction_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RedeemAdapter.ViewHolder holder, int position) {
        RedeemModel redeemModel = arrayListredeem.get(position);
        holder.tv_type.setText(redeemModel.getType());
        // Number "98765" with status "Pending" shows as "98765 - Pending".
        holder.tv_date.setText(redeemModel.getNumber() + " - " + redeemModel.getStatus());
        // An amount of 50 shows as "Coin 50".
        holder.tv_rupees.setText("Coin " + redeemModel.getAmount());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return arrayListredeem.size();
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
