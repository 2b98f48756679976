/*
 * Pages through text statuses in a ViewPager, inflating pager_item for each position and putting
 * the entry's text into its textviews TextView. getCount leaves out a trailing entry with empty
 * text, and instantiateItem attaches a page to the container only when its text is non-empty.
 */
package com.jaltenor.vidflyvideostatus.Activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.jaltenor.vidflyvideostatus.Models.TextStatusResult;
import com.jaltenor.vidflyvideostatus.R;

import java.util.List;

class CustomPagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    List<TextStatusResult> arrayList;
    String textStatus;

    public CustomPagerAdapter(Context context, List<TextStatusResult> list) {
        // The list reference is kept as passed, so later changes by the caller appear once the
        // pager is told the data changed.
        this.arrayList = list;
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The blank loading-footer entry, last while the list has one, is not a page.
        int last = arrayList.size() - 1;
        // Needs at least one entry: with an empty list last is -1 and get(-1) throws. With three
        // entries and a blank third, last is 2 and the count is 2.
        return TextUtils.isEmpty(arrayList.get(last).getTextstatus()) ? last : last + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, and the cast requires the root of pager_item to be a
        // LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        textStatus = arrayList.get(position).getTextstatus();

        if (!TextUtils.isEmpty(arrayList.get(position).getTextstatus())) {
            TextView textView = itemView.findViewById(R.id.textviews);
            textView.setText(arrayList.get(position).getTextstatus());
            container.addView(itemView);
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
