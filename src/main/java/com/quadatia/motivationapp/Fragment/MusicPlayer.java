/*
 * Plays the tracks of the shared Music.data list one at a time, starting at the index passed in
 * the "data" argument. It offers play and pause, next and back, a seek bar, a favourite toggle and
 * a share action. The current index lives in a one-element array so the anonymous click listeners
 * can move it. One MediaPlayer is prepared synchronously when the view is built, reset and
 * prepared again on each skip, and released in onDestroyView. Favourites are stored in Firebase
 * under FavSong/<uid>/<key(title)>, and the heart icon is read once at start and again after each
 * skip.
 */
package com.quadatia.motivationapp.Fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quadatia.motivationapp.Data.FavSong;
import com.quadatia.motivationapp.Data.MusicPojo;
import com.quadatia.motivationapp.R;

import java.io.IOException;
import java.util.List;

public class MusicPlayer extends Fragment {
    ImageView playbtn;
    ImageView favSong;
    ImageView share;
    TextView textView;
    MediaPlayer mp;
    ImageView nextbtn;
    ImageView backbtn;
    /**
     * These are static, so every instance of this fragment shares them. sTime holds the last read
     * position and eTime the track duration, both in milliseconds.
     */
    private static int oTime =0, sTime =0, eTime =0, fTime = 0, bTime = 5000;
    /**
     * Captured from Music.data when the fragment is constructed. The listeners below read
     * Music.data directly, so they see any later replacement of the static list.
     */
    List<MusicPojo> list=Music.data;
    private DatabaseReference mDatabaseRef;
    private FirebaseAuth firebaseAuth;
    FirebaseUser user;
    private String uid;

    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler myHandler = new Handler();
    SeekBar seekBar;
    /**
     * True after play or a successful skip has started the player; each tap on the play button
     * flips it.
     */
    boolean isPlay=false;

