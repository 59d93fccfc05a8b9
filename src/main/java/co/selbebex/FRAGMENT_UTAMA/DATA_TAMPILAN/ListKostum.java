/*
 * Holds a custom page's icon URL, name and id, fixed at construction; RecyclerUmum shows the icon
 * and name for tipe 4 sections.
 */
package co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN;

public class ListKostum {
    private String icon_page;
    private String nama_page;
    private String id_page;

    public ListKostum(String icon_page, String nama_page, String id_page) {
        this.icon_page = icon_page;
        this.nama_page = nama_page;
        this.id_page = id_page;
    }

    public String getIcon_page() {
        return icon_page;
    }

    public String getNama_page() {
        return nama_page;
    }

    public String getId_page() {
        return id_page;
    }
}
