/*
 * Shows image categories as rows with a name and a thumbnail. Tapping a row starts
 * CategoryImageActivity with the category's name and id as the "cat_name" and "cat_id" extras.
 * Each thumbnail is fetched by Glide from a fixed remote images folder, with the category's image
 * file name appended, and shows a loader placeholder until it arrives.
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
import com.jaltenor.vidflyvideostatus.Activities.CategoryImageActivity;
import com.jaltenor.vidflyvideostatus.Models.Categorydp;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;

public class ImagesCategoryListAdapter extends RecyclerView.Adapter<ImagesCategoryListAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference; the adapter neither copies the list nor notifies when the caller changes
     * it.
     */
    ArrayList<Categorydp.CategoryResult> categoryResults;

    public ImagesCategoryListAdapter(Context context, ArrayList<Categorydp.CategoryResult> categoryResults) {
        this.context = context;
        this.categoryResults = categoryResults;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        ImageView imageView;
        TextView textView;
        LinearLayout catitemLL;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.catlist_iv);
            textView = itemView.findViewById(R.id.catlist_tv);
            catitemLL = itemView.findViewById(R.id.catitem_ll);
        }


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context rather than the stored context, and
        // attachToRoot is false so RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videocatlist,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Categorydp.CategoryResult categoryResult = categoryResults.get(position);

        holder.textView.setText(categoryResult.getCat_name());

        // The same placeholder options are built again for every bind.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_loaderbg);

        try {
            // applyDefaultRequestOptions changes the defaults of the RequestManager returned for
            // this context, not just this one load. Exceptions while building the request are
            // printed and the click listener is still set.
            Glide.with(context)
                    .applyDefaultRequestOptions(requestOptions)
                    .load("http://media-host.example/vidfly_video_status/images/" + categoryResult.getCat_image())
                    .into(holder.imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The whole row layout takes the click, and categoryResult is captured as final so the
        // listener sends this row's name and id.
        holder.catitemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CategoryImageActivity.class);
                i.putExtra("cat_name",categoryResult.getCat_name());
                i.putExtra("cat_id",categoryResult.getCat_id());
                context.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryResults.size();
    }

}
