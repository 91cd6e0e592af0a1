/*
 * Lists image folders as rows showing a cover image, a count and the folder name, and opens
 * PickImageActivity for the tapped folder. The folder's name goes in the "bucket" extra. The
 * activity passed to the constructor starts PickImageActivity with request code 100, so the result
 * comes back to that activity's onActivityResult.
 */
package com.wellelor.modul.safebox.hile.adapater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellelor.modul.safebox.PickImageActivity;
import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.hile.DirectoryImage;

import java.util.List;

public class DirectoryImageAdapter extends RecyclerView.Adapter<DirectoryImageAdapter.ViewHolder> {
    private Context context;
    private Activity activity;
    /**
     * Kept by reference from the constructor; the adapter never copies or changes it.
     */
    private List<DirectoryImage> arrDirImage;

    /**
     * context inflates the rows and loads the images. activity is held separately because
     * startActivityForResult is called on it.
     */
    public DirectoryImageAdapter(Context context, List<DirectoryImage> arrDirImage, Activity activity) {
        this.context = context;
        this.arrDirImage = arrDirImage;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_directory_image, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Glide.with(context).load(arrDirImage.get(i).getImageDirectory()).into(viewHolder.imgAvatar);
        viewHolder.tvTotal.setText(arrDirImage.get(i).getTotal());
        viewHolder.tvName.setText(arrDirImage.get(i).getName());
    }

    @Override
    public int getItemCount() {
        return arrDirImage.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvatar;
        TextView tvName, tvTotal;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avatar_dir_image);
            tvName = itemView.findViewById(R.id.tv_name_dir_image);
            tvTotal = itemView.findViewById(R.id.tv_total_dir_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PickImageActivity.class);
                    // PickImageActivity is told which folder to show only by its name, under the
                    // "bucket" key.
                    intent.putExtra("bucket", arrDirImage.get(getPosition()).getName());
                    // Request code 100 is what the calling activity's onActivityResult receives
                    // for this result.
                    activity.startActivityForResult(intent, 100);
                }
            });
        }
    }
}
