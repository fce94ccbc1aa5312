/*
 * Skin grid adapter that loads each cell's picture through SkinManager and marks the cell whose
 * type and path match the current skin. addSkin and deleteSkin change the list and then save it
 * with saveCustomSkins. setCurrentSkin changes only which cell gets marked when the cells are next
 * drawn.
 */
package com.prisario.music.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.veapps.mp3.musicplayer.R;

import java.util.List;

/**
 * Grid cells of skin pictures; the current skin's cell is selected and framed.
 */
public class SkinAdapter extends ArrayAdapter<SkinItem> {
    /**
     * The same list the ArrayAdapter was built on, so after add or remove it holds the changed
     * entries that get saved.
     */
    private final List<SkinItem> skins;
    private final SkinManager manager;
    private SkinItem currentSkin;

    public SkinAdapter(Context context, List<SkinItem> skins, SkinManager manager, SkinItem currentSkin) {
        super(context, R.layout.skin_item, skins);
        this.skins = skins;
        this.manager = manager;
        this.currentSkin = currentSkin;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each cell is freshly inflated and its bitmap loaded again; convertView is not reused.
        ImageView view = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.skin_item, parent, false);
        SkinItem skin = getItem(position);
        view.setImageBitmap(manager.loadBitmap(getContext(), skin));
        // Compares type and path instead of identity, so a separately built SkinItem with the same
        // values still counts as current.
        boolean current = skin.type == currentSkin.type && skin.path.equals(currentSkin.path);
        view.setSelected(current);
        view.setBackgroundColor(current ? Color.YELLOW : Color.TRANSPARENT);
        return view;
    }

    public SkinItem getSkin(int position) {
        return getItem(position);
    }

    public void setCurrentSkin(SkinItem skin) {
        currentSkin = skin;
    }

    public SkinItem addSkin(String path) {
        // New entries get type 1, and the whole list is saved, not just the new item.
        SkinItem skin = SkinManager.newSkin(1, path);
        add(skin);
        manager.saveCustomSkins(getContext(), skins);
        return skin;
    }

    public void deleteSkin(int position) {
        remove(getItem(position));
        manager.saveCustomSkins(getContext(), skins);
    }
}
