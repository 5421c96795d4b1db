/*
 * Plays a local video file, given as the "path" intent extra, in a full-screen
 * Ios_VideoPlayerView. An optional "list" extra serves as a playlist, and currentIndex tracks the
 * position in it. The next button, the previous button and completion of playback all move through
 * that playlist, and each file that starts is stored under "recent" in the default shared
 * preferences. The lock button and the orientation button share the controlsLocked flag. Runnables
 * posted to a Handler hide the system bars in timed stages, and a popup menu opens a file picker
 * that loads an .srt subtitle.
 */
package com.lannerix.iphone.VideoPlayer.ViewPlus;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import com.lannerix.iphone.VideoPlayer.Subtitle.Ios_CaptionsView;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import androidx.appcompat.view.SupportMenuInflater;

import androidx.appcompat.widget.PopupMenu;

import player.PlaybackCallback;
import player.SubtitleLoadListener;

public class Ios_VideoPlayerActivity extends AppCompatActivity implements SurfaceHolder.Callback{
	public ImageButton nextButton;
	public Ios_VideoPlayerView playerView;
	/**
	 * Holds back the first completion: that completion only increments this counter, and each
	 * later one moves on. Nothing here resets it, so only the first completion in the activity is
	 * held back.
	 */
	public int replayCount=0;
	public String currentFileName;
	public ImageButton previousButton;
	/**
	 * Entries are compared to the start path with equals and turned into paths with toString. The
	 * list is empty when no "list" extra is given.
	 */
	public ArrayList playlist;
	/**
	 * Stays 0 when the start path does not appear in the playlist.
	 */
	public int currentIndex =0;
	public ImageButton lockButton;
	public ImageButton orientationButton;
	public Toolbar lockToolbar;
	public Toolbar controlsToolbar;
@Override

	
	@SuppressLint({ "WrongConstant", "ResourceType" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    setContentView(R.layout.ios_video_player_layout);
       
		Bundle extras=getIntent().getExtras();
		// The intent must carry an extras bundle with a "path" string, because both are used
		// without null checks.
		final String path=extras.getString("path");
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor recentEditor =prefs.edit();
	// Every path that starts playing, here and in the next, previous and completion handlers, is
	// written to "recent". commit writes synchronously.
	recentEditor.putString("recent",path);
	recentEditor.commit();
	playlist=extras.getSerializable("list")!=null?(ArrayList)extras.getSerializable("list"):new ArrayList();
		// Keeps the text after the last slash, so "/mnt/a/clip.mp4" gives "clip.mp4". A path with
		// no slash stays whole, because lastIndexOf returns -1 and the substring starts at 0.
		currentFileName=path.substring(path.lastIndexOf("/")+1);
		playerView=findViewById(R.id.bvp);
		playerView.setSource(Uri.fromFile(new File(path)));
		playerView.getToolbar().setTitle(currentFileName);
	// If the path occurs more than once, the last matching index wins.
	for(int index=0;index<playlist.size();index++){
	if( playlist.get(index).equals(path)){
	currentIndex=index;
	}
	}

	nextButton=playerView.controlsFrame.findViewById(R.id.imageButton3);
	nextButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
// Advances only when a later entry exists. At the last entry the click does nothing.
if(currentIndex<playlist.size()-1){
currentIndex++;
					String next_file_path=playlist.get(currentIndex).toString();
				
	SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(Ios_VideoPlayerActivity.this);
		SharedPreferences.Editor recentEditor =prefs.edit();
	recentEditor.putString("recent",next_file_path);
	recentEditor.commit();										playerView.reset();
						playerView.setSource(Uri.fromFile(new File(next_file_path)));
				
				playerView.getToolbar().setTitle(playlist.get(currentIndex).toString().substring(playlist.get(currentIndex).toString().lastIndexOf("/") + 1));
	
				
						
					}}
				});
		
		lockButton=playerView.controlsFrame.findViewById(R.id.imageButton4);
lockButton.setOnClickListener(this::toggleLock);




		
		
