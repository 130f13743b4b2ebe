/*
 * Returns a new PlistCategoryRepository on each call, so callers depend only on the base type.
 */
package com.cytatix.emnetwork.repository;

import android.content.Context;

public class CategoryRepositoryFactory
{
    public static CategoryRepository create(Context context)
    {
        return new PlistCategoryRepository(context);
    }
}
