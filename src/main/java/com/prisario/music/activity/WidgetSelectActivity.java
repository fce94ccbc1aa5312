/*
 * Hosts a step-by-step fragment flow, starting with WidgetListFragment, for choosing what a
 * home-screen shortcut should open. Fragments call showFragment to go forward and popBackStack to
 * go back. The two create methods broadcast the launcher's install-shortcut action with a name, an
 * album-art icon and a launch intent for WelcomeActivity. That intent's "extra_type" and
 * "extra_data" extras name either a music set by its key or a single track by its file path. Each
 * create method then finishes the activity.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.WidgetListFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;
import com.veapps.mp3.musicplayer.R;

public class WidgetSelectActivity extends BaseActivity {

	/**
	 * Set to the current time in onCreate and only written to the log.
	 */
	private long mWidgetId = -1;

	public final void showFragment(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// Tagged with the fragment's simple class name and added to the back stack, so Back
		// returns to the previous step.
		ft.replace(R.id.widget_select_type_fragment, fragment ,fragment.getClass().getSimpleName());
		ft.addToBackStack(null);
		ft.commit();
	}

	public final void createSetShortcut(MusicSet musicSet){
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// "duplicate" set to true asks the launcher to add the shortcut even when one with the
		// same name already exists.
		intent.putExtra("duplicate", true);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,musicSet.getName());
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, ImageLoader.getInstance().loadBitmap(musicSet.getAlbumArt()));
		Intent launchIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
		launchIntent.putExtra("extra_type", "music_set");
		launchIntent.putExtra("extra_data", musicSet.getKey());
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		sendBroadcast(intent);
		finish();
	}

	public final void createMusicShortcut(Music music){
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra("duplicate", true);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,music.getTitle());
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,ImageLoader.getInstance().loadBitmap(music.getAlbumArt()));
		Intent launchIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
		launchIntent.putExtra("extra_type", "music");
		launchIntent.putExtra("extra_data", music.getPath());
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		sendBroadcast(intent);
		finish();
	}
	public final void popBackStack(){
		getSupportFragmentManager().popBackStack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_widget_main);
		mWidgetId = System.currentTimeMillis();
		Log.e("WidgetSelectActivity", "mWidgetId:" + mWidgetId);
		// The result starts as canceled, and no code in this class sets another result before
		// finish.
		setResult(RESULT_CANCELED);
		// The first fragment is added without a back-stack entry, so popBackStack never removes
		// it.
		getSupportFragmentManager().beginTransaction().add(R.id.widget_select_type_fragment, new WidgetListFragment()).commit();

	}
}
