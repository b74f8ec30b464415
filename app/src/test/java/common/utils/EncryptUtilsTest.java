/*
 * Covers two string helpers. EncryptUtils.buildSortedParams merges a query string with extra
 * name/value pairs into one decoded string sorted by name. UrlHasher.hashUrl hashes a URL without
 * its query.
 */
package common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {
    /** Query and extra params are merged, decoded and sorted, each ending in "&". */
    @Test
    public void sortedParams() throws Exception {
        // "b=2&a=1" plus c=3 sort by name to a, b, c, and every pair, the last one included, is
        // followed by "&".
        assertEquals("a=1&b=2&c=3&", EncryptUtils.buildSortedParams("b=2&a=1",
                Collections.singletonList(new BasicNameValuePair("c", "3"))));
        // "k" has no "=", so it becomes k with an empty value, and %20 decodes to a space; a sorts
        // before k.
        assertEquals("a=x y&k=&", EncryptUtils.buildSortedParams("k&a=x%20y",
                Collections.<org.apache.http.NameValuePair>emptyList()));
    }

    /** URLs that differ only in the query share one hash (the MD5 of the part before "?"). */
    @Test
    public void urlHashIgnoresQuery() {
        // A query-only URL leaves nothing before "?", and it must still hash to the fixed digest
        // asserted here.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", UrlHasher.hashUrl("?x=1"));
        assertEquals(UrlHasher.hashUrl("http://h/a.png"), UrlHasher.hashUrl("http://h/a.png?t=2"));
        // Different paths must give different hashes, so stripping the query does not merge
        // distinct files.
        assertNotEquals(UrlHasher.hashUrl("http://h/a.png"), UrlHasher.hashUrl("http://h/b.png"));
    }
}
