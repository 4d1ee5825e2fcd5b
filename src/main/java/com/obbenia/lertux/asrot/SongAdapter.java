package com.obbenia.lertux.asrot;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List adapter over main.dataparse that binds each song's id, title, artist and lyrics link into
 * an a_hosting row.
 */
public class SongAdapter extends BaseAdapter {
    //kita mendeklarasikan sebuah font dengan format .ttf, dan memasukkannya ke dalam folder asset
    //untuk menjadi font utama di aplikasi kita
    private static final String FONT = "Roboto-Bold.ttf",FONTA = "Roboto-Light.ttf";
    private Context mContext;
    /**
     * Provides the data list and the context used for inflating rows and loading fonts.
     */
    SongListActivity main;

    //contruktor
    public SongAdapter(SongListActivity main) {
        //inisialisasi variabel main
        this.main = main;
    }

    //untuk mengetahui berapa jumlah data pada list, kita gunakan fungsi dibawah
    //kita gunakan variabel dataparse dari SongListActivity
    @Override
    public int getCount() {
        // The row count follows main.dataparse, so notifyDataSetChanged must be called after that
        // list changes.
        return main.dataparse.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the data object; callers must look up main.dataparse
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever dataparse is reordered or cleared.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        //siapkan variabel view holder yang sudah kita definisikan sebelumnya
        SongAdapter.ViewHolderItem viewHolder = new SongAdapter.ViewHolderItem();
        //jika view belum dibuat maka kita akan buat view yang merupakan design
        //dari design item list kita
        //desain ini berada di a_hosting
        if(view == null){
            //inisiasi object inflater
            LayoutInflater inflater= (LayoutInflater) main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //kita buat view dengan memanggil a_hosting.xml
            view =inflater.inflate(R.layout.a_hosting, null);
            //mapping item dari layout xml dari a_hosting.xml ke variabel viewHolder
            viewHolder.id=view.findViewById(R.id.id2);
            // These lookups run only for a newly inflated row; recycled rows reuse the holder
            // stored in the tag.
            viewHolder.judul=view.findViewById(R.id.judul2);
            viewHolder.artis=view.findViewById(R.id.artis2);
            viewHolder.lirik=view.findViewById(R.id.lirik2);
            viewHolder.ImageList=view.findViewById(R.id.imageView);
            //lalu kita simpan viewHolder sebagai tag dari view
            view.setTag(viewHolder);
        }else{
            //jika sudah ada kita tinggal panggil view tinggal ganti isinya saja
            viewHolder = (ViewHolderItem) view.getTag();
        }
        //sampai sini, view sudah dipanggil, dan sekarang saatnya kita
        //setting isi dari view tersebut
        viewHolder.id.setText(main.dataparse.get(position).id);
        viewHolder.judul.setText(main.dataparse.get(position).judul);
        // Prefixes the artist with a music note character.
        viewHolder.artis.setText("\u266b "+main.dataparse.get(position).artis);
        viewHolder.lirik.setText(main.dataparse.get(position).lirik);
        // A new Typeface is loaded from assets on every bind, including for recycled rows.
        viewHolder.judul.setTypeface(Typeface.createFromAsset(main.getAssets(), FONT));
        viewHolder.artis.setTypeface(Typeface.createFromAsset(main.getAssets(), FONTA));
        //setelah setting isi kita kembalikan view
        return view;
    }

    //Jika sudah selesai laku deklarasikan kelas viewholder seperti ini
    static class ViewHolderItem {
        /**
         * Each field maps to one view in a_hosting; ImageList is looked up but not set in getView.
         */
        TextView id;
        TextView judul;
        TextView artis;
        TextView lirik;
        ImageView ImageList;
    }
}
