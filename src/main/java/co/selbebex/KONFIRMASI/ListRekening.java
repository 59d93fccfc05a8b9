package co.selbebex.KONFIRMASI;

/**
 * A bank account the spinner lists: its name and its picture's address.
 */
public class ListRekening {
    private String nama_rekening;
    private String url_gambar_rek;

    public ListRekening(String nama_rekening, String url_gambar_rek) {
        this.nama_rekening = nama_rekening;
        this.url_gambar_rek = url_gambar_rek;
    }

    public String getNama_rekening() {
        return nama_rekening;
    }

    public String getUrl_gambar_rek() {
        return url_gambar_rek;
    }
}
