/*
 * Checks that CookieJarImpl adds a host's cookies across responses instead of replacing them. Two
 * saveFromResponse calls for one URL each carry a single cookie, and loadForRequest must return
 * both.
 */
package common.cookie;

import static org.junit.Assert.assertTrue;

import com.baidu.hao123.framework.BaseApplication;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CookieJarImplTest {

    /** A later response that sets another cookie keeps the ones the host set before. */
    @Test
    public void laterCookieKeepsEarlierOnes() {
        HttpUrl url = HttpUrl.get("http://cookies.example/a");
        CookieJarImpl jar = new CookieJarImpl();
        // Cookie.parse takes its domain and path defaults from the URL, so both cookies match a
        // later load for that same URL.
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "session=s1")));
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "theme=dark")));

        List<Cookie> sent = jar.loadForRequest(url);

        // Matching on the list's text means the order of the returned cookies does not matter, and
        // the message shows the whole list on failure.
        assertTrue(sent.toString(), sent.toString().contains("session=s1"));
        assertTrue(sent.toString(), sent.toString().contains("theme=dark"));
    }
}
