package com.cytatix.emnetwork.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.model.AuthTokenParser;

import java.util.List;

/**
 * Array adapter for job entries that builds rows from the row_view_item layout. Its ViewHolder
 * caches six child views, looked up once per inflated row and found again through the row's tag.
 * getView writes only the key name text, a minimum row height and a background.
 */
public class SettingsListAdapter extends ArrayAdapter<AuthTokenParser.JobEntry> 
{
    LayoutInflater inflater;
    Context context;
 
    public SettingsListAdapter(Context context, int textViewResourceId, List<AuthTokenParser.JobEntry> objects) 
    {
        super(context, textViewResourceId, objects);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }
 
    private class ViewHolder 
    {
    	LinearLayout settingLayout;
        CheckBox checkBox;
    	TextView keyName;
    	TextView keyValue;
        Switch    toggleSwitch;
        View      divider;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        // The item is read before the row is set up; position must be within the backing list.
        AuthTokenParser.JobEntry rowItem = getItem(position);
 
        ViewHolder holder = null;
         
        // Lookups by id happen only for a new row; recycled rows reuse the cached holder.
        if (convertView == null) 
        {
            convertView = inflater.inflate(R.layout.row_view_item, null);
            holder = new ViewHolder();
            holder.settingLayout = (LinearLayout) convertView.findViewById(R.id.settingRelativeLayout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.keyName = (TextView) convertView.findViewById(R.id.textView_keyName);
            holder.keyValue = (TextView) convertView.findViewById(R.id.textView_keyValue);
            holder.toggleSwitch = (Switch)convertView.findViewById(R.id.switch1);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();
 
        // setText with a null name shows an empty key name.
        holder.keyName.setText(rowItem.name);
        // The minimum height comes from a dimension resource, so each row is at least that tall
        // whatever its text.
        convertView.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.setting_item_vertical_height));
        convertView.setBackgroundResource(R.drawable.list_row_background);
 
        return convertView;
    }
}
