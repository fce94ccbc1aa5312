/*
 * Supplies the play screen's ViewPager pages, one per track in the list it shares with
 * MusicPlayFragment, each showing album art and lyrics. As pages are created it registers each
 * page's LrcView in the owner's lrcViews map under the track's id. As pages are destroyed it
 * removes that view again, so the fragment can push progress and lyric visibility to the pages
 * that exist.
 */
package com.prisario.music.activity.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.lrc.LrcUtil;
import com.prisario.music.model.lrc.LrcView;
import com.veapps.mp3.musicplayer.R;

import java.util.List;

final class MusicPagerAdapter extends PagerAdapter {
    final MusicPlayFragment owner;
    List items;
    LayoutInflater inflater;

    public MusicPagerAdapter(MusicPlayFragment fragment, List list) {
        owner = fragment;
        items = list;
        inflater = fragment.activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.music_play_pager_item, null);
        // The page view's id is set to its position.
        view.setId(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.music_play_pager_item_image);
        ImageLoader.getInstance().displayImage(imageView, ((Music) items.get(position)).getAlbumArt(),
                R.drawable.bg_albumdetail_default, false);
        LrcView lrcView = (LrcView) view.findViewById(R.id.music_play_lrc);
        LrcUtil.loadLrc((Music) items.get(position), lrcView);
        lrcView.setVisibility(owner.settings.isShowLrc() ? View.VISIBLE : View.GONE);
        // Keyed by track id, so two pages with the same id keep only the later view.
        owner.lrcViews.put(((Music) items.get(position)).getId(), lrcView);
        // Added at index 0 of the container; isViewFromObject matches pages by the view itself.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // destroyItem has only the view, so the entry is removed by value; values().remove drops
        // the first matching entry.
        owner.lrcViews.values().remove(((View) object).findViewById(R.id.music_play_lrc));
        container.removeView((View) object);
    }
}
