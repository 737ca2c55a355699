/*
 * Checks the version-update rules: version strings compared part by part as numbers, the choice
 * among offering, forcing or skipping an update, and the release notes built from the server's
 * description. The dispatch test runs with the app at version 1.0 and records which listener
 * callbacks fire as a string of letters.
 */
package unnamed;

import android.app.Activity;

import com.netease.railwayticket.model.Version;
import com.netease.railwayticket.request.CheckVersionRequest.VersionCheckResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the version check: comparing versions, what the server's answer leads to, the release notes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateCheckerTest {

    @Test
    public void versionsCompareByTheirNumbersPartByPart() {
        // 10 is compared with 9 as a number, so 1.10 is newer, though as text "1.10" sorts before
        // "1.9".
        assertTrue(Version.CompareVersion(new Version("1.10"), new Version("1.9")) > 0);
        // 2 is less than 10 as a number, though as text "2.0" sorts after "10.0".
        assertTrue(Version.CompareVersion(new Version("2.0"), new Version("10.0")) < 0);
        // A missing trailing part equals 0, so "1.0" and "1.0.0" are the same version.
        assertEquals(0, Version.CompareVersion(new Version("1.0"), new Version("1.0.0")));
        // The letter after 2 is not counted, so "1.2b" equals "1.2".
        assertEquals(0, Version.CompareVersion(new Version("1.2b"), new Version("1.2")));
    }

    /** The app is 1.0: "" no update, "u" update offered, "f" update forced; hidden when checked at start. */
    @Test
    public void theServersAnswerOffersForcesOrDeniesAnUpdate() {
        StubServer.start();
        UpdateChecker checker = new UpdateChecker(Robolectric.setupActivity(Activity.class));
        // With no version in the answer the result is "no update", and hide suppresses that
        // callback completely.
        assertEquals("n", dispatch(checker, null, null, false));
        assertEquals("", dispatch(checker, null, null, true));
        assertEquals("n", dispatch(checker, "1.0", null, false));
        assertEquals("", dispatch(checker, "0.9", null, true));
        // 1.0.1 is newer than 1.0 and the minimum 1.0 is not above the app, so the update is
        // offered even when hide is set.
        assertEquals("u", dispatch(checker, "1.0.1", "1.0", true));
        // The minimum 1.1 is above the app's 1.0, so the update is forced.
        assertEquals("f", dispatch(checker, "1.2", "1.1", true));
    }

    private static String dispatch(UpdateChecker checker, String version, String minVersion, boolean hide) {
        VersionCheckResponse r = new VersionCheckResponse();
        r.setVersion(version);
        r.setMinVersion(minVersion);
        StringBuilder out = new StringBuilder();
        // Each callback adds its own letter, so the result shows which callbacks fired and in what
        // order.
        checker.dispatchVersionResult(r, new UpdateChecker.UpdateListener() {
            public void onUpdateAvailable() { out.append('u'); }
            public void onNoUpdate() { out.append('n'); }
            public void onForceUpdate() { out.append('f'); }
        }, hide);
        return out.toString();
    }

    @Test
    public void releaseNotesAreNumberedLineByLine() {
        VersionCheckResponse r = new VersionCheckResponse();
        r.setDesc("查询更快|2.修复闪退");
        // The description is split at "|" and each part is numbered in order, and "2." already on
        // the second part is not added a second time.
        assertEquals("1.查询更快\n2.修复闪退\n", UpdateChecker.getUpdateDescription(r));
    }
}
