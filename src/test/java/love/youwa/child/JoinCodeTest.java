/*
 * Covers the three ways out of the join code screen: an empty code, an entered code and skip.
 */
package love.youwa.child;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.example.server.AppServer;
import love.youwa.child.ui.JoinCodeActivity;
import love.youwa.child.util.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The join code screen.
 */
public class JoinCodeTest extends AppTest {
    @Test
    public void anEmptyCodeToastsAndStays() {
        JoinCodeActivity screen = start(JoinCodeActivity.class);
        screen.findViewById(R.id.join_code_btn).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        // With no code nothing is started and the screen stays open.
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aCodeIsSavedAndUploadedThenMainFollows() throws Exception {
        JoinCodeActivity screen = start(JoinCodeActivity.class);
        ((EditText) screen.findViewById(R.id.join_code_text)).setText("YW2016");
        screen.findViewById(R.id.join_code_btn).performClick();
        // The code is saved as soon as the button is tapped and main starts at once, while the
        // upload reaches the server asynchronously, hence waitFor before checking the posted code.
        assertEquals("YW2016", Common.getJoinCode(app));
        assertStarted(MainActivity.class);
        assertTrue(screen.isFinishing());
        waitFor(() -> AppServer.lastPost("join_code") != null);
        assertEquals("YW2016", AppServer.lastPost("join_code").get("code"));
    }

    @Test
    public void skipGoesOnWithoutACode() {
        JoinCodeActivity screen = start(JoinCodeActivity.class);
        screen.findViewById(R.id.join_code_cancel).performClick();
        // Skip starts the main screen without saving anything, so the saved code stays null.
        assertStarted(MainActivity.class);
        assertNull(Common.getJoinCode(app));
    }
}
