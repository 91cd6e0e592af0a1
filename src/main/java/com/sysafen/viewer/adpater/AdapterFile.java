/*
 * Binds a list of Office entries to list_item rows, choosing an icon from each entry's path suffix
 * and showing the entry's time only when the adapter was built in recent mode. Each row caches its
 * child views in a Holder stored as the view's tag, so recycled rows skip the lookups. A row's
 * overflow image opens a popup menu, and each choice is passed to an ItemClick helper. That helper
 * is built with the same list instance, a DatabaseManager and this adapter, and is called with the
 * row's bound position.
 */
package com.sysafen.viewer.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sysafen.viewer.R;
import com.sysafen.viewer.model.Office;
import com.sysafen.viewer.util.DatabaseManager;
import com.sysafen.viewer.util.ItemClick;

import java.io.File;
import java.util.ArrayList;

public class AdapterFile extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Office> lstOffice;
    /**
     * When true, each row shows its entry's time; when false, the date view is set to GONE.
     */
    private boolean checkRecent;
    private DatabaseManager db;
    private ItemClick itemClick;

    public AdapterFile(Context context, ArrayList<Office> lstOffice, boolean checkRecent) {
        this.context = context;
        this.lstOffice = lstOffice;
        this.checkRecent = checkRecent;
        inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        db = new DatabaseManager(context);
        // The helper gets the very list object that getCount and getView read from.
        itemClick = new ItemClick(lstOffice, context, db, this);
    }

    @Override
    public int getCount() {
        // The count is read live from the shared list, so entries added or removed elsewhere
        // appear once notifyDataSetChanged runs.
        return lstOffice.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A fresh row is inflated once and its four child views are cached; a recycled row reuses
        // the Holder from its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.list_item, null);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIconFile);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.imgItem = (ImageView) convertView.findViewById(R.id.imgItem);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (checkRecent) {
            // Concatenating with an empty string prints whatever getTime returns as plain text.
            holder.txtDate.setText(lstOffice.get(position).getTime() + "");
        } else {
            holder.txtDate.setVisibility(View.GONE);
        }
        Office file = lstOffice.get(position);
        holder.txtName.setText(file.getName());
        // The suffix tests are case-sensitive and run in this order, and anything unmatched falls
        // to the spreadsheet icon; for example "report.PDF" or "notes.md" both get
        // R.drawable.xlxs.
        if (file.getPath().endsWith(".doc") || file.getPath().endsWith(".docx")) {
            holder.imgIcon.setImageResource(R.drawable.docx);
        } else if (file.getPath().endsWith(".pdf")) {
            holder.imgIcon.setImageResource(R.drawable.pdf);
        } else if (file.getPath().endsWith(".pptx") || file.getPath().endsWith(".ppt")) {
            holder.imgIcon.setImageResource(R.drawable.pptx);
        } else if (file.getPath().endsWith(".epub")) {
            holder.imgIcon.setImageResource(R.drawable.epub);
        } else if (file.getPath().endsWith(".txt")) {
            holder.imgIcon.setImageResource(R.drawable.txt);
        } else if (file.getPath().endsWith(".html")) {
            holder.imgIcon.setImageResource(R.drawable.html);
        } else {
            holder.imgIcon.setImageResource(R.drawable.xlxs);
        }
        // The anonymous listeners below need an effectively final reference, so the holder and
        // position are captured for the row as bound.
        final Holder finalHolder = holder;
        holder.imgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, finalHolder.imgItem);
                popupMenu.getMenuInflater().inflate(R.menu.item, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every action uses the position captured when this row was bound, not the
                        // row's current position.
                        switch (item.getItemId()) {
                            case R.id.delete:
                                itemClick.deleteFile(new File(lstOffice.get(position).getPath()), position);
                                break;
                            case R.id.information:
                                itemClick.showInfo(position);
                                break;
                            case R.id.rename:
                                itemClick.rename(position);
                                // After the helper handles the rename, the name is re-read from
                                // the list entry and all rows are redrawn.
                                finalHolder.txtName.setText(lstOffice.get(position).getName());
                                notifyDataSetChanged();
                                break;
                            case R.id.send:
                                itemClick.send(position);
                                break;
                        }
                        // Returning true marks the click as handled for every menu id, including
                        // ids that match no case.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        return convertView;
    }


    /**
     * Per-row cache of the name, date, file icon and overflow image views.
     */
    public class Holder {
        TextView txtName, txtDate;
        ImageView imgIcon, imgItem;
    }


}
