package com.talribex.swingers.ui.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.base.BaseActivity;

/**
 * The notepad opened by the second lock password: it stands in for the app, so it offers no way
 * back into it. The text is kept in the prefs ("note_content").
 */
public class NoteActivity extends BaseActivity {

    /**
     * Written back on every pause, so text typed before back or a switch away is kept.
     */
    private EditText mEdtNote;

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_note, parent, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: the note is read and written straight through AppPrefs.
        return null;
    }

    /**
     * No up arrow: the screens below belong to the locked app.
     */
    @Override
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEdtNote = findViewById(R.id.edt_note);
        setTitle(R.string.title_note);
        String content = AppPrefs.getInstance().getNoteContent();
        // With no saved note the box stays empty; otherwise the cursor goes to the end so typing
        // continues the text.
        if (content != null) {
            mEdtNote.setText(content);
            mEdtNote.setSelection(content.length());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An empty box stores an empty string over the old note.
        AppPrefs.getInstance().setNoteContent(mEdtNote.getText().toString());
    }

    /**
     * Like the lock screen, back leaves the app instead of uncovering what lies below.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
