/*
 * Lists the numbered pictures of one gallery and hands the tapped row to ViewPagerActivity.
 * onCreate reads the gallery position and name from the intent and builds one label per picture
 * from GALLERY_SIZES. The click handler passes on the row position, the label count, the label
 * list and a folder path built from PATH and the gallery number.
 */
package me.melnevik.muyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import me.melnevik.muyu.R;
import me.melnevik.muyu.utils.binding.Bind;

/**
 * The pictures of one gallery ("music_list_type" is its position, "title" its name); a tap opens
 * them full screen from there.
 */
public class OnlineFoDetailMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /** Pictures in each gallery, in the order of OnlineFoMusicActivity's list. */
    static final int[] GALLERY_SIZES = {89, 7, 80, 9, 3, 3, 12};
    static final String PATH = "http://www.apphost.example/adres/fo/";

    @Bind(R.id.lv_online_music_list)
    private ListView lvPictures;

    private int mGallery;
    private final ArrayList<String> mTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_music);
        // The default 0 opens the first gallery; a position at or past GALLERY_SIZES.length throws
        // ArrayIndexOutOfBoundsException in the loop below.
        mGallery = getIntent().getIntExtra("music_list_type", 0);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        // Labels are numbered from 1, e.g. position 3 (size 9) gives "title 第1幅" up to "title
        // 第9幅".
        for (int i = 0; i < GALLERY_SIZES[mGallery]; i++) {
            mTitles.add(title + " 第" + (i + 1) + "幅");
        }
        lvPictures.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mTitles));
    }

    @Override
    protected void setListener() {
        lvPictures.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ViewPagerActivity.class);
        intent.putExtra("music_list_type", position);
        intent.putExtra("lenth", mTitles.size());
        intent.putStringArrayListExtra("LIST_KEYk", mTitles);
        // Folders are numbered from 1, so gallery position 0 maps to PATH + "1/".
        intent.putExtra("pathimg", PATH + (mGallery + 1) + "/");
        startActivity(intent);
    }
}
