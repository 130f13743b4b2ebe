/*
 * Lists label categories for the user to pick from. With no category in the intent it lists the
 * top-level categories held by the application; otherwise it lists the subcategories of the one
 * passed in. Taps go to a CategoryItemClickListener built on this activity. On each resume the
 * click guard and the application-wide selected id and extras are reset.
 */
package com.cytatix.emnetwork.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.label.LabelCategory;
import com.cytatix.emnetwork.plist.IntentLauncher;
import com.cytatix.emnetwork.plist.ResourceHelper;

import java.util.List;

public class CategoriesListActivity extends BaseActivity {

    /**
     * Filled once in onCreate from either source and handed to the adapter.
     */
    List<LabelCategory> categories = null;
    IntentLauncher intentLauncher = null;
    ResourceHelper resourceHelper = null;
    /**
     * Null when the screen opens at the top of the category tree.
     */
    private LabelCategory selectedCategory = null;
    com.cytatix.emnetwork.adapters2.CategoryAdapter adapter = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Standard margins are read again and applied as padding, since dimension resources can
        // differ for the new configuration.
        RelativeLayout layout =
                (RelativeLayout) this.findViewById(R.id.categories_list_relative_layout);
        int h_margin =
                this.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int v_margin = this.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        layout.setPadding(h_margin, v_margin, h_margin, v_margin);

    }

	@Override
	protected void onCreate(Bundle bundle) 
	{
		super.onCreate(bundle);
		
		setContentView(R.layout.activity_categories_list);
		
		intentLauncher = new IntentLauncher(this);
		resourceHelper = new ResourceHelper(this);
		
		String title = (String)getIntent().getSerializableExtra("category_title");
		setActionBarTitle(title);
		// The category arrives as a Serializable extra, so this is a copy built from the intent,
		// not the caller's own object.
		this.selectedCategory = (LabelCategory) getIntent().getSerializableExtra("category_id");
		
		// A null extra means top level; otherwise the list drills one level down into the chosen
		// category.
		if (selectedCategory == null)
			categories = EmNetworkApplication.getCategories();
		else
			categories = selectedCategory.getSubCategories();
		
		ListView listView = (ListView)findViewById(R.id.listView);
		// Both calls together remove the row separators.
		listView.setDivider(null);
		listView.setDividerHeight(0);
		adapter = new com.cytatix.emnetwork.adapters2.CategoryAdapter(this, 0, categories);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume(); 
		// Resetting the guard lets a tap be handled again once the user returns to this list.
		clearClickEvent();
		EmNetworkApplication.setSelectedId(null);
		EmNetworkApplication.setExtras(null);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
}
