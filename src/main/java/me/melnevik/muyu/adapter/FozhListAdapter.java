/*
 * Draws mantra rows with its own item_fozh layout and reuses PlaylistAdapter's data handling; each
 * row shows season_info, lesson_info and lesson_name of one SongListInfo.
 */
package me.melnevik.muyu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.model.SongListInfo;

/** Mantra rows: the name, the mantra and its explanation. */
public class FozhListAdapter extends PlaylistAdapter {
    public FozhListAdapter(List<SongListInfo> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fozh, parent, false);
        }
        // getItem comes from PlaylistAdapter, so the count and positions match that adapter's
        // data.
        SongListInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.season_info);
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(info.lesson_info);
        ((TextView) convertView.findViewById(R.id.tv_result)).setText(info.lesson_name);
        return convertView;
    }
}
