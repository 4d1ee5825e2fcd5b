package com.obbenia.lertux.asrot;

//kita buat kelas / class untuk menentukan data item yang digunakan di list ini
public class Song {
    //data berupa variabel yang isinya isi dari list tersebut
    public String id;
    /**
     * One lyrics list entry as bound by SongAdapter; all fields are shown as plain text.
     */
    public String judul;
    public String artis;
    /**
     * Shown as plain text in a row's lirik2 view.
     */
    public String lirik;
}
