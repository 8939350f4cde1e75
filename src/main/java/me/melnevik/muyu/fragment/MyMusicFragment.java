package me.melnevik.muyu.fragment;

import android.widget.AdapterView;
import android.view.View;

import java.util.List;

import me.melnevik.muyu.model.Music;
import me.melnevik.muyu.sqlite.DbManager;

/**
 * Page 2: the lessons kept in the music folder. A tap plays them; the drawer deletes them.
 */
public class MyMusicFragment extends LocalMusicFragment {

    @Override
    protected List<Music> loadList() {
        return DbManager.getInstance().getDownList();
    }

    @Override
    protected String emptyText() {
        return "还没有下载的课程";
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
