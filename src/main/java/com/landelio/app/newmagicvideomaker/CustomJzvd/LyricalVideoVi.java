/*
 * A JzvdStd video player that keeps its parent's behaviour almost entirely. Each lifecycle, state,
 * UI and seek-bar override below only forwards to super with the same arguments, so the inherited
 * state machine drives preparing, playing, pausing, completion and errors unchanged. The one real
 * change is touch handling: the parent's onTouch still runs, but its result is thrown away and
 * false is returned in its place. Its views come from the jz_layout_std resource.
 */
package com.landelio.app.newmagicvideomaker.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.jzvd.JzvdStd;

import com.landelio.app.newmagicvideomaker.R;

public class LyricalVideoVi extends JzvdStd {


    public LyricalVideoVi(Context context) {
        super(context);
    }

    public LyricalVideoVi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void init(Context context) {

        super.init(context);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The parent's touch handling runs for its side effects only, because the boolean it
        // returns is discarded.
        super.onTouch(v, event);
        // On the surface container, a finger lift returns false early. Every other action and view
        // falls through to the final return false, so this listener never reports a touch as
        // consumed.
        if (v.getId() == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:

                    return false;
            }
        }
        return false;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();

    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();

    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();

    }

    @Override
    public void autoFullscreen(float percent) {
        super.autoFullscreen(percent);
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();

    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();

    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
    }
}
