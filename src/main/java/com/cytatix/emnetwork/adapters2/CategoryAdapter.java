/*
 * Shows the label categories as list rows, each with an icon, a localized title and an optional
 * subtitle. Disabled categories are dimmed and cannot be selected. Each row keeps a holder in its
 * view tag so that recycled rows skip the view lookups. Image and text keys from each category are
 * turned into drawable ids and strings through ResourceHelper.
 */
package com.cytatix.emnetwork.adapters2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.label.LabelCategory;
import com.cytatix.emnetwork.plist.ResourceHelper;

import java.util.List;

/**
 * Adapter for the list of label categories the user can select.
 */
public class CategoryAdapter extends ArrayAdapter<LabelCategory> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Turns the category keys into drawable ids and strings; it is created once for the adapter.
     */
    private ResourceHelper resourceHelper;

    /**
     * Constructor
     *
     * @param context  Application context
     * @param textId   Resource
     * @param list     List of Categories
     */
    public CategoryAdapter(Context context, int textId, List<LabelCategory> list) {
        super(context, textId, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.resourceHelper = new ResourceHelper(context);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled categories cannot be clicked; getView also dims them.
        return getItem(position).isEnabled();
    }

    /**
     * Inner class to keep track of what items are in each row of the list.
     */
    private class CategoryViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        View v = convertView;
        // A row is inflated only when there is no view to recycle, and its holder is stored as the
        // tag for later binds.
        if (v == null) {
            v = inflater.inflate(R.layout.row_category, null);

            holder = new CategoryViewHolder();
            v.setTag(holder);
            holder.icon = (ImageView) v.findViewById(R.id.image);
            holder.title = (TextView)v.findViewById(R.id.name);
            holder.subtitle = (TextView)v.findViewById(R.id.subtitle);
        } else {
            holder = (CategoryViewHolder)v.getTag();
        }

        View divider = v.findViewById(R.id.divider);
        // The divider is shown again on every bind because a recycled row may have come from the
        // last position, where it was hidden.
        divider.setVisibility(View.VISIBLE);

        LabelCategory c = getItem(position);
        Resources res = context.getResources();

        //Call recycle method to free the memory of ImageView
        Drawable imgIconToRecycle = holder.icon.getDrawable();
        // Recycles the bitmap still shown by a reused row before a new one is decoded, so each row
        // holds one decoded bitmap at a time.
        if (imgIconToRecycle != null) {
            BitmapDrawable decodeDrawable = (BitmapDrawable) imgIconToRecycle;
            if (decodeDrawable.getBitmap() != null)
                decodeDrawable.getBitmap().recycle();
        }

        Bitmap bitmap = BitmapFactory.decodeResource(res, resourceHelper.getDrawableId(c.getImageKey()));
        holder.icon.setImageBitmap(bitmap);

        String title = resourceHelper.getStringValue(c.getIdentifier());
        holder.title.setText(title);

        String key = c.getSubTitle();
        // The subtitle stays empty when the key is empty or its string is empty; in both cases the
        // view is GONE and the row shows only the title.
        String subTitle = "";
        if (!TextUtils.isEmpty(key))
            subTitle = resourceHelper.getStringValue(key);
        if (TextUtils.isEmpty(subTitle)) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(subTitle);
        }

        boolean isEnabled = c.isEnabled();
        holder.title.setEnabled(isEnabled);
        // Disabled rows show the icon at half opacity.
        holder.icon.setAlpha(isEnabled ?1.0f:0.5f);
        holder.icon.setEnabled(isEnabled);
        holder.subtitle.setEnabled(isEnabled);

        // Only the last row hides its divider; INVISIBLE keeps the row height the same.
        if (position == getCount()-1) {
            divider.setVisibility(View.INVISIBLE);
        }

        return v;
    }
}
