/*
 * Lists saved labels read from the app's private files, newest first, and lets the user delete
 * several at once in an edit mode. labelEntries and fileNames are parallel lists: entry i always
 * belongs to file i, and both loading and deleting keep them aligned. The edit menu item toggles
 * editMode, and pressing it again while editing deletes the checked entries. Back leaves edit mode
 * and clears the checks. The list is reloaded whenever a launched activity returns a result.
 */
package com.cytatix.emnetwork.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.adapters2.SavedLabelsAdapter;
import com.cytatix.emnetwork.repository.PlistCategoryRepository;
import com.cytatix.emnetwork.plist.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SavedLabelsActivity
        extends BaseActivity {

    /**
     * Index-aligned with fileNames. The adapter shows these maps, which carry an IsItemChecked
     * flag while editing.
     */
    ArrayList<HashMap> labelEntries = new ArrayList<>();
    List<String> fileNames = new ArrayList<>();

    /**
     * When true, the edit menu item reads as delete, and pressing it removes checked entries.
     */
    public Boolean editMode = false;

    private MenuItem editMenuItem = null;

    private SavedLabelsAdapter adapter;

    private void loadSavedLabels() {

        labelEntries.clear();
        fileNames.clear();

        for (String fileName : fileList()) {
            fileNames.add(fileName);
        }

        // Descending order, so timestamp-named files come newest first.
        Collections.sort(fileNames);
        Collections.reverse(fileNames);

        PlistCategoryRepository labelStore = new PlistCategoryRepository(this);

        // Walks backwards so removing an unreadable name does not shift the indices still to be
        // visited. Entries are therefore added oldest first and reversed afterwards. For example,
        // files [c, b, a] with b unreadable leave fileNames [c, a] and entries [a, c], then [c, a]
        // after the reverse.
        for (int i = fileNames.size() - 1; i >= 0; i--) {

            // Every private file is tried, not only .dc1 files; any file that yields null is
            // dropped from the list.
            HashMap labelData = labelStore.readPlistDictionary(fileNames.get(i));

            if (labelData != null) {

                // updated holds the name up to its first dot, which for saved labels is the save
                // timestamp.
                labelData.put("updated", (fileNames.get(i).split("\\."))[0]);
                labelEntries.add(labelData);

            } else {
                fileNames.remove(i);
            }
        }

        Collections.reverse(labelEntries);
        ListView listView = (ListView) findViewById(R.id.listView_saved_labels);

        adapter = new SavedLabelsAdapter(this, 0, labelEntries, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new SavedLabelsItemClickListener(this, labelStore));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity triggers a full reload, so edits or deletions made there show up
        // here.
        loadSavedLabels();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_labels);

        setActionBarTitle(getString(R.string.SavedLabels));

        showLabelsEdit();

        loadSavedLabels();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // Back while editing leaves edit mode without deleting anything and unchecks every
                // entry. editMenuItem is non-null here because editMode only becomes true through
                // the menu item.
                if (editMode) {

                    editMode = false;
                    editMenuItem.setTitle(R.string.Edit);

                    for (HashMap entry : labelEntries) {
                        entry.put("IsItemChecked", false);
                    }

                    adapter.notifyDataSetChanged();

                } else {
                    finish();
                }

                // Back is never passed to super; the screen closes only through the explicit
                // finish.
                return false;

            default:
                return super.onKeyDown(keyCode, event);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The base class handles the item first, and its result is returned unchanged.
        Boolean result = super.onOptionsItemSelected(item);

        int id = item.getItemId();

        if (id == R.id.menuSelectSavedLabelsEdit) {

            editMenuItem = item;

            if (editMode) {

                editMode = false;
                item.setTitle(R.string.Edit);

                // Walks backwards so removing index i keeps the indices below it valid. Each
                // checked entry loses its file and its element in both lists.
                for (int i = labelEntries.size() - 1; i >= 0; i--) {

                    Object checkObject = labelEntries.get(i).get("IsItemChecked");

                    if (checkObject != null && checkObject instanceof Boolean) {

                        if ((Boolean) checkObject) {

                            deleteFile(fileNames.get(i));

                            labelEntries.remove(i);
                            fileNames.remove(i);

                        }

                    }
                }

            } else {

                editMode = true;
                item.setTitle(R.string.delete);
            }

            adapter.notifyDataSetChanged();
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        clearClickEvent();

        // PreviewActivity.saveLabel deletes the file named by the selected id before saving, so
        // clearing it here keeps a later save from replacing a previously opened label.
        EmNetworkApplication.setSelectedId(null);
        EmNetworkApplication.setExtras(null);

        Logger.logDebug("FileName & SaveLabelHashMap delete");
    }
}
