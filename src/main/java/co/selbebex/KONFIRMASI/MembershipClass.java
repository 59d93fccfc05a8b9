/*
 * Computes the price adjustments that a membership level applies to a product price and a shipping
 * cost, and returns them as signed numbers, JSON summaries and display text. The rules come from a
 * global JSON object set as a string. For the product rule only, they can also come from a local
 * array of per-membership entries matched by id_ship, and a matching local entry wins. Callers set
 * the rule data, the prices and, for reseller profit, the currency field and switch before reading
 * results. Missing data yields zero or null rather than an exception, and every getter recomputes
 * from the current state.
 */
package co.selbebex.KONFIRMASI;

import android.widget.Switch;

import co.selbebex.GueUtils;

import id.costum.EditTextCurrency;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembershipClass {

    /**
     * Parsed global rules that may hold produk, ongkir, izin_tipe_kirim and matikan_dropship keys;
     * it stays null until a parseable string is set.
     */
    private JSONObject data_ship_global;
    /**
     * Per-membership entries, each with an id_ship and a data_ship object, read only for the
     * product rule.
     */
    private JSONArray data_ship_local_produk;
    private String id_ship, nama_ship;
    /**
     * Base prices the rules act on; a null price makes the matching adjustment zero.
     */
    private Integer harga_produk, harga_ongkir;
    private EditTextCurrency jumlah_keuntungan;
    Switch switch_dropship;
    /**
     * Decides whether reseller profit counts toward the total, and picks the tipe_helper label in
     * the reseller JSON.
     */
    private Boolean isResellerCOD = false;
    private JSONArray izin_tipe_kirim;

    public void setResellerCOD(Boolean resellerCOD) {
        isResellerCOD = resellerCOD;
    }
    /**
     * Maps the transaction type to a numeric code and searches the izin_tipe_kirim list for it;
     * with no rule data or no such key, every type is allowed.
     */
    public boolean getIzinTipeKirim(TipeTransaksi tipeTransaksi){

        try {
            if(data_ship_global != null && data_ship_global.has("izin_tipe_kirim")){
                JSONArray jsonArray = data_ship_global.getJSONArray("izin_tipe_kirim");
                Integer tipe = null;
                boolean result = false;
                // An empty list or a null first entry denies every type.
                if(jsonArray.isNull(0)){
                    return false;
                }

                // Codes are EKSPEDISI 0, both COD variants 1, DELIVERY 2, DELIVERY_COD 3, DIGITAL
                // 4 and KOSTUM 5.
                if(tipeTransaksi == TipeTransaksi.EKSPEDISI){
                    tipe = 0;
                }else if(tipeTransaksi == TipeTransaksi.COD_MANUAL || tipeTransaksi == TipeTransaksi.COD_JNT){
                    tipe = 1;
                }else if(tipeTransaksi == TipeTransaksi.DELIVERY){
                    tipe = 2;
                }else if(tipeTransaksi == TipeTransaksi.DELIVERY_COD){
                    tipe = 3;
                }else if(tipeTransaksi == TipeTransaksi.DIGITAL){
                    tipe = 4;
                }else if(tipeTransaksi == TipeTransaksi.KOSTUM){
                    tipe = 5;
                }

                for(int i = 0; i<jsonArray.length(); i++){

                    if(jsonArray.get(i) == tipe){
                        result = true;
                    }
                }
                return result;
            }

        }catch (Exception e){
            // A malformed izin_tipe_kirim value is treated as permission rather than a block.
            return true;
        }

        return true;
    }
    /**
     * Reads matikan_dropship from the global rules and defaults to false when the key is absent or
     * no rules are loaded.
     */
    public Boolean MatikanDropship() {
        try {
            if(data_ship_global != null){
                return data_ship_global.optBoolean("matikan_dropship", false);

            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public MembershipClass(String id_ship, String nama_ship) {
        this.id_ship = id_ship;
        this.nama_ship = nama_ship;
    }

    /**
     * Reseller profit counts only for COD resellers; otherwise, or when no field is set, it adds
     * zero to the total.
     */
    public int getJumlah_keuntungan() {
        if (jumlah_keuntungan != null && isResellerCOD) {
            return jumlah_keuntungan.getCleanIntValue();
        }
        return 0;
    }

    /**
     * Both views are needed because the reseller JSON and string getters read the switch state,
     * and a null switch makes them return null through the caught exception.
     */
    public void setJumlah_keuntungan(EditTextCurrency jumlah_keuntungan, Switch aSwitch) {
        this.jumlah_keuntungan = jumlah_keuntungan;
        this.switch_dropship = aSwitch;
    }

    public void setHarga_produk(Integer harga_produk) {
        this.harga_produk = harga_produk;
    }

    public void setHarga_ongkir(Integer harga_ongkir) {
        this.harga_ongkir = harga_ongkir;
    }

    public String getNama_ship() {
        return nama_ship;
    }

    /**
     * Returns the data_ship object of the first local entry whose id_ship equals this
     * membership's; a matching entry without data_ship, or any parse error, gives null.
     */
    private JSONObject getProdukShipLocal() {
        try {
            if (data_ship_local_produk == null)
                return null;
            for (int i = 0; i < data_ship_local_produk.length(); i++) {

                JSONObject obj = data_ship_local_produk.getJSONObject(i);

                if(obj.optString("id_ship").equals(id_ship)){

                    return obj.getJSONObject("data_ship");
                }
            }

            return null;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Turns a magnitude into a signed adjustment: tambah keeps it, kurang negates it, and any
     * other label gives 0.
     */
    private Integer getTipe2Value(String tipe2_string, Integer nilai_persen) {
        if (tipe2_string.equals("tambah")) {
            return nilai_persen;
        }
        if (tipe2_string.equals("kurang")) {
            return -nilai_persen;
        }

        return 0;
    }

    /**
     * Local rules take precedence over global ones only when they contain a produk key; otherwise
     * the global object is used if it has one.
     */
    public JSONObject dataProdukShip() {
        if (getProdukShipLocal() != null && getProdukShipLocal().has("produk")) {
            return getProdukShipLocal();
        }
        if (data_ship_global != null && data_ship_global.has("produk")) {
            return data_ship_global;
        }
        return null;
    }

    /**
     * Bundles the product, shipping and reseller parts and leaves out any that are zero or
     * inactive, so an unaffected membership yields an empty object.
     */
    public JSONObject getJsonMembership() {
        try {
            JSONObject json = new JSONObject();

            if (getJumlahProdukJson() != null) {
                json.put("produk", getJumlahProdukJson());
            }

            if (getJumlahOngkirJson() != null) {
                json.put("ongkir", getJumlahOngkirJson());
            }

            if (getResellerJson() != null) {
                json.put("reseller", getResellerJson());
            }
            return json;
        }catch (Exception e){
            return null;
        }

    }

    public JSONObject getResellerJson() {
        try {
            JSONObject json = new JSONObject();
            // Reseller profit is reported only while the dropship switch is on, whatever
            // isResellerCOD holds; that flag only chooses the label.
            if (jumlah_keuntungan != null && switch_dropship.isChecked()) {


                json.put("jumlah", jumlah_keuntungan.getCleanIntValue());
                if (isResellerCOD){
                    json.put("tipe_helper", "reseller_cod");
                }else {
                    json.put("tipe_helper", "reseller_biasa");
                }
                return json;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Follows the same switch rule as getResellerJson but returns the field's text form.
     */
    public String getResellerJumlah() {
        try {
            if (jumlah_keuntungan != null && switch_dropship.isChecked()) {
                return jumlah_keuntungan.getCleanIntValueString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Splits the signed shipping adjustment into a label and a positive amount, so -3000 becomes
     * tipe_hitung kurang with jumlah 3000; zero gives null.
     */
    public JSONObject getJumlahOngkirJson() {
        try {
            JSONObject json = new JSONObject();
            if (getJumlahOngkirShip() != 0) {

                if (getJumlahOngkirShip() < 0) {
                    json.put("tipe_hitung", "kurang");
                    json.put("jumlah", Math.abs(getJumlahOngkirShip()));
                } else {
                    json.put("tipe_hitung", "tambah");
                    json.put("jumlah", getJumlahOngkirShip());
                }
                json.put("tipe_helper", "ongkir");
                json.put("nama_membership", nama_ship);

                return json;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Product counterpart of getJumlahOngkirJson, built from getJumlahProdukShip with tipe_helper
     * produk.
     */
    public JSONObject getJumlahProdukJson() {
        try {
            JSONObject json = new JSONObject();
            if (getJumlahProdukShip() != 0) {

                if (getJumlahProdukShip() < 0) {
                    json.put("tipe_hitung", "kurang");
                    json.put("jumlah", Math.abs(getJumlahProdukShip()));
                } else {
                    json.put("tipe_hitung", "tambah");
                    json.put("jumlah", getJumlahProdukShip());
                }
                json.put("tipe_helper", "produk");
                json.put("nama_membership", nama_ship);
                return json;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Computes the signed product adjustment: negative lowers the price, positive raises it, and
     * zero means no rule applies.
     */
    public Integer getJumlahProdukShip() {

        try {
            if (dataProdukShip() == null || harga_produk == null) {
                return 0;
            }

            JSONObject dataProduk = dataProdukShip().getJSONObject("produk");

            // For fixed rules, tambah adds nilai as is, while kurang subtracts nilai but never
            // more than the price, so price 3000 with nilai 5000 gives -3000 instead of -5000.
            if (dataProduk.optString("tipe1").equals("fix")) {

                if (dataProduk.optString("tipe2").equals("tambah")) {
                    return dataProduk.optInt("nilai");
                }
                if (dataProduk.optString("tipe2").equals("kurang")) {

                    if (harga_produk  >= dataProduk.optInt("nilai")) {
                        return -dataProduk.optInt("nilai");
                    } else {
                        return -harga_produk;
                    }
                }
                return 0;
            } else if (dataProduk.optString("tipe1").equals("persen") && harga_produk != null) {
                if (harga_produk > 0) {
                    Integer p_nilai = harga_produk * dataProduk.optInt("nilai") / 100;

                    return getTipe2Value(dataProduk.optString("tipe2"), p_nilai);

                }
            }
        }catch (Exception e){
            return 0;
        }
        return 0;
    }

    /**
     * Applies the same rules as getJumlahProdukShip to the shipping cost, but reads only the
     * global ongkir object and never the local entries.
     */
    public Integer getJumlahOngkirShip() {

        try {
            if (data_ship_global == null || !data_ship_global.has("ongkir") || harga_ongkir == null) {
                return 0;
            }
            JSONObject ongkir = data_ship_global.getJSONObject("ongkir");
            if (ongkir.optString("tipe1").equals("fix")) {
                if (ongkir.optString("tipe2").equals("tambah")) {
                    return ongkir.optInt("nilai");
                }

                if (ongkir.optString("tipe2").equals("kurang")) {
                    if (harga_ongkir >= ongkir.optInt("nilai")) {
                        return -ongkir.optInt("nilai");
                    } else {
                        return -harga_ongkir;
                    }
                }

                return 0;

            } else if (ongkir.optString("tipe1").equals("persen") && harga_ongkir != null) {

                if (harga_ongkir > 0) {
                    Integer p_nilai = harga_ongkir * ongkir.optInt("nilai") / 100;
                    return getTipe2Value(ongkir.optString("tipe2"), p_nilai);
                }
            }
        }catch (Exception e){
            return 0;
        }

        return 0;
    }

    /**
     * Unparseable input is ignored and the previous rules stay in place.
     */
    public void setData_ship_global(String data_ship_global) {
        try {
            this.data_ship_global = new JSONObject(data_ship_global);
        } catch (Exception ignored) {
        }
    }

    public JSONObject getData_ship_global() {
        return data_ship_global;
    }

    public void setData_ship_local_produk(JSONArray data_ship_local_produk) {
        try {
            this.data_ship_local_produk = data_ship_local_produk;
        } catch (Exception ignored) {
        }
    }



    /**
     * Sums the signed product and shipping adjustments plus the COD reseller profit, so -5000 +
     * 2000 + 1000 gives -2000.
     */
    public int getTotalPenguranganMembership() {
        return getJumlahProdukShip() + getJumlahOngkirShip() + getJumlah_keuntungan();
    }

    /**
     * Builds an HTML fragment with font tags: the membership name, then product and shipping
     * lines, green for a reduction and red for an increase.
     */
    public String getInfoShip() {

        StringBuilder infoShip = new StringBuilder();
        if (dataProdukShip() != null || (data_ship_global != null && data_ship_global.has("ongkir"))) {

            infoShip.append("<font color='black'>Level Membership : " + getNama_ship() + "</font><br>");

            if (dataProdukShip() != null) {

                if (getJumlahProdukShip() < 0) {
                    infoShip.append("<font color='green'>Harga produk dikurangi : -" + GueUtils.getAngkaHarga(String.valueOf(getJumlahProdukShip())) + "</font>");
                } else if (getJumlahProdukShip() > 0) {
                    infoShip.append("<font color='red'>Harga produk ditambah : +" + GueUtils.getAngkaHarga(String.valueOf(getJumlahProdukShip())) + "</font>");
                }
            }
            if (data_ship_global != null && data_ship_global.has("ongkir")) {

                // The break is written whenever an ongkir rule exists, even when its adjustment is
                // zero and no line follows.
                infoShip.append("<br>");
                if (getJumlahOngkirShip() < 0) {
                    infoShip.append("<font color='green'>Ongkir dikurangi : -" + GueUtils.getAngkaHarga(String.valueOf(getJumlahOngkirShip())) + "</font>");
                } else if (getJumlahOngkirShip() > 0) {
                    infoShip.append("<font color='red'>Ongkir ditambah : +" + GueUtils.getAngkaHarga(String.valueOf(getJumlahOngkirShip())) + "</font>");
                }
            }
        } else {
            // With no product or shipping rule, the name is shown with a grey no-change note.
            infoShip.append("<font color='black'>Level Membership : " + nama_ship + "<br></font>");
            infoShip.append("<font color='grey'>Tidak ada perubahan harga<br></font>");
        }

        return infoShip.toString();
    }

    /**
     * Plain-text version for shipping only; it returns an empty string when there is no ongkir
     * rule or its adjustment is zero.
     */
    public String getInfoShipOngkir() {

        StringBuilder infoShip = new StringBuilder();
        if (data_ship_global != null && data_ship_global.has("ongkir")) {
            if (getJumlahOngkirShip() < 0) {

                infoShip.append("Level Membership : " + getNama_ship() + "\n");
                infoShip.append("Ongkir dikurangi : -" + GueUtils.getAngkaHarga(String.valueOf(getJumlahOngkirShip())));
            } else if (getJumlahOngkirShip() > 0) {
                infoShip.append("Level Membership : " + getNama_ship() + "\n");
                infoShip.append("Ongkir ditambah : +" + GueUtils.getAngkaHarga(String.valueOf(getJumlahOngkirShip())));
            }
        }

        return infoShip.toString();
    }


}
