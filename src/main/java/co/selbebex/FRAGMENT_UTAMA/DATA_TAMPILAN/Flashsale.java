package co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN;

import android.os.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Counts down to tgl_flash (yyyy-MM-dd HH:mm:ss, the phone's clock) every second.
 */
public class Flashsale {
    private long selesai;
    private onTickFlashHappend listener;
    private CountDownTimer timer;

    public Flashsale(String tgl_flash) {
        try {
            selesai = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(tgl_flash).getTime();
        } catch (Exception e) {
            selesai = 0;
        }
    }

    /**
     * The listener gets "HH:MM:SS" left each second and onFinised at the end, at once when the
     * time has passed. A later call replaces the listener.
     */
    public void setOnTick(onTickFlashHappend onTick) {
        listener = onTick;
        if (timer != null) {
            return;
        }
        long sisa = selesai - System.currentTimeMillis();
        if (sisa <= 0) {
            listener.onFinised();
            return;
        }
        timer = new CountDownTimer(sisa, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long detik = millisUntilFinished / 1000;
                listener.onTick(String.format(Locale.US, "%02d:%02d:%02d", detik / 3600, detik / 60 % 60, detik % 60));
            }

            @Override
            public void onFinish() {
                listener.onFinised();
            }
        }.start();
    }

    public void releaseCountDown() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
