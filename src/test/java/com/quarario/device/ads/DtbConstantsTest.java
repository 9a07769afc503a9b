/*
 * Ties DtbConstants.INTEGRATED_OM_VERSION to the OMID library's version: the part before the first
 * dash, with its dots turned into underscores.
 */
package com.quarario.device.ads;

import static org.junit.Assert.assertEquals;

import com.iab.omid.library.amazon.Omid;

import org.junit.Test;

public class DtbConstantsTest {
    @Test
    public void integratedOmVersionIsTheVersionBeforeThePartnerWithUnderscores() {
        String expected = Omid.getVersion().split("-")[0].replace(".", "_");
        assertEquals("1_0_0", expected);
        assertEquals(expected, DtbConstants.INTEGRATED_OM_VERSION);
    }
}
