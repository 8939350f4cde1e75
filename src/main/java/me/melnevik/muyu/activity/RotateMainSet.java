/*
 * Shows the settings dialog for the bead screen, with 33 option labels in five groups: step (0–4),
 * time limit (5–9), sound (10–19), background (20–29) and text (30–32). dialogShow first reloads
 * the stored choices through initSetData and marks the current option of each group green.
 * Clicking a label greys its group, marks the label, saves the choice to preferences and, for
 * every group except the first, passes it straight to the RotateMainActivity held in rotateC.
 * rotateC must be set before dialogShow runs, because both the highlighting and the clicks use it.
 */
package me.melnevik.muyu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import me.melnevik.muyu.R;
import me.melnevik.muyu.sqlite.Common;

//数据设置模块
public class RotateMainSet {

    public RotateMainActivity rotateC;

    double[] ds=new double[]{0.5,1,1.5,2,2.5};
    /**
     * Minutes for each time-limit option, in the same order the activity uses to turn a stored
     * index into milliseconds.
     */
    int[] iset=new int[]{60,5,10,20,30};
    int[] srcid=new int[]{R.drawable.my_main_0,
            R.drawable.my_main_1,R.drawable.my_main_2
            ,R.drawable.my_main_3,R.drawable.my_main_4};

    int ijg=0;
    int iexp=0;
    int iexpsum=0;
    int isrcid=0;
    int iswenanid=0;

    /**
     * Reloads the stored indexes each time the dialog opens; each preference must hold a numeric
     * string, because the values are parsed as integers.
     */
    public void initSetData(Context context){
        String sjg=Common.ReadSP(context,"rotijg","rotijgv");
        String sexp=Common.ReadSP(context,"rotiexp","rotiexpv");
        String ssrc=Common.ReadSP(context,"rotisrc","rotisrcv");

        Common.ReadSP(context,"rotisound","rotisoundv");
        //文案
        String swenan=Common.ReadSP(context,"rottxt","rottxtv");

        ijg= Integer.valueOf(sjg);
        this.iexp=Integer.valueOf(sexp);
        isrcid= Integer.valueOf(ssrc);

        iswenanid= Integer.valueOf(swenan);

    }

    public void dialogShow(Context context){

        this.initSetData(context);
        LayoutInflater factory = LayoutInflater.from(context);
        final View v = factory.inflate(R.layout.dialog_setrotate_style, null); // 这里必须是final的
        // A label's position in this array is its option number: the group is chosen by range, and
        // the choice within the group is the position minus the group's start.
        final int[] ids=new int[]{R.id.yb1,R.id.yb2,R.id.yb3,R.id.yb4,R.id.yb5,R.id.yb6,R.id.yb7,R.id.yb8,R.id.yb9,R.id.yb10
                ,R.id.sound0,R.id.sound1,R.id.sound2,R.id.sound3,R.id.sound4,R.id.sound5,R.id.sound6,R.id.sound7,R.id.sound8,R.id.sound9
                ,R.id.ground0,R.id.ground1,R.id.ground2,R.id.ground3,R.id.ground4,R.id.ground5,R.id.ground6,R.id.ground7,R.id.ground8,R.id.ground9
                ,R.id.wenan1,R.id.wenan2,R.id.wenan3};

        // The OK button does nothing, because every click saves and applies its change at once;
        // the dialog is shown before the loop, which still reaches the labels through v.
        new AlertDialog.Builder(context).setView(v)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();



        for(int i=0;i<ids.length;i++){
            TextView yb= v.findViewById(ids[i]);
            // The tag carries the array position to the click handler, which reads it back to find
            // the group and the choice.
            yb.setTag(i);
            yb.setTextColor(Color.GRAY);

            if(i>=0&&i<=4) {//进度
                if(i==ijg) {
                    yb.setTextColor(Color.GREEN);
                }
            }else if(i>4&&i<=9){//时间
                if(i-5==this.iexp) {
                    yb.setTextColor(Color.GREEN);
                }
            }else if(i>9&&i<=19){//声音
                // The current sound comes from the activity rather than from preferences, so it
                // matches what is actually playing.
                if(i-10==rotateC.indexSound) {
                    yb.setTextColor(Color.GREEN);
                }
            }else if(i>19&&i<=29){//背景
                if(i-20==isrcid) {
                    yb.setTextColor(Color.GREEN);
                }
            }else if(i>29&&i<=32){//文案
                if((i-30)==iswenanid) {
                    yb.setTextColor(Color.GREEN);
                }
            }



            yb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id= (int)view.getTag();
                    TextView txt=(TextView)view;
                    if(id>=0&&id<=4){
                        //清除
                        for(int k=0;k<=4;k++){
                            TextView tmpv=v.findViewById(ids[k]);
                            tmpv.setTextColor(Color.GRAY);
                        }
                        // 设置颜色
                        ijg=id;
                        txt.setTextColor(Color.GREEN);
                        Common.WriteSP(context,"rotijg","rotijgv",(ijg+""));

                    }
                    if(id>=5&&id<=9){
                        //选择
                        for(int k=5;k<=9;k++){
                            TextView tmpv=v.findViewById(ids[k]);
                            tmpv.setTextColor(Color.GRAY);
                        }
                        // For example, label 7 gives option 2, which is 10 minutes, or 600,000 ms,
                        // and that value replaces the activity's remaining time.
                        iexp=id-5;
                        Common.WriteSP(context,"rotiexp","rotiexpv",(iexp+""));

                        iexpsum=iset[iexp];//设置分钟数
                        iexpsum=iexpsum*60*1000;//时间--变成cong ms为单位
                        txt.setTextColor(Color.GREEN);
                        rotateC.changeExpire(iexpsum);

                    }
                    if(id>=10&&id<=19) {

                        for(int k=10;k<=19;k++){
                            TextView tmpv=v.findViewById(ids[k]);
                            tmpv.setTextColor(Color.GRAY);
                        }
                        txt.setTextColor(Color.GREEN);
                        int isound=id-10;
                        //存储
                        Common.WriteSP(context,"rotisound","rotisoundv",(isound+""));
                        rotateC.changeSound(isound);

                    }else if(id>19&&id<=29){
                        for(int k=20;k<=29;k++){
                            TextView tmpv=v.findViewById(ids[k]);
                            tmpv.setTextColor(Color.GRAY);
                        }
                        // For example, label 23 stores background 3, and rotateViewInit at once
                        // sets that image on every carousel child.
                        isrcid=id-20;
                        //存储
                        Common.WriteSP(context,"rotisrc","rotisrcv",(isrcid+""));

                        txt.setTextColor(Color.GREEN);
                        rotateC.rotateViewInit(isrcid);
                    }else if(id>29&&id<=32){
                        //文案选择
                        for(int k=30;k<=32;k++){
                            TextView tmpv=v.findViewById(ids[k]);
                            tmpv.setTextColor(Color.GRAY);
                        }

                        iswenanid=id-30;
                        //存储
                        Common.WriteSP(context,"rottxt","rottxtv",(iswenanid+""));

                        txt.setTextColor(Color.GREEN);
                        // Written straight into the activity's field, so the next animationText
                        // call follows the new text setting.
                        rotateC.iswenanid=iswenanid;

                    }
                }
            });
        }

    }




}
