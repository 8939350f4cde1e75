/*
 * Heads the home list with a row of tool buttons and draws every other row through
 * PlaylistAdapter. Row 0 has its own layout and view type, so the list never recycles a season row
 * into it or the reverse. Each button passes its fixed code from MORE or WORDS to the listener set
 * with setOnMoreClickListener. Data item 0 is still counted, but its fields are not shown.
 */
package me.melnevik.muyu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.model.SongListInfo;

/**
 * The home list: row 0 holds the tool buttons, whose codes go to OnMoreClickListener; the other
 * rows are seasons, drawn as PlaylistAdapter draws them.
 */
public class PlaylistMainAdapter extends PlaylistAdapter {
    /** Buttons of row 0 and the onMoreClick code of each. */
    private static final int[][] MORE = {{R.id.tv_muyu, 0}, {R.id.tv_jingzuo, 100}, {R.id.tv_hongzhong, 200},
            {R.id.tv_chanhui, 102}, {R.id.tv_huixiang, 202}, {R.id.tv_qifu, 2},
            {R.id.tv_fo_calendar, -9899}, {R.id.tv_huangli, -9799}, {R.id.tv_jingshu, -9999}};
    /** Buttons of row 0 and the onWordsClick code of each. */
    private static final int[][] WORDS = {{R.id.tv_yijing, 0}, {R.id.tv_bazi_huangli, 1}, {R.id.tv_bazi, 2}};
    private OnMoreClickListener mListener;

    public PlaylistMainAdapter(List<SongListInfo> data) {
        super(data);
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep the recycled views of the head row and the season rows apart.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions 1 and up use PlaylistAdapter's row, which reads the data at the same position.
        if (position != 0) {
            return super.getView(position, convertView, parent);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_head, parent, false);
        }
        // Handlers are set each time the head row is drawn and read mListener at click time, so a
        // listener set later still receives the clicks.
        for (final int[] button : MORE) {
            convertView.findViewById(button[0]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // e.g. tapping tv_hongzhong calls onMoreClick(200).
                    if (mListener != null) mListener.onMoreClick(button[1]);
                }
            });
        }
        for (final int[] button : WORDS) {
            convertView.findViewById(button[0]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onWordsClick(button[1]);
                }
            });
        }
        return convertView;
    }
}