previousButton=playerView.controlsFrame.findViewById(R.id.imageButton2);
previousButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
				// At index 0 the click is ignored.
				if(currentIndex>0){
currentIndex--;

		String prev_file_path=playlist.get(currentIndex).toString();
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(Ios_VideoPlayerActivity.this);
		SharedPreferences.Editor recentEditor =prefs.edit();
	recentEditor.putString("recent",prev_file_path);
	recentEditor.commit();										playerView.reset();
									playerView.setSource(Uri.fromFile(new File(prev_file_path)));
				playerView.getToolbar().setTitle(playlist.get(currentIndex).toString().substring(playlist.get(currentIndex).toString().lastIndexOf("/") + 1));
				
						
					}}
				});
	orientationButton=playerView.toolbarFrame.findViewById(R.id.fgh);
	orientationButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
    // While the controls are locked, this button unlocks them instead of rotating. It swaps the
    // toolbars back, fades the controls frame in from alpha 0 and re-enables the controls.
    if(controlsLocked){
        controlsToolbar.setVisibility(View.VISIBLE);
        lockToolbar.setVisibility(View.INVISIBLE);
        controlsLocked = false;
        orientationButton.setImageResource(android.R.drawable.ic_menu_always_landscape_portrait);
        playerView.controlsFrame.animate().cancel();
        playerView.controlsFrame.setAlpha(0f);
        playerView.controlsFrame.setVisibility(View.VISIBLE);
        //animate
        playerView.controlsFrame.animate()
            .alpha(1f)
            .translationY(0)
            .setListener(null)
            .setInterpolator(new DecelerateInterpolator()).start();
        playerView.enableControls();
    }
    else if(portraitMode){
							
						// portraitMode starts true, so the first press requests portrait and later
						// presses alternate with landscape. The flag records which orientation the
						// next press requests, not the current one.
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
portraitMode=false;

					}
							
		else{ 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
portraitMode=true;

					}
					
				}});
	
		  // Controls hide once playback starts, and each new source starts playing on its own.
		  playerView.setHideControlsOnPlay(true);
		  playerView.setAutoPlay(true);
	playerView.fillScreen = true;
	playerView.fillScreenWindow = getWindow();
	
		playerView.setCallback(new PlaybackCallback() {
	@Override	
	public void onToggleControls(Ios_VideoPlayerView view, boolean controlsVisible) {}
	@Override	
	public void onPrepared(Ios_VideoPlayerView view) { }
	@Override			 
	public void onStarted(Ios_VideoPlayerView view)
	{Log.i("yes","Started"); }
	@Override	
	public void onError(Ios_VideoPlayerView view, Exception e) {}
	

	
	@Override
	public void onBufferingUpdate(int progress) {}

	
	@Override
	public void onPaused(Ios_VideoPlayerView view) {	}

	
	@Override
	public void onPreparing(Ios_VideoPlayerView view)
	{	}
	@Override
	public void onCompletion(Ios_VideoPlayerView view) { 
        // On every completion after the first, this moves to the next playlist entry, or closes
        // the activity when the last entry is done.
        if (replayCount < 1){
            replayCount++;
        }
        else{
            if (currentIndex < playlist.size() - 1) {
		currentIndex++;
			String next_file_path=playlist.get(currentIndex).toString();
SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(Ios_VideoPlayerActivity.this);
SharedPreferences.Editor recentEditor =prefs.edit();
recentEditor.putString("recent",next_file_path);
recentEditor.commit();
playerView.reset();
playerView.setSource(Uri.fromFile(new File(next_file_path)));
playerView.getToolbar()
.setTitle(next_file_path.substring(next_file_path.lastIndexOf("/") + 1));
}
else{

	// Past the last entry the activity ends through onBackPressed, which finishes it.
	onBackPressed();
}}}});

		// The device rotates freely until the orientation button requests a fixed orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		
        lockToolbar = playerView.toolbarFrame.findViewById(R.id.toolbar1);
		controlsToolbar = playerView.toolbarFrame.findViewById(R.id.toolbar);
		playerView.getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		playerView.getToolbar().setNavigationOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View view){onBackPressed();}});
		// The lock toolbar starts hidden. toggleLock and the orientation button swap it with
		// controlsToolbar.
		lockToolbar.setVisibility(View.INVISIBLE);														  
		final ImageButton more=controlsToolbar.findViewById(R.id.ivmore);
		more.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					showPopup(view);
					// Reapplies the immersive flags 300 ms after the popup opens.
					handler.postDelayed(immersiveRunnable, 300);
			}
		});	


	}

	/**
	 * Locking hides the normal toolbar, shows the lock toolbar, sets a lock icon on the
	 * orientation button, fades the toolbar frame in and calls lockControls. Unlocking reverses
	 * the swap and the icon and calls unlockControls. The orientation button can also clear
	 * controlsLocked.
	 */
	public void toggleLock(View v){
	    if(!controlsLocked){
	        controlsToolbar.setVisibility(View.INVISIBLE);
	        lockToolbar.setVisibility(View.VISIBLE);
	        controlsLocked = true;
	        orientationButton.setImageResource(android.R.drawable.ic_lock_lock);
	        playerView.toolbarFrame.animate().cancel();
	        playerView.toolbarFrame.setAlpha(0f);
	        playerView.toolbarFrame.setVisibility(View.VISIBLE);
	        playerView.toolbarFrame.animate()
	            .alpha(1f)
	            .setListener(null)
	            .setInterpolator(new DecelerateInterpolator()).start();
	        playerView.lockControls();

	    }
	    else {
	        controlsToolbar.setVisibility(View.VISIBLE);
	        lockToolbar.setVisibility(View.INVISIBLE);
	        controlsLocked = false;
	        orientationButton.setImageResource(android.R.drawable.ic_menu_always_landscape_portrait);
	        playerView.unlockControls();

	    }
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Removing any pending hide before posting leaves at most one queued.
		handler.removeCallbacks(hideUiRunnable);
		// Hide the system UI after a short delay.
		handler.postDelayed(hideUiRunnable, 100);
		
	}
