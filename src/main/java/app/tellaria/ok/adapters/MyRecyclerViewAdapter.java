/*
 * Binds a list of Title objects to row_title rows, showing the id as text and the name either as
 * stored or passed through Rabbit.zg2uni when MDetect reports Unicode rendering. Taps and long
 * presses on a row go through the holder to one optional MyClickListener, with the holder's
 * adapter position. MDetect is initialised in the constructor, so the Unicode check in
 * onBindViewHolder relies on that having run first.
 */
package app.tellaria.ok.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.tellaria.ok.R;
import app.tellaria.ok.models.Title;

import java.util.ArrayList;

import me.zalvivan.mdetect.MDetect;
import me.zalvivan.mdetect.Rabbit;

/**
 * Lists the titles, one row each with the title's id and its name. The names are stored in
 * Zawgyi, so a Unicode-rendering device gets them converted.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.TitleHolder> {

    /**
     * Kept by reference, not copied: getItemCount and binding both read this same list.
     */
    private final ArrayList<Title> titles;
    private final Context context;
    /**
     * May stay null; both holder handlers check it and then do nothing.
     */
    private MyClickListener myClickListener;

    public interface MyClickListener {
        void onItemClick(int position, View v);

        void onLongerClick(int position, View v);
    }

    public class TitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tvId, tvTitle;

        TitleHolder(View itemView) {
            super(itemView);
            tvId = itemView.findViewById(R.id.tvId);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myClickListener != null) {
                // Passes the holder's current adapter position, e.g. 2 for the third row.
                myClickListener.onItemClick(getAdapterPosition(), v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (myClickListener != null) {
                myClickListener.onLongerClick(getAdapterPosition(), v);
            }
            // Returning true consumes the long press, so no plain click fires after it.
            return true;
        }
    }

    public MyRecyclerViewAdapter(ArrayList<Title> titles, Context context) {
        this.titles = titles;
        this.context = context;
        MDetect.INSTANCE.init(context);
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.row_title, parent, false);
        return new TitleHolder(view);
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, int position) {
        Title title = titles.get(position);
        // The int goes through String.valueOf because setText(int) would treat it as a string
        // resource id.
        holder.tvId.setText(String.valueOf(title.getId()));
        if (MDetect.INSTANCE.isUnicode()) {
            holder.tvTitle.setText(Rabbit.zg2uni(title.getTitle()));
        } else {
            holder.tvTitle.setText(title.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
