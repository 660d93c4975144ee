package com.landelio.app.newmagicvideomaker.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.jzvd.JzvdStd;

import com.landelio.app.newmagicvideomaker.R;

/**
 * Player view built on JzvdStd. Every override here forwards to the superclass, so it behaves like
 * the library's standard player except for the value onTouch returns.
 */
public class LyricalVideoVi extends JzvdStd {


    public LyricalVideoVi(Context context) {
        super(context);
    }

    public LyricalVideoVi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Reuses the library's standard player layout, so ids such as surface_container must exist
        // in it.
        return R.layout.jz_layout_std;
    }

    @Override
    public void a(Context context) {

        super.a(context);
    }

    @Override
    public void a(int screen, int setCurrentScreen) {
        super.a(screen, setCurrentScreen);
    }

    @Override
    public void h() {
        super.h();
    }

    @Override
    public void i() {
        super.i();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs the superclass handling first, then returns false on every path whatever that
        // returned, so touches are always reported as not consumed.
        super.onTouch(v, event);
        if (v.getId() == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:

                    return false;
            }
        }
        return false;
    }

    @Override
    public void m() {
        super.m();
    }

    @Override
    public void n() {
        super.n();
    }

    @Override
    public void o() {
        super.o();
    }

    @Override
    public void p() {
        super.p();
    }

    @Override
    public void q() {
        super.q();
    }

    @Override
    public void r() {
        super.r();
    }

    @Override
    public void A() {
        super.A();
    }

    @Override
    public void H() {
        super.H();

    }

    @Override
    public void I() {
        super.I();
    }

    @Override
    public void J() {
        super.J();
    }

    @Override
    public void K() {
        super.K();

    }

    @Override
    public void L() {
        super.L();

    }

    @Override
    public void a(float percent) {
        super.a(percent);
    }

    @Override
    public void N() {
        super.N();
    }

    @Override
    public void M() {
        super.M();

    }

    @Override
    public void O() {
        super.O();
    }

    @Override
    public void S() {
        super.S();

    }

    @Override
    public void b(int id, int progress) {
        super.b(id, progress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
    }
}
