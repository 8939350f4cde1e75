/*
 * Lets the user pick one named image from two parallel resource arrays, stores the choice and
 * returns it to the caller. Subclasses change the title, the arrays, the preference key and the
 * result code through the hook methods that onCreate and onItemClick read;
 * OnlineMusicActivityXiang is one. The stored value is 100 plus the row position.
 */
package me.melnevik.muyu.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sqlite.Common;
import me.melnevik.muyu.utils.binding.Bind;

/**
 * Picks the figure of the prayer screen: keeps 100 + its index under "qifufo"/"qifufokey" and
 * answers result 10 with it in the "qifufo" extra.
 */
public class OnlineMusicActivityQF extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.lv_online_music_list)
    private ListView lvPicker;

    private String[] mNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_music);
        setTitle(title());
        // names() and images() must match in length and order: row i shows name i with image i.
        mNames = getResources().getStringArray(names());
        final TypedArray images = getResources().obtainTypedArray(images());
        lvPicker.setAdapter(new ArrayAdapter<String>(this, R.layout.item_picker, R.id.tv_name, mNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((ImageView) view.findViewById(R.id.iv_image)).setImageResource(images.getResourceId(position, 0));
                return view;
            }
        });
    }

    @Override
    protected void setListener() {
        lvPicker.setOnItemClickListener(this);
    }

    /**
     * Hook overridden by subclasses; the defaults here serve the figure picker.
     */
    protected String title() {
        return "恭请菩萨";
    }

    protected int names() {
        return R.array.qifu_figures;
    }

    protected int images() {
        return R.array.qifu_figure_images;
    }

    /** The preference file and key, the result code and the extra of this picker. */
    protected String key() {
        return "qifufo";
    }

    protected int resultCode() {
        return 10;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // e.g. the third row (position 2) gives "102".
        String value = String.valueOf(100 + position);
        // The preference file is key() and the entry is key() + "key", e.g. "qifufo" and
        // "qifufokey".
        Common.WriteSP(this, key(), key() + "key", value);
        // The same string goes back under the extra named key(), with resultCode() as the result
        // code.
        setResult(resultCode(), new Intent().putExtra(key(), value));
        finish();
    }
}
