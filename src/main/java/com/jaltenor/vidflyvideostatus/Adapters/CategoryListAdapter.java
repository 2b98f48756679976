/*
 * Shows a list of categories, where each row has the category name and an image loaded with Glide
 * from a fixed base URL plus the category's image file name. Tapping a row opens
 * CategoryVideoActivity with that category's name and id as extras. The adapter keeps the caller's
 * list reference, so the row count reads the list's current size.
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
import com.jaltenor.vidflyvideostatus.Activities.CategoryVideoActivity;
import com.jaltenor.vidflyvideostatus.Models.Category;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {
    Context context;
    /**
     * Only the reference is stored, so if the caller changes this list it must notify the adapter
     * before RecyclerView asks for positions again.
     */
    ArrayList<Category.CategoryResult> categoryResults;

    public CategoryListAdapter(Context context, ArrayList<Category.CategoryResult> categoryResults)
    {
        this.context = context;
        this.categoryResults = categoryResults;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videocatlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Category.CategoryResult categoryResult = categoryResults.get(position);
        holder.textView.setText(categoryResult.getCat_name());
        // The placeholder stays in the ImageView until Glide delivers the image, so a row never
        // shows an empty frame while loading.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_loaderbg);
        try {
            // The URL is the fixed base path followed by cat_image, so an image name of
            // "music.png" is requested as ".../images/music.png". Anything this call throws is
            // only printed, and binding goes on.
            Glide.with(context).applyDefaultRequestOptions(requestOptions).load("http://media.example/video_status/images/"+categoryResult.getCat_image()).into(holder.imageView);



        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener captures the categoryResult bound at this moment, so the extras always
        // match the row that was tapped.
        holder.catitemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CategoryVideoActivity.class);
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

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        LinearLayout catitemLL;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.catlist_iv);
            textView=itemView.findViewById(R.id.catlist_tv);
            catitemLL=itemView.findViewById(R.id.catitem_ll);
        }
    }
}
