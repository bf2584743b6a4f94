/*
 * Opens the launcher screen once it has settled and prints its visible view tree, with the text of
 * each TextView in quotes and otherwise any content description in brackets.
 */
package com.we.yuedao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.we.yuedao.activity.FirstActivity;

import org.junit.Test;

/** The README's start: the stand-in server and the launcher screen, printing what the screen shows. */
public class StartApp extends JobTest {

	@Test
	public void start() throws Exception {
		FirstActivity first = open(FirstActivity.class);
		settle();
		System.out.println("Screen: " + first.getClass().getSimpleName());
		print(first.getWindow().getDecorView(), "");
	}

	private static void print(View v, String indent) {
		// A hidden view is skipped along with everything under it.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\""
				: v.getContentDescription() != null ? " [" + v.getContentDescription() + "]" : "";
		System.out.println(indent + v.getClass().getSimpleName() + text);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Children are printed depth first, each level indented two more spaces.
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
