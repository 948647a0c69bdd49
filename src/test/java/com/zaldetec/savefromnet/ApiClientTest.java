/*
 * Builds a Retrofit client with the Gson converter on the base URL that TestBackend.start returns,
 * and runs each of five Global_Interface calls once. Each call checks that the request reaches its
 * path and that the JSON answer parses into Users, Feed or GetDownloadLinks. Every call runs
 * synchronously through execute(), so no callback or looper handling is needed and body() is read
 * straight away.
 */
package com.zaldetec.savefromnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldetec.savefromnet.Interface.Global_Interface;
import com.zaldetec.savefromnet.Pojo.Feed;
import com.zaldetec.savefromnet.Pojo.LinksPojo.GetDownloadLinks;
import com.zaldetec.savefromnet.Pojo.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void allFiveCallsReachTheirPathsAndParse() throws Exception {
        String url = TestBackend.start();
        Global_Interface service = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Global_Interface.class);

        Users one = service.list().execute().body();
        assertEquals("x5kbb77", one.getId());
        assertEquals("Funny cat plays guitar", one.getTitle());

        assertEquals(5, service.alllist().execute().body().getList().size());

        // The third argument lists the fields asked for, and the thumbnail URL must come back
        // rooted at the backend's own base URL.
        Feed found = service.searchVideo("funny cat", 100, "thumbnail_360_url,id,title").execute().body();
        assertEquals(1, found.getList().size());
        assertEquals("x5kbb77", found.getList().get(0).getId());
        assertTrue(found.getList().get(0).getThumbnail_360_url().startsWith(url));

        Feed related = service.searchRelated("x3j4k5m", 100, "id,title").execute().body();
        assertEquals("x9g8h7j", related.getList().get(0).getId());

        // getLinks is given the backend address plus the process path, with the video page as its
        // query, so the call receives a whole URL rather than a path under the base.
        GetDownloadLinks links = service.getLinks(url + "process/?url=http://www.dailymotion.com/video/x9g8h7j").execute().body();
        assertEquals("Sleepy cat on a sunny window", links.getTitle());
        assertEquals("380p - mp4", links.getUrls().get(0).getLabel());
        assertTrue(links.getUrls().get(0).getId().startsWith(url));
    }
}
