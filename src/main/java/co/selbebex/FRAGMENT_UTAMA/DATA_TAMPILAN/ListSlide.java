/*
 * Holds one slide's id, image URL, target and type strings, all fixed at construction; only the
 * last three can be read back.
 */
package co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN;

public class ListSlide {
    private String id_slide;
    private String url_gambar;
    private String tujuan;
    private String tipe;

    public ListSlide(String id_slide, String url_gambar, String tujuan, String tipe) {
        this.id_slide = id_slide;
        this.url_gambar = url_gambar;
        this.tujuan = tujuan;
        this.tipe = tipe;
    }

    public String getUrl_gambar() {
        return url_gambar;
    }

    public String getTujuan() {
        return tujuan;
    }

    public String getTipe() {
        return tipe;
    }
}
