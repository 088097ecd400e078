/*
 * Lists the nutrients of one food. Each row shows a name, a unit, a per-100 g value and an amount
 * for one chosen measure, with a group title above the first row of each group. The constructor
 * derives two things once from the list: the distinct measure labels, exposed through getLabels
 * and getFirstLabel, and the positions where a new group starts. filterWithMeasurmentLabel turns a
 * chosen label into an index, and getView passes that index to each nutrient.
 */
package com.garlador.caloiesinfoods.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.models.Measures;
import com.garlador.caloiesinfoods.models.Nutrient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Food Detail adapter used to show construct ListView
 */
public class FoodDetailAdapter extends ArrayAdapter<Nutrient> {

    private Context ctx;
    private List<Nutrient> nutrients;
    private List<String> labels;
    /**
     * Index into each nutrient's measures, used for the measure column; it stays 0 until a label
     * is chosen.
     */
    private int measureIndex = 0;
    /**
     * Maps a row position to the group title drawn above it; positions not in the map show no
     * title.
     */
    private Map<Integer, String> groupHeaders;

    @SuppressLint("UseSparseArrays")
    public FoodDetailAdapter(@NonNull Context context, @NonNull List<Nutrient> nutrients) {
        super(context, -1, nutrients);
        ctx = context;
        this.nutrients = nutrients;
        labels = new ArrayList<>();
        groupHeaders = new HashMap<>();
        // Both helpers read nutrients.get(0), so they are skipped for an empty list, which leaves
        // labels and headers empty.
        if (nutrients.size() > 0) {
            fetchLabels();
            fetchGroups();
        }
    }

    @NonNull
    public String[] getLabels() {
        return labels.toArray(new String[0]);
    }

    /**
     * Throws IndexOutOfBoundsException when labels is empty, for example for an adapter built with
     * no nutrients.
     */
    public String getFirstLabel() {
        return labels.get(0);
    }

    public void filterWithMeasurmentLabel(String label) {
        // Indexes come from the first nutrient's measures only, so the other nutrients are read at
        // the same index. An unknown label keeps the previous index, and with duplicate labels the
        // last match wins.
        List<Measures> measures = nutrients.get(0).getMeasures();
        for (int i = 0; i < measures.size(); i++) {
            if (measures.get(i).getLabel().equals(label)) measureIndex = i;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        Nutrient nutrient;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_food_detail, parent, false);
            holder = new ViewHolder();
            holder.nutrient = convertView.findViewById(R.id.nuterient);
            holder.unit = convertView.findViewById(R.id.unit);
            holder.valuePer100g = convertView.findViewById(R.id.value_per_100);
            holder.measureLabel = convertView.findViewById(R.id.measurment_label);
            holder.wrapper = convertView.findViewById(R.id.wrapper);
            holder.groupTitle = convertView.findViewById(R.id.group_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        nutrient = nutrients.get(position);

        holder.nutrient.setText(nutrient.getName());
        holder.unit.setText(nutrient.getUnit());
        holder.valuePer100g.setText(nutrient.getFormatedValue());
        holder.measureLabel.setText(nutrient.getMeasureValue(measureIndex));
        if (position % 2 == 0) {
            holder.wrapper.setBackgroundColor(ContextCompat.getColor(ctx, R.color.list_item_first));
        } else {
            holder.wrapper.setBackgroundColor(ContextCompat.getColor(ctx, R.color.list_item_second));
        }
        // Visibility is set on both branches because a recycled row may still show a title from an
        // earlier position.
        if (groupHeaders.get(position) != null) {
            holder.groupTitle.setVisibility(View.VISIBLE);
            holder.groupTitle.setText(groupHeaders.get(position));
        } else {
            holder.groupTitle.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * fetch all labels of nutrients measurement for sp
     */
    private void fetchLabels() {
        // LinkedHashSet drops repeats but keeps first-seen order, so measures [cup, oz] and [oz,
        // tbsp] give cup, oz, tbsp; null measures are skipped.
        Set<String> uniqeLabels = new LinkedHashSet<>();
        for (Nutrient nutrient : nutrients) {
            for (Measures measures : nutrient.getMeasures()) {
                if (measures != null) uniqeLabels.add(measures.getLabel());
            }
        }
        labels.addAll(uniqeLabels);
    }

    /**
     * iterate over list of nutrients and identify different group and their index in list
     */
    private void fetchGroups() {
        // Position 0 always gets a title. A later row gets one only when belongsTo rejects the
        // current group, and that row's group then becomes current: if only the third of three
        // rows is rejected, titles sit at 0 and 2.
        String currentGroup = nutrients.get(0).getGroup();
        groupHeaders.put(0, currentGroup);
        for (int i = 1; i < nutrients.size(); i++) {
            if (!nutrients.get(i).belongsTo(currentGroup)) {
                currentGroup = nutrients.get(i).getGroup();
                groupHeaders.put(i, currentGroup);
            }
        }
    }

    /**
     * view holder patren that optemize ListView recycling process in android android
     */
    private static class ViewHolder {
        TextView nutrient;
        TextView unit;
        TextView valuePer100g;
        TextView measureLabel;
        LinearLayout wrapper;
        TextView groupTitle;
    }
}
