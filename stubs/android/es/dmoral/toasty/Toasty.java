// Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: a plain
// Toast that shows the message on a background coloured by its kind. Only the calls the app makes.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static Toast success(Context context, CharSequence message, int duration) {
        return berwarna(context, message, duration, "#388E3C");
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return berwarna(context, message, duration, "#D32F2F");
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return berwarna(context, message, duration, "#F57C00");
    }

    private static Toast berwarna(Context context, CharSequence message, int duration, String warna) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor(warna));
        view.setPadding(32, 16, 32, 16);
        toast.setView(view);
        return toast;
    }
}
