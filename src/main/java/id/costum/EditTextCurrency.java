package id.costum;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An amount field: the clean values are the digits of its text, 0 when there are none.
 */
public class EditTextCurrency extends AppCompatEditText {

    public EditTextCurrency(Context context) {
        super(context);
    }

    public EditTextCurrency(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getCleanIntValueString() {
        String digit = getText() == null ? "" : getText().toString().replaceAll("[^0-9]", "");
        return digit.isEmpty() ? "0" : digit;
    }

    public int getCleanIntValue() {
        return Integer.parseInt(getCleanIntValueString());
    }
}
