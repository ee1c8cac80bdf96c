// Stand-in for com.andrognito.pinlockview.PinLockView (pinlockview): a keypad (digits 0-9 and
// delete) that builds a PIN for a PinLockListener and shows it on attached IndicatorDots.
package com.andrognito.pinlockview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub builds the keypad as a GridLayout of key views, whereas the public pinlockview
 * PinLockView is a RecyclerView whose keys come from an adapter.
 */
public class PinLockView extends GridLayout {

    /**
     * The PIN length is fixed at 4 in this stub, unlike the public PinLockView, which lets it be
     * set through setPinLength.
     */
    private static final int PIN_LENGTH = 4;

    private final List<TextView> digitKeys = new ArrayList<>();
    private final ImageView deleteKey;
    private String pin = "";
    private PinLockListener listener;
    private IndicatorDots indicatorDots;
    @ColorInt
    private int textColor = Color.WHITE;
    @ColorInt
    private int deleteButtonPressedColor = Color.GRAY;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        int keySize = Math.round(72 * getResources().getDisplayMetrics().density);
        // Keys 1-9, then an empty cell, 0 and delete.
        for (int i = 1; i <= 9; i++) {
            addKey(digitKey(i), keySize);
        }
        addKey(new View(context), keySize);
        addKey(digitKey(0), keySize);
        deleteKey = new ImageView(context);
        deleteKey.setScaleType(ImageView.ScaleType.CENTER);
        deleteKey.setImageResource(android.R.drawable.ic_input_delete);
        deleteKey.setOnClickListener(view -> deleteDigit());
        addKey(deleteKey, keySize);
        applyKeyColors();
    }

    private TextView digitKey(final int digit) {
        TextView key = new TextView(getContext());
        key.setText(String.valueOf(digit));
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        key.setOnClickListener(view -> addDigit(digit));
        digitKeys.add(key);
        return key;
    }

    private void addKey(View key, int size) {
        LayoutParams params = new LayoutParams();
        params.width = size;
        params.height = size;
        addView(key, params);
    }

    private void applyKeyColors() {
        for (TextView key : digitKeys) {
            key.setTextColor(textColor);
        }
        deleteKey.setImageTintList(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{deleteButtonPressedColor, textColor}));
    }

    private void addDigit(int digit) {
        if (pin.length() == PIN_LENGTH)
            return;
        pin = pin + digit;
        updateIndicator();
        if (listener == null)
            return;
        if (pin.length() == PIN_LENGTH)
            listener.onComplete(pin);
        else
            listener.onPinChange(pin.length(), pin);
    }

    private void deleteDigit() {
        if (pin.isEmpty())
            return;
        pin = pin.substring(0, pin.length() - 1);
        updateIndicator();
        if (listener == null)
            return;
        if (pin.isEmpty())
            listener.onEmpty();
        else
            listener.onPinChange(pin.length(), pin);
    }

    private void updateIndicator() {
        if (indicatorDots != null)
            indicatorDots.updateDot(pin.length());
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        indicatorDots.pinLength = PIN_LENGTH;
        updateIndicator();
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setShowDeleteButton(boolean show) {
        deleteKey.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        applyKeyColors();
    }

    public void setDeleteButtonPressedColor(@ColorInt int color) {
        this.deleteButtonPressedColor = color;
        applyKeyColors();
    }

    /**
     * Clears the PIN and the indicator, without telling the listener.
     */
    public void resetPinLockView() {
        pin = "";
        updateIndicator();
    }
}
