/*
 * Shows a bottom sheet of actions for one file and reports the chosen action to a caller-supplied
 * listener as a FILE_ACTION value. newInstance stores the file and listener on the fragment.
 * initData fills in name, size and thumbnail, decides which actions are visible from the file's
 * kind and folder, and only then wires the click handlers. A tap on an action forwards one value
 * to the listener and closes the sheet; the sheet itself performs no file work.
 */
package com.wellelor.modul.safebox.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.base.BaseBottomSheetDialogFragment;
import com.wellelor.modul.safebox.databinding.BottomsheetFileDetailBinding;
import com.wellelor.modul.safebox.listener.CallBackListener;
import com.wellelor.modul.safebox.util.Config;
import com.wellelor.modul.safebox.util.FileConfig;
import com.wellelor.modul.safebox.util.FileExtensionsKt;
import com.wellelor.modul.safebox.util.FileUtils;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class BottomSheetFileDetail extends BaseBottomSheetDialogFragment<BottomsheetFileDetailBinding>
        implements View.OnClickListener {
    private File file;
    private CallBackListener<Config.FILE_ACTION> callBackListener;

    @Override
    protected void initView() {
        // The close button is wired here rather than in initControl, so it still works when
        // initData returns early for a missing file.
        binding.imvClose.setOnClickListener(v -> dismiss());
    }

    /**
     * file must be non-null because initData dereferences it directly. The listener may be null,
     * in which case action taps are ignored.
     */
    public static BottomSheetFileDetail newInstance(File file, CallBackListener<Config.FILE_ACTION> callBackListener) {
        BottomSheetFileDetail fragment = new BottomSheetFileDetail();
        fragment.file = file;
        fragment.callBackListener = callBackListener;
        return fragment;
    }

    @Override
    protected void initData() {
        // For a file that no longer exists nothing is filled in and initControl is skipped, so
        // only the close button responds.
        if (!file.exists())
            return;
        // Directories lose the safe box, share and open-with actions. The later branches only hide
        // more views or toggle others, so these stay hidden.
        if (file.isDirectory()) {
            binding.tvSafeBox.setVisibility(View.GONE);
            binding.tvShare.setVisibility(View.GONE);
            binding.tvOpenWith.setVisibility(View.GONE);
        }
        binding.tvName.setText(FilenameUtils.getName(file.getPath()));
        binding.tvSize.setText(FileExtensionsKt.getFileLength(file));
        // Images and videos get a thumbnail decoded at 100 by 100 pixels, with the safe box
        // drawable shown if loading fails. Other file types leave ivIcon untouched.
        if (FileConfig.isFileImage(file.getPath()) ||
                FileConfig.isFileVideo(file.getPath())) {
            Glide.with(this)
                    .load(file.getPath())
                    .apply(new RequestOptions().override(100, 100))
                    .error(R.drawable.ic_safe_box)
                    .into(binding.ivIcon);
        }
        // Folders are matched by substring of the path, and trash is tested first, so a path
        // containing both folder paths is treated as trash. Trash items lose the editing and
        // sharing actions and show restore.
        if (file.getPath().contains(FileUtils.FolderPath.INSTANCE.trashFolder(getContext()))) {
            binding.tvMove.setVisibility(View.GONE);
            binding.tvCopy.setVisibility(View.GONE);
            binding.tvRename.setVisibility(View.GONE);
            binding.tvShare.setVisibility(View.GONE);
            binding.tvCompress.setVisibility(View.GONE);
            binding.tvBookmark.setVisibility(View.GONE);
            binding.tvSafeBox.setVisibility(View.GONE);
            binding.tvRestore.setVisibility(View.VISIBLE);
        } else if (file.getPath().contains(FileUtils.FolderPath.INSTANCE.safeBoxFolder(getContext()))) {
            binding.tvMove.setVisibility(View.GONE);
            binding.tvCopy.setVisibility(View.GONE);
            binding.tvShare.setVisibility(View.GONE);
            binding.tvBookmark.setVisibility(View.GONE);
            binding.tvSafeBox.setVisibility(View.GONE);
            binding.tvRestore.setVisibility(View.VISIBLE);
        } else {
            binding.tvRestore.setVisibility(View.GONE);
            if (FileConfig.getFileType(file.getPath()).equals("zip")) {
                binding.tvDeCompress.setVisibility(View.VISIBLE);
                binding.tvCompress.setVisibility(View.GONE);
            } else {
                binding.tvDeCompress.setVisibility(View.GONE);
                binding.tvCompress.setVisibility(View.VISIBLE);
            }
        }
        initControl();
    }

    /**
     * Every action row routes to onClick; the visibility set earlier decides which rows a user can
     * reach.
     */
    private void initControl() {
        binding.tvOpenWith.setOnClickListener(this);
        binding.tvMove.setOnClickListener(this);
        binding.tvCopy.setOnClickListener(this);
        binding.tvRename.setOnClickListener(this);
        binding.tvShare.setOnClickListener(this);
        binding.tvCompress.setOnClickListener(this);
        binding.tvBookmark.setOnClickListener(this);
        binding.tvShortcut.setOnClickListener(this);
        binding.tvDelete.setOnClickListener(this);
        binding.tvSafeBox.setOnClickListener(this);
        binding.tvHide.setOnClickListener(this);
        binding.tvProperties.setOnClickListener(this);
        binding.tvRestore.setOnClickListener(this);
        binding.tvDeCompress.setOnClickListener(this);
    }

    @Override
    protected BottomsheetFileDetailBinding getViewBinding(LayoutInflater inflater, ViewGroup viewGroup) {
        // The passed inflater and container go unused; a new inflater from the context inflates
        // the layout with no parent.
        return BottomsheetFileDetailBinding.inflate(LayoutInflater.from(getContext()));
    }

    @Override
    public void onClick(View view) {
        // Without a listener the tap is ignored and the sheet stays open.
        if (callBackListener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tvOpenWith) {
            callBackListener.onResult(Config.FILE_ACTION.OPEN_WITH);
        } else if (id == R.id.tvMove) {
            callBackListener.onResult(Config.FILE_ACTION.MOVE);
        } else if (id == R.id.tvCopy) {
            callBackListener.onResult(Config.FILE_ACTION.COPY);
        } else if (id == R.id.tvRename) {
            callBackListener.onResult(Config.FILE_ACTION.RENAME);
        } else if (id == R.id.tvShare) {
            callBackListener.onResult(Config.FILE_ACTION.SHARE);
        } else if (id == R.id.tvCompress) {
            callBackListener.onResult(Config.FILE_ACTION.COMPRESS);
        } else if (id == R.id.tvDeCompress) {
            callBackListener.onResult(Config.FILE_ACTION.DECOMPRESS);
        } else if (id == R.id.tvBookmark) {
            callBackListener.onResult(Config.FILE_ACTION.BOOK_MASK);
        } else if (id == R.id.tvShortcut) {
            callBackListener.onResult(Config.FILE_ACTION.SHORT_CUT);
        } else if (id == R.id.tvDelete) {
            callBackListener.onResult(Config.FILE_ACTION.DELETE);
        } else if (id == R.id.tvSafeBox) {
            callBackListener.onResult(Config.FILE_ACTION.SAFE_BOX);
        } else if (id == R.id.tvHide) {
            callBackListener.onResult(Config.FILE_ACTION.HIDE);
        } else if (id == R.id.tvProperties) {
            callBackListener.onResult(Config.FILE_ACTION.PROPERTIES);
        } else if (id == R.id.tvRestore) {
            callBackListener.onResult(Config.FILE_ACTION.RESTORE);
        }
        // Any click that passes the listener check dismisses the sheet, including an id that no
        // branch matches.
        dismiss();
    }
}
