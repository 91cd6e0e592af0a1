/*
 * Shows a list of PicturePrivate items as full images, one row per item, with Glide loading each
 * item's private path. Row count and item lookup read straight from the list passed in. The caller
 * owns that list and must call notifyDataSetChanged after changing it.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.model_music.PicturePrivate;

import java.util.List;

public class PictureDetailPrivateAdapter  extends BaseAdapter {
private Context context;
    private List<PicturePrivate> arrPicture;


    public PictureDetailPrivateAdapter(Context context, List<PicturePrivate> arrPicture) {
        this.context = context;
        this.arrPicture = arrPicture;


    }

    @Override
    public int getCount() {
        return arrPicture.size();
    }

    @Override
    public Object getItem(int position) {
        return arrPicture.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_detail_image,parent,false);
        ImageView imgDetail=v.findViewById(R.id.img_detail_image_private);
        Glide.with(context).load(arrPicture.get(position).getPathPrivate()).into(imgDetail);
        return v;
    }

    }
