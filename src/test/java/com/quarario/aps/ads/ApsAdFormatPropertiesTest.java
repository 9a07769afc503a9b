/*
 * Checks that ApsAdFormatProperties.Builder keeps the player width and height it was given, and
 * that a build with nothing set falls back to 320 by 480.
 */
package com.quarario.aps.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApsAdFormatPropertiesTest {
    @Test
    public void builderKeepsSetValuesAndFallsBackForUnsetOnes() {
        ApsAdFormatProperties set = new ApsAdFormatProperties.Builder()
                .setPlayerWidth(640).setPlayerHeight(360).build();
        assertEquals(640, set.getPlayerWidth());
        assertEquals(360, set.getPlayerHeight());

        ApsAdFormatProperties unset = new ApsAdFormatProperties.Builder().build();
        assertEquals(320, unset.getPlayerWidth());
        assertEquals(480, unset.getPlayerHeight());
    }
}
