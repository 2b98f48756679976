/*
 * Lists video categories: each row shows the category name and an image that Glide loads from a
 * fixed server path plus getCat_image, and a tap on the row opens CategoryStatusActivity with that
 * category's name and id. The list passed in is held by reference and must not be null, because
 * getItemCount reads its size directly.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaltenor.vidflyvideostatus.Activities.CategoryStatusActivity;
import com.jaltenor.vidflyvideostatus.Models.Categorystatus;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;

public class StatusCategoryListAdapter extends RecyclerView.Adapter<StatusCategoryListAdapter.ViewHolder> {
    Context context;
    ArrayList<Categorystatus.CategoryResult> categoryResults;
    public StatusCategoryListAdapter(Context context,ArrayList<Categorystatus.CategoryResult> categoryResults) {
        this.context=context;
        this.categoryResults=categoryResults;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videocatlist,parent,false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Categorystatus.CategoryResult result = categoryResults.get(position);
        holder.textView.setText(result.getCat_name());

        // The placeholder drawable stays in the image view until the loaded image replaces it.
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_loaderbg);
        // A failure while starting the load is printed and the bind continues, so the name and the
        // click handler are still set.
        try {
            Glide.with(context).applyDefaultRequestOptions(requestOptions)
                    .load("http://media.example/video_status/images/"+ result.getCat_image())
                    .into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.catitemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // result is the final local from this bind, so the extras describe the row as it
                // was when bound.
                Intent intent=new Intent(context, CategoryStatusActivity.class);
                intent.putExtra("cat_name",result.getCat_name());
                intent.putExtra("cat_id",result.getCat_id());
                context.startActivity(intent);
            }
        });

    }
    @Override
    public int getItemCount() {
        return categoryResults.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout catitemLL;
        /**
         * The three views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.catlist_iv);
            textView=itemView.findViewById(R.id.catlist_tv);
            catitemLL=itemView.findViewById(R.id.catitem_ll);
        }
    }
}
