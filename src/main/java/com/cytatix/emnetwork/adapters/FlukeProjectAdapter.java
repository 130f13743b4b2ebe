package com.cytatix.emnetwork.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.model.ProjectListResponse;

import java.util.List;

/**
 * Array adapter that shows project summaries, one row each with the project's name and customer.
 * getView reuses a recycled row when given one, looking up its child views only once through a
 * ViewHolder kept in the row's tag. Text, padding and background are then set on every call.
 */
public class FlukeProjectAdapter extends ArrayAdapter<ProjectListResponse.ProjectSummary>
{
    /**
     * Fetched once in the constructor from the context's layout inflater service.
     */
    LayoutInflater inflater;
    Context context;
 
    public FlukeProjectAdapter(Context context, int textViewResourceId, List<ProjectListResponse.ProjectSummary> objects)
    {
        super(context, textViewResourceId, objects);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }
 
    private class ViewHolder
    {
    	LinearLayout rowLayout;
        TextView nameView;
        TextView customerView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflating with a null parent means the list's layout params are not applied to the
            // new row's root.
            convertView = inflater.inflate(R.layout.row_fluke_project, null);
            holder = new ViewHolder();
            // The holder is stored by reference, so filling its fields after setTag still reaches
            // the tag.
            convertView.setTag(holder);
            holder.rowLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.customerView = (TextView) convertView.findViewById(R.id.customer);
        }
        else {
            // A recycled row always carries the ViewHolder tag, because only this method creates
            // rows for this adapter.
            holder = (ViewHolder) convertView.getTag();
        }

        ProjectListResponse.ProjectSummary summary = getItem(position);
        holder.nameView.setText(summary.getName());
        holder.customerView.setText(summary.getCustomer());
        // Padding and background are reset on each bind, not only at inflation, so recycled rows
        // get them too.
        int margin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        holder.rowLayout.setPadding(margin, 0, margin, 0);
        convertView.setBackgroundResource(R.drawable.list_row_background);

        return convertView;
    }
}
