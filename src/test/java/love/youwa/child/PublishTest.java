/*
 * Writes a post on PublishedActivity started with the tag 宝宝, and checks the empty, accepted and
 * refused cases; write fills the text and taps send.
 */
package love.youwa.child;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.example.server.AppServer;
import love.youwa.child.tweet.PublishedActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Writing a post.
 */
public class PublishTest extends AppTest {
    private PublishedActivity write(String text) {
        PublishedActivity screen = start(PublishedActivity.class, "tags", "宝宝");
        ((EditText) screen.findViewById(R.id.published_text)).setText(text);
        screen.findViewById(R.id.published_send).performClick();
        return screen;
    }

    @Test
    public void anEmptyTextIsRefusedAndNothingIsSent() throws Exception {
        // Two spaces count as empty, so the toast asks for content.
        PublishedActivity screen = write("  ");
        shadowIdle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // 300 ms gives any request time to reach the server before checking that it received none.
        run(300);
        assertTrue(AppServer.received().isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTextReachesTheServerWithItsTagsAndAuthThenTheScreenCloses() throws Exception {
        login("tok");
        PublishedActivity screen = write("宝宝会走路了");
        waitFor(screen::isFinishing);
        // The post carries the text, type 1, the tag from the start extra and the auth read at
        // login, and the screen closes only after it succeeds.
        assertEquals(Map.of("content", "宝宝会走路了", "type", "1", "tags", "宝宝", "auth", "tok"), AppServer.lastPost("publish"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPostTheServerRefusesToastsAndStays() throws Exception {
        // With no login beforehand the server refuses this post; the screen toasts the failure and
        // stays open.
        PublishedActivity screen = write("没有登录");
        waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
