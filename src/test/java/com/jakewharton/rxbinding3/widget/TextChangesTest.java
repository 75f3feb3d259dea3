package com.jakewharton.rxbinding3.widget;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;

/**
 * The rxbinding3 stand-in: the current text first, then each change, none after dispose.
 */
@RunWith(RobolectricTestRunner.class)
public class TextChangesTest {

    @Test
    public void emitsCurrentTextThenChangesUntilDisposed() {
        EditText view = new EditText(RuntimeEnvironment.getApplication());
        view.setText("13");
        List<String> seen = new ArrayList<>();
        Disposable d = RxTextView.textChanges(view).subscribe(t -> seen.add(t.toString()));
        view.setText("138");
        d.dispose();
        view.setText("1380");
        assertEquals(List.of("13", "138"), seen);
    }
}
