/*
 * Fills the quiz screen with one question once modules arrive. Construction shows a progress bar
 * at once. networkFinishCallBack later hands the list to hideLoading, which fills the views from
 * the last module, shows an image for text-less questions, and then hides the bar.
 */
package app.tellaria.ok.operations;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.tellaria.ok.R;
import app.tellaria.ok.api.NetworkFinishListener;
import app.tellaria.ok.models.Module;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.zalvivan.mdetect.Rabbit;

public class Loading implements NetworkFinishListener {

    Context context;
    TextView tvQu;
    RadioButton rad1,rad2,rad3,radAns;
    /**
     * When false, all displayed text is passed through Rabbit.uni2zg before being set.
     */
    boolean isUnicode;
    ProgressBarHandler mProgressBarHandler;
    ImageView img;


    public Loading(Context context,TextView tvQu,RadioButton rad1,RadioButton rad2,RadioButton rad3,RadioButton radAns,boolean isUnicode,
    ImageView img){
        this.context=context;
        this.tvQu=tvQu;
        this.rad1=rad1;
        this.rad2=rad2;
        this.rad3=rad3;
        this.radAns=radAns;
        this.isUnicode=isUnicode;
        this.img=img;
        mProgressBarHandler = new ProgressBarHandler(context);
        mProgressBarHandler.show();
    }


    public void hideLoading(List<Module> modules){
        // Only the last module is shown: for five modules count is 4. An empty list gives -1, and
        // get throws before the progress bar is hidden.
        int count=modules.size()-1;
        List<String> choice=new ArrayList<>();
        choice.add(modules.get(count).get_choice1());
        choice.add(modules.get(count).get_choice2());
        choice.add(modules.get(count).get_choice3());
        // Shuffling changes which of rad1 to rad3 gets each choice; the answer is not in this
        // list, so it always goes to radAns.
        Collections.shuffle(choice);
        if(modules.get(count).get_question().equals("")){
            img.setVisibility(View.VISIBLE);
            Log.e("Here quest is space","Ok");
            // Picasso shows the loading drawable until the image arrives and the error drawable if
            // it fails, scaled and cropped to 180 by 180.
            Picasso.with(context)
                    .load(modules.get(count).get_imgUrl())
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.error)
                    .resize(180,180)
                    .centerCrop()
                    .into(img);
        }else img.setVisibility(View.GONE);
        if(isUnicode){
            tvQu.setText(modules.get(count).get_question());
            rad1.setText(choice.get(0));
            rad2.setText(choice.get(1));
            rad3.setText(choice.get(2));
            radAns.setText(modules.get(count).get_answer());
        }else{
            tvQu.setText(Rabbit.uni2zg(modules.get(count).get_question()));
            rad1.setText(Rabbit.uni2zg(choice.get(0)));
            rad2.setText(Rabbit.uni2zg(choice.get(1)));
            rad3.setText(Rabbit.uni2zg(choice.get(2)));
            radAns.setText(Rabbit.uni2zg(modules.get(count).get_answer()));
        }
        mProgressBarHandler.hide();
    }

    @Override
    public void networkFinishCallBack(List<Module> modules) {
        hideLoading(modules);
    }
}
