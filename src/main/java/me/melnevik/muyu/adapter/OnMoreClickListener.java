package me.melnevik.muyu.adapter;

/**
 * Buttons inside a list row: each reports its code.
 */
public interface OnMoreClickListener {
    void onMoreClick(int position);

    void onWordsClick(int position);
}
