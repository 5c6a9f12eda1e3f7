/*
 * Expects the LicenseManager from get() to throw when activating a key or starting a trial, and
 * canTry() to be false.
 */
package text2barcode.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LicenseManagerTest {

    @Test
    void theLicenceServerRefusesKeysAndTrials() {
        LicenseManager licence = LicenseManager.get();
        assertThrows(Exception.class, () -> licence.activate("AAAA-BBBB-CCCC-DDDD"));
        assertThrows(Exception.class, licence::startTrial);
        assertFalse(licence.canTry());
    }
}
