package com.obbenia.lertux.asrot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * List adapter over main.dataparse that binds each track's title, duration, type and urls into an
 * a_cloud row.
 */
public class TrackAdapter extends BaseAdapter {
    /**
     * Both font files must exist in assets. They are loaded again on every bind.
     */
    private static final String FONT = "Roboto-Bold.ttf",FONTA = "Roboto-Light.ttf";
    private String trackType;
    private Context mContext;
    private SearchActivity main;

    /**
     * main supplies dataparse, the assets and the inflater service.
     */
    public TrackAdapter(SearchActivity main) {
        this.main = main;
    }

    //kita gunakan variabel dataparse dari SearchActivity
    @Override
    public int getCount() {
        return main.dataparse.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so they do not stay with an entry when dataparse changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        //siapkan variabel view holder yang sudah kita definisikan sebelumnya
        TrackAdapter.ViewHolderItem viewHolder = new TrackAdapter.ViewHolderItem();
        if(view == null){
            //kita buat view dengan memanggil a_cloud.xml
            LayoutInflater inflater= (LayoutInflater) main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout params on a_cloud's root are not applied.
            view =inflater.inflate(R.layout.a_cloud, null);
            //mapping item dari layout xml dari a_cloud.xml ke variabel viewHolder
            viewHolder.title=view.findViewById(R.id.i_title);
            viewHolder.duration=view.findViewById(R.id.i_duration);
            viewHolder.track_type=view.findViewById(R.id.i_size);
            viewHolder.artwork_url=view.findViewById(R.id.i_imgs);
            viewHolder.id=view.findViewById(R.id.i_url);
            viewHolder.ImageList=view.findViewById(R.id.i_image);
            // The tag keeps the holder, so recycled rows skip the findViewById lookups.
            view.setTag(viewHolder);
        }else{
            //jika sudah ada kita tinggal panggil view tinggal ganti isinya saja
            viewHolder = (ViewHolderItem) view.getTag();
        }
        // duration is read as milliseconds and shown as minutes and seconds, e.g. "215000" becomes
        // "03:35", in UTC so that the device's time zone adds no offset. Minutes wrap after an hour,
        // so 3900000 shows "05:00", and a non-numeric string makes parseLong throw.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat minSec = new SimpleDateFormat("mm:ss");
        minSec.setTimeZone(TimeZone.getTimeZone("UTC"));
        String getMSDate = minSec.format(new Date(Long.parseLong(main.dataparse.get(position).duration)));
        // track_type must not be a Java null, since the check below calls equals on it.
        trackType = main.dataparse.get(position).track_type;
        // An empty or literal "null" track type is replaced by a generic label, so the row never
        // shows the word null.
        if(trackType.equals("null") || trackType.equals("") ){trackType="original/cover/remix";}
        viewHolder.title.setText(main.dataparse.get(position).title);
        viewHolder.title.setTypeface(Typeface.createFromAsset(main.getAssets(), FONT));
        viewHolder.artwork_url.setText(main.dataparse.get(position).artwork_url);
        // The track id is an int, so it is converted to text before display.
        viewHolder.id.setText(String.valueOf(main.dataparse.get(position).id));
        viewHolder.duration.setText("\u266b "+getMSDate);
        viewHolder.duration.setTypeface(Typeface.createFromAsset(main.getAssets(), FONTA));
        viewHolder.track_type.setText("\u2756 "+trackType);
        viewHolder.track_type.setTypeface(Typeface.createFromAsset(main.getAssets(), FONTA));
        //setelah setting isi kita kembalikan view
        return view;
    }

    //Jika sudah selesai laku deklarasikan kelas viewholder seperti ini
    private static class ViewHolderItem {
        TextView title,artwork_url,id,duration,track_type;
        ImageView ImageList;
    }
}
