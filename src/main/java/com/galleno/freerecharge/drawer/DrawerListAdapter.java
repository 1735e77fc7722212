/*
 * Supplies navigation drawer rows to a ListView from a list of DrawerItem objects, inflating
 * drawer_list_item only when no recycled row is offered. Each row shows the item's icon and title,
 * an optional counter, and either a single-line layout or a title-plus-subtitle layout, chosen by
 * whether the item has a subtitle.
 */
package com.galleno.freerecharge.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleno.freerecharge.R;

import java.util.ArrayList;

public class DrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DrawerItem> items;

    public DrawerListAdapter(Context context, ArrayList<DrawerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just list positions, so an id refers to a different item once the list passed to
        // the constructor is reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The ListView hands back old rows for reuse, so a layout is inflated only when none is
        // offered. Every field below is rewritten so nothing from the previous item stays visible.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.drawer_list_item, null);
        }

        LinearLayout layoutMultiText = (LinearLayout)convertView.findViewById(R.id.title_layout_multi_text);
        LinearLayout layoutSingleText = (LinearLayout)convertView.findViewById(R.id.title_layout_single_text);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
        TextView txtTitle2 = (TextView)convertView.findViewById(R.id.title2);
        TextView txtTitle = (TextView)convertView.findViewById(R.id.title);
        TextView txtSubtitle = (TextView)convertView.findViewById(R.id.subtitle);
        TextView txtCounter = (TextView) convertView.findViewById(R.id.counter);

        imgIcon.setImageResource(items.get(position).getIcon());
        // The title goes into both title views because which of the two layouts is visible is only
        // decided below.
        txtTitle2.setText(items.get(position).getTitle());
        txtTitle.setText(items.get(position).getTitle());

        // Visibility is set in both branches, since a recycled row would otherwise keep the
        // counter state of the item it showed before.
        if(items.get(position).hasCounter()) {
            txtCounter.setVisibility(View.VISIBLE);
            txtCounter.setText(items.get(position).getCounter());
        } else {
            txtCounter.setVisibility(View.GONE);
        }

        if(items.get(position).hasSubtitle()) {
            layoutSingleText.setVisibility(View.GONE);
            layoutMultiText.setVisibility(View.VISIBLE);
            txtSubtitle.setText(items.get(position).getSubtitle());
        } else {
            layoutSingleText.setVisibility(View.VISIBLE);
            layoutMultiText.setVisibility(View.GONE);
        }

        return convertView;
    }
}
