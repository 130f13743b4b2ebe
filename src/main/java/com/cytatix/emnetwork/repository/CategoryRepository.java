/*
 * Base type for label category sources: it keeps the Context passed at construction for subclasses
 * and declares loading of product info, the main category list and the LinkWare category list.
 */
package com.cytatix.emnetwork.repository;

import android.content.Context;

import com.cytatix.emnetwork.label.LabelAttributes;
import com.cytatix.emnetwork.label.LabelCategory;

import java.util.List;

public abstract class CategoryRepository
{
    final protected Context context;

    public CategoryRepository(Context context)
    {
        this.context = context;
    }

    public abstract LabelAttributes loadProductInfo();

    public abstract List<LabelCategory> getCategories();

    public abstract List<LabelCategory> getLinkWareCategories();
}
