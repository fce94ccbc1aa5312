/*
 * Shows the lyric line for a playback position: setLines replaces the time-keyed map and clears
 * the text, and updateTime shows the line with the greatest start time not after the position.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

public class LrcView extends TextView {
    private TreeMap<Long, String> lines = new TreeMap<>();

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLines(TreeMap<Long, String> lines) {
        this.lines = lines;
        setText(null);
    }

    public void updateTime(long ms) {
        // Before the first key nothing matches and the text is cleared; for example, 400 ms with
        // lines at 500 and 2000 shows no line.
        Map.Entry<Long, String> line = lines.floorEntry(ms);
        setText(line == null ? null : line.getValue());
    }
}
