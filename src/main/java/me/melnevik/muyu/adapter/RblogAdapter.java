/*
 * Shows BlogInfo posts in item_blog rows and forwards the two row buttons to an
 * OnMoreClickListener with the row's position. The listener is read at click time and may be null,
 * in which case taps do nothing. Each getView call sets fresh handlers, so a recycled row reports
 * its new position.
 */
package me.melnevik.muyu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.model.BlogInfo;

/**
 * Blog rows: name line, text and votes. The vote button reports onMoreClick, the delete button
 * (in my list only) onWordsClick, each with the row's position.
 */
public class RblogAdapter extends BaseAdapter {
    private final List<BlogInfo> mData;
    private OnMoreClickListener mListener;

    public RblogAdapter(List<BlogInfo> data) {
        mData = data;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BlogInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blog, parent, false);
        }
        BlogInfo info = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_blog_name)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.tv_blog_content)).setText(info.content);
        TextView up = convertView.findViewById(R.id.tv_blog_up);
        // e.g. up of 7 shows "随喜 7".
        up.setText("随喜 " + info.up);
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onMoreClick(position);
            }
        });
        TextView delete = convertView.findViewById(R.id.tv_blog_delete);
        // Only posts with fromType 4 show the delete button; any other value hides it and frees
        // its space (GONE).
        delete.setVisibility(info.fromType == 4 ? View.VISIBLE : View.GONE);
        // The handler is set even when the button is hidden, because a recycled view may later
        // show it.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onWordsClick(position);
            }
        });
        return convertView;
    }
}
