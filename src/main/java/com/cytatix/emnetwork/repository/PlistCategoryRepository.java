/*
 * Supplies label categories and product info from plist files read by PlistReader. The two
 * category methods load a fixed asset path and pass the root array to parseCategories, which
 * builds one LabelCategory per dictionary. readBundledPlist and readPlistDictionary return the
 * root dictionary of an asset or file plist. Failures mostly come back as null, but a category
 * file whose root is not an array fails the cast with ClassCastException.
 */
package com.cytatix.emnetwork.repository;

import android.content.Context;

import com.cytatix.emnetwork.label.LabelAttributes;
import com.cytatix.emnetwork.label.LabelCategory;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.plist.PlistReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlistCategoryRepository extends CategoryRepository
{
    public PlistCategoryRepository(Context context)
    {
        super(context);
    }

    /**
     * All or nothing: if any entry fails in fromMap, the partly built list is dropped and null is
     * returned; an empty array gives an empty list.
     */
    private List<LabelCategory> parseCategories(ArrayList data)
    {
        List<LabelCategory> result = null;
        // data is declared as ArrayList, so this check only rules out null, and a null argument
        // gives null.
        if (data instanceof ArrayList) {
            result = new ArrayList<LabelCategory>();
            for (HashMap item: (ArrayList<HashMap>) data)
            {
                try
                {
                    LabelCategory category = new LabelCategory();
                    category.fromMap(item);
                    result.add(category);
                } catch (Exception ex) {
                    Logger.logError(ex.getStackTrace().toString());
                    result = null;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Any exception from construction or load is logged and turned into null, so callers must
     * check the result.
     */
    @Override
    public LabelAttributes loadProductInfo()
    {
        LabelAttributes productInfo = null;
        try
        {
            productInfo = new LabelAttributes();
            productInfo.load(context);
        } catch (Exception ex) {
            Logger.logError(ex.getStackTrace().toString());
            productInfo = null;
        }

        return productInfo;
    }

    /**
     * Returns null both when PlistReader returns null and when the root is not a dictionary, such
     * as a root array.
     */
    public HashMap readBundledPlist(String path)
    {
        HashMap result = null;
        Object root = PlistReader.loadPlistFromAssets(context, path);
        if (root == null)
        {
            return result;
        }

        if (root instanceof HashMap) {
            result = (HashMap) root;
        }

        return result;
    }

    /**
     * Works like readBundledPlist, but reads through PlistReader.loadPlistFromFile instead of the
     * assets.
     */
    public HashMap readPlistDictionary(String path)
    {
        HashMap result = null;
        Object root = PlistReader.loadPlistFromFile(context, path);
        if (root == null)
        {
            return result;
        }

        if (root instanceof HashMap) {
            result = (HashMap) root;
        }

        return result;
    }

    /**
     * Returns null when the asset yields nothing or when any entry fails to parse.
     */
    @Override
    public List<LabelCategory> getCategories()
    {
        String path = "categories/categories.plist";
        Object root = PlistReader.loadPlistFromAssets(context, path);
        if (root == null)
        {
            return null;
        }

        return parseCategories((ArrayList) root);
    }

    /**
     * Same steps as getCategories, but with the LinkWare categories asset.
     */
    @Override
    public List<LabelCategory> getLinkWareCategories()
    {
        String path = "categories/LinkWareCategories.plist";
        Object root = PlistReader.loadPlistFromAssets(context, path);
        if (root == null)
        {
            return null;
        }

        return parseCategories((ArrayList) root);
    }
}
