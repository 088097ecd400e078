/*
 * Binds navigation list rows from a list of NavItemModel. Each row shows a title, a background and
 * icon that depend on the category, and, for items flagged with adSwitch, an ads toggle. The
 * toggle works through MainActivity's static SHOULD_SHOW_ADS flag and its showHideAds method, so
 * the adapter must be built with a MainActivity context whenever such an item is shown.
 */
package com.garlador.caloiesinfoods.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.models.NavItemModel;
import com.garlador.caloiesinfoods.ui.MainActivity;

import java.util.List;

/**
 * NavigationView adapter used to show construct ListView
 */
public class NavigationViewAdapter extends ArrayAdapter<NavItemModel> {

    private Context context;
    private List<NavItemModel> dataList;

    public NavigationViewAdapter(Context context, List<NavItemModel> dataList) {
        super(context, -1, dataList);
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Count and items are read straight from dataList, the same list given to super.
     */
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Nullable
    @Override
    public NavItemModel getItem(int position) {
        return dataList.get(position);
    }

    /**
     * The id is just the position, so it identifies a row only while the list stays unchanged.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        NAViewHolder holder;
        // A new row stores its holder as the tag; the read below then works for new and recycled
        // rows alike.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.li_nav_view, parent, false);
            holder = new NAViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder = (NAViewHolder) convertView.getTag();
        holder.setData(dataList.get(position));
        return convertView;
    }

    // class used for improve ListView performance in android
    private class NAViewHolder {
        RelativeLayout navItemBg;
        ImageView itemIconIv;
        TextView itemTitleTv;
        /**
         * Shown only for items where isAdSwitch is true; other rows set it to GONE so it takes no
         * space.
         */
        Switch adsSwitch;

        NAViewHolder(View view) {
            navItemBg = view.findViewById(R.id.nav_item_bg);
            itemIconIv = view.findViewById(R.id.item_icon_iv);
            itemTitleTv = view.findViewById(R.id.item_title_tv);
            adsSwitch = view.findViewById(R.id.ads_switch);
        }

        void setData(NavItemModel obj) {
            itemTitleTv.setText(obj.getTitle());

            // Only categories 1 to 3 set colors, and only category 1 sets an icon; the icon of a
            // recycled row is cleared first, colors of other categories stay as the row left them.
            itemIconIv.setImageDrawable(null);
            if (obj.getCategory() == 1) {
                navItemBg.setBackgroundColor(ContextCompat.getColor(context, R.color.orange));
                itemTitleTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                // The match ignores case, so "Beef_Products.JSON" also gets the red heart;
                // getFileName must not return null for category 1 items.
                if (obj.getFileName().equalsIgnoreCase("beef_products.json")) {
                    itemIconIv.setImageResource(R.drawable.heart_red);
                } else
                    itemIconIv.setImageResource(R.drawable.nav_icon);
            } else if (obj.getCategory() == 2) {
                navItemBg.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_blue));
                itemTitleTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (obj.getCategory() == 3) {
                navItemBg.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
                itemTitleTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            if (obj.isAdSwitch()) {
                adsSwitch.setVisibility(View.VISIBLE);
                // Checked means ads are off: the switch shows the inverse of SHOULD_SHOW_ADS, and
                // the listener writes the inverse back.
                adsSwitch.setChecked(!MainActivity.SHOULD_SHOW_ADS);
                // A new listener is set on every bind where the switch is shown, replacing any
                // listener from an earlier bind of this row.
                adsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // SHOULD_SHOW_ADS is static, so the new value is seen everywhere it is
                        // read; the cast below throws ClassCastException unless the adapter was
                        // built with a MainActivity context.
                        MainActivity.SHOULD_SHOW_ADS = !isChecked;
                        ((MainActivity) context).showHideAds();
                    }
                });
            } else adsSwitch.setVisibility(View.GONE);
        }
    }
}
