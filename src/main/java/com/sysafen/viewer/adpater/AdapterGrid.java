/*
 * Fills a grid with fixed tiles, each pairing the label at name[i] with the drawable at the same
 * index in resID. The count comes from the name array, so the labels and drawables must line up by
 * index.
 */
package com.sysafen.viewer.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysafen.viewer.R;

public class AdapterGrid extends BaseAdapter {
    private String[] name;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Tiles map by index: position 0 gets pdf, position 2 gets docx, and so on. With nine
     * drawables, a name array longer than nine throws ArrayIndexOutOfBoundsException at position
     * 9.
     */
    private int[] resID = {R.drawable.pdf, R.drawable.xlxs, R.drawable.docx, R.drawable.pptx, R.drawable.epub, R.drawable.txt, R.drawable.html, R.drawable.icon_app, R.drawable.logo_scanner};

    public AdapterGrid(String[] name, Context context) {
        this.name = name;
        this.context = context;
        inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return name.length;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A new tile view is inflated and its views are cached in the tag; recycled views reuse
        // that Holder.
        if (view == null) {
            view = inflater.inflate(R.layout.file_item, null);
            holder = new Holder();
            holder.imgIcon = (ImageView) view.findViewById(R.id.imgFile);
            holder.txtName = (TextView) view.findViewById(R.id.txtPath);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Calling toString on a String returns the same text.
        holder.txtName.setText(name[i].toString());
        holder.imgIcon.setImageResource(resID[i]);
        return view;
    }

    public class Holder {
        ImageView imgIcon;
        TextView txtName;
    }
}
