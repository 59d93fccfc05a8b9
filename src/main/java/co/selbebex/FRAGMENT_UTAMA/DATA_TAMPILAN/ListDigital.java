/*
 * Holds one digital product. The id, name and price are fixed at construction, while caption,
 * input type and hidden flag start as null, 0 and false until set.
 */
package co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN;

/**
 * A digital product. A list of them orders itself by price, lowest first.
 */
public class ListDigital implements Comparable<ListDigital> {
    private String id_barang;
    private String nama_barang;
    private String harga_barang;
    private String caption;
    private int tipe_input;
    private boolean hide;

    public ListDigital(String id_barang, String nama_barang, String harga_barang) {
        this.id_barang = id_barang;
        this.nama_barang = nama_barang;
        this.harga_barang = harga_barang;
    }

    /**
     * Reads the price text as a long. A null price, or text that is not a plain long such as
     * "12.000", counts as 0, so "12.000" sorts before "5000".
     */
    private long getHarga() {
        try {
            return Long.parseLong(harga_barang.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int compareTo(ListDigital other) {
        // Long.compare cannot overflow the way subtracting two large prices could.
        return Long.compare(getHarga(), other.getHarga());
    }

    public String getId_barang() {
        return id_barang;
    }

    public String getNama_barang() {
        return nama_barang;
    }

    public String getHarga_barang() {
        return harga_barang;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getTipeInput() {
        return tipe_input;
    }

    public void setTipeInput(int tipe_input) {
        this.tipe_input = tipe_input;
    }

    public boolean getHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
