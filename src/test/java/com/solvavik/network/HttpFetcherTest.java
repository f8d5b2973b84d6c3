package com.solvavik.network;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The one setting that points the placeholder hosts at a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpFetcherTest {

    @After
    public void clearSetting() {
        System.clearProperty("solvavik.server");
    }

    @Test
    public void placeholderHostsFollowTheSettingWhenSet() {
        String url = "https://api4.events.example/?r=evento/getTorcidas&json={\"ID\":1}";
        assertEquals("https://api4.events.example/?r=evento/getTorcidas&json=%7B%22ID%22:1%7D", HttpFetcher.resolve(url));

        System.setProperty("solvavik.server", "http://localhost:8080");
        assertEquals("http://localhost:8080/?r=evento/getTorcidas&json=%7B%22ID%22:1%7D", HttpFetcher.resolve(url));
        assertEquals("https://maps.other.org/x", HttpFetcher.resolve("https://maps.other.org/x"));
    }
}
