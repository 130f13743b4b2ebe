/*
 * Starts the app's screens by sending implicit intents with app-specific action strings through
 * the stored Context. Most methods build an intent and call startActivity. openLabelEditor picks
 * the action from a label-type name and starts it for a result with request code 1001.
 * openCategories attaches a title and a LabelCategory as extras. openFlukePreview first writes the
 * currently selected name into the session label kept by EmNetworkApplication, then launches.
 * openMain adds task flags so that an existing main screen is reused.
 */
package com.cytatix.emnetwork.plist;

import android.content.Context;
import android.content.Intent;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.label.LabelCategory;

import java.util.List;

/**
 * Launches the app's activities by their intent actions. It also helps to decouple accessing of
 * categories with receiving category title + which category of categories to view
 */
public class IntentLauncher {
    /**
     * Every launch goes through this context, and openLabelEditor casts it to Activity, so that
     * method throws ClassCastException when the launcher was built with a non-Activity context.
     */
    private Context context;

    public IntentLauncher(Context context) {
        this.context = context;
    }

    /**
     * Opens Information activity
     */
    public void openInformation() {
        Intent intent = new Intent("com.cytatix.emnetwork.action.information");
        context.startActivity(intent);
    }

    /**
     * Opens editing of labels depending on given label type
     */
    public void openLabelEditor(String labelType) {
        Intent labelActivity = null;
        // Switching on a String throws NullPointerException for a null labelType, and matching is
        // case-sensitive, so "module" does not select the "Module" case.
        switch (labelType) {
            case "HorizontalFaceplate":
                labelActivity = new Intent("com.cytatix.emnetwork.action.horizontalfaceplate");
                break;
            case "Module":
                labelActivity = new Intent("com.cytatix.emnetwork.action.modulelabel");
                break;
            case "GeneralLabel":
                labelActivity = new Intent("com.cytatix.emnetwork.action.generallabel");
                break;
            case "HorizontalCableFlag":
                labelActivity = new Intent("com.cytatix.emnetwork.action.horizontalcableflag");
                break;
            case "FPUserDefined":
                labelActivity = new Intent("com.cytatix.emnetwork.action.faceplateuserdefined");
                break;
            case "UniversalCableWrap":
                labelActivity = new Intent("com.cytatix.emnetwork.action.universalcablewrap");
                break;
            case "CWUserDefined":
                labelActivity = new Intent("com.cytatix.emnetwork.action.cablewrapuserdefined");
                break;
            case "UniversalPatchPanel":
                labelActivity = new Intent("com.cytatix.emnetwork.action.universalpatchpanel");
                break;
            case "UniversalCableHST":
                labelActivity = new Intent("com.cytatix.emnetwork.action.universalcablehst");
                break;
            case "CHSTUserDefined":
                labelActivity = new Intent("com.cytatix.emnetwork.action.cablehstuserdefined");
                break;
            case "LinkWareCableWrap":
                // The three LinkWare types map to actions under the fluke sub-namespace, not to
                // the universal label editors with similar names.
                labelActivity = new Intent("com.cytatix.emnetwork.action.fluke.cablewrap");
                break;
            case "LinkWareCableFlag":
                labelActivity = new Intent("com.cytatix.emnetwork.action.fluke.cableflag");
                break;
            case "LinkWareCableHST":
                labelActivity = new Intent("com.cytatix.emnetwork.action.fluke.cablehst");
                break;
            default:
                break;
        }
        ((android.app.Activity)context).startActivityForResult(labelActivity, 1001);
    }

    public void openCategories(String categoryTitle, LabelCategory labelCategory) {
        Intent intent = new Intent("com.cytatix.emnetwork.action.categorieslist");
        // The receiving screen must read these extras under the same keys, "category_title" and
        // "category_id".
        intent.putExtra("category_title", categoryTitle);
        intent.putExtra("category_id", labelCategory);
        context.startActivity(intent);
    }

    public void openOrganization() {
        Intent intent = new Intent("com.cytatix.emnetwork.action.fluke.organization");
        context.startActivity(intent);
    }

    public void openFlukePreview() {
        // The name list and selected index are shared application state, so the index must lie
        // within the list or get throws IndexOutOfBoundsException.
        List<String> labels = EmNetworkApplication.getNames();
        int position = EmNetworkApplication.getNameIndex();
        String labelName = labels.get(position);
        Label label = EmNetworkApplication.getSessionLabel();
        // The selected name is copied into the session label and stored back before the preview
        // starts, so the preview screen reads the updated label.
        LabelTypeSupport.setLabelName(label, labelName);
        EmNetworkApplication.setSessionLabel(label);

        Intent intent = new Intent("com.cytatix.emnetwork.action.fluke.preview");
        context.startActivity(intent);

    }

    public void openProjects() {
        Intent intent = new Intent("com.cytatix.emnetwork.action.fluke.projects");
        context.startActivity(intent);
    }

    public void openSignIn() {
        Intent intent = new Intent("com.cytatix.emnetwork.action.fluke.signin");
        context.startActivity(intent);
    }

    public void openMain() {
        Intent intent = new Intent("com.cytatix.emnetwork.action.main");
        // With CLEAR_TOP and SINGLE_TOP, if main is already in the task, the screens above it are
        // finished and the existing instance gets the intent through onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public void openPreview() {
        Intent intent = new Intent("com.cytatix.emnetwork.action.preview");
        context.startActivity(intent);
    }

    public void openSavedLabels() {
        Intent intent = new Intent("com.cytatix.emnetwork.action.savedlabels");
        context.startActivity(intent);
    }

    public void openPrinterSelect() {
        Intent intent = new Intent("com.cytatix.emnetwork.action.selectprinter");
        context.startActivity(intent);
    }

}
