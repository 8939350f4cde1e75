/*
 * Searches lesson names in DbManager when the search text is tapped, and lists each match as its
 * season title and lesson name. mResults and the adapter's labels are rebuilt together, so a row
 * position indexes the matching lesson. A row tap hands a copy of the results to PlayService,
 * starting at that position.
 */
package me.melnevik.muyu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
 * Finds lessons by name; a tap plays the results from there.
 */
public class SearchMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.et_search)
    private EditText etSearch;
    @Bind(R.id.tv_search)
    private TextView tvSearch;
    @Bind(R.id.lv_search_music_list)
    private ListView lvSearch;

    /**
     * Kept in the same order as the adapter's rows.
     */
    private final List<Music> mResults = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music);
        setTitle("搜索");
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvSearch.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString().trim());
            }
        });
        lvSearch.setOnItemClickListener(this);
    }

    private void search(String keyword) {
        if (keyword.isEmpty()) {
            ToastUtils.show("请输入关键字");
            return;
        }
        // Both lists are cleared before refilling, so a new search replaces the old results rather
        // than adding to them.
        mResults.clear();
        mResults.addAll(DbManager.getInstance().search(keyword));
        mAdapter.clear();
        for (Music music : mResults) {
            // e.g. a lesson of season 12 shows as URL_SDK.getTitle(12) + " · " + its name.
            mAdapter.add(URL_SDK.getTitle(music.season) + " · " + music.lesson_name);
        }
        // The list is already cleared by now, so an empty search also removes the previous
        // results.
        if (mResults.isEmpty()) {
            ToastUtils.show("没有找到相关课程");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A copy is passed, so a later search, which clears mResults, leaves the list PlayService
        // received unchanged.
        getPlayService().play(new ArrayList<>(mResults), position);
    }
}
