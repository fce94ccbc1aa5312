/*
 * Lyric helper that finds the .lrc file beside a track and parses it into a time-sorted map for
 * LrcView.setLines. The [minutes:seconds] tag at the start of a line becomes a millisecond key,
 * and the rest of the line becomes its text. Lines without a leading tag are dropped.
 */
package com.prisario.music.model.lrc;

import com.prisario.music.entity.Music;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcUtil {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+(\\.\\d+)?)\\]");

    public static File getLrcFile(Music music) {
        // Strips only the file name's last extension, since the pattern cannot cross a slash:
        // /a.b/song.mp3 and /a.b/song both become /a.b/song.lrc.
        return new File(music.getPath().replaceFirst("\\.[^./]*$", "") + ".lrc");
    }

    public static void loadLrc(Music music, LrcView view) {
        TreeMap<Long, String> lines = new TreeMap<>();
        File file = getLrcFile(music);
        if (file.isFile()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = TIME.matcher(line);
                    if (matcher.lookingAt()) {
                        // For example, [01:23.45]Hello gives key 60000 + 23450 = 83450 with text
                        // Hello; a repeated time replaces the earlier line.
                        lines.put(Long.parseLong(matcher.group(1)) * 60000
                                + (long) (Double.parseDouble(matcher.group(2)) * 1000),
                                line.substring(matcher.end()));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs even when the file is missing or reading failed, so the view may get an empty or
        // partial map.
        view.setLines(lines);
    }
}
