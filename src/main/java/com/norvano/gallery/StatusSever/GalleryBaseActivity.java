/*
 * Common AppCompat base for the gallery detail screens. Every override except setTitle only
 * forwards to the superclass, so subclasses keep standard AppCompatActivity menu, view inflation
 * and lifecycle behavior while titles go through the AppCompat delegate.
 */
package com.norvano.gallery.StatusSever;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class GalleryBaseActivity extends AppCompatActivity {

    /**
     * The title goes to getDelegate().setTitle rather than the inherited setTitle, so the window title itself is
     * not set here.
     */
    @Override
    public void setTitle(CharSequence title) {
        getDelegate().setTitle(title);
    }

    /**
     * Returns the superclass result unchanged, so whether a menu is shown depends on the
     * AppCompatActivity default.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pause and resume only call super; subclasses that override them must still call super, as
     * Android requires.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
