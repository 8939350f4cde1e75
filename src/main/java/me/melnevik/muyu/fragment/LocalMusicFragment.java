/*
 * Shows a list of lessons as rows of season title and lesson name, with the row of the lesson the
 * play service is playing marked. loadList and emptyText are the hooks a subclass overrides to
 * change the source and the empty hint. onMusicListUpdate rebuilds mMusicList and the adapter from
 * loadList, then calls onItemPlay to mark the current row again. The adapter is created in
 * onActivityCreated after the base class has bound the views, so both public refresh methods
 * return early until then. A tap hands a copy of the list to the play service, and a long press
 * clears the favourite flag and reloads.
 */
package me.melnevik.muyu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.muyu.R;
import me.melnevik.muyu.model.Music;
import me.melnevik.muyu.sdkwrap.URL_SDK;
import me.melnevik.muyu.sqlite.DbManager;
import me.melnevik.muyu.utils.ToastUtils;
import me.melnevik.muyu.utils.binding.Bind;

/**
 * Page 1: the favourites. A tap plays the list from that lesson; a long press removes it.
 */
public class LocalMusicFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @Bind(R.id.lv_local_music)
    protected ListView lvLocalMusic;
    @Bind(R.id.tv_empty)
    protected TextView tvEmpty;

    /**
     * Kept parallel to the adapter rows: index i here is row i, which onItemPlay, onItemClick and
     * onItemLongClick rely on.
     */
    protected final List<Music> mMusicList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_music, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The super call binds lvLocalMusic and tvEmpty and sets the listeners, so it has to run
        // before those views are used below.
        super.onActivityCreated(savedInstanceState);
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, new ArrayList<String>());
        lvLocalMusic.setAdapter(mAdapter);
        // Single choice mode keeps at most one row checked, so each setItemChecked in onItemPlay
        // replaces the earlier mark.
        lvLocalMusic.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        tvEmpty.setText(emptyText());
        onMusicListUpdate();
    }

    @Override
    protected void setListener() {
        lvLocalMusic.setOnItemClickListener(this);
        lvLocalMusic.setOnItemLongClickListener(this);
    }

    protected List<Music> loadList() {
        return DbManager.getInstance().getLoveList();
    }

    protected String emptyText() {
        return "还没有收藏，在播放页点击“收藏”";
    }

    /** Reloads the list from the database. */
    public void onMusicListUpdate() {
        // There is no adapter before onActivityCreated, so a refresh that arrives earlier is
        // ignored.
        if (mAdapter == null) {
            return;
        }
        // Refilled in place, because the field is final and the row indexes must follow this list.
        mMusicList.clear();
        mMusicList.addAll(loadList());
        mAdapter.clear();
        for (Music music : mMusicList) {
            mAdapter.add(URL_SDK.getTitle(music.season) + " · " + music.lesson_name);
        }
        tvEmpty.setVisibility(mMusicList.isEmpty() ? View.VISIBLE : View.GONE);
        // The rows were rebuilt, so the mark of the playing lesson has to be set again.
        onItemPlay();
    }

    /** Marks the row of the lesson that plays now. */
    public void onItemPlay() {
        // The service may not be bound yet, in which case no row is marked.
        if (mAdapter == null || getPlayService() == null) {
            return;
        }
        Music playing = getPlayService().getPlayingMusic();
        // Cleared first, so that nothing stays marked when the playing lesson is not in this list.
        lvLocalMusic.clearChoices();
        for (int i = 0; playing != null && i < mMusicList.size(); i++) {
            Music music = mMusicList.get(i);
            // Matched by season and lesson number, not by object, because the playing Music can be
            // another instance of the same lesson.
            if (music.season == playing.season && music.lesson == playing.lesson) {
                lvLocalMusic.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A copy is passed, so the service copies it into its own history list, and later reloads
        // here don't change what next() walks; position is both the row and the list index.
        getPlayService().play(new ArrayList<>(mMusicList), position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DbManager.getInstance().setLove(mMusicList.get(position), false);
        ToastUtils.show("已取消收藏");
        onMusicListUpdate();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (lvLocalMusic != null) {
            // The key uses the runtime class name, so this class and MyMusicFragment save under
            // different keys.
            outState.putInt(getClass().getSimpleName() + "_position", lvLocalMusic.getFirstVisiblePosition());
        }
    }

    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (lvLocalMusic != null) {
            // getInt gives 0 when the key is missing, which scrolls to the top; savedInstanceState
            // must not be null.
            lvLocalMusic.setSelection(savedInstanceState.getInt(getClass().getSimpleName() + "_position"));
        }
    }
}
