package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the unserved android-file-chooser library (1.1.x builder): a dialog listing a
 * folder's sub-folders and the files with the given extensions; tapping a folder opens it, ".."
 * goes up, and tapping a file hands its path to the listener and closes the dialog.
 */
public class ChooserDialog {

    /**
     * Gets the chosen file.
     */
    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private Context context;

    private File folder;

    private boolean allowHidden;

    private List<String> suffixes = new ArrayList<>();

    private Result result;

    private AlertDialog dialog;

    private final List<File> entries = new ArrayList<>();

    private ArrayAdapter<String> adapter;

    public ChooserDialog with(Context context) {
        this.context = context;
        return this;
    }

    /**
     * The folder to start in; null starts at the external storage root.
     */
    public ChooserDialog withStartFile(String startFile) {
        folder = startFile != null ? new File(startFile) : Environment.getExternalStorageDirectory();
        if (!folder.isDirectory() && folder.getParentFile() != null) folder = folder.getParentFile();
        return this;
    }

    public ChooserDialog withFilter(boolean allowHidden, String... suffixes) {
        this.allowHidden = allowHidden;
        this.suffixes = new ArrayList<>();
        for (String suffix : suffixes) this.suffixes.add(suffix.toLowerCase(Locale.ROOT));
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog build() {
        if (folder == null) withStartFile(null);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file.isDirectory()) {
                folder = file;
                refresh();
            } else {
                dialog.dismiss();
                if (result != null) result.onChoosePath(file.getAbsolutePath(), file);
            }
        });
        dialog = new AlertDialog.Builder(context).setView(list).setNegativeButton(android.R.string.cancel, null).create();
        refresh();
        return this;
    }

    public ChooserDialog show() {
        dialog.show();
        return this;
    }

    private void refresh() {
        entries.clear();
        List<String> names = new ArrayList<>();
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            names.add("..");
        }
        File[] files = folder.listFiles(file -> (allowHidden || !file.isHidden())
                && (file.isDirectory() || suffixes.isEmpty() || suffixes.contains(extension(file))));
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                entries.add(file);
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        adapter.clear();
        adapter.addAll(names);
        dialog.setTitle(folder.getAbsolutePath());
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
