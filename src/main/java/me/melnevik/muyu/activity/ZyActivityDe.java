/*
 * Casts a six-line hexagram on a background thread and shows the matching text from a bundled JSON
 * array. The thread reads and parses the asset into data, then zhouYi draws six random line values
 * (6 to 9), builds the primary pattern and the pattern after changing lines flip, and picks a text
 * by how many lines change. Results are left in shared fields (message, guaName, guaNameZhi,
 * sumBian), and a what==1 message to handler then fills the views on the main thread. The message
 * is sent even when loading or lookup throws, so the UI may show partial results.
 */
package me.melnevik.muyu.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sdkwrap.TTAD_SDK;
import me.melnevik.muyu.utils.binding.Bind;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZyActivityDe extends BaseActivity {

    @Bind(R.id.texttitle)
    private TextView textTitle;
    @Bind(R.id.texttitlebian)
    private TextView textTitlebian;
    @Bind(R.id.textcontent)
    private TextView textcontent;
    private ProgressDialog mProgressDialog;
    String guaName,guaNameZhi;
    /**
     * Raw draws as strings "6" to "9", one per line, filled once by zhouYi in line order.
     */
    ArrayList<String> benGua = new ArrayList<>();
    /**
     * Primary pattern: "1" for an odd draw (7 or 9), "0" for an even one (6 or 8).
     */
    ArrayList<String> drawBenGua = new ArrayList<>();
    /**
     * Changed pattern: equal to drawBenGua except at positions drawn as 6 or 9, which are flipped.
     */
    ArrayList<String> drawZhiGua = new ArrayList<>();
    /**
     * Positions (0 to 5, as strings) of changing lines in ascending order; buBianIndex holds the
     * remaining positions.
     */
    ArrayList<String> bianIndex = new ArrayList<>();
    ArrayList<String> buBianIndex = new ArrayList<>();
    Map<String,String> message = new HashMap<>();
    int sumBian = 0;
    JSONArray data;
    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity, and
     * messages run there.
     */
    public Handler handler = new Handler() {
        //接受子线程传递的数据
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mProgressDialog.cancel();
                Spanned spd = Html.fromHtml(message.get("content"));
                textcontent.setText(spd);
                String title = "主卦：" + guaName;
                textTitle.setText(title);
                String zhuGua = "变卦：" + guaNameZhi;
                textTitlebian.setText(zhuGua);
                // With no changing lines the changed pattern equals the primary one, so its title
                // is hidden.
                if (sumBian==0){
                    textTitlebian.setVisibility(View.GONE);
                }

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zy_de);
        initView();
        initList();
        new TTAD_SDK(this,"951590642");
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json;
                // Loaded through the class loader rather than AssetManager, so the path must
                // resolve as a classpath resource.
                try (InputStream input = getClass().getResourceAsStream("/assets/datazy.json")) {
                    byte[] bytes = InputStreamToByte(input);
                    // Decodes with the platform default charset, UTF-8 on Android.
                    json = new String(bytes);//解析json

                    data = new JSONArray(json);
                    zhouYi();
                }catch (Exception e){
                    e.printStackTrace(); }
                Message msg = new Message();
                msg.obj = "您已点击按钮，数据发生改变";
                msg.what = 1;
                handler.sendMessage(msg);

            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mProgressDialog.dismiss();
        super.onDestroy();
    }
    /**
     * Copies the stream one byte at a time until read returns -1; the caller closes the stream.
     */
    public byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }
    private void initView() {
    }
    private void initList() {

    }
    /**
     * Parity decides the line: 6 or 8 gives "0", 7 or 9 gives "1"; a non-numeric string throws
     * NumberFormatException.
     */
    String isYang(String i){
        if (Integer.valueOf(i)%2==0){
            return "0";
        }
        return "1";
    }

    /**
     * Returns the first entry whose yinYang array matches the list after spaces and commas are
     * stripped from both strings, e.g. [1, 0, 1, 1, 1, 1] becomes [101111]; this needs yinYang
     * items that serialize without quotes, such as numbers. Returns -1 when nothing matches.
     */
    int getGuaIndex(ArrayList<String> index){
        String value = null;
        int guaIndex = -1;
        for (int j = 0; j < data.length(); j++) {
            try {
                JSONObject obj = data.getJSONObject(j);
                value = obj.getJSONArray("yinYang").toString();
                if(index.toString().replace(" ","").replace(",","").equals(((value).replace(" ","")).replace(",",""))){

                        guaIndex = j;
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return guaIndex;
    }

    String getGuaName(ArrayList<String> index){
        String hexagramName = "";

        int gua = getGuaIndex(index);
        try {
            hexagramName = data.getJSONObject(gua).getString("guaName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hexagramName;

    }
    void zhouYi(){
        sumBian=0;
        for (int i = 0; i < 6; i++) {
            // Math.random() is in [0,1), so 6 + r*4 is in [6,10) and truncation gives 6, 7, 8 or 9
            // with equal chance.
            String temp = (int) (6 + Math.random() * 4) + "";//产生6,7,8，9
            benGua.add(temp);
        }
        for (int i = 0; i < benGua.size(); i++) {
            String value = benGua.get(i);
            String yinYang = isYang(value);
            drawBenGua.add(yinYang);

            int lineValue = Integer.valueOf(benGua.get(i));

            // Example: draws [7,8,9,6,7,7] give drawBenGua [1,0,1,0,1,1]; 9 at position 2 and 6 at
            // position 3 flip, so drawZhiGua is [1,0,0,1,1,1], bianIndex [2,3], sumBian 2.
            if (lineValue == 6 || lineValue==9) {
                //有变卦
                sumBian++;
                // isYang returns "0" or "1" unchanged, so this only tests whether yinYang is "0".
                if (isYang(yinYang).equals("0")){
                    drawZhiGua.add("1");
                }else
                    drawZhiGua.add("0");
                bianIndex.add(""+i);
            } else {
                drawZhiGua.add(yinYang);
                buBianIndex.add(""+i);
            }

        }

        // The number of changing lines picks the text: 0 uses the primary guaCi, 1 and 2 a primary
        // yaoCi, 3 both guaCi, 4 and 5 a changed-pattern yaoCi, 6 a special case.
        switch (sumBian){
            case 0:
                int benIndex = getGuaIndex(drawBenGua);

                    String guaci = null;
                    try {
                        guaci = data.getJSONObject(benIndex).getString("guaCi");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                message.put("content",guaci);

                break;
            case 1:
                int benIndexone = getGuaIndex(drawBenGua);
                JSONObject jsonObject = null;
                String yaoci = "";
                try {
                     jsonObject = data.getJSONObject(benIndexone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    yaoci = jsonObject.getJSONArray("yaoCi").getString(Integer.valueOf(bianIndex.get(0)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                message.put("content",yaoci);
                break;
            case 2:
                int benIndextwo = getGuaIndex(drawBenGua);
                String yaoci2 = "";
                try {
                    // With two changing lines the lower one, bianIndex.get(0), selects the line
                    // text; in the example above that is yaoCi[2].
                    yaoci2 = data.getJSONObject(benIndextwo).getJSONArray("yaoCi").getString(Integer.valueOf(bianIndex.get(0)));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                message.put("content",yaoci2);
                break;

            case 3:
                int benIndexthree = getGuaIndex(drawBenGua);
                String guaCi = null;
                String guaCiZhi = null;
                try {
                    String guaCiBen = data.getJSONObject(benIndexthree).getString("guaCi");

                    int zhiIndex = getGuaIndex(drawZhiGua);
                    guaCiZhi = data.getJSONObject(zhiIndex).getString("guaCi");
                    // Joined with <br> because the handler renders content through Html.fromHtml.
                    guaCi = "主卦:<br><br>" +guaCiBen +"<br><br>"+"变卦:<br><br>"  + guaCiZhi;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.put("content",guaCi);
                break;
            case 4:
                int bian = getGuaIndex(drawZhiGua);
                String ciyao = null;
                try {
                    // With four changing lines two stay fixed, and the upper one,
                    // buBianIndex.get(1), indexes the changed pattern's yaoCi.
                    ciyao = data.getJSONObject(bian).getJSONArray("yaoCi").getString(Integer.valueOf(buBianIndex.get(1)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                message.put("content",ciyao);
                break;
            case 5:
                int bianindex = getGuaIndex(drawZhiGua);
                String ciyaofive = "";
                try {
                    // With five changing lines exactly one stays fixed, and its position indexes
                    // the changed pattern's yaoCi.
                    ciyaofive = data.getJSONObject(bianindex).getJSONArray("yaoCi").getString(Integer.valueOf(buBianIndex.get(0)));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                message.put("content",ciyaofive);
                break;
            case 6:
                // All six changing and all yang reads item 6, the seventh yaoCi, of entry 0; all
                // yin uses entry 1 the same way. The data must hold those patterns at those
                // positions with at least seven yaoCi items.
                if(drawBenGua.toString().replace(" ","").replace(",","").equals("[111111]")){
                    String yaoci6=null;
                    try {
                        yaoci6 = data.getJSONObject(0).getJSONArray("yaoCi").getString(6);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.put("content",yaoci6);
                }else if(drawBenGua.toString().replace(" ","").replace(",","").equals("[000000]")) {
                    String yaoci6 = null;
                    try {
                        yaoci6 = data.getJSONObject(1).getJSONArray("yaoCi").getString(6);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.put("content", yaoci6);
                } else {
                    int biansix = getGuaIndex(drawZhiGua);
                    String ciyaosix = "";
                    try {
                        ciyaosix = data.getJSONObject(biansix).getString("guaCi");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.put("content", ciyaosix);
                }
                break;

        }

        // Names are looked up after the switch, so they are set for every case, including when the
        // content lookup threw.
        guaName = getGuaName(drawBenGua);
        guaNameZhi = getGuaName(drawZhiGua);
    }
}
