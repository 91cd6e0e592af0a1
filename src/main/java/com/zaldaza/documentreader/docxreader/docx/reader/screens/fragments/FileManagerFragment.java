/*
 * Browses device storage from FileUtility.mDir downward, listing the current folder's visible
 * entries as folders and then files, each group sorted by name without regard to case. mCurrentDir
 * is the only navigation state: tapping a folder moves into it, Back moves to the parent and
 * reports it through onBackFile, and Back at the root pops this fragment. Taps on files go to the
 * host's ItemFileClickListener. Each redraw builds a new adapter over a freshly read listing.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.adapter.SavedFileAdapter;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.bases.BaseFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.callbacks.ItemFileClickListener;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.FileUtility;
import com.zaldaza.documentreader.docxreader.docx.reader.model.FileListItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The storage browser: folders first, then files, from the storage root down. A folder opens in
 * place, a file opens through the host; Back goes up a folder, and at the root closes the browser.
 */
public class FileManagerFragment extends BaseFragment {

    /**
     * Implemented by the host activity, which is told the folder the browser has moved up to.
     */
    public interface fileManagerFragmentListener {
        void onBackFile(FileListItem file);
    }

    private fileManagerFragmentListener mListener;
    private ItemFileClickListener mItemFileClickListener;
    private RecyclerView rcvFileManager;
    private TextView txtPath, txtNoFile;
    /**
     * Read once, when the fragment is created; Back stops here, so folders above this root cannot
     * be reached.
     */
    private File mRoot = FileUtility.mDir;
    private File mCurrentDir = mRoot;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException at attach time if the host does not implement both
        // interfaces, so the host must implement both.
        mListener = (fileManagerFragmentListener) context;
        mItemFileClickListener = (ItemFileClickListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_manager, container, false);
    }

    @Override
    protected void initView(View view) {
        rcvFileManager = view.findViewById(R.id.rcv_file_manager);
        txtPath = view.findViewById(R.id.txt_file_manager__path);
        txtNoFile = view.findViewById(R.id.txt_file_manager__no_file);
        rcvFileManager.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.btn_back).setOnClickListener(v -> {
            // File.equals compares the abstract paths; the path of every folder reached by tapping
            // extends mRoot's path, so climbing with getParentFile arrives at exactly this value.
            if (mCurrentDir.equals(mRoot)) {
                getFragmentManager().popBackStack();
            } else {
                // The listener receives the parent folder that is now current, not the folder just
                // left.
                mCurrentDir = mCurrentDir.getParentFile();
                mListener.onBackFile(new FileListItem(mCurrentDir));
                showFolder();
            }
        });
    }

    @Override
    protected void initData() {
        showFolder();
    }

    /**
     * Rebuilds the whole list for mCurrentDir. It is called at start, after Back and after a
     * folder tap.
     */
    private void showFolder() {
        ArrayList<FileListItem> folders = new ArrayList<>();
        ArrayList<FileListItem> files = new ArrayList<>();
        // listFiles returns null for a folder that cannot be read; that folder then shows as
        // empty, with the no-files text.
        File[] list = mCurrentDir.listFiles();
        if (list != null) {
            for (File file : list) {
                // Hidden entries, such as names that begin with a dot, are left out of the list.
                if (file.isHidden()) continue;
                if (file.isDirectory()) {
                    folders.add(new FileListItem(file));
                } else {
                    files.add(new FileListItem(file));
                }
            }
        }
        Collections.sort(folders, (a, b) -> a.getFile().getName().compareToIgnoreCase(b.getFile().getName()));
        Collections.sort(files, (a, b) -> a.getFile().getName().compareToIgnoreCase(b.getFile().getName()));
        // Files are appended after the sorted folders; for example, folders [b, A] and files
        // [c.pdf] become [A, b, c.pdf].
        folders.addAll(files);

        // Shows the path relative to the root: with root /storage/emulated/0 and current folder
        // /storage/emulated/0/Download the text is /Download, and at the root it is just /.
        txtPath.setText(mCurrentDir.equals(mRoot) ? "/" : mCurrentDir.getAbsolutePath().substring(mRoot.getAbsolutePath().length()));
        txtNoFile.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        rcvFileManager.setAdapter(new FileListAdapter(folders));
    }

    /**
     * Holds the list it is given for its whole life; moving to another folder builds a new adapter
     * instead of changing this one.
     */
    private class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {
        private ArrayList<FileListItem> mItems;

        FileListAdapter(ArrayList<FileListItem> items) {
            this.mItems = items;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView imvFile;
            private TextView txvTitle, txtDate, txvDetail;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                imvFile = itemView.findViewById(R.id.imv_item_file__file);
                txvTitle = itemView.findViewById(R.id.txv_item_item_file__title);
                txtDate = itemView.findViewById(R.id.txt_item_item_file___date);
                txvDetail = itemView.findViewById(R.id.txv_item_item_file__detail);
                // The shared row layout's more-options button is hidden, since rows in this
                // browser have no menu.
                itemView.findViewById(R.id.imv_item_item_file__more__choose).setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FileListItem item = mItems.get(position);
            File file = item.getFile();
            holder.txvTitle.setText(file.getName());
            // A new formatter is made for each bind and uses the device locale; lastModified is 0
            // for a file that has gone, which shows as the epoch date.
            holder.txtDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(file.lastModified())));
            if (item.isDirectory()) {
                holder.imvFile.setImageResource(R.drawable.ic_folder_item);
                // Counts every child, hidden ones included, unlike the list itself; a folder that
                // cannot be read shows 0 items.
                String[] children = file.list();
                holder.txvDetail.setText((children == null ? 0 : children.length) + " items");
            } else {
                holder.imvFile.setImageResource(SavedFileAdapter.iconOf(file));
                holder.txvDetail.setText(FileUtility.convertFileSize(file.length()));
            }
            // Binding sets a fresh listener each time, so a tap always acts on the entry the row
            // shows now, even after the holder has been reused.
            holder.itemView.setOnClickListener(v -> {
                if (item.isDirectory()) {
                    mCurrentDir = file;
                    showFolder();
                } else {
                    mItemFileClickListener.onItemClick(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
