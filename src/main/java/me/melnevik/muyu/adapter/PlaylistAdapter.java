/*
 * Adapts a list of SongListInfo to item_playlist rows, setting the name and count text of each.
 * The list is held by reference, so changes the owner makes appear after notifyDataSetChanged.
 * Subclasses reuse getCount, getItem and getItemId and override getView.
 */
package me.melnevik.muyu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.model.SongListInfo;

/** Season rows: the season's name and its lesson count. */
public class PlaylistAdapter extends BaseAdapter {
    private final List<SongListInfo> mData;

    public PlaylistAdapter(List<SongListInfo> data) {
        // Not copied: the caller's list is the data.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SongListInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled view to offer.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
        }
        SongListInfo info = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.season_info);
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(info.lesson_info);
        return convertView;
    }
}
