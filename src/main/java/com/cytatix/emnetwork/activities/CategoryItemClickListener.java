/*
 * Handles a tap in the category list behind the shared click guard. A category without
 * subcategories opens the label editor with its identifier, and a category with subcategories
 * opens a further category list titled with the string resource for that identifier.
 */
package com.cytatix.emnetwork.activities;

import android.view.View;
import android.widget.AdapterView;

import com.cytatix.emnetwork.label.LabelCategory;
import com.cytatix.emnetwork.plist.Logger;

import java.util.List;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoriesListActivity categoriesActivity;

    CategoryItemClickListener(CategoriesListActivity activity) {
        this.categoriesActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Taps that arrive while an earlier one is still being handled are dropped, and the flag
        // stays set after navigation.
        if (categoriesActivity.isClickEvent()) {
            return;
        }
        categoriesActivity.setClickEvent();

        LabelCategory category = categoriesActivity.adapter
                .getItem(position);
        List<LabelCategory> subCategories = category
                .getSubCategories();
        // A null list and an empty list both count as a leaf category.
        if (subCategories == null || subCategories.size() == 0) {
            categoriesActivity.intentLauncher
                    .openLabelEditor(category.getIdentifier());
            Logger.logDebug("Selected Layout = "
                    + category.getIdentifier());

        } else {
            String categoryName = categoriesActivity.resourceHelper
                    .getStringValue(category.getIdentifier());
            categoriesActivity.intentLauncher.openCategories(
                    categoryName, category);
        }
    }
}