    // Keeps the seek bar in step with the playback position
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            // Each run reads the position, moves the bar and posts itself again 100 ms later. Once
            // started, the chain keeps going, paused or not, until onDestroyView removes it.
            sTime = mp.getCurrentPosition();
            seekBar.setProgress(sTime);
            myHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_player,container,false);

        playbtn = view.findViewById(R.id.playbtn);
        nextbtn = view.findViewById(R.id.nextbtn);
        backbtn=view.findViewById(R.id.backbtn);
        textView = view.findViewById(R.id.textTitle);
        favSong=view.findViewById(R.id.imgfavsongplay);
        share=view.findViewById(R.id.shareMusic);

        seekBar = view.findViewById(R.id.seekbar);
        seekBar.setProgress(0);
        // No change listener is set on the bar, so it only reflects the position and never seeks.
        seekBar.setClickable(false);
        mp = new MediaPlayer();

        // Favourite entries sit under FavSong/<uid>/<key(title)>, with uid taken from the
        // signed-in user.
        mDatabaseRef= FirebaseDatabase.getInstance().getReference("FavSong");
        user = FirebaseAuth.getInstance().getCurrentUser();
        uid=user.getUid();

        Bundle bundle=getArguments();
        FavSong Song=new FavSong();
        // A one-element array, because the anonymous listeners can only capture final locals yet
        // must change the index. A missing "data" argument means index 0.
        final int []i= new int[]{bundle.getInt("data", 0)};

        // The start index must lie within Music.data, or get throws IndexOutOfBoundsException.
        final String tittle=Music.data.get(i[0]).getTitle();
        final String songurl=Music.data.get(i[0]).getFile();
        textView.setText(tittle);

        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // A source that fails skips prepare(); the failure is only printed, and the player is
            // left unprepared.
            mp.setDataSource(songurl);
            // prepare() returns only once the source is ready, so for a remote URL it waits on the
            // thread running onCreateView.
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is zeroed on every tap. When playing, it is set straight back to the
                // current position below, so a resumed track shows where it left off.
                seekBar.setProgress(0);
                if(isPlay){
                    mp.pause();
                    playbtn.setImageResource(R.drawable.ic_play_selected);
                }
                else{
                    mp.start();
                    playbtn.setImageResource(R.drawable.puase);
                    // Duration and position are both in milliseconds, so they share the bar's
                    // scale: a 180000 ms track gets max 180000, and a position of 90000 puts the
                    // thumb halfway.
                    eTime = mp.getDuration();
                    sTime = mp.getCurrentPosition();
                    if(oTime == 0){
                        seekBar.setMax(eTime);
                    }
                    seekBar.setProgress(sTime);
                    myHandler.postDelayed(UpdateSongTime,100);
                }
                    isPlay=!isPlay;
                    }

        });
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last track next does nothing.
                if(i[0]+1>=Music.data.size()){
                    return;
                }
                // Example with 5 tracks: at index 3, 3+1 < 5, so it moves to 4; at index 4, 4+1 >=
                // 5, so the check above returns.
                i[0]++;
                String file=Music.data.get(i[0]).getFile();
                final String title=Music.data.get(i[0]).getTitle();
                // reset() returns the player to its idle state, which setDataSource needs; calling
                // setDataSource on a prepared or started player throws IllegalStateException.
                mp.reset();
                try {
                    mp.setDataSource(file);
                    mp.prepare();
                    // Only a prepared track starts, and the play state, icon and seek bar follow
                    // it.
                    mp.start();
                    isPlay=true;
                    playbtn.setImageResource(R.drawable.puase);
                    seekBar.setMax(mp.getDuration());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The title is updated even when the new source failed to prepare.
                textView.setText(title);
                // Replaces the share listener set at creation. Both send the URL of the track at
                // i[0] when tapped; this one shows no toast.
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,Music.data.get(i[0]).getFile() );
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share"));
                    }
                });
                // One read of the new track's entry sets the filled or empty heart; a cancelled
                // read leaves the icon as it was.
                mDatabaseRef.child(uid).child(key(title)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){
                            favSong.setImageResource(R.drawable.liketxtselect);
                        }
                        else {
                            favSong.setImageResource(R.drawable.liketext);
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
        });
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // On the first track back does nothing.
                if(i[0]==0){
                    return;
                }
                // Mirrors next, stepping down: from index 2 it loads and starts track 1. Unlike
                // next, it leaves the share listener as it is.
                i[0]--;
                String file=Music.data.get(i[0]).getFile();
                final String title=Music.data.get(i[0]).getTitle();
                mp.reset();
                try {
                    mp.setDataSource(file);
                    mp.prepare();
                    mp.start();
                    isPlay=true;
                    playbtn.setImageResource(R.drawable.puase);
                    seekBar.setMax(mp.getDuration());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                textView.setText(title);
                mDatabaseRef.child(uid).child(key(title)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){
                            favSong.setImageResource(R.drawable.liketxtselect);
                        }
                        else {
                            favSong.setImageResource(R.drawable.liketext);
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
        });
        favSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same FavSong object is reused for every tap, with its fields overwritten
                // with the current track just before the write may use them.
                Song.setFile(Music.data.get(i[0]).getFile());
                Song.setTitle(Music.data.get(i[0]).getTitle());
                // A read-then-write toggle: an existing entry is removed and a missing one is
                // added. Two quick taps can both read the same state. The entry is fixed at the
                // tap, so skipping before the answer does not move it to another track.
                final DatabaseReference favourite=mDatabaseRef.child(uid).child(key(Music.data.get(i[0]).getTitle()));
                favourite.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){
                            favourite.removeValue();
                            favSong.setImageResource(R.drawable.liketext);
                            Toast.makeText(getActivity(), "remove", Toast.LENGTH_LONG).show();
                        }
                        else{
                            favourite.setValue(Song);
                            favSong.setImageResource(R.drawable.liketxtselect);
                            Toast.makeText(getActivity(), "uplod", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
        });
        // Sets the heart for the starting track; until this read returns, the icon stays as
        // inflated.
        mDatabaseRef.child(uid).child(key(Music.data.get(i[0]).getTitle())).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    favSong.setImageResource(R.drawable.liketxtselect);
                }
                else {
                    favSong.setImageResource(R.drawable.liketext);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "click", Toast.LENGTH_LONG).show();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the track's file URL, offered as plain text through the
                // system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT,Music.data.get(i[0]).getFile() );
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen stops the seek bar updates and frees the player and its stream.
        myHandler.removeCallbacks(UpdateSongTime);
        // The updater is removed before release so that no queued run queries the released player.
        mp.release();
    }

    /** A title as a database key: '.', '#', '$', '[' and ']' can't stand in one, so become '_'. */
    private static String key(String title) {
        // Example: "Intro.mp3 [v2]" becomes "Intro_mp3 _v2_".
        return title.replaceAll("[.#$\\[\\]]", "_");
    }
}
