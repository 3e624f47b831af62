/*
 * Checks two rules of Common: the auth comes from the site's auth cookie, and only the site's own
 * links count as safe.
 */
package love.youwa.child;

import com.tencent.smtt.sdk.CookieManager;

import org.junit.Test;

import love.youwa.child.util.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules of Common that the screens rest on.
 */
public class CommonTest extends AppTest {
    @Test
    public void theAuthIsTheSitesAuthCookieAndGoesWithIt() {
        CookieManager.getInstance().setCookie(Common.SITE, "sid=1");
        CookieManager.getInstance().setCookie(Common.SITE, "auth=a=b");
        // The value after the first "=" is kept whole, so "auth=a=b" gives "a=b"; the sid cookie
        // plays no part.
        assertEquals("a=b", Common.getAuth(app, true));
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        // With the cookies cleared, false still returns the value read before, while true reads
        // the cookie again and finds none.
        assertEquals("a=b", Common.getAuth(app, false));
        assertNull(Common.getAuth(app, true));
    }

    @Test
    public void onlyTheSitesOwnLinksAreSafe() {
        assertTrue(Common.isSafeLink(Common.url("tweet&do=index")));
        assertFalse(Common.isSafeLink("http://app.example.other/a"));
        assertFalse(Common.isSafeLink(null));
    }
}
