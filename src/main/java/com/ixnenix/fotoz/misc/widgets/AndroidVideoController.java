/*
 * A horizontal video control bar with an elapsed-time label, a seek bar and a remaining-time
 * label, driven from outside through the SeekBarControls methods. Its children come from the
 * player_controller layout, which is inflated in onFinishInflate, so the setters and setSeekAction
 * only work after inflation has set the view fields. Position and buffering arrive as percentages.
 * When the user finishes a drag, the bar hands it to the SeekAction through a SeekBarListener.
 */
package com.ixnenix.fotoz.misc.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.appthemeengine.Config;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.SeekBarControls;
import com.ixnenix.fotoz.util.AppUtils;

public class AndroidVideoController extends LinearLayout implements SeekBarControls {

    private TextView remainingTimeView;
    private TextView elapsedTimeView;
    private SeekBar progressBar;

    public AndroidVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AndroidVideoController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls LinearLayout directly because this class's own setOrientation is final and always
        // throws.
        super.setOrientation(HORIZONTAL);

    }

    @Override
    public void setBufferedPercent(int percent) {
        progressBar.setSecondaryProgress(percent);
    }

    @Override
    public void setElapsedTime(String elapsed) {
        elapsedTimeView.setText(elapsed);
    }

    @Override
    public void setPositionPercent(int percent) {
        progressBar.setProgress(percent);
    }

    @Override
    public void setRemainingTime(String remaining) {
        remainingTimeView.setText(remaining);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With attachToRoot true, the inflated views become children of this layout itself.
        LayoutInflater.from(getContext()).inflate(R.layout.player_controller, this, true);
        elapsedTimeView = findViewById(R.id.player_elapsed_time);
        progressBar = findViewById(R.id.player_progress);
        remainingTimeView = findViewById(R.id.player_time_remaining);

        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.player_controller_bg));
        // The accent color comes from the theme engine's Config for the theme that
        // AppUtils.applyTheme picks. It tints the thumb layer and the played part of the bar,
        // while the buffered part gets grey_300.
        int accentColor = Config.accentColor(getContext(), AppUtils.applyTheme(getContext()));

        // Tint the seekBar thumb with the accent color
        LayerDrawable thumb = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.thumb);
        if (thumb != null) {
            thumb.findDrawableByLayerId(R.id.seekbar_thumb).setTint(accentColor);
        }

        // Set colors
        progressBar.setThumb(thumb);
        progressBar.setProgressTintList(ColorStateList.valueOf(accentColor));
        progressBar.setSecondaryProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.grey_300)));
    }

    @Override
    public final void setOrientation(int orientation) {
        // Every call throws, so the bar keeps the horizontal orientation set in the three-argument
        // constructor.
        throw new IllegalAccessError("This layout only supports horizontal orientation");
    }

    @Override
    public void setSeekAction(SeekAction seekCallback) {
        progressBar.setOnSeekBarChangeListener(new SeekBarListener(this, seekCallback));
    }

}
