/*
 * Helpers the people tests use to drive screens under Robolectric, where work posted to the main
 * looper runs only when the looper is idled. Most helpers therefore idle the main looper before
 * reading the view tree or after a tap, so that fragment transactions, dialogs and posted
 * callbacks have run. The private walker collect serves both texts and tap. The popup, list and
 * menu helpers read what the last action left on screen. dialogFragment and menu fail with an
 * AssertionError when their target is absent.
 */
package com.talribex.swingers.people;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Driving helpers for the people tests.
 */
final class People {

    /**
     * There are no instances; only the static helpers are used.
     */
    private People() {
    }

    /** The shown dialog fragment of the class, after pending transactions ran. */
    static <T extends Fragment> T dialogFragment(FragmentActivity activity, Class<T> cls) {
        // Idling first runs pending fragment transactions, so a dialog the activity showed when it
        // started is among the fragments.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Throwing instead of returning null makes a missing dialog fail at the lookup rather than
        // at a later null dereference.
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    /**
     * Only idles the main looper. Tests call it where the toolbar menu must be built before they
     * inspect it.
     */
    static void menuIdle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item of the screen's toolbar menu. */
    static void menu(android.app.Activity activity, int itemId) {
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when no item has the id. That case is turned into
        // a failure naming the item and the screen.
        if (!toolbar.getMenu().performIdentifierAction(itemId, 0)) {
            throw new AssertionError("no menu item " + itemId + " on " + activity.getClass().getSimpleName());
        }
    }

    /** Opens a row of the Me tab and returns the screen it opens. */
    static <T extends android.app.Activity> T openFromMe(com.talribex.swingers.AppDriver driver,
            android.app.Activity home, int rowId, Class<T> screen) {
        home.findViewById(R.id.tab_mine).performClick();
        // The row exists only once the Me tab's content is in the view tree, so the wait comes
        // before the lookup and the tap.
        com.talribex.swingers.AppDriver.await(() -> home.findViewById(rowId) != null, 10000);
        home.findViewById(rowId).performClick();
        return driver.until(screen, 10000);
    }

    static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets a dialog posted by the last tap actually show, so that it is the
        // latest dialog.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Turns a wheel to the value as a finger would: the picker tells its listener, then the
     * dialogs' debounce runs.
     */
    static void turn(NumberPicker picker, NumberPicker.OnValueChangeListener listener, int value) {
        int old = picker.getValue();
        // setValue alone does not call the change listener, so the change is reported by hand with
        // the old and new values.
        picker.setValue(value);
        listener.onValueChange(picker, old, value);
        // idle runs only tasks that are due now. Advancing the clock by 500 ms also runs the
        // dialogs' delayed handler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's (first) list. */
    static ListView listIn(android.app.Activity activity) {
        // The first ListView that AppDriver.find meets in the window's view tree is returned.
        return AppDriver.find(activity.getWindow().getDecorView(), ListView.class);
    }

    /** The texts a dialog shows (none without a dialog). */
    static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        // A null dialog gives an empty list instead of an exception.
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), out, null);
        }
        return out;
    }

    /** Taps the view of the dialog that shows the text. */
    static void tap(Dialog dialog, String text) {
        List<View> hit = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), new ArrayList<>(), v -> {
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
                hit.add(v);
            }
        });
        // The first match in depth-first order is tapped. If nothing matches, get(0) throws
        // IndexOutOfBoundsException.
        hit.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, together with all its
     * children. Each visited view goes to the optional callback. Each non-empty TextView text is
     * appended to out, so the list follows layout order.
     */
    private static void collect(View view, List<String> out, java.util.function.Consumer<View> each) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (each != null) {
            each.accept(view);
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out, each);
            }
        }
    }

    /** Picks the entry of the popup menu last shown. */
    static String pickFromPopup(int position) {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        // The entry text is read before the click, because the click can dismiss the popup.
        String entry = String.valueOf(items.getAdapter().getItem(position));
        // A null view is passed, so an item click listener that reads its view argument gets null.
        // Only the position identifies the entry.
        items.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    /** The texts of a list's rows as shown. */
    static List<String> rows(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        // Only rows currently laid out as children are read, so rows scrolled out of view are
        // missing. Rows without the text view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textId);
            if (text instanceof android.widget.TextView) {
                out.add(((android.widget.TextView) text).getText().toString());
            }
        }
        return out;
    }
}
