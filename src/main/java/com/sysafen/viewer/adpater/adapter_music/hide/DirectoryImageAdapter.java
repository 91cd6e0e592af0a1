/*
 * Shows image folders as rows with a cover image, a name and a total, and opens the image picker
 * for the folder the user taps. Each row's click listener looks up the folder by the holder's
 * position at tap time and passes the folder name as the "bucket" extra. It starts
 * PickImageActivity through the host activity with request code 100, so the picked images return
 * to that activity's onActivityResult. The name shown in the row is the same value the picker
 * receives.
 */
package com.sysafen.viewer.adpater.adapter_music.hide;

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
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.model_music.hide.DirectoryImage;
import com.sysafen.viewer.screen.activity_music.PickImageActivity;

import java.util.List;

public class DirectoryImageAdapter extends RecyclerView.Adapter<DirectoryImageAdapter.ViewHolder> {
    private Context context;
    private List<DirectoryImage> arrDirImage;
    /**
     * The host activity is used to start the picker, so the result returns to it instead of to
     * this adapter.
     */
    private Activity activity;

    public DirectoryImageAdapter(Context context, List<DirectoryImage> arrDirImage, Activity activity) {
        this.context = context;
        this.arrDirImage = arrDirImage;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_directory_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(arrDirImage.get(position).getImageDirectory()).into(holder.imgAvatar);
        holder.tvTotal.setText(arrDirImage.get(position).getTotal());
        holder.tvName.setText(arrDirImage.get(position).getName());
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
                public void onClick(View v) {
                    Intent intent = new Intent(context, PickImageActivity.class);
                    // The folder's display name is the only value sent, so two folders with the
                    // same name send the same extra.
                    intent.putExtra("bucket", arrDirImage.get(getPosition()).getName());
                    activity.startActivityForResult(intent, 100);
                }
            });
        }
    }
}
