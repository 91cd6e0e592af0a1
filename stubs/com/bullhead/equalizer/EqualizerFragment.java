// Stand-in for the equalizer library's fragment (not to be had here): one seek bar per band of an
// android.media.audiofx.Equalizer attached to the given audio session.
package com.bullhead.equalizer;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class EqualizerFragment extends Fragment {
    private int accentColor;
    private int audioSessionId;
    // Kept beyond the screen's life so the bands stay applied while the music plays.
    private static Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (equalizer != null) {
            equalizer.release();
        }
        equalizer = new Equalizer(0, audioSessionId);
        equalizer.setEnabled(true);
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final short b = band;
            TextView label = new TextView(getContext());
            label.setText((equalizer.getCenterFreq(band) / 1000) + " Hz");
            label.setTextColor(accentColor);
            SeekBar seekBar = new SeekBar(getContext());
            seekBar.setMax(maxLevel - minLevel);
            // a new Equalizer starts flat (every band at level 0)
            seekBar.setProgress(-minLevel);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(b, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(label);
            root.addView(seekBar);
        }
        return root;
    }

    public static class Builder {
        private final EqualizerFragment fragment = new EqualizerFragment();

        public Builder setAccentColor(int color) {
            fragment.accentColor = color;
            return this;
        }

        public Builder setAudioSessionId(int id) {
            fragment.audioSessionId = id;
            return this;
        }

        public EqualizerFragment build() {
            return fragment;
        }
    }
}
