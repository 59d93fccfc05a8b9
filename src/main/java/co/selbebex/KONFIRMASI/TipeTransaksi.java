/*
 * Transaction kinds that decide which delivery permission code is checked.
 */
package co.selbebex.KONFIRMASI;

public enum TipeTransaksi {
    EKSPEDISI, KOSTUM, DIGITAL,DELIVERY, DELIVERY_COD,COD_JNT,COD_MANUAL ;
}
