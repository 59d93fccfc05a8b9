package co.selbebex;

import androidx.fragment.app.DialogFragment;

import id.CircleIndicator.PinType;

// TODO(dashboard): skeleton
public class DialogPIN extends DialogFragment {
    private PinType pinType;

    public void setPinType(PinType pinType) {
        this.pinType = pinType;
    }

    public PinType getPinType() {
        return pinType;
    }
}
