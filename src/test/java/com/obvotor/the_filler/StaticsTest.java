/*
 * Checks the five board sizes Statics offers for each style and screen shape, and the colour codes
 * it reads from the colour resources.
 */
package com.obvotor.the_filler;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StaticsTest {
	@Test
	public void sizesDependOnTheStyleAndOnAnExactThreeToFourScreen() {
		// 768 × 1024 is an exact 3:4 portrait screen, so square cells get square boards.
		assertEquals(Arrays.asList("20 * 20", "25 * 25", "30 * 30", "35 * 35", "40 * 40"), Statics.getSizeForType(0, 768, 1024));
		assertEquals(Arrays.asList("19 * 16", "25 * 22", "29 * 26", "35 * 32", "39 * 36"), Statics.getSizeForType(2, 768, 1024));
		// One pixel wider breaks the exact ratio, and the sizes change.
		assertEquals(Arrays.asList("19 * 26", "25 * 35", "29 * 41", "35 * 49", "39 * 55"), Statics.getSizeForType(1, 769, 1024));
		assertEquals(Arrays.asList("19 * 28", "25 * 36", "29 * 42", "35 * 50", "39 * 56"), Statics.getSizeForType(2, 1024, 768));
		// Every style, -1 included, gives five "NN * NN" sizes whose numbers have two digits at
		// positions 0–1 and 5–6.
		for (int style = -1; style < 3; style++) {
			List<String> sizes = Statics.getSizeForType(style, 320, 470);
			assertEquals(5, sizes.size());
			for (String size : sizes) {
				Integer.parseInt(size.substring(0, 2));
				Integer.parseInt(size.substring(5, 7));
			}
		}
	}

	@Test
	public void colourCodesComeFromTheColourResourcesAndDefaultToWhite() {
		Context context = RuntimeEnvironment.getApplication();
		int[] expected = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.CYAN,
				Color.rgb(128, 0, 128), Color.rgb(128, 128, 128), Color.rgb(139, 69, 19), Color.WHITE};
		for (int color = 0; color < expected.length; color++) {
			assertEquals(expected[color], Statics.getColorCode(color, context));
		}
		// An out-of-range colour -1 gives white, as colour 8 does.
		assertEquals(Color.WHITE, Statics.getColorCode(-1, context));
	}
}
