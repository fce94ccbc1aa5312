/*
 * Lets the user pick a background skin from a grid of built-in and custom skins, or add one from
 * the device's image gallery. onCreate lists the default skins first and the custom skins after
 * them. It reads the skin in use from shared preferences under "background" and passes both to the
 * adapter. Choosing a gallery image goes through handleMoreClicked and onActivityResult, which
 * resolves the image's file path, adds it to the adapter and applies it at once. applySkin saves
 * the same "type&&path" string that onCreate parses, so the writer and the parser must keep one
 * format.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.adapter.SkinAdapter;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.veapps.mp3.musicplayer.R;

import java.util.ArrayList;

/**
 * 皮肤选择
 */
public class SkinActivity extends BaseActivity {
    // SkinManager
    private SkinManager skinManager;
    // 皮肤列表视图
    private GridView gridView;
    // 皮肤列表适配器
    SkinAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        // 初始化UI
        gridView = (GridView) findViewById(R.id.grid_skin_view);
        // 根据屏幕方向设置GridView的列数
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            gridView.setNumColumns(6);
        else
            gridView.setNumColumns(3);
        // 初始化SkinManager，加载皮肤列表
        skinManager = new SkinManager();
        Context context = getApplicationContext();
        ArrayList skins = new ArrayList();
        ArrayList defaultSkins = SkinManager.getDefaultSkins(context);
        ArrayList customSkins = SkinManager.getCustomSkins(context);
        // Null or empty lists are skipped, so the grid may hold only default skins, only custom
        // skins, or nothing.
        if (defaultSkins != null && !defaultSkins.isEmpty()) {
            skins.addAll(defaultSkins);
        }
        if (customSkins != null && !customSkins.isEmpty()) {
            skins.addAll(customSkins);
        }
        // 读取当前使用的皮肤，格式为 "类型&&路径"
        String saved = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("background", "");
        SkinItem currentSkin = new SkinItem();
        // With no saved value the built-in skin of type 0 at this asset path counts as current.
        if (TextUtils.isEmpty(saved)) {
            currentSkin.type = 0;
            currentSkin.path = "skin/res/bg_001.jpg";
        } else {
            // parts[0] must parse as an int and parts[1] must exist, which holds for values
            // written by applySkin; for example "1&&/sdcard/a.jpg" gives type 1 and path
            // "/sdcard/a.jpg".
            String[] parts = saved.split("&&");
            currentSkin.type = Integer.parseInt(parts[0]);
            currentSkin.path = parts[1];
        }
        // 创建适配器并设置GridView Item选择事件
        adapter = new SkinAdapter(this, skins, skinManager, currentSkin);
        gridView.setAdapter(adapter);
        gridView.setFocusable(true);
        // Item clicks and context menus are both handled by listeners built with this activity;
        // context menu choices come back through onContextItemSelected.
        gridView.setOnItemClickListener(new SkinItemClickListener(this));
        gridView.setOnCreateContextMenuListener(new SkinMenuListener(this));
    }

    /**
     * 返回键事件响应
     */
    public void handleBackClicked(View v) {
        this.onBackPressed();
    }

    public void handleMoreClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 0; onActivityResult checks neither the request code nor the result code,
        // only that data is non-null.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // A null path shows a toast and changes nothing; otherwise addSkin returns the new
            // SkinItem, which becomes the current skin straight away.
            String path = SkinManager.getImagePath(getApplicationContext(), data.getData());
            if (path == null) {
                Toast.makeText(this, getString(R.string.skin_result_null), Toast.LENGTH_SHORT).show();
            } else {
                // Apply local background
                applySkin(adapter.addSkin(path));
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;
        // Menu item id 0 applies the skin at the pressed position; id 1 removes it from the
        // adapter but leaves the saved preference unchanged.
        switch (item.getItemId()) {
            case 0:
                applySkin(adapter.getSkin(position));
                break;
            case 1:
             adapter.deleteSkin(position);
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * 应用皮肤
     */
    void applySkin(SkinItem skinItem) {
        // 保存
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // commit writes synchronously, so the new value is stored before the grid redraws.
        preferences.edit().putString("background", skinItem.type + "&&" + skinItem.path).commit();
        // The adapter learns the new current skin before notifyDataSetChanged, so the redraw shows
        // the new choice.
        adapter.setCurrentSkin(skinItem);
        adapter.notifyDataSetChanged();

    }
}