/**
 * Created when the activity is constructed, so it posts to the main thread's looper. Every
 * runnable below runs through it.
 */
public final Handler handler = new Handler();

	/**
	 * getActionBar returns null when the window has no platform action bar, hence the check.
	 */
	public final Runnable showActionBarRunnable = () -> {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.show();
		}
	};
	
	public final Runnable immersiveRunnable = new Runnable() {
		@Override
		@SuppressLint("InlinedApi")
		public void run() {
			// The sticky immersive flag lets bars that are swiped into view hide again on their
			// own.
			playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				);
		}
	};

	public final Runnable hideUiRunnable = () -> enterImmersiveMode();

	/**
	 * Hides the system UI in two stages. First the layout flags let content extend behind the
	 * system bars, and 300 ms later immersiveRunnable hides the bars themselves. It runs after the
	 * onPostCreate delay and on every resume.
	 */
	public void enterImmersiveMode() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) { actionBar.hide(); }
		playerView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				);
		// Cancels a pending showActionBarRunnable so it cannot show the bar again after this hides
		// it.
		handler.removeCallbacks(showActionBarRunnable);
						
		handler.postDelayed(immersiveRunnable, 300);
		
	}

    
    

 	
 
/**
 * True means the orientation button's next press requests portrait.
 */
public boolean portraitMode=true;
public boolean controlsLocked=false;
    public void showPopup(View v) {

		PopupMenu popup= new PopupMenu(this, v);

			new SupportMenuInflater(this).inflate(R.menu.setso, popup.getMenu());
			popup.setOnMenuItemClickListener(Ios_VideoPlayerActivity.this::onSettingsMenuItem);
			popup.show();
			

	}
	public boolean onSettingsMenuItem(MenuItem item){
	switch(item.getItemId()){
                        case R.id.menu_main_setting:
                           
					// Playback pauses while the picker is open.
					try{
						playerView.pause();
						
						DialogProperties prop = new DialogProperties();
						prop.selection_mode = DialogConfigs.SINGLE_MODE;
						prop.selection_type = DialogConfigs.FILE_SELECT;
						
						// /mnt serves as the picker's root, its error directory and its starting
						// offset.
						prop.root = new File("/mnt");
						prop.error_dir = new File("/mnt");
        					prop.offset = new File("/mnt");
						prop.extensions = new String[] {".srt"};
						FilePickerDialog dialog = new FilePickerDialog(this, prop);
						dialog.setTitle("Select a Subtitle"); 
						dialog.setDialogSelectionListener(selectedPaths -> {
									if (selectedPaths != null) {
										// In single-selection mode only the first path is used. It
										// is parsed as a Uri and loaded as SubRip captions.
										String subtitleFile = selectedPaths[0];
										
										playerView.setCaptionLoadListener(new SubtitleLoadListener(Ios_VideoPlayerActivity.this));
										playerView.setCaptions(Uri.parse(subtitleFile), Ios_CaptionsView.MimeType.SUBRIP);
							
									}}); 
						dialog.show();
					}
					catch(ActivityNotFoundException ex) {
						Toast.makeText(Ios_VideoPlayerActivity.this,
									   "Please install a File Manager.", 
									   Toast.LENGTH_LONG).show();
					}	
								// Returning true marks the item as handled. Any other item id
								// falls through to return false.
								return true;
							

						


                    }
                    return false;}

			
			
	

	
	@Override
	public void onBackPressed(){
// Back closes the player at once and does not go back through the playlist.
finish();
}


	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}

    
    

    

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
	
	
@Override
public void onPause()
							{
								// Playback pauses here, and onResume restarts it and re-enters
								// immersive mode.
								playerView.pause();
super.onPause();

}

	
@Override
public void onResume()
{
	super.onResume();
		playerView.start();
		enterImmersiveMode();
}

@Override
public void onSaveInstanceState(Bundle outState)
{
	
		// Stores the current playback position under "starttime".
		outState.putInt("starttime",playerView.getCurrentPosition());
	super.onSaveInstanceState(outState);
}
	
}
