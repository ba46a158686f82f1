/*
 * Adapter that lists selectable scripts, showing title, use count, author and up to two preview
 * lines of each script's content. The row whose srt_id equals usedsrtid has all of its text views
 * put in the pressed state, which marks it as the script in use. refresh replaces both the list
 * and the used id and then redraws. Views are recycled through a plain ViewHolder filled by
 * findViewById once per inflated row.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.ScriptItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SwitchScriptAdapter extends BaseAdapter {

    private ArrayList<ScriptItem> items = new ArrayList<ScriptItem>();
    private Context mContext;
    private String usedsrtid;

    public SwitchScriptAdapter(Context context, ArrayList<ScriptItem> scriptItems,String usedsrtid) {
        mContext = context;
        this.items = scriptItems;
        this.usedsrtid = usedsrtid;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the passed list show
     * on the next redraw.
     */
    public void refresh(ArrayList<ScriptItem> items,String  usedsrtid) {
        this.items = items;
        this.usedsrtid = usedsrtid;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.switch_script_item, null);
            viewHolder=new ViewHolder();
            viewHolder.titleTv= (TextView) view.findViewById(R.id.titleTextView);
            viewHolder.countTv= (TextView) view.findViewById(R.id.count_textView);
            viewHolder.authorTv= (TextView) view.findViewById(R.id.author_textView);
            viewHolder.firstLineTv= (TextView) view.findViewById(R.id.firstLineTv);
            viewHolder.secondLineTv= (TextView) view.findViewById(R.id.secondLineTv);
            viewHolder.textView5= (TextView) view.findViewById(R.id.textView5);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }

        // Both preview lines start hidden on each bind, so a recycled row never shows lines left
        // over from another script.
        viewHolder.firstLineTv.setVisibility(View.GONE);
        viewHolder.secondLineTv.setVisibility(View.GONE);
        viewHolder.titleTv.setText(items.get(index).title);
        viewHolder.countTv.setText(items.get(index).use_count + "次");
        viewHolder.authorTv.setText(items.get(index).user_name);

        if (!TextUtils.isEmpty(items.get(index).content)) {
            // The first preview line is the text before the first newline, with each "》" turned
            // into " : ". For example, content "A》hi\nB》yo\n" gives "A : hi".
            String firstline = items.get(index).content.split("\\n")[0];
            if (firstline.contains("》")) {
                firstline = firstline.replace("》", " : ");
            }
            viewHolder.firstLineTv.setText(firstline);
            viewHolder.firstLineTv.setVisibility(View.VISIBLE);
            String secline = "";

            // DOTALL lets .+ run across newlines, so the pattern matches only when there is a
            // newline, then at least one character, then a later newline. That guarantees the
            // split below has an element at index 1.
            Pattern regex = Pattern.compile(
                    "\\n(.+)\\n",
                    Pattern.DOTALL);
            Matcher regexMatcher = regex
                    .matcher(items.get(index).content);
            // For "A》hi\nB》yo\n" the match succeeds and the second line is "B : yo". For "A\nB",
            // which has no later newline, the match fails and the second line stays hidden.
            if (regexMatcher.find()) {
                // The "》" check looks at the whole content, but replace on the line does nothing
                // when the line itself has none.
                if (items.get(index).content.contains("》")){
                    secline = items.get(index).content.split("\\n", -1)[1].replace("》", " : ");
                }else{
                    secline = items.get(index).content.split("\\n", -1)[1];
                }


                viewHolder.secondLineTv.setText(secline);
                viewHolder.secondLineTv.setVisibility(View.VISIBLE);
            }

        }

        // usedsrtid has to parse as a long once trimmed, because it is parsed again for every row.
        // Every row sets the pressed state either way, so a recycled view loses the marking of its
        // previous row.
        if (items.get(index).srt_id == Long.parseLong(usedsrtid.trim())) {
            Log.d("TAG", items.get(index).srt_id + " == " + Long.parseLong(usedsrtid.trim()));
            viewHolder.textView5.setPressed(true);
            viewHolder.titleTv.setPressed(true);
            viewHolder.countTv.setPressed(true);
            viewHolder.authorTv.setPressed(true);
            viewHolder.firstLineTv.setPressed(true);
            viewHolder.secondLineTv.setPressed(true);
        }else{
            viewHolder.textView5.setPressed(false);
            viewHolder.titleTv.setPressed(false);
            viewHolder.countTv.setPressed(false);
            viewHolder.authorTv.setPressed(false);
            viewHolder.firstLineTv.setPressed(false);
            viewHolder.secondLineTv.setPressed(false);
        }

        return view;
    }



    /**
     * Holds the six text views found once when a row is inflated, and is stored as the row's tag.
     */
    public static class ViewHolder{
        TextView titleTv;
        TextView countTv;
        TextView authorTv;
        TextView firstLineTv;
        TextView secondLineTv;
        TextView textView5;
    }

}
